/*
 * Diagram export that writes to a stream; the file-name defaults append an extension
 * (get_file_extension() unless given), open the file, write through write_diagram(OutputStream)
 * and close the stream even on failure.
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.util.File_Util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface I_Diagram_Writer extends I_Diagram_Export {

	String get_file_extension();
	
	void write_diagram(OutputStream os) throws IOException;
	
	default void write_diagram(String file_name) throws IOException{
		write_diagram(file_name,get_file_extension());
	}
	
	default void write_diagram(String file_name, String extension) throws IOException{
		try(OutputStream os = new FileOutputStream(File_Util.ensureSuffix(file_name, extension));){
			write_diagram(os);
		}
	}
	
}
