package fr.lorridor.jdl.two_counter.drivers;

import fr.lorridor.jdl.two_counter.E_Two_Counter_Runtime;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.util.File_Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * The Class Two_Counter_Reader.
 */
public class Two_Counter_Reader extends Two_Counter_Driver {

	/** The tc. */
	private Two_Counter tc;

	/**
	 * Constructor.
	 *
	 * @param file_name the file name
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Two_Counter_Reader(String file_name) throws IOException {
		read( new FileReader(File_Util.ensureSuffix(file_name,EXTENTION_TWO_COUNTER)));
	}

	/**
	 * Constructor.
	 *
	 * @param r the r
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public Two_Counter_Reader(Reader r) throws IOException {
		read(r);
	}

	/**
	 * Gets the two counter.
	 *
	 * @return the two counter
	 */
	public Two_Counter get_two_counter(){
		return this.tc;
	}

	/**
	 * Read a Two_Counter in a Reader.
	 *
	 * @param r the r
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void read(Reader r) throws IOException {
		// Each read starts a fresh program, so nothing from an earlier read is kept.
		this.tc =new Two_Counter();
		BufferedReader br = new BufferedReader(r);
		String st;
		while ((st = br.readLine()) != null) {
			st = st.trim();
			if (!st.equals("")) {
				// Text before the first ':' is a label. The rest of the line may hold an
				// instruction or be empty, so a label can stand on its own line.
				int l = st.indexOf(':');
				if (l != -1) {
					String label = st.substring(0, l).trim();
					st = st.substring(l + 1);
					this.tc.add_label(label);
					st = st.trim();
				}
				if (!st.equals("")) {
					// A '0' marks a branch such as "a != 0 loop": the target is the text after the
					// '0' ("loop"), and the text before it, with spaces removed, must be "a!=" or
					// "b!=". Unlike the simple instructions, this test is case-sensitive.
					l = st.indexOf('0');
					if (l != -1) {
						String label = st.substring(l+1).trim();
						st = st.substring(0, l);
						st = st.replace(" ", "");
						if (st.equals("a!="))
							this.tc.add_a_n_zero(label);
						else if (st.equals("b!="))
							this.tc.add_b_n_zero(label);
						else
							throw new E_Two_Counter_Runtime("erreur de syntaxe" + st);
					} else {
						// Spaces are removed and the text is lower-cased, so "A ++" and "STOP" are
						// both accepted.
						st = st.replace(" ", "");
						st = st.toLowerCase();
						if (st.equals("a++"))
							this.tc.add_app();
						else if (st.equals("b++"))
							this.tc.add_bpp();
						else if (st.equals("a--"))
							this.tc.add_amm();
						else if (st.equals("b--"))
							this.tc.add_bmm();
						else if (st.equals("stop"))
							this.tc.add_stop();
						else
							throw new E_Two_Counter_Runtime("erreur de syntaxe =>" + st + "<=");
					}
				}
			}

		}
		// Branch targets may be forward references; labels are checked only after the whole input
		// has been read.
		if (!this.tc.check_labels())
			throw new E_Two_Counter_Runtime("Some labels are not defined");
	}
}
