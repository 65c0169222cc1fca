/*
 * Wraps the picture from its parent into a complete LaTeX document. Callers add packages, inputs,
 * header lines and text before or after the picture into separate buffers. write_diagram emits
 * them in a fixed order around the picture commands.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Exports the diagram as a standalone LaTeX document, with packages, inputs,
 * header and text placed around the picture.
 */
public class Driver_Export_LaTeX extends Driver_Export_LaTeX_Pic_Only {
	private static final String UNIT_DEFAULT = "1em";

	private String unit = UNIT_DEFAULT;
	private StringWriter header = new StringWriter();
	private StringWriter inputs = new StringWriter();
	private StringWriter packages;
	private StringWriter picture_after;
	private StringWriter picture_before;

	public Driver_Export_LaTeX(I_Run run) {
		super(run);
	}

	/**
	 * Runs a fresh configuration of the machine and exports that run.
	 */
	public Driver_Export_LaTeX(I_Signal_Machine mach) {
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
		// Empties every buffer and restores the default unit, so nothing added earlier appears in
		// the next export.
		super.reset();
		header = new StringWriter();
		inputs = new StringWriter();
		packages = new StringWriter();
		picture_before = new StringWriter();
		picture_after = new StringWriter();
		unit = UNIT_DEFAULT;
	}

	public void set_unit(String unit) {
		this.unit = unit;
	}

	@Override
	protected void write_diagram() throws IOException {
		compute_size();
		// The order places packages and inputs first, then the parent's command definitions and
		// the header, all in the preamble before \begin{document}.
		latex_p_w.should_compile_alone();
		latex_p_w.print(packages.toString());
		latex_p_w.print(inputs.toString());
		print_new_commands();
		latex_p_w.print(header.toString());
		latex_p_w.print("\n\n\\begin{document}\n\n");
		latex_p_w.print(picture_before.toString());
		// The unit length is set just before the picture so that its coordinates are measured in
		// unit.
		latex_p_w.println("\\setlength{\\unitlength}{" + unit + "}\n");
		write_diagram_picture();
		latex_p_w.print(picture_after.toString());
		// The writer is closed after the trailing text, so nothing more can be appended to this
		// export.
		latex_p_w.close();
	}
}
