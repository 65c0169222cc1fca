/*
 * Runs scripts of the language and checks their results. Full_Test must draw the automaton of
 * complex_example.agc. Two scripts written to the temporary directory are evaluated, and their
 * anchored module am must pass check_meta_module: one renames the meta-signals of
 * two_collision.mm, and the other adds an integral division to a copy of it.
 */
package fr.solraVik.besson.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.driver.Driver_Import;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.solraVik.besson.language.library.Continuous_Anchored_Module.Continuous_Anchored_Module_Module;
import fr.solraVik.besson.modularization.generic.Full_Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Full_Test (and Run_AGC) on complex_example.agc, which uses the six besson libraries; its cellular
 * automaton runs 12 steps and is drawn. A script whose continuous module renames its meta-signals.
 */
class JU_Script_Test {

	@TempDir
	Path dir;

	@Test
	void complex_example_runs_and_draws_its_automaton() throws Exception {
		// The fixed output file is deleted first, so only a drawing written by this run can be
		// read.
		File png = new File("./Output/Test/Discretization/complex_example_ca.png");
		png.delete();
		Full_Test.main(new String[] { "./Data/Test/Language/Modularity/Modules/complex_example.agc" });
		assertEquals(130, ImageIO.read(png).getHeight());
	}

	/**
	 * The meta-signals a, b, c of two_collision.mm renamed to the machine's p, q, r ("a" <- "p"); each
	 * check converts the frontiers again, so the check after update passes too.
	 */
	@Test
	void renamed_meta_signals_pass_every_module_check() throws Throwable {
		Path script = dir.resolve("renamed.agc");
		// With p moving at speed 1 from 0 and q at speed -1 from 1, they meet at 1/2, the place
		// given for r in frontier_out.
		Files.writeString(script, """
				use AGC ;
				use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
				use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
				machine .= create_signal_machine () {
				  add_meta_signal ( "p" , 1 ) ; add_meta_signal ( "q" , - 1 ) ; add_meta_signal ( "r" , 0 ) ;
				  [ "p" , "q" ] --> [ "r" ] ;
				} ;
				m := continuous_floating_module ( "m" , "./Data/Test/Language/Modularity/Meta-modules/two_collision.mm" , machine ) ;
				m . { "a" <- "p" ; "b" <- "q" ; "c" <- "r" ; } ;
				m . frontier_in () { "p" @ 0 ; "q" @ 1 ; } ;
				m . frontier_out () { "r" @ 1/2 ; } ;
				am := continuous_anchored_module ( m ) ;
				am . duration ( 1 ) ; am . width ( 1 ) ; am . time ( 0 ) ; am . space ( 0 ) ;
				am . update () ;
				""");
		// Only this script ends with am . update (), so the check follows an update.
		assertTrue(anchored_module_check(script));
	}

	/** Integral division in a semantic condition of two_collision.mm gives an integer: 3 /% 2 is 1. */
	@Test
	void integral_division_in_a_condition_gives_an_integer() throws Throwable {
		Path mm = dir.resolve("integral.mm");
		Files.writeString(mm, Files.readString(Path.of("./Data/Test/Language/Modularity/Meta-modules/two_collision.mm"))
				.replace("pos(b\\i2)-pos(a\\i1)==w;", "pos(b\\i2)-pos(a\\i1)==w;\n3/%2==1;"));
		Path script = dir.resolve("integral.agc");
		// The %s takes the path of the edited copy through formatted; the machine uses a, b, c
		// directly, so no renaming is needed.
		Files.writeString(script, """
				use AGC ;
				use fr.solraVik.besson.language.library.Continuous_Floating_Module ;
				use fr.solraVik.besson.language.library.Continuous_Anchored_Module ;
				machine .= create_signal_machine () {
				  add_meta_signal ( "a" , 1 ) ; add_meta_signal ( "b" , - 1 ) ; add_meta_signal ( "c" , 0 ) ;
				  [ "a" , "b" ] --> [ "c" ] ;
				} ;
				m := continuous_floating_module ( "m" , "%s" , machine ) ;
				m . frontier_in () { "a" @ 0 ; "b" @ 1 ; } ;
				m . frontier_out () { "c" @ 1/2 ; } ;
				am := continuous_anchored_module ( m ) ;
				am . duration ( 1 ) ; am . width ( 1 ) ; am . time ( 0 ) ; am . space ( 0 ) ;
				""".formatted(mm));
		assertTrue(anchored_module_check(script));
	}

	/** Runs the script and checks its anchored module am against its meta-module. */
	private static boolean anchored_module_check(Path script) throws Throwable {
		// Each check evaluates the script in a fresh context, so labels from another script never
		// leak in.
		Eval_Context e_c = new Eval_Context();
		Driver_Import.read_file(script.toString()).eval(e_c);
		// Reads the label am from the current block and unwraps its value context down to the
		// anchored module; a label of another kind fails the cast.
		return ((Continuous_Anchored_Module_Module) ((Value_Context_Holder_Abstract) e_c.get_current_block().get_label(null, "am")
				.get_ground_value()).get_context()).getAm().check_meta_module();
	}
}
