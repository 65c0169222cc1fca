package fr.solraVik.besson.normalizer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.converter.Cellular_Automaton_Converted;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.stop.Stop;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * normalizer.test.Test and ca.test.Test: the machine of three speeds normalized, then converted to a
 * cellular automaton.
 */
class JU_Normalizer_Test {

	@Test
	void normalized_and_converted() throws Exception {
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

		Cellular_Automaton_Converted cac = new Cellular_Automaton_Converted(smns);
		CA_Configuration conf = cac.initialize(run);
		CA_Run ca_run = cac.run(conf, new Stop(5), new Closed());
		ca_run.run();
		// The signal "c" starts in the cell after the first wall and moves.
		assertTrue(conf.toString().contains("|c1|"), conf.toString());
		assertEquals(6, ca_run.getDiagram().size());
		assertTrue(!ca_run.getDiagram().getLast().toString().equals(conf.toString()));
	}
}
