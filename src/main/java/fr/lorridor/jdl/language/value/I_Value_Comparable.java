/*
 * Declares ordering between language values; an operand that cannot be ordered raises
 * Exception_Value_Uncomparable.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;

public interface I_Value_Comparable {
    public int compare_to(I_Value_Comparable r) throws Exception_Value_Uncomparable;
}
