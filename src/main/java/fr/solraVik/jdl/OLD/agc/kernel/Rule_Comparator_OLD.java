/*
 * Orders rules' meta-signal arrays, shorter arrays first.
 */
package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

import java.util.Comparator;

public final class Rule_Comparator_OLD implements Comparator<I_Meta_Signal_OLD[]> {
	@Override
	public int compare(final I_Meta_Signal_OLD[] ms1, final I_Meta_Signal_OLD[] ms2) {
		final int t1l = ms1.length;
		final int t2l = ms2.length;
		if (t1l < t2l) {
			return -1;
		}
		if (t2l < t1l) {
			return 1;
		}
		// Arrays of equal length are compared element by element in creation order: the first
		// differing pair decides, and identical contents give 0.
		for (int i = 0; i < t1l; i++) {
			final int cmp = ms1[i].compareTo(ms2[i]);
			if (cmp != 0) {
				return cmp;
			}
		}
		return 0;
	}
}
