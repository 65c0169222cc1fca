/*
 * Describes collections of values that can be iterated, sized and mapped into a stream of results.
 */
package fr.lorridor.jdl.language.value;

import java.util.function.Function;
import java.util.stream.Stream;

public interface I_Value_Iterable extends Iterable<Value> {
    int size();

    boolean is_empty();

    <R> Stream<R> map(Function<? super Value, R> mapper);
}
