/*
 * Renders a Turing machine as LaTeX source in one of three forms: a single configuration drawn as
 * a tape picture, a run of successive configurations stacked vertically, or the transition table
 * as a tabular. At construction each state and symbol number gets a macro name. A block of
 * \providecommand definitions mapping each macro to its number is built once and written at the
 * head of every output file. The name tables can then be overridden so that outputs use custom
 * LaTeX for chosen states or symbols. Writing a run advances the machine itself.
 */
package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.turing_machine.TM_Configuration;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Turing_Machine_To_Latex {

	private static final String STRING_WRITING_LATEX_FILE_FAILED = "Writing latex file failed :\n";

	public static final String LATEX_TM_OUTPUT_SYMBOL = "\\TuringMachineOutputSYMBOL";

	public static final String LATEX_TM_OUTPUT_STATE = "\\TuringMachineOutputSTATE";

	private final Turing_Machine tm;

	private static final String UNIT_LENGTH = "1.25em";
	
	private final static double CONF_SEP = 2.;

	/**
	 * Preamble of macro definitions, filled once by the constructor and copied at the head of each
	 * output file.
	 */
	private final StringWriter command_sw = new StringWriter();

	/**
	 * Indexed by symbol number; holds the LaTeX emitted for that symbol, a macro name unless
	 * replaced by set_symbol_latex.
	 */
	private final String[] symbol_latex_table;

	private final String[] state_latex_table;

	public Turing_Machine_To_Latex(Turing_Machine tm) {

		// tm
		this.tm = tm;

		// allocations
		symbol_latex_table = new String[tm.get_symbol_number()];
		state_latex_table = new String[tm.get_state_number()];

		/* LaTeX definitions of symbols and states */
		provide_command_symbols_states();
	}

	private void provide_command_symbols_states() {

		PrintWriter command_pw = new PrintWriter(command_sw);

		command_pw.println("%% STATES");

		for (int state = 0; state < tm.get_state_number(); state++) {

			// State 12, for example, gets the name LATEX_TM_OUTPUT_STATE followed by "bc" and is
			// defined to print 12; the trailing LaTeX comment repeats the number.
			state_latex_table[state] = LATEX_TM_OUTPUT_STATE + to_letters(state);
			command_pw.printf("\\providecommand{%s}{%d} %% %d%n", state_latex_table[state], state, state);
		}

		command_pw.println("%% SYMBOLS");

		for (int symbol = 0; symbol < tm.get_symbol_number(); symbol++) {

			symbol_latex_table[symbol] = LATEX_TM_OUTPUT_SYMBOL + to_letters(symbol);
			command_pw.printf("\\providecommand{%s}{%d} %% %d%n", symbol_latex_table[symbol], symbol, symbol);
		}

		command_pw.close();
	}

	/**
	 * Changes the LaTeX used for a state in later outputs, while the preamble keeps its default
	 * definition; the index must be below the state count, or the array access throws.
	 */
	public void set_state_latex(int state, String state_latex) {

		state_latex_table[state] = state_latex;
	}

	public void set_symbol_latex(int symbol, String symbol_latex) {

		symbol_latex_table[symbol] = symbol_latex;
	}

	/**
	 * Spells a non-negative number with one letter per decimal digit, 0 as a up to 9 as j, because
	 * LaTeX macro names cannot hold digits; 305 gives "dab", and 0 is handled by the early return
	 * because the loop would yield an empty string.
	 */
	private String to_letters(int v) {
		
		if (v == 0)
			return "a";

		StringBuilder result = new StringBuilder();

		while (v > 0) {

			result.insert(0, (char) ('a' + v % 10));
			v /= 10;
		}

		return result.toString();
	}

    /**
     * Order matters: write_set_length opens a brace group that sets the unit length, and the final
     * "}" closes it so the unit change stays local.
     */
    public void write_configuration(String file_name) {

        try (FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, ".tex"))) {

            fw.write(command_sw.toString());

            fw.write("%% CONFIGURATION\n");
            write_set_length(fw);
            write_core_configuration(fw);
            fw.write("}\n");
        }
        catch (IOException ioe) {

            System.err.println(STRING_WRITING_LATEX_FILE_FAILED + ioe);
        }
    }

	/**
	 * Draws the current configuration in units of one tape cell; for a tape of length 4 the
	 * picture is 5.5 wide, with two horizontal lines of length 4 and 5 vertical cell borders.
	 */
	private void write_core_configuration(Writer fw) throws IOException {

		TM_Configuration configuration = tm.get_configuration();

		int tape_length = configuration.get_tape_length();

		fw.write("\\begin{picture}(" + (tape_length + 1) + ".5,1.7)(0,0)\n");
		fw.write("\\multiput(0,0)(0,1){2}{\\line(1,0){" + (tape_length) + "}}\n");
		fw.write("\\multiput(0,0)(1,0){" + (tape_length + 1) + "}{\\line(0,1){1}}\n");

		// Everything inside is shifted by half a cell so that each symbol and the head label sit
		// centred in their cell.
		fw.write("\\put(.5,.2){" + "%\n");

		int index = 0;

		for (int symbol : configuration) {
			fw.write("  \\put(" + index + ",0){\\makebox[0mm]{" + symbol_latex_table[symbol] + "}}\n");
			index++;
		}

		// The state label hangs below the tape at the head cell; the invisible rule gives it
		// height without drawing anything.
		fw.write("\\put("+configuration.get_head_position()+",-.35){\\makebox(0,0)[b]{" + state_latex_table[configuration.get_state()]
				+ "\\raisebox{.2em}{\\rule[-2em]{0em}{4em}}}}");

		fw.write("\\put("+tape_length+".3,0){\\makebox[0mm]{\\dots}}");

		fw.write("}%\n");

		fw.write("\\end{picture}\n");
	}

    /**
     * Performs nbr_transitions steps on the machine, so its configuration is changed after the
     * call.
     */
    public void write_run(String file_name, int nbr_transitions) {

        try (FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, ".tex"))) {

            fw.write(command_sw.toString());

            fw.write("%% RUN\n");
            write_set_length(fw);

			// Configurations go to a buffer first because the enclosing picture's width uses the
			// tape length after the last transition, which is known only once the run is done.
			StringWriter sw = new StringWriter();
			sw.write("\\put(0,0){" + "%\n");
			write_core_configuration(sw);
			sw.write("}%\n");

            for (int i = 1; i <= nbr_transitions; i++) {

				tm.make_transition();

				// Each later configuration is raised by CONF_SEP; with 3 transitions they sit at
				// heights 0, 2.0, 4.0 and 6.0, and the picture is 8.0 high.
				sw.write("\\put(0,"+(i * CONF_SEP) + "){" + "%\n");
				write_core_configuration(sw);
				sw.write("}%\n");
            }

			fw.write("\\begin{picture}("+ (tm.get_configuration().get_tape_length()+2)+","+(nbr_transitions*CONF_SEP+2)+")(0,0)%\n");
			fw.write(sw.toString());
			fw.write("\\end{picture}\n");

            fw.write("}\n");
        }
        catch (IOException ioe) {

            System.err.println(STRING_WRITING_LATEX_FILE_FAILED + ioe);
        }
    }

    private void write_set_length(Writer w) throws IOException {

        w.write("{\\setlength{\\unitlength}{" + UNIT_LENGTH + "}\n");
    }

	/**
	 * One row per state and one column per symbol; a cell shows (next state, written symbol, move
	 * arrow), or "-" when is_transition_defined reports no transition, checked before
	 * get_transition is called.
	 */
	public void write_transition_table(String file_name) {

		try (FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name, ".tex"))) {

            fw.write(command_sw.toString());

			fw.write("%% TRANSITION TABLE\n");

			fw.write("\\providecommand{\\TMHeadingFont}[1]{\\textbf{#1}}\n");

			fw.write("\\begin{tabular}{|c|");

			for (int symbol = 0; symbol < tm.get_symbol_number(); symbol++) {
				fw.write("c|");
			}
			fw.write("}\n\\hline\n"
					+ " state $\\backslash$ symbol");

			for (int symbol = 0; symbol < tm.get_symbol_number(); symbol++) {

				fw.write(" & \\TMHeadingFont{" + symbol_latex_table[symbol] + "}");
			}

			fw.write("\t\\\\\n\\hline\n");

			for (int state = 0; state < tm.get_state_number(); state++) {

				fw.write("\\TMHeadingFont{" + state_latex_table[state] + "} ");

				for (int symbol = 0; symbol < tm.get_symbol_number(); symbol++) {

					TM_Transition_Abstract transition = tm.is_transition_defined(state, symbol) ? tm.get_transition(state, symbol) : null;

					if (transition == null)
						fw.write(" &   -     ");
					else {

						fw.write("& (" + state_latex_table[tm.extract_state_from_transition(transition)] + ","
								+ symbol_latex_table[tm.extract_symbol_from_transition(transition)] + ","
								+ (tm.extract_go_right_from_transition(transition) ? "$\\rightarrow$" : "$\\leftarrow$") + ")");
					}
				}

				fw.write("\t\\\\\n\\hline\n");
			}

			fw.write("\\end{tabular}\n");
		}
		catch (IOException ioe) {

			System.err.println(STRING_WRITING_LATEX_FILE_FAILED + ioe);
		}
	}

}
