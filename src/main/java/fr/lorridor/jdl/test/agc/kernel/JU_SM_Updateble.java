/*
 * Unit tests for a signal machine that can be changed after it is built. The constructor creates
 * six meta-signals and six rules, and JUnit Jupiter creates a new test instance for each test
 * method, so every test starts from that same network. The tests rename a meta-signal, change a
 * speed, remove meta-signals and check how many rules disappear with them, and remove rules and
 * then define them again.
 */
package fr.lorridor.jdl.test.agc.kernel;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine_Updatable;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import org.junit.Assert;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * test of the modification of the components of a signal-machine network
 */

public class JU_SM_Updateble implements I_Test_Signal_Machine_Constant {

	// three meta-signals and two rules
	private final I_Meta_Signal black;
	
	private final I_Meta_Signal orange;
	
	private final I_Meta_Signal blue;

	private final I_Rule rule_1;
	private final I_Rule rule_2;

	/**
	 * The cast assumes the factory returns an updatable machine for the "UPDATABLE" kind.
	 */
	private final I_Signal_Machine_Updatable signal_machine = (I_Signal_Machine_Updatable) AGC_Center.create_signal_machine("UPDATABLE");


	public JU_SM_Updateble() {
		// set_color returns the meta-signal itself, so the chained result can be stored in the
		// field.
		black = signal_machine.add_meta_signal("black", 0, 1).set_color(COLOR_BLACK);
		orange = signal_machine.add_meta_signal("orange", -1, 3).set_color("darkOrange");
		blue = signal_machine.add_meta_signal("blue", 1, 1).set_color("blue");

		I_Meta_Signal green = signal_machine.add_meta_signal("green", -1, 1).set_color("darkGreen");

		I_Meta_Signal purple = signal_machine.add_meta_signal("purple", 0).set_color(COLOR_RED);

		I_Meta_Signal red = signal_machine.add_meta_signal("red", 1, 3).set_color(COLOR_RED);


		signal_machine.rule(black, green).to(black, blue);
		signal_machine.rule(black, green, blue).to(black, green, blue);
		signal_machine.rule(red, green).to(black, orange, red, green, blue);
		signal_machine.rule(red, green, purple).to(black, orange, red, green, blue);

		rule_1 = signal_machine.rule(orange, blue).to(black, orange, red, green, blue);
		// register this rule just with its id
		rule_2 = signal_machine.rule_id("black", "blue").to(black, green);
	}



	@Test
	void test_update_id() {
		// The rename is rejected because the id "black" is already taken.
		Assertions.assertThrows( Exception_Meta_Signal_Already_Present.class,
			() -> signal_machine.update_meta_signal_id(blue, "black") );

		// no exception	
		String nb = "bluexxx";
		signal_machine.update_meta_signal_id(blue, nb);
		Assertions.assertEquals(nb, blue.id());

		// Renaming back restores the original id, so the rule that was registered by its ids still
		// names a valid meta-signal.
		signal_machine.update_meta_signal_id(blue, "blue");
		Assertions.assertEquals("blue", blue.id());		
	}


	@Test
	void test_update_speed() {
		// The test expects speed 1 for black to be rejected as an identical speed; blue was added
		// with 1, 1.
		Assertions.assertThrows( Exception_Identical_Speed.class,
			() -> signal_machine.update_meta_signal_speed(black, 1 ));

		Rational ns = new Rational(2L, 5L);
		// The old speed is kept so it can be restored and compared afterwards.
		Rational no = black.speed();

		signal_machine.update_meta_signal_speed(black, ns);
			Assertions.assertEquals(ns, black.speed());

		signal_machine.update_meta_signal_speed(black, no);
			Assertions.assertEquals(no, black.speed());
	}

	// removal

		////// simple
	@Test
	void test_remove_meta_signal_1() {
		test_remove_meta_signal(black, 3);
		test_remove_meta_signal(blue, 1);
	}

	@Test
	void test_remove_meta_signal_2() {
		test_remove_meta_signal(blue, 3);
		test_remove_meta_signal(black, 1);
	}

		////// --- generic std test ---
	void test_remove_meta_signal(I_Meta_Signal ms, int nbr_rules) {

		int n_ms = signal_machine.get_nbr_meta_signals();
		int n_ru = signal_machine.get_nbr_rules();

		signal_machine.remove_meta_signal(ms);

		Assertions.assertEquals(1, n_ms - signal_machine.get_nbr_meta_signals());
		Assertions.assertThrows(Exception_No_Such_Meta_Signal.class, () -> signal_machine.get_meta_signal(ms.id()));
		Assertions.assertEquals(nbr_rules, n_ru - signal_machine.get_nbr_rules());
	}


	// removal of rules
	@Test
	void test_remove_rule() {
		test_remove_rule(rule_1);
		test_remove_rule(rule_2);
	}
		
	/**
	 * Removing a rule lowers the count by one. Asking for a rule with the same inputs then gives
	 * back an undefined rule, and giving it an output with to restores the count. Because of this,
	 * rule_2 starts from the same count as rule_1.
	 */
	void test_remove_rule(I_Rule rule) {

		int n_ru = signal_machine.get_nbr_rules();

		signal_machine.remove_rule(rule);
		Assertions.assertEquals(1, n_ru - signal_machine.get_nbr_rules());

		I_Rule r = signal_machine.rule(rule.in().toArray());
		Assert.assertFalse(r.is_defined());

		r.to(orange);

		Assertions.assertEquals(n_ru, signal_machine.get_nbr_rules());
	}

}
