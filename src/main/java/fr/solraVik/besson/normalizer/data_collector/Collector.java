package fr.solraVik.besson.normalizer.data_collector;

import fr.solraVik.besson.ca.converter.Cellular_Automaton_Converted;
import fr.solraVik.besson.normalizer.Signal_Machine_Normalizing_Scheme;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.stream.Collectors;

/**
 * 
 * The Collector can be used for collecting data from the converter and write
 * gnuplot data/tex files which contains final numbers of states and rule of the
 * converted cellular automaton.
 * 
 */
public class Collector {

	/**
	 * Constant BYTE_TAB_SIZE - the size of bytes copied from the file to the
	 * OutPutStream.
	 */
	private static final int BYTE_TAB_SIZE = 1024;

	/**
	 * ID speeds - an ArrayList which stores each speeds needed. Each element in
	 * the ArrayList must be unique.
	 */
	private ArrayList<Rational> speeds;

	/**
	 * ID data - LinkedList that contains all the results of computations and
	 * all the states and rules of all computed normalized machines.
	 */
	private LinkedList<Integer> data;

	/**
	 * Resolved against the classpath root by the system class loader.
	 */
	private static final String PREAMBLE = "fr/lorridor/besson/normalizer/data_collector/preamble.tex";

	/**
	 * Constructor Collector - This constructor is used to instantiate an
	 * ArrayList of speeds which must be collected.
	 * 
	 * @param speeds
	 *            - the list of speeds needed. Each element in the ArrayList
	 *            must be unique.
	 */
	public Collector(ArrayList<Rational> speeds) {
		this.speeds = speeds;
		// Holds pairs in order: state count, then rule count. The writers consume entries with
		// removeFirst, so collected data can be written only once.
		data = new LinkedList<Integer>();
	}

	/**
	 * Function collect_Data - This function fills up the data list with new
	 * data presented as an integer. For every pair of speeds of the Collector
	 * it builds a signal machine with three meta signals, converts it to a
	 * cellular automaton and stores its numbers of states and rules.
	 */
	public void collect_Data() {

		// Each entry of speeds must be non-zero. Otherwise -s, 0 and s are not three distinct
		// speeds, which Normalized_Signal_Machine requires.
		for (int i = 0; i < speeds.size(); i++) {
			for (int j = 0; j < speeds.size(); j++) {
				I_Signal_Machine machine = new Signal_Machine();
				machine.add_meta_signal("a", (speeds.get(i).negate()));
				machine.add_meta_signal("b", 0);
				machine.add_meta_signal("c", speeds.get(j));

				I_Meta_Signal[] ms = machine.get_meta_signal_stream().collect(Collectors.toList())
						.toArray(s -> new I_Meta_Signal[s]);
				// Adds one rule for each unordered pair of meta signals (three pairs for three
				// signals), and each rule outputs all three.
				for (int i_tab = 0; i_tab < ms.length; i_tab++) {
					for (int j_tab = 0; j_tab < ms.length; j_tab++) {
						if (i_tab < j_tab) {
							I_Meta_Signal[] ms_in = new I_Meta_Signal[] { ms[i_tab], ms[j_tab] };
							machine.rule(ms_in).to(ms);
						}
					}
				}

				// Rule for the collision of all three meta signals.
				machine.rule(ms).to(ms);

				Signal_Machine_Normalizing_Scheme smns = new Signal_Machine_Normalizing_Scheme(machine);

				// Only the upper triangle is converted, row by row. write_Data and
				// write_plot(String) read data in this same order. For example, four speeds give 6
				// pairs and 12 integers.
				if (i < j) {

					Cellular_Automaton_Converted cac = new Cellular_Automaton_Converted(smns);

					this.data.add(cac.getStates().size());
					this.data.add(cac.getRules().size());
				}
			}
		}
	}

	/**
	 * Function collect_Data - This function fills up the data list with new
	 * data presented as an integer. For every i from 2 up to max (excluded) it
	 * builds a signal machine with the speeds -1/i, 0 and 1/(i+1), converts it
	 * to a cellular automaton and stores its numbers of states and rules.
	 * 
	 * @param max
	 *            - the exclusive upper bound of i.
	 */
	public void collect_Data(int max) {

		// Produces speeds -1/i, 0 and 1/(i+1). For example, max = 5 gives i = 2, 3, 4 and 6
		// integers; max <= 2 adds nothing.
		for (int i = 2; i < max; i++) {
			I_Signal_Machine machine = new Signal_Machine();
			machine.add_meta_signal("a", new Rational(1L, (-1 * i)));
			machine.add_meta_signal("b", 0);
			machine.add_meta_signal("c", new Rational(1L, (i + 1)));

			I_Meta_Signal[] ms = machine.get_meta_signal_stream().collect(Collectors.toList())
					.toArray(s -> new I_Meta_Signal[s]);
			for (int i_tab = 0; i_tab < ms.length; i_tab++) {
				for (int j_tab = 0; j_tab < ms.length; j_tab++) {
					if (i_tab < j_tab) {
						I_Meta_Signal[] ms_in = new I_Meta_Signal[] { ms[i_tab], ms[j_tab] };
						machine.rule(ms_in).to(ms);
					}
				}
			}

			machine.rule(ms).to(ms);

			Signal_Machine_Normalizing_Scheme smns = new Signal_Machine_Normalizing_Scheme(machine);

			Cellular_Automaton_Converted cac = new Cellular_Automaton_Converted(smns);

			this.data.add(cac.getStates().size());
			this.data.add(cac.getRules().size());
		}
	}

	// -----------------------------------------//
	// ---------- Writers functions ---------//
	// -----------------------------------------//

