package fr.solraVik.besson.normalizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.converter.Cellular_Automaton_Converted;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.stop.Stop;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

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
		for (I_Signal s : smns.normalize(run).get_signals())
			positions += s.get_meta_signal().id() + s.get_position_start() + " ";
		assertEquals("b0 c1 b7 ", positions);
	}

	/**
	 * ca.test.Test: "c" leaves x = 1, meets the wall "b" at x = 7 at t = 6 and comes back as "a" to
	 * the wall at x = 0 at t = 13. The automaton, 6 cells a unit of space, meets them at 6 times
	 * those dates and places.
	 */
	@Test
	void converted_automaton_follows_the_run() throws Exception {
		I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/Besson/three_speeds").get_configuration()
				.findFirst().get()).run();
		Cellular_Automaton_Converted cac = new Cellular_Automaton_Converted(new Signal_Machine_Normalizing_Scheme(run.get_signal_machine()));
		CA_Configuration conf = cac.initialize(run);
		conf.getCells().add(conf.getCells().get(0));
		CA_Run ca_run = cac.run(conf, new Stop(79), new Closed());
		ca_run.run();
		String cells = "";
		int date = 0;
		for (CA_Configuration c : ca_run.getDiagram()) {
			if (List.of(0, 36, 37, 78, 79).contains(date)) {
				cells += date + ":";
				for (int i = 0; i < c.getCells().size(); i++)
					cells += c.getCells().get(i).getName().equals("L") ? "" : " " + i + c.getCells().get(i).getName();
				cells += "; ";
			}
			date++;
		}
		assertEquals("0: 5b 11c1 47b; 36: 5b 47c1+b; 37: 5b 46a1 47b; 78: 5a1+b 47b; 79: 5b 47b; ", cells);
	}
}
