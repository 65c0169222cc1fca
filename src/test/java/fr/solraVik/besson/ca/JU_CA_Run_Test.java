/*
 * Builds an elementary cellular automaton from an explicit list of eight rules and runs it for
 * three steps. It then checks the space-time diagram, its PNG drawing and its LaTeX drawing.
 */
package fr.solraVik.besson.ca;

import static org.junit.jupiter.api.Assertions.assertEquals;

import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.kernel.Cellular_Automaton;
import fr.solraVik.besson.ca.stop.Stop;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The ca/test programs: an elementary automaton given by its rule list, run and drawn.
 */
class JU_CA_Run_Test {

	@TempDir
	Path dir;

	/** Rule 150 (xor of the three cells) from one black cell, 3 steps, on 9 cells. */
	private CA_Run rule_150(CA_State w, CA_State b) {
		// Rule i takes bits 2, 1 and 0 of i as the left, centre and right cells, and gives their
		// xor: i = 5 (b, w, b) gives w, and i = 7 gives b.
		LinkedList<CA_Rule> rules = new LinkedList<>();
		CA_State[] s = { w, b };
		for (int i = 0; i < 8; i++)
			rules.add(new CA_Rule(s[i >> 2 & 1], s[i >> 1 & 1], s[i & 1], s[(i >> 2 ^ i >> 1 ^ i) & 1]));
		ArrayList<CA_State> init = new ArrayList<>();
		for (int i = 0; i < 9; i++)
			init.add(i == 4 ? b : w);
		CA_Run run = new CA_Run(new CA_Configuration(init), new Cellular_Automaton(rules, new LinkedList<>(List.of(w, b))),
				new Stop(3), new Closed(), w);
		run.run();
		return run;
	}

	@Test
	void rule_150_evolves_and_every_configuration_is_drawn() throws Exception {
		CA_State w = new CA_State("w", Color.WHITE), b = new CA_State("b", Color.BLACK);
		CA_Run run = rule_150(w, b);
		// The initial configuration plus three steps gives four configurations.
		assertEquals(4, run.getDiagram().size());
		// Traced from the single b: wwwbbbwww, then wwbwbwbww, then wbbwbwbbw.
		assertEquals("|w|b|b|w|b|w|b|b|w|", run.getDiagram().getLast().toString());
		File png = dir.resolve("ca.png").toFile();
		run.print(png.getPath());
		// The 4 configurations are drawn 40 pixels high.
		assertEquals(40, ImageIO.read(png).getHeight());
		File tex = dir.resolve("ca.tex").toFile();
		run.print_Latex(tex.getPath(), 1);
		// 1 + 3 + 3 + 5 black cells: the last configuration is drawn too.
		assertEquals(12, Files.readString(tex.toPath()).split("\\\\fill ").length - 1);
	}
}
