package fr.lorridor.jdl.cellular_automata;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Cellular_Automata_Reader {

	private Cellular_Automata_Reader() {} //no creation
	
	/**
	 * This exception is unchecked and extends IllegalArgumentException, so callers catching
	 * IllegalArgumentException also get the invalid-state errors thrown by Cellular_Automata.
	 */
	static class Exception_Cellular_Automata_Reader extends IllegalArgumentException {
		private static final long serialVersionUID = 1L;
		Exception_Cellular_Automata_Reader(String word) {
			super(word);
		}
	}
	/**
	 * 
	 * @param input the inputStream where the source is located
	 * @return The cellular automata retrive from the inputStream
	 */
	static public Cellular_Automata read(InputStream input) {
		return read(new InputStreamReader(input));
	}
	
	/*
	 *  With "#" comment. To start a comment, use "#",
	 *  Then the first number is the number of states, then several lines of the following forms: 
	 *  - Q q : to set the quiescent state q.
	 *  - L i_1 i_2 ... i_n : to add pattern "...i_n,...,i_2,i_1" to the left (i_1 is adjacent to the origin). 
	 *  - R j_1 j_2 ... j_k : to add pattern "j_1,j_2,......j_k,..." to the right (j_1 is adjacent to the origin).
	 *  - C c_1 c_2 ... c_m : to append states to the right of the configuration.
	 *  - T a b c d: Define a transition (a,b,c)+--> d, i.e. if d is the transition of middle BS when the left BS is a and the right one is c (b is the middle one).  
	 */
	/**
	 * 
	 * @param reader the reader where the source is located
	 * @return The cellular automata retrive from the reader
	 */
	static public Cellular_Automata read(Reader reader) {
		try {
			StreamTokenizer st = new StreamTokenizer(reader);
			st.commentChar('#');
			// Commands are case-insensitive: "L" arrives as "l".
			st.lowerCaseMode(true);
			// Numbers arrive as double and are truncated by the int casts, so 2.7 becomes 2. Line
			// ends are not significant, so a command may span lines.
			st.parseNumbers();
			if(st.nextToken() != StreamTokenizer.TT_NUMBER)
				throw new Exception_Cellular_Automata_Reader("JPEG_FORMAT error: should start by a number, the number of states");
			// This is the number of states, and the constructor allocates a table of that number
			// cubed.
			Cellular_Automata ca = new Cellular_Automata((int)st.nval);
			while(st.nextToken() != StreamTokenizer.TT_EOF) {
				// Each command must be a one-letter word; a number or any other token here is a
				// syntax error.
				if(st.ttype != StreamTokenizer.TT_WORD || st.sval.length() != 1) {
					raise_syntax_error();
				}
				switch(st.sval.charAt(0)) {
					case 'l':
						// A new L line replaces the previous left pattern, while C lines keep
						// appending to the configuration.
						ca.reset_left_pattern();
						while(st.nextToken() == StreamTokenizer.TT_NUMBER)
							ca.add_to_left_pattern((int)st.nval);
						st.pushBack(); //look ahead: it is not a state
						break;
					case 'r':
						ca.reset_right_pattern();
						while(st.nextToken() == StreamTokenizer.TT_NUMBER)
							ca.add_to_right_pattern((int)st.nval);
						st.pushBack(); //look ahead: it is not a state
						break;
					case 'c':
						while(st.nextToken() == StreamTokenizer.TT_NUMBER)
							ca.set_right_of_configuration((int)st.nval);
						st.pushBack(); //look ahead: it is not a state
						break;
					case 't': {
							int x = get_integer_only(st);
							int y = get_integer_only(st);
							int z = get_integer_only(st);
							int v = get_integer_only(st);
							ca.set_transition(x, y, z, v);
							}
						break;
					case 'q':
						// This replaces both patterns with one-state patterns, discarding earlier
						// L or R lines.
						ca.set_quiescent_state(get_integer_only(st));
						break;
					default:
						raise_syntax_error();
				}
			}
			return ca;
		}
		catch(IOException ioe) {
			// The IOException itself is only printed; it is not attached as the cause.
			System.err.print(ioe);
			throw new Exception_Cellular_Automata_Reader("IO exception");
		}
	}
	
	/**
	 * 
	 * @param st the streamTokenizer to read fro
	 * @return the integer to pick up from st 
	 * @throws IOException
	 */
	private static int get_integer_only(StreamTokenizer st) throws IOException {
		if(st.nextToken() != StreamTokenizer.TT_NUMBER)
			raise_syntax_error();
		return (int)st.nval;
	}
	
	private static void raise_syntax_error() {
		throw new Exception_Cellular_Automata_Reader("Syntax error: "+
						"Q x | "+
						"T x y z v | "+
						"L x1 x2 x3 ... xn | "+
						"R x1 x2 x3 ... xn | "+
						"C x1 x2 x3 ... xn");
	}
}
