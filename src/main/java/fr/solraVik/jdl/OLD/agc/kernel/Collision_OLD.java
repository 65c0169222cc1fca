/*
 * Models the point at a given date and position where signal runs meet. The incoming signals are
 * kept sorted by decreasing speed, that is, from left to right. Every incoming signal except the
 * rightmost points to this collision through collision_with_right. A collision built from two
 * signals registers itself in the run's forecasted_collisions tree and keeps its node, so dispel
 * can remove it later. Signals can be added, merged in from a coinciding collision or removed, and
 * outgoing signals are set at most once.
 */
package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.Tree_Linked_List;

public class Collision_OLD implements I_Collision_OLD {

	private final Rational date;
	/**
	 * Node of this collision in the run's forecast tree, or null while the collision is not
	 * registered there.
	 */
	private Tree_Linked_List<Collision_OLD>.Node location_in_tree;
	private final Rational position;
	private final Run_OLD run;
	private SignalRun_OLD[] signals_in;
	private SignalRun_OLD[] signals_out;

	/**
	 * Leaves signals_in null and the collision out of the forecast tree; add_signal_in, dispel,
	 * is_contained_in_in and the getters of incoming signals iterate or clone signals_in and need
	 * it set first.
	 */
	Collision_OLD(final Run_OLD run, final Rational date, final Rational position) {
		this.run = run;
		this.date = date;
		this.position = position;
		this.signals_in = null;
		this.location_in_tree = null;
	}

	/**
	 * The position is taken from the left signal at the date. The assertion requires the left
	 * signal to be strictly faster, so that it catches up with the right one: for example, left
	 * speed 1 and right speed 0 converge, while equal speeds never meet.
	 */
	Collision_OLD(final Run_OLD run, final SignalRun_OLD signal_left,
			final SignalRun_OLD signal_right, final Rational date) {
		this.run = run;
		this.date = date;
		this.position = signal_left.get_position_at(date);
		assert signal_left.get_meta_signal().speed().compareTo(
				signal_right.get_meta_signal().speed()) > 0;
		this.signals_in = new SignalRun_OLD[] { signal_left, signal_right };
		this.location_in_tree = run.forecasted_collisions.add(this);
		signal_left.collision_with_right = this;
		assert is_coherent();
	}

	/**
	 * Inserts by merging into a new array: faster signals are copied first, then the new one, then
	 * the rest. For example, speeds [2, 0, -1] with a new speed 1 give [2, 1, 0, -1]. A signal of
	 * equal speed is placed before the existing ones, because the first loop stops on equality.
	 * With assertions off, a signal already present is ignored. Neither links nor the forecast
	 * tree are updated here.
	 */
	void add_signal_in(final SignalRun_OLD signal) {
		assert signal != null;
		assert !is_contained_in_in(signal);
		if (!is_contained_in_in(signal)) {
			// signals_in stays sorted by decreasing speed
			final SignalRun_OLD[] new_sig = new SignalRun_OLD[this.signals_in.length + 1];
			int i = 0;
			int j = 0;
			while (i < this.signals_in.length
					&& this.signals_in[i].meta_signal.speed().compareTo(
							signal.meta_signal.speed()) > 0) {
				new_sig[j++] = this.signals_in[i++];
			}
			new_sig[j++] = signal;
			while (i < this.signals_in.length) {
				new_sig[j++] = this.signals_in[i++];
			}
			this.signals_in = new_sig;
		}
	}

	/**
	 * Clears collision_with_right only on signals that still point here, then unregisters the
	 * collision from the forecast tree.
	 */
	void dispel() {
		for (final SignalRun_OLD s : this.signals_in) {
			if (s.collision_with_right == this) {
				s.collision_with_right = null;
			}
		}
		this.run.forecasted_collisions.remove(this.location_in_tree);
		this.location_in_tree = null;
	}

	@Override
	public Rational get_date() {
		return this.date;
	}

	@Override
	public Rational get_position() {
		return this.position;
	}

