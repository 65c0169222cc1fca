/*
 * A value object of three ints meant for use as a hash key. equals compares all three ints in
 * order. hashCode mixes them with factor 31, so (1,2,3) gives (1*31+2)*31+3 = 1026, and (3,2,1)
 * gives 2946.
 */
package fr.solraVik.besson.symbolic_explorer;

/**
 * A triple of rule indices, for the pairs (a,b), (a,c) and (b,c). Two triples are equal when
 * their three indices are.
 */
class Symetric {
	private final int i;
	private final int j;
	private final int k;

	Symetric(int i, int j, int k) {
		this.i = i;
		this.j = j;
		this.k = k;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Symetric))
			return false;
		Symetric s = (Symetric) o;
		return i == s.i && j == s.j && k == s.k;
	}

	@Override
	public int hashCode() {
		return (i * 31 + j) * 31 + k;
	}
}
