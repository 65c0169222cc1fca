/*
 * Adds file output to a run driver. An implementer writes the diagram to a stream, and the default
 * methods open a file named from the given name and an extension, then pass it that stream.
 */
package fr.lorridor.jdl.agc.driver_ancient;

import fr.lorridor.jdl.util.File_Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the space-time diagram of a run to a file (ancient drivers).
 */
public interface I_Driver_Run_Writer_Ancient extends I_Driver_Run_Export_Ancient {

	String get_file_extension();

	I_Driver_SM_Writer_Ancient get_SM_Writer();

	void write_diagram(OutputStream os) throws IOException;

	/**
	 * Uses this writer's own extension.
	 */
	default void write_diagram(String file_name) throws IOException {
		write_diagram(file_name, get_file_extension());
	}

	/**
	 * Example: "run" with ".svg" becomes "run.svg", and "run.svg" stays as it is.
	 */
	default void write_diagram(String file_name, String extension) throws IOException {
		// The file is created or truncated, and it is closed even when writing fails.
		try (OutputStream os = new FileOutputStream(File_Util.ensureSuffix(file_name, extension));) {
			write_diagram(os);
		}
	}
}
