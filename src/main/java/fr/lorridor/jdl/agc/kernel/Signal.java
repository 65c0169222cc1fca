/*
 * One signal on the line: it starts at a collision point, moves at its meta signal's constant
 * speed, and lives as a node in its run's ordered active list until a collision ends it.
 * Construction inserts it and forecasts collisions with its new neighbours. end removes it,
 * detaches it from forecast collisions it no longer takes part in, forecasts between the
 * neighbours that become adjacent, and files it as finished.
 */
package fr.lorridor.jdl.agc.kernel;

import fr.lorridor.jdl.agc.I_Collision;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Still_Active;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.Tree_Linked_List;

public class Signal implements I_Signal {

	private I_Collision collision_end = null;
	private final I_Collision collision_start;
	/**
	 * Forecast collision shared with the right neighbour, set by Run.forecast_collision; null when
	 * the pair diverges, and it must contain this signal, as is_coherent checks.
	 */
	Collision collision_with_right = null;
	private final Tree_Linked_List<Signal>.Node location_in_tree;
	final I_Meta_Signal meta_signal;
	private final Run run;

	Signal(Run run, I_Meta_Signal ms, I_Collision col_start) {
		assert ms != null && col_start != null;
		this.run = run;
		this.meta_signal = ms;
		this.collision_start = col_start;
		location_in_tree = run.active_signals.add(this);
		// Throws when the node returned by the insertion does not hold this signal.
		if (this != run.active_signals.get_value(location_in_tree)) {
			throw new IllegalArgumentException("Signal uncorrectly inserted " + this + "\nFound:" + run.active_signals.get_value(location_in_tree));
		}
		// The left pair is forecast first, then the right, so the second call can join a collision
		// at the same date.
		Signal signal_on_left = get_signal_on_left();
		if (signal_on_left != null) {
			assert signal_on_left.get_signal_on_right() == this;
			run.forecast_collision(signal_on_left, this);
		}
		assert is_coherent();
		Signal signal_on_right = get_signal_on_right();
		if (signal_on_right != null) {
			run.forecast_collision(this, signal_on_right);
		}
		assert is_coherent();
	}

	@Override
	public void end(I_Collision collision_end) {
		assert is_coherent();
		assert collision_end != null;
		// The neighbours must be read before the node leaves the tree.
		this.collision_end = collision_end;
		Signal signal_on_left = get_signal_on_left();
		Signal signal_on_right = get_signal_on_right();

		run.active_signals.remove(location_in_tree);

		if (signal_on_left != null ) {
			// If the left neighbour's collision is not the one ending now, this signal leaves it
			// when it is in it; otherwise the left neighbour is taken out of it instead.
			Collision collision_with_left = signal_on_left.collision_with_right;
			if (collision_with_left != collision_end && collision_with_left != null) {
				if (collision_with_left.is_contained_in_in(this)) {
					collision_with_left.remove_signal(this);
				}
				else {
					collision_with_left.remove_signal(signal_on_left);
				}
			}
		}
		if (collision_with_right != collision_end && collision_with_right != null ) {
			collision_with_right.remove_signal(this);
		}
		collision_with_right = null;
		// The former neighbours are now adjacent and may converge.
		if (signal_on_left != null && signal_on_right != null) {
			run.forecast_collision(signal_on_left, signal_on_right);
		}
		run.finished_signals.add(this);
	}

	@Override
	public I_Collision get_collision_end() {
		return collision_end;
	}

	@Override
	public I_Collision get_collision_start() {
		return collision_start;
	}

	@Override
	public Rational get_date_end() {
		if (this.is_active()) {
			throw new Exception_Signal_Still_Active(this.toString());
		}
		return collision_end.get_date();
	}

	@Override
	public Rational get_date_start() {
		return collision_start.get_date();
	}

	@Override
	public Rational get_duration() {
		// For an active signal, the duration runs to the run's current date.
		return (collision_end == null ? run.get_date() : get_date_end()).subtract(collision_start.get_date());
	}

	@Override
	public I_Meta_Signal get_meta_signal() {
		return meta_signal;
	}

	@Override
	public Rational get_position_at(Rational date) {
		// Computes x0 + (t - t0) × v from the start collision; a signal starting at 2 at date 1
		// with speed 1/2 is at 4 at date 5. Past the end it still extrapolates linearly.
		return collision_start.get_position().add(date.subtract(collision_start.get_date()).multiply(meta_signal.speed()));
	}

	@Override
	public Rational get_position_end() {
		if (this.is_active()) {
			throw new Exception_Signal_Still_Active(this.toString());
		}
		return collision_end.get_position();
	}

	@Override
	public Rational get_position_start() {
		return collision_start.get_position();
	}

	@Override
	public I_Run get_run() {
		return run;
	}

	Signal get_signal_on_left() {
		assert is_coherent();
		assert location_in_tree.is_coherent(true, true);
		return run.active_signals.get_value_before(location_in_tree);
	}

	Signal get_signal_on_right() {
		assert is_coherent();
		assert location_in_tree.is_coherent(true, true);
		return run.active_signals.get_value_after(location_in_tree);
	}

	@Override
	public boolean is_active() {
		if (collision_end == null) {
			return true;
		}
		return false;
	}

	boolean is_coherent() {
		// Coherent means the right collision, if any, includes this signal.
		if (collision_with_right != null && !collision_with_right.is_contained_in_in(this)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "( \"" + meta_signal.id() + "\", pos=" + collision_start.get_position() + ", start=" + collision_start.get_date() +
			   (collision_end != null ? ", end=" + get_date_end() : "") + " )";
	}

}
