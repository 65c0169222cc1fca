/*
 * Builds a conservative signal machine in which every meta signal carries energy 1. Each overload
 * without an energy argument delegates to its energy variant, and each energy variant ignores the
 * given energy and registers a new Inside_Meta_Signal_Energy with energy 1. The parent's
 * conservation check then only accepts rules with as many outgoing as incoming signals, for
 * example two in and two out.
 */
package fr.solraVik.jdl.OLD.agc.conservative;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * This class allows to build a 2+2 signal machine: a conservative signal
 * machine where the energy of every meta signal is 1, whatever energy is
 * requested.
 */
public class Signal_Machine_2p2_OLD extends Signal_Machine_Conservative_OLD {

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final Rational speed) {
		return add_meta_signal(1, id, speed);
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final Rational speed) {
		// The energy argument is never read: add_meta_signal(5, id, speed) gives the same energy-1
		// signal as add_meta_signal(id, speed).
		return add_meta_signal(new Signal_Machine_Conservative_OLD.Inside_Meta_Signal_Energy(
				this, 1, id, speed));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p, final int q) {
		return add_meta_signal(1, id, p, q);
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final int p, final int q) {
		return add_meta_signal(new Signal_Machine_Conservative_OLD.Inside_Meta_Signal_Energy(
				this, 1, id, p, q));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p) {
		// A single integer p is passed with 1 as q, as the parent class does.
		return add_meta_signal(1, id, p, 1);
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id, final int p) {
		return add_meta_signal(new Signal_Machine_Conservative_OLD.Inside_Meta_Signal_Energy(
				this, 1, id, p, 1));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final Rational speed,
			final Color c) {
		return add_meta_signal(1, id, speed, c);
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final Rational speed, final Color c) {
		return add_meta_signal(new Signal_Machine_Conservative_OLD.Inside_Meta_Signal_Energy(
				this, 1, id, speed, c));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p, final int q,
			final Color c) {
		return this.add_meta_signal(1, id, p, q, c);
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final int energy, final String id,
			final int p, final int q, final Color c) {
		return add_meta_signal(new Signal_Machine_Conservative_OLD.Inside_Meta_Signal_Energy(
				this, 1, id, p, q, c));
	}

	@Override
	public I_Meta_Signal_OLD add_meta_signal(final String id, final int p, final Color c) {
		// Delegates to the five-argument energy variant with q = 1, which again fixes the energy
		// at 1.
		return add_meta_signal(1, id, p, 1, c);
	}
}
