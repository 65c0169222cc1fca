/*
 * Builds a Cellular_Automata from text: a leading number of states, then single-letter commands q
 * (one state for both border patterns), t x y z v (one rule), l and r (border patterns) and c
 * (cells appended to the row). A StreamTokenizer reads the tokens with # comments and
 * lower-casing, so upper-case commands also work.
 */
package fr.solraVik.jdl.OLD.cellular_automata_OLD;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Cellular_Automata_Reader {

	private Cellular_Automata_Reader() {
	}
	static class Exception_Cellular_Automata_Reader extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;

		Exception_Cellular_Automata_Reader(String word) {
			super(word);
		}
	}

	static public Cellular_Automata read(InputStream input) {
		return read(new InputStreamReader(input));
	}

	static public Cellular_Automata read(Reader reader) {

		try {
			StreamTokenizer st = new StreamTokenizer(reader);
			st.commentChar('#');
			st.lowerCaseMode(true);
			// Numbers are read as doubles and cut to int by the casts, so 2.7 becomes 2.
			st.parseNumbers();

			Cellular_Automata ca;
			if (st.nextToken() == StreamTokenizer.TT_NUMBER) {
				ca = new Cellular_Automata((int) st.nval);
			} else {
				throw new Exception_Cellular_Automata_Reader("JPEG_FORMAT error: should start by a number, the number of states");
			}

			// Commands may repeat. Each l, r or q replaces the earlier pattern, while each c
			// appends to the row.
			while (st.nextToken() != StreamTokenizer.TT_EOF) {

				// A command must be a one-letter word; a bare number or a longer word stops
				// parsing with a syntax error.
				if (st.ttype != StreamTokenizer.TT_WORD || st.sval.length() != 1) {
					raise_syntax_error();
				}
				switch (st.sval.charAt(0)) {
				case 'q':
					ca.set_quiescent_state(get_integer_only(st));
					break;
				case 't':
					int x = get_integer_only(st);
					int y = get_integer_only(st);
					int z = get_integer_only(st);
					int v = get_integer_only(st);
					ca.set_transition(x, y, z, v);
					break;

				case 'l':
					ca.reset_left_pattern();
					// The list ends at the first token that is not a number, and pushBack returns
					// that token so the loop reads it as the next command. An empty list leaves an
					// empty pattern.
					while (st.nextToken() == StreamTokenizer.TT_NUMBER) {
						ca.add_to_left_pattern((int) st.nval);
					}
					st.pushBack();
					break;
				case 'r':
					ca.reset_right_pattern();
					while (st.nextToken() == StreamTokenizer.TT_NUMBER) {
						ca.add_to_right_pattern((int) st.nval);
					}
					st.pushBack();
					break;
				case 'c':
					while (st.nextToken() == StreamTokenizer.TT_NUMBER) {
						ca.set_right_of_configuration((int) st.nval);
					}
					st.pushBack();
					break;

				default:
					raise_syntax_error();
				}
			}
			return ca;

		} catch (IOException ioe) {
			System.err.print(ioe);
			throw new Exception_Cellular_Automata_Reader("IO exception");
		}

	}

	private static int get_integer_only(StreamTokenizer st) throws IOException {
		if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
			raise_syntax_error();
		}
		return (int) st.nval;
	}

	private static void raise_syntax_error() {
		throw new Exception_Cellular_Automata_Reader("Syntax error: Q x | T x y z v | L x1 x2 x3 ... xn | R x1 x2 x3 ... xn | C x1 x2 x3 ... xn");
	}
}
