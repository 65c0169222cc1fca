/*
 * A String comparator that looks up each string's integer in the shared map and breaks ties with
 * natural string order. For example, with "b"=1 and "ab"=2, "b" sorts first. Both strings must be
 * keys of base, or unboxing the null from base.get throws.
 */
package fr.solraVik.besson.symbolic_explorer;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders words by their value in base (the number of nodes of their tree), ascending, and
 * words of the same value by the word itself, so that distinct words never compare to 0 and
 * a TreeMap keeps them all.
 */
class ValueComparator implements Comparator<String> {
	private final Map<String, Integer> base;

	ValueComparator(Map<String, Integer> base) {
		this.base = base;
	}

	@Override
	public int compare(String a, String b) {
		int c = base.get(a).compareTo(base.get(b));
		return c != 0 ? c : a.compareTo(b);
	}
}
