/*
 * Has one method, get, which produces a Value on demand and may throw Language_Throwable.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.exception.Language_Throwable;

/**
 * A value computed only when asked for (the right operand of a lazy boolean operator).
 */
@FunctionalInterface
public interface Value_Supplier {
	Value get() throws Language_Throwable;
}
