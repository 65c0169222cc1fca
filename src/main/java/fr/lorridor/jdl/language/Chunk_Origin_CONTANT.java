/*
 * Enum of fixed chunk origins whose string form is the description given in the declaration, here
 * top level.
 */
package fr.lorridor.jdl.language;

/**
 * Fixed origins, for chunks and values that come from no input.
 */
public enum Chunk_Origin_CONTANT implements I_Chunk_Origin {
	ORIGIN_TOP_LEVEL("top level");

	private final String description;

	Chunk_Origin_CONTANT(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		return description;
	}
}
