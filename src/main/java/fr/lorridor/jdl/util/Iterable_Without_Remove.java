/*
 * Wraps an Iterable so that callers can walk it but cannot remove elements through its iterator.
 * Each call to iterator makes a fresh inner iterator that forwards hasNext and next.
 */
package fr.lorridor.jdl.util;

import java.util.Iterator;

/**
 * Read-only view of an {@link Iterable}: its iterator refuses {@link Iterator#remove()}.
 */
public class Iterable_Without_Remove<T> implements Iterable<T> {

	private final Iterable<? extends T> iterable;

	public Iterable_Without_Remove(final Iterable<? extends T> iterable) {
		this.iterable = iterable;
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<? extends T> it = this.iterable.iterator();
		// remove is not overridden, so the default Iterator.remove throws
		// UnsupportedOperationException.
		return new Iterator<T>() {
			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public T next() {
				return it.next();
			}
		};
	}
}
