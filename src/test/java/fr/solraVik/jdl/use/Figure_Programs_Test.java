/*
 * Runs two figure generators through their main methods and checks that a chosen set of output
 * files exists and is not empty. The files are deleted beforehand, so a leftover from an earlier
 * run cannot make a test pass.
 */
package fr.solraVik.jdl.use;

import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.use._2018_IUniv_Journal.Generate_2018_IUniv_Journal;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Figure programs run from their main and write under ./Output/Use/<conference id>/. */
class Figure_Programs_Test {

	private static void assert_written(final String... files) {
		// File.length gives 0 for a missing file, so an absent file fails too, with its path as
		// the message.
		for (final String f : files)
			assertTrue(new File(f).length() > 0, f);
	}

	private static void delete(final String... files) {
		// Delete results are ignored, so files that do not exist yet are not an error.
		for (final String f : files)
			new File(f).delete();
	}

	/** Built in code, no input file: the five half-way figures, then the two PDFs. */
	@Test
	void hypercomputation_figures_are_written() throws IOException {
		final String dir = "./Output/Use/2010_UC_HyperComp/";
		// Only a sample of the outputs is checked: two .tex figures and one PDF.
		final String[] files = { dir + "fig_K_moitie_1.tex", dir + "fig_K_moitie_5.tex", dir + "fig___all_shrink.pdf" };
		delete(files);
		Generate_2010_UC_HyperComp.main(new String[0]);
		assert_written(files);
	}

	/** Reads the shipped scripts from Data/Use/2018_IUniv_Journal/ (a sub-package id); each draws its machine. */
	@Test
	void journal_scripts_are_loaded_and_drawn() {
		final String dir = "./Output/Use/2018_IUniv_Journal/";
		final String[] files = { dir + "tmp_1.pdf", dir + "journal_agc_iuniv_sample-simulation.pdf", dir + "test_sm_7.pdf" };
		delete(files);
		// The generator reads its scripts from the shipped data directory, so the test depends on
		// the working directory being the project root.
		Generate_2018_IUniv_Journal.main(new String[0]);
		assert_written(files);
	}
}
