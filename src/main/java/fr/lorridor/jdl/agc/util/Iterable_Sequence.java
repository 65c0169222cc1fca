/*
 * Chains two iterables so iteration yields all of first, then all of then, through fresh iterators
 * on each iterator() call.
 */
package fr.lorridor.jdl.agc.util;

import java.util.Arrays;
import java.util.Iterator;

public class Iterable_Sequence<E extends Object> implements Iterable<E> {
    private final Iterable<E> first;
    private final Iterable<E> then;

    public Iterable_Sequence(Iterable<E> first, Iterable<E> then) {
        this.first = first;
        this.then = then;
    }

    public Iterable_Sequence(E[] first, E[] then) {
        // Arrays.asList wraps the arrays without copying them.
        this.first = Arrays.asList(first);
        this.then = Arrays.asList(then);
    }

    @Override
    public Iterator<E> iterator() {
        return new Iterator<E>() {
            Iterator<E> first_iterator = first.iterator();
            Iterator<E> then_iterator = then.iterator();

            @Override
            public boolean hasNext() {
                return first_iterator.hasNext() || then_iterator.hasNext();
            }

            @Override
            public E next() {
                // Past the end of both, this returns whatever then's iterator does on an extra
                // next().
                return first_iterator.hasNext() ? first_iterator.next() : then_iterator.next();
            }
        };
    }
}
