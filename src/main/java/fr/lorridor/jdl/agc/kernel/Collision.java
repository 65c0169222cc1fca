/*
 * Models one meeting point of signals in a run, kept in the run's forecast tree until it happens.
 * Its in-signals stay sorted by decreasing speed, and each one except the right-most points back
 * to it through collision_with_right. add_signal_in, merge_left_collision_in, split_after and
 * remove_signal keep that sorted array and those back-pointers in step as signals are added,
 * merged, separated or removed. dispel unlinks the collision from its signals and from the tree
 * when it can no longer happen, and set_signals_out records the result once it has happened.
 */
package fr.lorridor.jdl.agc.kernel;

import fr.lorridor.jdl.agc.I_Collision;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.util.Util_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.Tree_Linked_List;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Point where in-signals meet. Every in-signal but the right-most points here through
 * collision_with_right. Collisions are ordered by date, then position.
 */
class Collision implements I_Collision, Comparable<I_Collision> {

	/**
	 * Shared counter: orders collisions met at the same date and position (see split_after).
	 */
	private static long next_number = 0;

	private final Rational date;
	/**
	 * Taken at construction, so numbers rise with creation order across all runs; the counter is
	 * never reset.
	 */
	final long number = next_number++;
	/**
	 * Node returned by the forecast tree's add; null for a bare collision and after dispel.
	 */
	private Tree_Linked_List<I_Collision>.Node location_in_tree;
	private final Rational position;
	private final Run run;
	/**
	 * Sorted by decreasing speed, so the first in-signal is the left-most before the meeting and
	 * the last is the right-most.
	 */
	private Signal[] signals_in;
	/**
	 * Null until set_signals_out is called.
	 */
	private Signal[] signals_out;

	/**
	 * Bare collision with no in-signals. It is not added to the run's forecast tree.
	 */
	Collision(final Run run, final Rational date, final Rational position) {
		this.run = run;
		this.date = date;
		this.position = position;
		// An empty array rather than null, so is_contained_in_in and add_signal_in work on a bare
		// collision.
		this.signals_in = new Signal[0];
		this.location_in_tree = null;
	}

	/**
	 * The left signal must be strictly faster than the right one so it can catch up. The collision
	 * registers itself in the forecast tree and keeps the node so it can be removed later.
	 */
	Collision(final Run run, final Signal signal_left, final Signal signal_right, final Rational date) {
		this.run = run;
		this.date = date;
		this.position = signal_left.get_position_at(date);
		assert signal_left.get_meta_signal().speed().compareTo(signal_right.get_meta_signal().speed()) > 0;
		this.signals_in = new Signal[] { signal_left, signal_right };
		this.location_in_tree = run.forecasted_collisions.add(this);
		// Only the left signal gets the back-pointer, because the right-most in-signal never
		// points here.
		signal_left.collision_with_right = this;
		assert is_coherent();
	}

	/**
	 * Duplicates are ignored. A new signal goes before any of equal speed. Example: speeds [2, 0]
	 * plus 1 give [2, 1, 0].
	 */
	void add_signal_in(final Signal signal) {
		assert signal != null;
		if (!is_contained_in_in(signal)) {
			// signals_in stays sorted by decreasing speed
			final Signal[] new_sig = new Signal[this.signals_in.length + 1];
			int i = 0;
			int j = 0;
			// Strictly faster signals are copied first, so the new signal goes before any of equal
			// speed; for example, [2, 1] plus another 1 gives [2, new 1, old 1].
			while (i < this.signals_in.length
					&& this.signals_in[i].meta_signal.speed().compareTo(signal.meta_signal.speed()) > 0) {
				new_sig[j++] = this.signals_in[i++];
			}
			new_sig[j++] = signal;
			while (i < this.signals_in.length) {
				new_sig[j++] = this.signals_in[i++];
			}
			this.signals_in = new_sig;
		}
	}

	@Override
	public int compareTo(final I_Collision col) {
		// Date first, then position. Example: (date 2, position 5) comes before (date 3, position
		// 0); two collisions at (2, 5) compare as 0 even though their numbers differ.
		final int cmp = this.date.compareTo(col.get_date());
		if (cmp != 0) {
			return cmp;
		}
		return this.position.compareTo(col.get_position());
	}

	/**
	 * Clears only the back-pointers that still point here, so signals already moved to another
	 * collision keep their link.
	 */
	void dispel() {
		for (final Signal s : this.signals_in) {
			if (s.collision_with_right == this) {
				s.collision_with_right = null;
			}
		}
		// A collision added where an equal one (same date and position) is stored got that one's
		// node: only its own node is removed.
		if (this.location_in_tree != null && this.run.forecasted_collisions.get_value(this.location_in_tree) == this) {
			this.run.forecasted_collisions.remove(this.location_in_tree);
		}
		// Cleared in every case, so a second dispel leaves the tree untouched.
		this.location_in_tree = null;
	}

	@Override
	public Rational get_date() {
		return this.date;
	}

	@Override
	public Stream<I_Meta_Signal> get_meta_signals_in() {
		return get_signals_in().map(I_Signal::get_meta_signal);
	}

	@Override
	public Rational get_position() {
		return this.position;
	}

