package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

/**
 * GUI wrapper of one rule with lazily built icon and at most one open editor. It is a client of
 * every meta-signal it uses, so it hears of their changes and deletions.
 */
public class Collision_Rule_Wrapper implements I_Meta_Signal_Warn {

	final Signal_Machine_Wrapper mW;

	Meta_Signal_Wrapper[] in;

	Meta_Signal_Wrapper[] out;

	private Collision_Rule_Editor rE = null;

	private Collision_Rule_Icon rI = null;

	boolean illegal_State_BecauseOf_Meta_Signal;

	public Collision_Rule_Wrapper(final Signal_Machine_Wrapper mW,
			final Meta_Signal_Wrapper[] in, final Meta_Signal_Wrapper[] out) {
		this.mW = mW;
		this.in = in;
		this.out = out;
		// add as client of the signals
		Meta_Signal_Wrapper.add_meta_signal_clients(this, in);
		Meta_Signal_Wrapper.add_meta_signal_clients(this, out);
	}

	void edit() {
		// Only one editor per rule; a second request brings the open one to front.
		if (rE == null) {
			rE = new Collision_Rule_Editor(this);
			mW.add_Show_And_Select(rE);
		} else {
			rE.toFront();
		}
	}

	void editDisposed() {
		rE = null;
	}

	Collision_Rule_Icon getIcon() {
		if (rI == null) {
			rI = new Collision_Rule_Icon(this);
		}
		return rI;
	}

	Meta_Signal_Wrapper[] getWIn() {
		return in;
	}

	Meta_Signal_Wrapper[] getWOut() {
		return out;
	}

	void collision_rule_has_changed() {
		if (rI != null) {
			rI.ruleChanged(this);
		}
	}

	void save(final Meta_Signal_Wrapper[] newIn_t, final Meta_Signal_Wrapper[] newOut_t) {
		// If the machine refuses the new arrays, the wrapper stays unchanged.
		if (!mW.sync_Rule(this, newIn_t, newOut_t)) {
			return;
		}
		illegal_State_BecauseOf_Meta_Signal = false;
		// Old signals are unregistered before the swap, so the wrapper stays a client only of
		// signals it still uses.
		Meta_Signal_Wrapper.remove_meta_signal_clients(this, in);
		Meta_Signal_Wrapper.remove_meta_signal_clients(this, out);
		in = newIn_t;
		out = newOut_t;
		Meta_Signal_Wrapper.add_meta_signal_clients(this, in);
		Meta_Signal_Wrapper.add_meta_signal_clients(this, out);
		collision_rule_has_changed();
	}

	void ruleRemoved() {
		Meta_Signal_Wrapper.remove_meta_signal_clients(this, in);
		Meta_Signal_Wrapper.remove_meta_signal_clients(this, out);
		if (rE != null) {
			rE.dispose();
			rE = null;
		}
		rI = null;
	}

	@Override
	public void has_changed_meta_signal(final Meta_Signal_Wrapper kw) {
		// Recomputed from the speeds the machine holds; the machine refuses a speed that would
		// make two signals on one side equal (see speed_refused).
		illegal_State_BecauseOf_Meta_Signal = are_Meta_Signal_In_Conflict();
		if (rI != null) {
			rI.ruleChanged(this);
		}
	}

	/**
	 * Called when the machine refuses speed for m: if it clashes on one side of this rule, the
	 * rule turns illegal and its icon shows the error sign until the rule is saved or one of its
	 * meta-signals changes. Returns whether it clashes.
	 */
	boolean speed_refused(final Meta_Signal_Wrapper m, final Rational speed) {
		if (clashes(in, m, speed) || clashes(out, m, speed)) {
			illegal_State_BecauseOf_Meta_Signal = true;
			collision_rule_has_changed();
			return true;
		}
		return false;
	}

	private static boolean clashes(final Meta_Signal_Wrapper[] ar, final Meta_Signal_Wrapper m, final Rational speed) {
		if (!inTheArray(ar, m)) {
			return false;
		}
		for (int c = 0; c < ar.length; c++) {
			if (ar[c] != m && ar[c].get_speed().equals(speed)) {
				return true;
			}
		}
		return false;
	}

	private boolean are_Meta_Signal_In_Conflict() {
		if (are_Meta_Signal_In_Conflict(in) || are_Meta_Signal_In_Conflict(out)) {
			return true;
		}
		return false;
	}

	private static boolean are_Meta_Signal_In_Conflict(final Meta_Signal_Wrapper[] ar) {
		for (int c = 1; c < ar.length; c++) {
			for (int d = 0; d < c; d++) {
				if (ar[c].get_speed().equals(ar[d].get_speed())) {
					return true;
				}
			}
		}
		return false;
	}

	private static Meta_Signal_Wrapper[] copyWithout(
			final Meta_Signal_Wrapper[] ar, final Meta_Signal_Wrapper e) {
		// e must occur exactly once, by identity, or the index overruns. For example, [a,b,c]
		// without b gives [a,c].
		final Meta_Signal_Wrapper[] res = new Meta_Signal_Wrapper[ar.length - 1];
		for (int c = 0, d = 0; c < ar.length; c++) {
			if (ar[c] != e) {
				res[d] = ar[c];
				d++;
			}
		}
		return res;
	}

	@Override
	public void deleted_meta_signal(final Meta_Signal_Wrapper m) {
		if (inTheArray(in, m)) {
			// this meta signal is in the in part
			if (in.length <= 2) {
				// we have to destroy the rule
				mW.removeRule(this);
			} else {
				final Meta_Signal_Wrapper[] newIn = copyWithout(in, m);
				if (mW.is_Key_Used_By_Other_Rule(newIn)) {
					// we have to destroy the rule;
					mW.removeRule(this);
				} else {
					mW.sync_Rule(this, newIn, out);
					this.in = newIn;
					collision_rule_has_changed();
				}
			}
		} else {
			if (!inTheArray(out, m)) {
				// The wrapper is registered only with its in and out signals, so m must be in one
				// of them.
				throw new RuntimeException("Bug!!");
			}
			final Meta_Signal_Wrapper[] newOut = copyWithout(out, m);
			mW.sync_Rule(this, in, newOut);
			this.out = newOut;
			collision_rule_has_changed();
		}
	}

	static boolean inTheArray(final Object[] array, final Object e) {
		for (int c = 0; c < array.length; c++) {
			// Identity comparison, not equals.
			if (array[c] == e) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void created_meta_signal(final Meta_Signal_Wrapper m) {
	}
}
