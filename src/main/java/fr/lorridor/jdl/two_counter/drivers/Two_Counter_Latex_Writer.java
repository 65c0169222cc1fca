package fr.lorridor.jdl.two_counter.drivers;

import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Instruction;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 *class Two_Counter_Latex_Writer
 */
public class Two_Counter_Latex_Writer {
    
    /** The Constant LATEX_APP_. */
    public final static String LATEX_APP_  = "A++";
    
    /** The Constant LATEX_BPP_. */
    public final static String LATEX_BPP_  = "B++";
    
    /** The Constant LATEX_AMM_. */
    public final static String LATEX_AMM_  = "A{-}{-}";
    
    /** The Constant LATEX_BMM_. */
    public final static String LATEX_BMM_  = "B{-}{-}";
    
    /** The Constant LATEX_A_N_ZERO_. */
    public final static String LATEX_A_N_ZERO_ = "A\\,!=\\,0 ";
    
    /** The Constant LATEX_B_N_ZERO_. */
    public final static String LATEX_B_N_ZERO_ = "B\\,!=\\,0 ";
    
    /** The Constant LATEX_STOP_. */
    public final static String LATEX_STOP_ = "stop";

    /** The tc. */
    private Two_Counter tc;

    /**
     * Instantiates a new two counter latex writer.
     *
     * @param tc
     *            the tc
     */
    public Two_Counter_Latex_Writer(Two_Counter tc) {
	this.tc = tc;
    }

    /**
     * Prints the prog latex.
     *
     * @param fileName
     *            the file name
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public void printProgLatex(String fileName) throws IOException {
	// The ".tex" suffix goes through File_Util.ensureSuffix, so passing either "x" or "x.tex" is
	// accepted.
	this.printProgLatex(new PrintStream(new FileOutputStream(File_Util
		.ensureSuffix(fileName, ".tex"))));
    }

    /**
     * Prints the prog latex.
     *
     * @param to
     *            the to
     */
    public void printProgLatex(PrintStream to) {
	// Two-column table: a right-aligned label column and a left-aligned instruction column. Every
	// row ends with "\\\\" from the instruction branch.
	to.println("{\\tt\\begin{tabular}{@{}r@{\\,}l@{}}");
	for (Two_Counter_Instruction inst : tc) {
	    Two_Counter_Instruction instruction = inst;
	    if (instruction instanceof Two_Counter_Instruction.Label) {
		Two_Counter_Instruction.Label l = (Two_Counter_Instruction.Label) instruction;
		// No newline and no "&": the label fills the first column, and the next instruction's " &
		// ... \\\\" completes the same row.
		to.print("\\textsf{" + l.getLabel() + "}");
	    } else if (instruction instanceof Two_Counter_Instruction.Nz) {
		Two_Counter_Instruction.Nz nz = (Two_Counter_Instruction.Nz) instruction;
		// Every Nz that is not Anz is printed as a B test.
		to.println(" & "
			+ ((inst instanceof Two_Counter_Instruction.Anz) ? LATEX_A_N_ZERO_
				: LATEX_B_N_ZERO_) + " \\textsf{"
			+ nz.getBranchLabel() + "}\\\\");
	    } else if (inst == Two_Counter_Instruction.SimpleInstruction.AMM) {
		to.println(" & " + LATEX_AMM_ + "\\\\");
	    } else if (inst == Two_Counter_Instruction.SimpleInstruction.BMM) {
		to.println(" & " + LATEX_BMM_ + "\\\\");
	    } else if (inst == Two_Counter_Instruction.SimpleInstruction.APP) {
		to.println(" & " + LATEX_APP_ + "\\\\");
	    } else if (inst == Two_Counter_Instruction.SimpleInstruction.BPP) {
		to.println(" & " + LATEX_BPP_ + "\\\\");
	    } else {
		// Every instruction not matched above, not only stop, is printed as "stop".
		to.println(" & " + LATEX_STOP_ + "\\\\");
	    }
	}
	to.println("\\end{tabular}}");
    }
}