	/**
	 * Valid only before the outgoing signals are set. The first in-signal is the fastest, so it is
	 * the left-most before the meeting point.
	 */
	Signal get_signal_on_left() {
		assert this.signals_in.length != 0 && this.signals_out == null;
		// Asks the fastest in-signal for its left neighbour, which is then the collision's left
		// neighbour.
		return this.signals_in[0].get_signal_on_left();
	}

	Signal get_signal_on_right() {
		assert this.signals_in.length != 0 && this.signals_out == null;
		// The slowest in-signal is the right-most, so its right neighbour is the collision's right
		// neighbour.
		return this.signals_in[this.signals_in.length - 1].get_signal_on_right();
	}

	@Override
	public Stream<I_Signal> get_signals_in() {
		// A copy, since the signals are ended while the stream runs.
		return Arrays.stream((I_Signal[]) this.signals_in.clone());
	}

	@Override
	public Stream<I_Signal> get_signals_out() {
		// Empty before the collision happens; afterwards a copy is streamed, like the in-signals.
		return this.signals_out == null ? Stream.empty() : Arrays.stream((I_Signal[]) this.signals_out.clone());
	}

	private boolean is_coherent() {
		// Used only in asserts; it always returns true and fails through its own assert.
		final Signal right_most = this.signals_in[this.signals_in.length - 1];
		for (final Signal signal_curent : this.signals_in) {
			assert signal_curent == right_most || signal_curent.collision_with_right == this;
		}
		return true;
	}

	boolean is_contained_in_in(final I_Signal signal) {
		for (final Signal sig : this.signals_in) {
			// Compared by identity: it must be the same signal object.
			if (signal == sig) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Back-pointers are moved here before the other collision is dispelled. Since dispel only
	 * clears pointers still aimed at it, these signals keep pointing here.
	 */
	void merge_left_collision_in(final Collision collision_on_the_left) {
		for (final Signal signal : collision_on_the_left.signals_in) {
			signal.collision_with_right = this;
		}
		for (final Signal signal : collision_on_the_left.signals_in) {
			// Each signal goes through add_signal_in, which skips those already here and keeps the
			// speed order.
			add_signal_in(signal);
		}
		collision_on_the_left.dispel();
	}

	/**
	 * Collision at the same place of the in-signals right of <var>signal</var>, which a new
	 * signal now separates from it.
	 */
	private Collision(final Run run, final Signal[] signals_in, final Rational date, final Rational position) {
		this.run = run;
		this.date = date;
		this.position = position;
		this.signals_in = signals_in;
		this.location_in_tree = run.forecasted_collisions.add(this);
		// Every signal except the last, which is the right-most, points to the new collision.
		for (int i = 0; i < signals_in.length - 1; i++) {
			signals_in[i].collision_with_right = this;
		}
	}

	/**
	 * A new signal is inserted right of <var>signal</var>: the in-signals are cut there. Those on
	 * the right keep meeting at the same place in a collision of their own (two or more of them),
	 * <var>signal</var> becomes the right-most here (or this is dispelled if it is alone).
	 */
	void split_after(final Signal signal) {
		int i = 0;
		// signal must be one of the in-signals.
		while (this.signals_in[i] != signal) {
			i++;
		}
		// Example: splitting [a, b, c, d] after b gives [c, d] on the right, which keep a
		// collision of their own, and leaves [a, b] here.
		final Signal[] right = Arrays.copyOfRange(this.signals_in, i + 1, this.signals_in.length);
		this.signals_in = Arrays.copyOfRange(this.signals_in, 0, i + 1);
		if (right.length >= 2) {
			new Collision(this.run, right, this.date, this.position);
		}
		// Example: splitting [a, b] after a leaves [a] here and [b] alone, so no collision remains
		// on either side.
		if (this.signals_in.length < 2) {
			dispel();
		}
		// signal is now the right-most here, so it must not point here; if this collision was
		// dispelled, the pointer is already cleared.
		if (signal.collision_with_right == this) {
			signal.collision_with_right = null;
		}
	}

	void remove_signal(final Signal signal) {
		assert is_contained_in_in(signal);
		// With more than two signals the collision survives with one fewer. With two or fewer it
		// can no longer happen and is dispelled.
		if (this.signals_in.length > 2) {
			// Example: removing b from [a, b, c] gives [a, c].
			final Signal[] new_signal_in = new Signal[this.signals_in.length - 1];
			int j = 0;
			for (final Signal sig : this.signals_in) {
				if (sig != signal) {
					new_signal_in[j++] = sig;
				}
			}
			this.signals_in = new_signal_in;
			if (this == signal.collision_with_right) {
				signal.collision_with_right = null;
			}
			// The new right-most signal must not point here; a collision it has with its own right
			// neighbour stays.
			final Signal right_most = this.signals_in[this.signals_in.length - 1];
			if (right_most.collision_with_right == this) {
				right_most.collision_with_right = null;
			}
		} else {
			// Removing one of two signals leaves a single signal, which meets nothing.
			dispel();
		}
	}

	/**
	 * Outgoing signals may be set only once.
	 */
	void set_signals_out(final Signal[] signals_out) {
		assert this.signals_out == null;
		this.signals_out = signals_out;
	}

	@Override
	public String toString() {
		// Out-signals show as - until they are set.
		return "( date=" + this.date + ", position=" + this.position + ", in="
				+ Util_Signal.to_string(this.signals_in) + ", out="
				+ (this.signals_out == null ? "-" : Util_Signal.to_string(this.signals_out)) + " )";
	}
}
