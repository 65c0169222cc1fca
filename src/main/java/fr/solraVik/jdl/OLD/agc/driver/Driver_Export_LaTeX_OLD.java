/*
 * Wraps the tikzpicture output of its parent in a LaTeX document that compiles on its own. Callers
 * fill buffers with packages, inputs, header lines and text placed before and after the picture.
 * write_diagram() then prints them in a fixed order around the generated signal definitions and
 * the picture. The package and picture-text buffers are created only by reset(), so reset() must
 * run before add_package or add_picture_before/after are used.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;

import java.io.IOException;
import java.io.StringWriter;

public class Driver_Export_LaTeX_OLD extends Driver_Export_LaTeX_Pic_Only_OLD {

	private static final String UNIT_DEFAULT = "1em"; 
	private String unit = UNIT_DEFAULT;

	private StringWriter header = new StringWriter();
	private StringWriter inputs = new StringWriter();
	private StringWriter packages;
	private StringWriter picture_after;
	private StringWriter picture_before;
	public Driver_Export_LaTeX_OLD(I_Run_OLD run) { super(run); }
	
	public Driver_Export_LaTeX_OLD(I_Signal_Machine_OLD mach) {
		// Builds a configuration from the machine, runs it, and exports that run.
		this(mach.create_configuration().run());
	}

	public void add_header(String string) {
		header.write(string + "\n");
	}

	public void add_input(String input_name) {
		inputs.write("\\input{" + input_name + "}\n");
	}
	
	public void add_package(String package_name) {
		packages.write("\\usepackage{" + package_name + "}\n");
	}
	
	public void add_package(String package_name, String options) {
		packages.write("\\usepackage[" + options + "]{" + package_name + "}\n");
	}
	
	public void add_picture_after(String text) {
		picture_after.write(text + "\n");
	}

	public void add_picture_before(String text) {
		picture_before.write(text + "\n");
	}
	
	@Override
	public void reset() {
		super.reset();
		header = new StringWriter();
		inputs = new StringWriter();
		packages = new StringWriter();
		picture_before = new StringWriter();
		picture_after = new StringWriter();
		// Besides clearing every buffer, reset also restores the 1em unit.
		unit = UNIT_DEFAULT;
	}

	public void set_unit(String unit) {
		this.unit = unit;
	}
	
	/**
	 * Write diagram in LaTeX format.  
	 */
	@Override
	protected void write_diagram() throws IOException {
		latex_p_w.should_compile_alone();
		latex_p_w.print(packages.toString());
		latex_p_w.print(inputs.toString());
		// Signal \definecolor and \def lines come after packages and inputs, so they can use them,
		// and before the header, so header lines can refer to them.
		print_new_commands();
		latex_p_w.print(header.toString());
		latex_p_w.print("\n\n\\begin{document}\n\n");
		latex_p_w.print(picture_before.toString());
		latex_p_w.println ("\\setlength{\\unitlength}{" + unit + "}\n");		
		write_diagram_picture();
		latex_p_w.print(picture_after.toString());
		// Closing the writer ends output right after the text placed after the picture.
		latex_p_w.close();
	}
}
