/*
 * Parses a BSS program from a data file, prints it, simulates it and exports the resulting
 * space-time diagram as a PDF. The generated lexer turns the character stream into tokens, and the
 * parser reads those tokens through its program rule, whose value field holds the parsed program.
 * The simulation builds an initial configuration as a run, which is advanced by a fixed number of
 * collision steps before export. Parse and read errors are only printed, so this test does not
 * fail on them.
 */
package fr.lorridor.jdl.test.bss;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.bss_model.BSS_Program;
import fr.lorridor.jdl.bss_model.BSS_Simulation;
import fr.lorridor.jdl.bss_model.driver.BSS_Lexer;
import fr.lorridor.jdl.bss_model.driver.BSS_Parser;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.junit.jupiter.api.Test;

public class JUnit_BSS_Reader_simulator implements I_Test_Signal_Machine_Constant, I_Directory_Constant {
	/**
	 * Canonical name of the enclosing class, taken from the method-handle lookup; it becomes the
	 * PDF file name under the output directory.
	 */
	private static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName();

	@Test
	public void run() {
		try {
			try (InputStream is = new FileInputStream("./Data/Test/BSS/exemple_lin-bss_asm.bss");) {
				CharStream cs = CharStreams.fromStream(is);
				BSS_Lexer lexer = new BSS_Lexer(cs);
				CommonTokenStream tokens = new CommonTokenStream(lexer);
				BSS_Parser parser = new BSS_Parser(tokens);
				// Parsing starts at the program rule and covers the whole token stream; the
				// program built by that rule is read from its value field.
				BSS_Program program = parser.program().value;

				program.print(System.out);
				BSS_Simulation bss_sim = new BSS_Simulation(program);
				I_Run run = bss_sim.make_initial_configuration();
				// The run only exists once the initial configuration is made, so stepping has to
				// follow make_initial_configuration; it is advanced by 440 collision steps.
				run.make_collision_step(440);
				I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
				d_pdf.write_diagram("./Output/Test/Pdf/" + CLASS_NAME);
				
				System.out.println(BSS_Simulation.SPEED_SET_CONSTANT_FAST);
				System.out.print("## Test_BSS_Reader_simulator finished ##");
			}
		} catch (RecognitionException | IOException e) {
			e.printStackTrace();
		}
	}
}
