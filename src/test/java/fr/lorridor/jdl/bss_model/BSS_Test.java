/*
 * Tests the BSS model. Programs are parsed from .bss text with the generated lexer and parser, a
 * machine read from a bss_asm file is run, and programs are simulated by a signal machine whose
 * final signals are decoded back into register values. simulate allows a fixed number of collision
 * steps, requires that no collision is left, and returns the registers left to right. The print
 * test checks that printing a parsed program gives back its source text.
 */
package fr.lorridor.jdl.bss_model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.bss_model.driver.BSS_Lexer;
import fr.lorridor.jdl.bss_model.driver.BSS_Parser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.junit.jupiter.api.Test;

/**
 * The BSS jobs: syntaxe.bss_asm run to its end, the .bss example simulated by a signal machine, shifts
 * 1 and 0 on a two-register window, fractions added to registers, register copies, the .bss
 * grammar against BSS_Program.print, and the simulation's refusal of a non-linear program.
 */
public class BSS_Test {

	private static BSS_Program parse(String text) {
		// Builds the parser over in-memory text and returns the value produced by the program
		// rule.
		return new BSS_Parser(new CommonTokenStream(new BSS_Lexer(CharStreams.fromString(text)))).program().value;
	}

	private static String print(BSS_Program p) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush ensures everything print wrote is in the buffer before toString reads it.
		p.print(new PrintStream(out, true));
		return out.toString();
	}

	@Test
	public void bss_asm_runs_to_its_end() throws Exception {
		// The test then runs the machine to its end and checks its final window.
		BSS_Machine m = new BSS_Machine_Reader("./Data/Test/BSS/syntaxe").get_bss_machine();
		BSS_Rational_Configuration conf = new BSS_Rational_Configuration();
		m.initialise(conf);
		m.run();
		assertTrue(m.has_terminted());
		// after shift 1, the window starts at the former x1
		assertEquals(new Rational(-1, 2), conf.get_in_window(1));
		assertEquals(new Rational(1, 8), conf.get_in_window(2));
	}

	/**
	 * Register values of a simulation run, left to right: bits (highest first) and the fractional
	 * signal at 5 + f from the register's separator.
	 */
	private static List<Rational> registers(I_Run run) {
		List<Rational> values = new ArrayList<Rational>();
		Rational sep = null, value = Rational.ZERO, fraction = Rational.ZERO;
		List<I_Signal> signals = new ArrayList<I_Signal>();
		run.get_signals().forEach(signals::add);
		// Sorting by start position puts each register's separator before its bits and its
		// fractional signal.
		signals.sort((a, b) -> a.get_position_start().compareTo(b.get_position_start()));
		for (I_Signal s : signals) {
			String id = s.get_meta_signal().id();
			if (id.startsWith("register_sep")) {
				// A register is added only when a later separator closes it, so the first
				// separator closes nothing and the last one only closes the register before it.
				if (sep != null)
					values.add(value.add(fraction));
				sep = s.get_position_start();
				value = fraction = Rational.ZERO;
			} else if (id.startsWith("bit_")) {
				// Bits fold highest first as value*2 + b, with bit_one as 1, bit_minus_one as -1
				// and any other bit_ signal as 0; for example, one, other, one gives 5.
				value = value.multiply(2L).add(id.equals("bit_one") ? 1L : id.equals("bit_minus_one") ? -1L : 0L);
			} else if (id.equals("fractional")) {
				// The fraction is the distance from the separator minus 5, so a fractional signal
				// at separator + 5 + 1/4 contributes 1/4.
				fraction = s.get_position_start().subtract(sep).add(-5L);
			}
		}
		return values;
	}

	@Test
	public void bss_example_is_simulated() throws Exception {
		BSS_Program p = new BSS_Parser(new CommonTokenStream(new BSS_Lexer(CharStreams.fromFileName("./Data/Test/BSS/exemple_lin-bss_asm.bss")))).program().value;
		I_Run run = new BSS_Simulation(p).make_initial_configuration();
		// After 440 steps no collision may remain, and the four registers must hold the listed
		// values.
		run.make_collision_step(440);
		assertFalse(run.has_collision());
		assertEquals(Arrays.asList(new Rational(-1, 4), new Rational(-5, 2), new Rational(7, 3), Rational.ZERO), registers(run));
	}

	private static List<Rational> simulate(String text) {
		I_Run run = new BSS_Simulation(parse(text)).make_initial_configuration();
		run.make_collision_step(300);
		assertFalse(run.has_collision());
		return registers(run);
	}

	@Test
	public void bss_shift_moves_a_two_register_window() {
		// [ 1 ; 5/2 ] then shift 1 leaves 1 in the first register and puts @1 on 5/2 and @2 on a
		// new zero register. Adding 3 to each gives 1, 11/2 and 3.
		assertEquals(Arrays.asList(Rational.ONE, new Rational(11, 2), new Rational(3)), simulate("[ 1 ; 5/2 ]\nshift 1\n@1 += 3\n@2 += 3\n"));
	}

	@Test
	public void bss_shift_0_keeps_the_window() {
		// With shift 0, @1 and @2 stay on 1 and 5/2, so adding 3 to each gives 4 and 11/2.
		assertEquals(Arrays.asList(new Rational(4), new Rational(11, 2)), simulate("[ 1 ; 5/2 ]\nshift 0\n@1 += 3\n@2 += 3\n"));
	}

	/**
	 * Fractions added to a zero fractional part (after := 1, and after a sum of exactly -1), and
	 * carries of +1 and -1 into a zero integral part; the bit the +1 carry writes then takes 1; a
	 * negative fraction half the register's own.
	 */
	@Test
	public void bss_add_constant_fractions() {
		// Traced per register: @1 is 1 + 1/2 - 1/4 = 5/4, @2 is 3/4 + 1/2 + 1 = 9/4, @3 is -3/2 -
		// 1/2 - 1/3 = -7/3, and @4 is -1/2 - 3/4 = -5/4.
		assertEquals(Arrays.asList(new Rational(5, 4), new Rational(9, 4), new Rational(-7, 3), new Rational(-5, 4)),
				simulate("[ -5 ; 3/4 ; -3/2 ; -1/2 ]\n@1 := 1\n@1 += 1/2\n@1 += -1/4\n@2 += 1/2\n@2 += 1\n@3 += -1/2\n@3 += -1/3\n@4 += -3/4\n"));
	}

	/**
	 * Copies to the left across a register and to the right onto the next one; the copied bits
	 * and zero fractional part then take 3/2.
	 */
	@Test
	public void bss_set_register_copies() {
		// From [ 5/2 ; -3 ; 3/4 ], @1 := @3 gives 3/4 and @3 := @2 gives -3, then adding 3/2 gives
		// -3/2; @2 stays -3.
		assertEquals(Arrays.asList(new Rational(3, 4), new Rational(-3), new Rational(-3, 2)), simulate("[ 5/2 ; -3 ; 3/4 ]\n@1 := @3\n@3 := @2\n@3 += 3/2\n"));
	}

	@Test
	public void bss_print_is_read_back() {
		// The text is already in printed form, including the two-space indents, so parsing and
		// then printing must give it back unchanged.
		String text = "[ 3/2 ; -5/2 ]\nstart :\nend :\n@2 := 1/3\n  @1 += -7/4\n  @1 += @2\n  @2 *= -2\n  @2 *= @1\n"
				+ "  @1 := @2\n  shift -1\n  if 0 < @1 then start else end\n  if 0 < @2 then start\n";
		// Converting \r\n to \n makes the comparison hold whatever line separator print uses.
		assertEquals(text, print(parse(text)).replace("\r\n", "\n"));
	}

	@Test
	public void bss_simulation_refuses_a_register_product() {
		BSS_Program p = parse("[ 1 ]\n@1 *= @1\n");
		// Parsing accepts a register-by-register product, but the BSS_Simulation constructor must
		// reject it with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> new BSS_Simulation(p));
	}
}