	/**
	 * Only valid before outgoing signals are set: the leftmost incoming signal's left neighbour is
	 * the signal just left of the whole collision.
	 */
	SignalRun_OLD get_signal_on_left() {
		assert this.signals_in != null && this.signals_in.length != 0
				&& this.signals_out == null;
		return this.signals_in[0].get_signal_on_left();
	}

	/**
	 * Same rule mirrored: the rightmost incoming signal's right neighbour is the signal just right
	 * of the collision.
	 */
	SignalRun_OLD get_signal_on_right() {
		assert this.signals_in != null && this.signals_in.length != 0
				&& this.signals_out == null;
		return this.signals_in[this.signals_in.length - 1].get_signal_on_right();
	}

	@Override
	public SignalRun_OLD[] get_signals_in() {
		// A copy is returned, so callers cannot break the speed ordering of the internal array.
		return this.signals_in.clone();
	}

	@Override
	public I_Signal_OLD[] get_signals_out() {
		// Cloning a null array throws a NullPointerException, so this needs set_signals_out to
		// have been called.
		return this.signals_out.clone();
	}

	/**
	 * Returns true so it can be used inside assert; the actual checks are the inner assertions on
	 * each signal's link.
	 */
	private boolean is_coherent() {
		final SignalRun_OLD right_most = this.signals_in[this.signals_in.length - 1];
		for (final SignalRun_OLD signal_curent : this.signals_in) {
			assert signal_curent == right_most
					|| signal_curent.collision_with_right == this;
		}
		return true;
	}

	/**
	 * Compares by identity, not equals.
	 */
	boolean is_contained_in_in(final I_Signal_OLD signal) {
		for (final SignalRun_OLD sig : this.signals_in) {
			if (signal == sig) {
				return true;
			}
		}
		return false;
	}

	void merge_left_collision_in(final Collision_OLD collision_on_the_left) {
		// Relinking must come before dispel, since dispel only clears links equal to the dispelled
		// collision; done the other way, the moved signals would lose their link to this
		// collision.
		for (final SignalRun_OLD signal : collision_on_the_left.signals_in) {
			signal.collision_with_right = this;
		}
		for (final SignalRun_OLD signal : collision_on_the_left.signals_in) {
			add_signal_in(signal);
		}
		collision_on_the_left.dispel();
		// Having the same date and position, both shared one node of the forecast tree, which
		// dispel has just removed.
		this.location_in_tree = this.run.forecasted_collisions.add(this);
	}

	/**
	 * With more than two signals, the array is rebuilt without the removed one. The link of the
	 * new rightmost signal is cleared to keep the rule that the rightmost does not point here. For
	 * example, removing c from [a, b, c] leaves [a, b] and clears b's link. With two or fewer, the
	 * collision can no longer hold and is dispelled as a whole.
	 */
	void remove_signal(final SignalRun_OLD signal) {
		assert is_contained_in_in(signal);
		if (this.signals_in.length > 2) {
			final SignalRun_OLD[] new_signal_in = new SignalRun_OLD[this.signals_in.length - 1];
			int j = 0;
			for (final SignalRun_OLD sig : this.signals_in) {
				if (sig != signal) {
					new_signal_in[j++] = sig;
				}
			}
			this.signals_in = new_signal_in;
			if (this == signal.collision_with_right) {
				signal.collision_with_right = null;
			}
			this.signals_in[this.signals_in.length - 1].collision_with_right = null;
		} else {
			dispel();
		}
	}

	void set_signals_out(final SignalRun_OLD[] signals_out) {
		// Outgoing signals may be set only once.
		assert this.signals_out == null;
		this.signals_out = signals_out;
	}

	@Override
	public String toString() {
		return "( date=" + this.date + ", position=" + this.position + ", in=" +
				Util_Signal_OLD.to_string(this.signals_in) + ", out="
				+ (this.signals_out == null ? "-" : Util_Signal_OLD
						.to_string(this.signals_out)) + " )";
	}
}
