package fr.solraVik.besson.language;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.solraVik.besson.modularization.generic.Full_Test;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

/**
 * Full_Test (and Run_AGC) on complex_example.agc, which uses the six besson libraries; its cellular
 * automaton runs 12 steps and is drawn.
 */
class JU_Script_Test {

	@Test
	void complex_example_runs_and_draws_its_automaton() throws Exception {
		File png = new File("./Output/Test/Discretization/complex_example_ca.png");
		png.delete();
		Full_Test.main(new String[] { "./Data/Test/Language/Modularity/Modules/complex_example.agc" });
		assertEquals(130, ImageIO.read(png).getHeight());
	}
}
