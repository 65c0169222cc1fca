/*
 * Exercises the editor's signal machine wrapper without a window by loading the find_middle XML
 * example, editing its collision rules, saving and reopening. The helpers turn wrapper state into
 * plain strings, so whole rule sets can be compared in one assertion. Each test builds its own
 * wrapper from the file, so the tests share no state.
 */
package fr.solraVik.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

/**
 * The editor's machine without windows: open the shipped XML example, add, remove and edit rules,
 * save, and open the saved file again.
 */
public class Signal_Machine_Wrapper_Test {

	/**
	 * Looks up a meta-signal wrapper by id; an unknown id makes get() throw, which fails the test.
	 */
	private static Meta_Signal_Wrapper ms(Signal_Machine_Wrapper mW, String id) {
		return mW.get_meta_signal_wrappers().stream().filter(w -> w.get_id().equals(id)).findFirst().get();
	}

	/**
	 * Sorting the ids makes the string ignore array order, so {slow, back} and {back, slow} both
	 * give "back,slow".
	 */
	private static String ids(Meta_Signal_Wrapper[] wrappers) {
		return Arrays.stream(wrappers).map(Meta_Signal_Wrapper::get_id).sorted().collect(Collectors.joining(","));
	}

	/** The rules as the wrappers show them, and as the machine runs them. */
	private static String rules(Signal_Machine_Wrapper mW) {
		// The TreeSet orders the rules so the result does not depend on list order, and the
		// trailing count comes from the running machine, so "[...] 2" checks both views at once.
		return mW.getRuleWrappers().stream().map(r -> ids(r.in) + ">" + ids(r.out)).collect(Collectors.toCollection(TreeSet::new))
				+ " " + mW.getRun().get_signal_machine().get_rule_stream().count();
	}

	@Test
	public void open_add_rule_save_reopen(@TempDir Path dir) throws Exception {
		Signal_Machine_Wrapper mW = new Signal_Machine_Wrapper(new File("Data/Example/Xml/find_middle.xml"), null, null);
		Collision_Rule_Wrapper added = mW.addRule(new Meta_Signal_Wrapper[] { ms(mW, "middle"), ms(mW, "fast") },
				new Meta_Signal_Wrapper[] { ms(mW, "fast") });
		// The rule is picked by its inputs alone; the count of 2 below then shows that both the
		// add and the remove reached the machine.
		mW.removeRule(mW.getRuleWrappers().stream().filter(r -> ids(r.in).equals("back,slow")).findFirst().get());
		assertEquals("[fast,middle>fast, fast,wall>back,wall] 2", rules(mW));
		// Editing the added rule changes it in place, since the count stays at 2.
		added.save(new Meta_Signal_Wrapper[] { ms(mW, "middle"), ms(mW, "back") }, new Meta_Signal_Wrapper[] { ms(mW, "back") });
		assertEquals("[back,middle>back, fast,wall>back,wall] 2", rules(mW));
		File saved = dir.resolve("saved").toFile();
		mW.save(saved);
		// Saving appends ".agc_sm" to the given path, so the file is reopened under that name.
		Signal_Machine_Wrapper reopened = new Signal_Machine_Wrapper(new File(saved.getPath() + ".agc_sm"), null, null);
		assertEquals(rules(mW), rules(reopened));
		assertEquals(4, reopened.get_number_of_signals());
		// The speed is kept as an exact rational and prints as 1/3.
		assertEquals("1/3", ms(reopened, "slow").get_speed().toString());
	}

	@Test
	public void save_xml_as_agc_sm(@TempDir Path dir) throws Exception {
		File xml = dir.resolve("x.xml").toFile();
		Files.copy(Path.of("Data/Example/Xml/find_middle.xml"), xml.toPath());
		// Saving an XML source writes a sibling ".agc_sm" file and leaves the XML in place.
		new Signal_Machine_Wrapper(xml, null, null).save(xml);
		assertEquals("[x.agc_sm, x.xml]", new TreeSet<>(Arrays.asList(dir.toFile().list())).toString());
	}

	@Test
	public void clashing_speed_makes_its_rule_illegal() throws Exception {
		Signal_Machine_Wrapper mW = new Signal_Machine_Wrapper(new File("Data/Example/Xml/find_middle.xml"), null, null);
		assertTrue(mW.canSave());
		// The new speed is refused, yet afterwards saving is blocked and only the rule reading
		// slow is flagged illegal.
		assertThrows(Exception_Identical_Speed.class, () -> ms(mW, "slow").set_id_speed_color("slow", new Rational(-1), Color.GREEN));
		assertFalse(mW.canSave());
		assertEquals("[back,slow]", mW.getRuleWrappers().stream().filter(r -> r.illegal_State_BecauseOf_Meta_Signal).map(r -> ids(r.in)).toList().toString());
	}
}
