/*
 * Base for indivisible values, with a shared helper that reports two values that cannot be
 * ordered.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;

abstract class Value_Atomic extends Value {
    protected Value_Atomic(I_Chunk_Origin origin) {
        super(origin);
    }

    /**
     * Always throws; the message lists both operands on separate lines and is tied to this value's
     * origin.
     */
    protected void throw_uncomparable(I_Value_Comparable v1, I_Value_Comparable v2) throws Exception_Value_Uncomparable {
        throw new Exception_Value_Uncomparable(origin, " \n  v1= " + v1 + "\n  v2= " + v2);
    }
}
