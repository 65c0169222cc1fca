package fr.lorridor.jdl.language;

/**
 * Where a chunk comes from (an input line, a library, the top level); only its toString is used, in
 * error messages.
 */
public interface I_Chunk_Origin {
}
