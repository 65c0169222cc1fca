/*
 * Checked base for language errors: it stores the chunk origin and appends it to the message on
 * every getMessage call, so subclasses only supply the text and the origin stays readable through
 * get_origin.
 */
package fr.lorridor.jdl.language.exception;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Language_Throwable extends Throwable {

	private static final long serialVersionUID = 7252423148256168414L;
	private final I_Chunk_Origin origin;

	public I_Chunk_Origin get_origin() {
		return origin;
	}

	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	public Language_Throwable(I_Chunk_Origin origin,String message) {
		super(message);
		this.origin = origin;
	}
	
	@Override
	public String getMessage() {
		return super.getMessage() + "\nat " + origin + "\n";
	}

}
