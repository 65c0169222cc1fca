/*
 * Unchecked base error whose message gets the chunk origin appended once, at construction, instead
 * of keeping it in a field.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Language_Runtime_Exception extends RuntimeException {
	
	private static final long serialVersionUID = 9196651672167899299L;

	public Language_Runtime_Exception(I_Chunk_Origin origin,String message) {
		super(message +" at "+ origin);
	}

}
