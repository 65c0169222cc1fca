/*
 * Lets a value be joined with another value on either side, giving a new value that carries the
 * given origin.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Unconcatanable;

public interface I_Value_Concatenable {
    public Value concatenate(I_Chunk_Origin origin, Value on_right) throws Exception_Value_Unconcatanable;
    public Value concatenate_left(I_Chunk_Origin origin, Value on_left) throws Exception_Value_Unconcatanable;
}
