package fr.solraVik.labourbe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.solraVik.labourbe.exception.TooMuchCollisionsException;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Builds a Computer over a two-meta-signal machine with three initial signals and checks compute()
 * and code(). With a budget of 10 collisions compute() returns two entries and code() a full
 * description. With a budget of 0 it throws TooMuchCollisionsException and code() reports "A". The
 * computer helper fixes the machine, the positions, the 5 cells and the final date 1, so that only
 * the collision limit differs between the tests.
 */
class Computer_Test {

	/**
	 * Two meta-signals r (speed 1) and l (speed -1) that cross. Starting from r at 1/2, l at 9/4
	 * and r at 5/2 in [0,3], the run to date 1 has one collision, at (11/8, 7/8), and leaves l at
	 * 5/4 and r at 3/2 in the middle cell [1,2] (the second r and both absorbers are cropped). On 5
	 * cells, 5/4 is closest to cell 1 and 3/2 (a half) goes to the lower cell, 2: 6/5 and 7/5.
	 */
	@Test
	void two_signal_machine_approximated_on_five_cells() throws Exception {
		Computer computer = computer(10);
		// The two entries are the l and r left in the middle cell.
		assertEquals(2, computer.compute().size());
		assertEquals("[C1][(6/5,l);(7/5,r)]\nDEBUG[(Left,0),(LeftBorder,0),(Mid,1),(RightBorder,0),(Right,0)]",
				computer.code());
	}

	/** With no collision allowed, compute() stops on the first one and the code is "A". */
	@Test
	void too_many_collisions_give_code_A() {
		Computer computer = computer(0);
		// code() is still readable after the exception and reports "A".
		assertThrows(TooMuchCollisionsException.class, computer::compute);
		assertEquals("A", computer.code());
	}

	private static Computer computer(int nbMaxCollision) {
		I_Signal_Machine sm = AGC_Center.create_signal_machine();
		I_Meta_Signal r = sm.add_meta_signal("r", 1, Color.RED);
		I_Meta_Signal l = sm.add_meta_signal("l", -1, Color.BLUE);
		// r and l meeting give r and l again, so they cross without changing.
		sm.rule(r, l).to(r, l);
		// Initial signals are given as position to meta-signal entries from left to right,
		// followed by the collision limit, 5 cells and the final date 1.
		return new Computer(sm,
				List.of(Map.entry(new Rational(1, 2), r), Map.entry(new Rational(9, 4), l), Map.entry(new Rational(5, 2), r)),
				nbMaxCollision, 5, Rational.ONE);
	}
}
