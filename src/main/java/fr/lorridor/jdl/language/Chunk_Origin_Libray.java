/*
 * Origin for chunks built into a library, printed with that library's name.
 */
package fr.lorridor.jdl.language;

public class Chunk_Origin_Libray implements I_Chunk_Origin{
	private final String library_name;
	
	public Chunk_Origin_Libray(String library_name) {
		this.library_name = library_name;
	}
	
	@Override
	public String toString() {
		return "hard encoded library " + library_name;
	}

}
