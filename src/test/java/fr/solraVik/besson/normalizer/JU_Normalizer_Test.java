package fr.solraVik.besson.normalizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.converter.Cellular_Automaton_Converted;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.stop.Stop;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * normalizer.test.Test and ca.test.Test: the machine of three speeds normalized, then converted to a
 * cellular automaton.
 */
class JU_Normalizer_Test {

	@Test
	void normalized() throws Exception {
		I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Besson/three_speeds").get_configuration()
				.findFirst().get()).run();
		Signal_Machine_Normalizing_Scheme smns = new Signal_Machine_Normalizing_Scheme(run.get_signal_machine());
		assertEquals("a -1 b 0 c 1", smns.getMachine().get_meta_signal_stream().map(ms -> ms.id() + " " + ms.speed())
				.collect(Collectors.joining(" ")));
		assertEquals(2, smns.getMachine().get_rule_stream().count());
		String positions = "";
		I_Configuration normalized = smns.normalize(run);
		for (I_Signal s : normalized.get_signals())
			positions += s.get_meta_signal().id() + s.get_position_start() + " ";
		assertEquals("b0 c1 b7 ", positions);
		assertSame(smns.getMachine(), normalized.get_signal_machine());
	}

	/**
	 * ca.test.Test: "c" leaves x = 1, meets the wall "b" at x = 7 at t = 6 and comes back as "a" to
	 * the wall at x = 0 at t = 13. The automaton, 6 cells a unit of space, meets them at 6 times
	 * those dates and places.
	 */
	@Test
	void converted_automaton_follows_the_run() throws Exception {
		assertEquals("0: 5b 11c1 47b; 36: 5b 47c1+b; 37: 5b 46a1 47b; 78: 5a1+b 47b; 79: 5b 47b; ",
				cells("./Data/Test/Besson/three_speeds", 79, List.of(0, 36, 37, 78, 79)));
	}

	/** Cells of the converted automaton at the given dates, from the machine in name.agc_sm. */
	private static String cells(String name, int steps, List<Integer> dates) throws Exception {
		I_Run run = ((I_Configuration) Driver_Load_Save.load_SM(name).get_configuration().findFirst().get()).run();
		Cellular_Automaton_Converted cac = new Cellular_Automaton_Converted(new Signal_Machine_Normalizing_Scheme(run.get_signal_machine()));
		CA_Configuration conf = cac.initialize(run);
		conf.getCells().add(conf.getCells().get(0));
		CA_Run ca_run = cac.run(conf, new Stop(steps), new Closed());
		ca_run.run();
		String cells = "";
		int date = 0;
		for (CA_Configuration c : ca_run.getDiagram()) {
			if (dates.contains(date)) {
				cells += date + ":";
				for (int i = 0; i < c.getCells().size(); i++)
					cells += c.getCells().get(i).getName().equals("L") ? "" : " " + i + c.getCells().get(i).getName();
				cells += "; ";
			}
			date++;
		}
		return cells;
	}

	/**
	 * "c" and "a" meet at x = 3, t = 2 with no rule, so they cross and go on to the walls at t = 5
	 * and t = 7; with a rule to three outputs, the new "b" stays where they met.
	 */
	@Test
	void crossing_outputs_leave_the_collision(@TempDir Path dir) throws Exception {
		String machine = """
				add_meta_signal ( "a" , -1 ) ; add_meta_signal ( "b" , 0 ) ; add_meta_signal ( "c" , 1 ) ;
				[ "c" , "b" ] --> [ "b" ] ; [ "b" , "a" ] --> [ "b" ] ;
				create_configuration () { "b" @ 0 ; "c" @ 1 ; "a" @ 5 ; "b" @ 8 ; } ;
				""";
		Files.writeString(dir.resolve("cross.agc_sm"), machine);
		assertEquals("12: 5b 23c1+a1 53b; 13: 5b 22a1 24c1 53b; 30: 5a1+b 41c1 53b; 42: 5b 53c1+b; ",
				cells(dir.resolve("cross").toString(), 42, List.of(12, 13, 30, 42)));
		Files.writeString(dir.resolve("three.agc_sm"), machine.replace("] ;\ncreate", "] ; [ \"c\" , \"a\" ] --> [ \"a\" , \"b\" , \"c\" ] ;\ncreate"));
		assertEquals("13: 5b 22a1 23b 24c1 53b; ", cells(dir.resolve("three").toString(), 13, List.of(13)));
	}

	/**
	 * Ids out of speed order keep their own speeds; a second zero-speed signal starts in its own
	 * state.
	 */
	@Test
	void meta_signals_keep_their_own_speed_and_state(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("renamed.agc_sm"), """
				add_meta_signal ( "x" , -1 ) ; add_meta_signal ( "w" , 0 ) ; add_meta_signal ( "g" , 1 ) ;
				[ "g" , "x" ] --> [ "w" ] ;
				""");
		assertEquals("g 1 w 0 x -1", new Signal_Machine_Normalizing_Scheme(Driver_Load_Save.load_SM(dir.resolve("renamed").toString()).get_signal_machine())
				.getMachine().get_meta_signal_stream().map(ms -> ms.id() + " " + ms.speed()).collect(Collectors.joining(" ")));
		Files.writeString(dir.resolve("zero.agc_sm"), """
				add_meta_signal ( "l" , -1 ) ; add_meta_signal ( "m" , 0 ) ; add_meta_signal ( "r" , 1 ) ; add_meta_signal ( "w" , 0 ) ;
				[ "r" , "m" , "l" ] --> [ "m" ] ; [ "w" , "l" ] --> [ "w" , "r" ] ;
				create_configuration () { "w" @ 0 ; "r" @ 1 ; "m" @ 4 ; "l" @ 7 ; "w" @ 13 ; } ;
				""");
		assertEquals("0: 5w 11r1 29m 47l1 83w; 18: 5w 29r1+m+l1 83w; ", cells(dir.resolve("zero").toString(), 18, List.of(0, 18)));
	}

	/**
	 * "c" of speed 1/2 and "a" of speed -1 cross with no rule at x = 7/3, t = 8/3: the crossing
	 * outputs, of speed denominators 2 and 1, have no common collision state and leave it.
	 */
	@Test
	void outputs_of_denominator_one_leave_the_crossing(@TempDir Path dir) throws Exception {
		Files.writeString(dir.resolve("half.agc_sm"), """
				add_meta_signal ( "a" , -1 ) ; add_meta_signal ( "b" , 0 ) ; add_meta_signal ( "c" , 1/2 ) ;
				[ "c" , "b" , "a" ] --> [ "b" ] ;
				create_configuration () { "b" @ 0 ; "c" @ 1 ; "a" @ 5 ; "b" @ 8 ; } ;
				""");
		assertEquals("0: 8b 17c1 53a1 80b; 24: 8b 29c2+a1 80b; 25: 8b 28a1 29c2 80b; ",
				cells(dir.resolve("half").toString(), 25, List.of(0, 24, 25)));
	}
}
