package fr.lorridor.jdl.turing_machine.driver;

import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Turing_Machine_Reader {

	/** Extension for Turing Machines definition*/
	public static final String EXTENTION_TURING_MACHINE	= ".tm";

	/** Nobody should build an object of this class because only static method are defined. */
	private Turing_Machine_Reader() {
		// nothing to do
	}

	/**
	 * The current token must be a number; it is consumed and the tokenizer moves on. Fractions are
	 * truncated, e.g. 2.7 gives 2.
	 */
	private static int get_int(final StreamTokenizer st) throws IOException {

		if (StreamTokenizer.TT_NUMBER != st.ttype) {
			throw new IOException("Number expected");
		}
		final int n = (int) st.nval;
		st.nextToken();
		return n;
	}

	/** Read a Turing machine from a reader.
	 * <p>Sintaxis:
	 * <p>states NUMBER
	 * <p>symbols NUMBER
	 * <p>state-in, symbol-in, state-out, symbol-out, + (right move) or other (left move)
	 * <p>input
	 * <p>NUMBER
	 * <p>NUMBER
	 * @param reader Source of the definition.
	 * @return The corresponding Turing Machine
	 * @throws IOException See Java IOException. */
	private static Turing_Machine read(final Reader reader) throws IOException {
		final StreamTokenizer st = new StreamTokenizer(reader);
		st.eolIsSignificant(false);
		int states = 0, symbols = 0;
		try {
			st.nextToken();
			// The keyword check ignores case. Only runtime errors print the hint below; an
			// IOException from get_int passes without it.
			if (!("states".equalsIgnoreCase(st.sval))) {
				throw new Exception_Turing_Machine_Driver("states is not " + st.sval);
			}
			st.nextToken();
			states = get_int(st);
			if (!("symbols".equalsIgnoreCase(st.sval))) {
				throw new Exception_Turing_Machine_Driver("symbols is not " + st.sval);
			}
			st.nextToken();
			symbols = get_int(st);
		} catch (final RuntimeException ioe) {
			System.err.println("File should start with:\nstate N\nsymbols M\n");
			throw ioe;
		}
		final Turing_Machine tm = new Turing_Machine(states, symbols);
		// Transition lines are read until the word "input" or end of file; a null sval means the
		// token is a number.
		while ((StreamTokenizer.TT_EOF != st.ttype) && ((null == st.sval) || !("input".equalsIgnoreCase(st.sval)))) {
			final int state_in = get_int(st);
			final int symbol_in = get_int(st);
			final int state_out = get_int(st);
			final int symbol_out = get_int(st);
			// Any token other than '+' counts as a left move.
			final boolean go_right = (st.ttype == '+');
			st.nextToken();
			tm.set_transition(state_in, symbol_in, state_out, symbol_out, go_right);
		}
		// Skips the "input" keyword; at end of file the tokenizer stays at EOF.
		st.nextToken();
		while (StreamTokenizer.TT_EOF != st.ttype) {
			// Each number is appended to the tape in order; a non-number token throws IOException.
			tm.add_to_tape(get_int(st));
		}
		return tm;
	}

	/** Read a Turing machine from a file.
	 * @param fileName The name of the file.
	 * @return The corresponding Turing Machine.
	 * @throws IOException See Java doc. */
	public static Turing_Machine read(final String fileName) throws IOException {
		return read(new FileReader(File_Util.ensureSuffix(fileName, EXTENTION_TURING_MACHINE)));
	}

}
