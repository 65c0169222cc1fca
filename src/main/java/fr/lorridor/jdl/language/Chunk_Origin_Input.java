/*
 * Origin for a chunk read from input, shown as "line N of <description>" wherever the origin is
 * printed.
 */
package fr.lorridor.jdl.language;

public class Chunk_Origin_Input implements I_Chunk_Origin{
	
	private final String input_description;
	private final int line;
	
	public Chunk_Origin_Input(String input_description, int line) {
		this.input_description = input_description;
		this.line = line;
	}
	
	@Override
	public String toString() {
		return "line " + line + " of " + input_description;
	}
	
}
