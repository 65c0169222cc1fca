package fr.solraVik.jdl.OLD.agc.conservative;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Rule_Comparator_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This class allows to build conservative signal machine. The speeds are
 * rationnals and a conservative signal machine have conservative collisions
 * rules. In a conservative collision rule, the sum of the energies of the
 * incoming meta signals is equal to the sum of the energies of the outgoing
 * meta signals.
 * 
 * <code>Inside_Meta_Signal_Energy</code> allows to associate an energy to a
 * meta signal.
 */
public class Signal_Machine_Conservative_OLD extends Signal_Machine_OLD {

	/**
	 * A meta signal added without an energy gets energy 1.
	 */
	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final Rational speed) {
		return this.add_meta_signal(1, id, speed);
	}

	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final Rational speed) {
		return this.add_meta_signal(new Inside_Meta_Signal_Energy(this, energy, id, speed));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p, final int q) {
		return this.add_meta_signal(1, id, p, q);
	}

	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final int p, final int q) {
		return this.add_meta_signal(new Inside_Meta_Signal_Energy(this, energy, id, p, q));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p) {
		return this.add_meta_signal(1, id, p, 1);
	}

	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id, final int p) {
		return this.add_meta_signal(new Inside_Meta_Signal_Energy(this, energy, id, p, 1));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final Rational speed,
			final Color c) {
		return this.add_meta_signal(1, id, speed, c);
	}

	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final Rational speed, final Color c) {
		return this.add_meta_signal(new Inside_Meta_Signal_Energy(this, energy, id, speed, c));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p, final int q,
			final Color c) {
		return this.add_meta_signal(1, id, p, q, c);
	}

	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final int p, final int q, final Color c) {
		return this.add_meta_signal(new Inside_Meta_Signal_Energy(this, energy, id, p, q, c));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p, final Color c) {
		return this.add_meta_signal(1, id, p, 1, c);
	}

	/**
	 * This class associate a meta signal to an energy.
	 */
	public class Inside_Meta_Signal_Energy extends Meta_Signal_OLD {

		final int energy;

		Inside_Meta_Signal_Energy(final Signal_Machine_Conservative_OLD smc,
				final int enregy, final String id, final Rational speed) {
			super(smc, id, speed);
			this.energy = enregy;
		}

		Inside_Meta_Signal_Energy(final Signal_Machine_Conservative_OLD smc,
				final int enregy, final String id, final int p, final int q) {
			super(smc, id, p, q);
			this.energy = enregy;
		}

		Inside_Meta_Signal_Energy(final Signal_Machine_Conservative_OLD smc,
				final int enregy, final String id, final Rational speed, final Color c) {
			super(smc, id, speed, c);
			this.energy = enregy;
		}

		Inside_Meta_Signal_Energy(final Signal_Machine_Conservative_OLD smc,
				final int enregy, final String id, final int p, final int q, final Color c) {
			super(smc, id, p, q, c);
			this.energy = enregy;
		}

		public int getEnergy() {
			return this.energy;
		}

		@Override
		public String toString() {
			return super.toString() + "(E=" + this.energy + ")";
		}
	}

	/**
	 * Both arrays are sorted in place, so the caller's arrays are reordered. Every signal must be
	 * an Inside_Meta_Signal_Energy or the casts throw ClassCastException.
	 */
	@Override
	public I_Meta_Signal_OLD[] add_collision_rule_array_not_reused(
			final I_Meta_Signal_OLD[] inT, final I_Meta_Signal_OLD[] outT) {
		// This order is by creation, not speed, so each signal is compared with all the later ones.
		Util_Meta_Signal_OLD.sort(inT);
		Util_Meta_Signal_OLD.sort(outT);

		// inT must not be empty because its last element is read unconditionally. That element is
		// added first because the loop stops one short to compare each signal with the next.
		int cIn = ((Inside_Meta_Signal_Energy) inT[inT.length - 1]).getEnergy();
		for (int i = 0; i < inT.length - 1; i++) {
			cIn += ((Inside_Meta_Signal_Energy) inT[i]).getEnergy();
			for (int j = i + 1; j < inT.length; j++) if (inT[i].speed().equals(inT[j].speed())) {
				throw new Exception_Identical_Speed("\n  from "
						+ Util_Meta_Signal_OLD.to_string(inT) + "\n  to "
						+ Util_Meta_Signal_OLD.to_string(outT));
			}
		}

		// An empty output is allowed and sums to 0, so it is then rejected whenever the incoming
		// sum is not 0.
		int cOut = outT.length == 0 ? 0
				: ((Inside_Meta_Signal_Energy) outT[outT.length - 1]).getEnergy();
		for (int i = 0; i < outT.length - 1; i++) {
			cOut += ((Inside_Meta_Signal_Energy) outT[i]).getEnergy();
			for (int j = i + 1; j < outT.length; j++) if (outT[i].speed().equals(outT[j].speed())) {
				throw new Exception_Identical_Speed("\n  from "
						+ Util_Meta_Signal_OLD.to_string(inT) + "\n  to "
						+ Util_Meta_Signal_OLD.to_string(outT));
			}
		}

		// For example, incoming energies 1 and 2 (sum 3) pass with one outgoing signal of energy
		// 3, but fail with outgoing energies 1 and 1 (sum 2).
		if (cIn != cOut) {
			throw new Exception_Non_Conservative_Rule_OLD(inT, outT);
		}

		return super.add_collision_rule_array_not_reused(inT, outT);
	}

	/**
	 * This method checks whether two collision rules have outputs considered
	 * equal by the rule comparator, which prevents reversing the rules.
	 * 
	 * @return true if two rules share the same output, false otherwise.
	 */
	public boolean is_clearly_non_reversible() {
		final Collection<I_Meta_Signal_OLD[]> values = get_collision_rules_copy().values();
		final TreeSet<I_Meta_Signal_OLD[]> ts = new TreeSet<I_Meta_Signal_OLD[]>(
				new Rule_Comparator_OLD());
		// Only the rule outputs are compared. A failed add means the comparator already holds an
		// equal output, so the first repeat ends the scan.
		for (final I_Meta_Signal_OLD[] kT : values) {
			if (!ts.add(kT)) {
				return true;
			}
		}
		return false;
	}
}
