package fr.lorridor.jdl.two_counter.drivers;

import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Instruction;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * The Class Two_Counter_Printer.
 */
public class Two_Counter_Printer extends Two_Counter_Driver {

	/** The tc. */
	private Two_Counter tc;

	/**
	 * Instantiates a new two_counter printer.
	 *
	 * @param tc the tc
	 */
	public Two_Counter_Printer(Two_Counter tc) {
		this.tc = tc;
	}

	/**
	 * Prints the program.
	 *
	 * @param with_line_number the with_line_number
	 */
	public void print_program(boolean with_line_number) {
		print_program(System.out,with_line_number);
	}

	/**
	 * Prints the program.
	 *
	 * @param file_name the file name
	 * @param with_line_number the with_line_number
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void print_program(String file_name,boolean with_line_number) throws IOException {
		// The file name gets the EXTENTION_TWO_COUNTER suffix through File_Util.ensureSuffix,
		// matching what Two_Counter_Reader opens.
		print_program(new PrintStream(new FileOutputStream(File_Util.ensureSuffix(file_name,EXTENTION_TWO_COUNTER))),with_line_number);
	}

	/**
	 * Prints the program.
	 *
	 * @param out the out
	 * @param with_line_number the with line number
	 */
	void print_program(PrintStream out,boolean with_line_number) {
		// Only non-label instructions are counted, so labels never shift the numbering.
		int line_number = 0;
		for(Two_Counter_Instruction inst : this.tc){
			boolean isLabel = inst instanceof Two_Counter_Instruction.Label ;
			if (!isLabel) {
				line_number++;
				if (with_line_number)
					out.print(line_number+" : ");
			}
			out.print("  ");

			// A label is printed without a newline, so the next instruction, with its number,
			// appears on the same line after it.
			if (isLabel)
				out.print(inst);
			else
				out.println(inst);
		}
	}
}