	/**
	 * Function append_file_content_to_outputstream - this function copy the
	 * file named file_name to the OutputStream os by proceeding to a copy of
	 * BYTE_TAB_SIZE bytes from the file until the file has been totally copied.
	 * 
	 * @param os
	 *            - the OutputStream where the file will be copied.
	 * @param file_name
	 *            - the name of the file that will be copied in the OutputStream
	 *            os using the ClassLoader function getSystemResourceAsStream.
	 * 
	 * @throws IOException
	 *             if reading the file or writing to the stream fails.
	 */
	private void append_file_content_to_outputstream(OutputStream os, String file_name) throws IOException {
		// Returns null when the resource is not on the classpath. That case is reported as an
		// unchecked exception, not an IOException.
		InputStream is = ClassLoader.getSystemResourceAsStream(file_name);
		if (is == null)
			throw new RuntimeException("Impossible to access " + file_name);
		byte[] tab = new byte[BYTE_TAB_SIZE];
		int n;
		// Only n bytes are written, because the last read may fill the buffer only partly.
		while (-1 != (n = is.read(tab))) {
			os.write(tab, 0, n);
		}
		is.close();
		os.flush();
	}

	/**
	 * Function write_data - writes data table into a specified file.
	 * 
	 * @param file
	 *            - name of the file where the table will be written.
	 * @param complete
	 *            - a boolean which tells if the file needed must contain an
	 *            header and a footer for a .tex file (preamble then
	 *            \begin{document}, and then \end{document}) or not.
	 */
	public void write_Data(String file, boolean complete) {
		// Try-with-resources closes the stream. PrintStream itself does not throw on write errors,
		// so the IOException catch only covers the preamble copy.
		try (PrintStream writer = new PrintStream(new File(file))) 
		{
			if (complete) {
				append_file_content_to_outputstream(writer, PREAMBLE);
				writer.print("\\begin{document}\n");
			}
			
			writer.print("\\begin{tabular}{| c | ");
			
			// One column per speed, after the row-header column.
			for (int i = 0; i < speeds.size(); i++) {
				writer.print("@{}c@{}|");
			}
			
			writer.println("}\\hline");
			writer.print("\\diaghead{\\theadfont Diag Colu}{$s_1$}{$s_2$}");
			
			for (int i = 0; i < speeds.size(); i++) {
				writer.print(" & $\\frac{" + speeds.get(i).get_numerator() + "}{"
						+ speeds.get(i).get_denominator() + "}$");
			}

			writer.println("\\\\ \\hline");

			for (int i = 0; i < speeds.size(); i++) {
				writer.print(
						"$\\frac{" + speeds.get(i).get_numerator() + "}{" + speeds.get(i).get_denominator() + "}$");

				for (int j = 0; j < speeds.size(); j++) {
					
					// Must read data in the order collect_Data() filled it: i outer, j inner, i <
					// j. If data has not been collected, removeFirst throws
					// NoSuchElementException.
					if (i < j) {
						
						writer.print(
								" & \\StatesTrans{$" + data.removeFirst() + "$}{$" + data.removeFirst() + "$}");
						
					} else if (i == j) {
						
						// Diagonal cells print fixed values, not collected data.
						writer.print(" & \\StatesTrans{$8$}{$25$}");
						
					} else {
						
						// Lower-triangle cells stay empty.
						writer.print(" &");
					}
				}

				writer.println("\\\\ \\hline");
			}

			writer.println("\\end{tabular}");

			if (complete) {
				writer.print("\n\\end{document}");
			}
		} catch (FileNotFoundException e) 
		{
	    	// Errors are printed and the method returns normally.
	    	e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Function write_plot - this function writes the results of data collection
	 * in a file using the gnuplot format (.data).
	 * 
	 * @param file
	 *            - the name of the file where data will be written. Each file
	 *            contains data for a single normalized machine where only
	 *            speeds increase.
	 * 
	 *            The gnuplot format contains on the first line the name of each
	 *            column separated by a tab character.
	 */
	public void write_plot(String file) {
		
		for (int i = 0; i < speeds.size(); i++) {
			// One file per row i, for example "out" gives out0.data, out1.data and so on. The last
			// row has no j > i, so its file holds only the header.
			try (PrintStream writer = new PrintStream(new File(file + i + ".data"))) 
			{
				writer.print("Speed\tStates\tRules\n");
				
				for (int j = 0; j < speeds.size(); j++) {
					
					if (i < j) {
						
						// The x column is the denominator of the column speed.
						writer.print(speeds.get(j).get_denominator() + "\t");
						writer.print(data.removeFirst() + "\t" + data.removeFirst() + "\n");
						
					}
				}
			} catch (FileNotFoundException e) 
			{
		    	e.printStackTrace();
			}
		}
	}

	/**
	 * Function write_plot - this function writes the results of data collection
	 * in a file using the gnuplot format (.data).
	 * 
	 * @param max
	 *            - the exclusive upper bound used when the data was collected.
	 *            
	 * @param file
	 *            - the name of the file where data will be written.
	 * 
	 *            The gnuplot format contains on the first line the name of each
	 *            column separated by a tab character.
	 */
	public void write_plot(int max, String file) {
		
		// max must equal the value passed to collect_Data(int), otherwise the pairs will not line
		// up with i.
		try (PrintStream writer = new PrintStream(new File(file + ".data"))) 
		{
			writer.print("Speed\tStates\tRules\n");
			
			for (int i = 2; i < max; i++) {

				writer.print(i + "\t");
				writer.print(data.removeFirst() + "\t" + data.removeFirst() + "\n");

			}
		} catch (FileNotFoundException e) 
		{
	    	e.printStackTrace();
		}
	}
}
