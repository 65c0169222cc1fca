/*
 * PrintWriter that can wrap its LaTeX output as a document of its own. should_compile_alone writes
 * the preamble at once, and close writes the closing line only if that method was called.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.util.File_Util;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * PrintWriter for LaTeX files. After {@link #should_compile_alone()}, the file gets the document
 * class and TikZ first and the end of the document on {@link #close()}, so that it compiles alone.
 */
public class LaTeX_Print_writer extends PrintWriter {

	public static final String EXTENSION = ".tex";

	private boolean compile_alone = false;

	public LaTeX_Print_writer(final OutputStream out) {
		super(out);
	}

	/**
	 * ".tex" is added to <var>file_name</var> if missing.
	 */
	public LaTeX_Print_writer(final String file_name) throws FileNotFoundException {
		super(File_Util.ensureSuffix(file_name, EXTENSION));
	}

	/**
	 * Must be called before anything else is printed, since the preamble is written wherever the
	 * writer is.
	 */
	public void should_compile_alone() {
		this.compile_alone = true;
		println("\\documentclass{article}");
		println("\\usepackage{tikz}");
	}

	@Override
	public void close() {
		if (this.compile_alone) {
			// The flag is reset first, so a second close does not write the end again.
			this.compile_alone = false;
			println("\n\\end{document}");
		}
		super.close();
	}
}
