package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;

/**
 * Lets a LaTeX exporter choose the drawing command per signal from its coordinates.
 */
public interface I_Driver_Latex_Command_Customizer {

// PUBLIC METHODS

/* Given a meta-signal, a LaTeX command,
a start position, start date, end position and end date,
compute the command to use for drawing the signal */
	String select_command(
		I_Meta_Signal meta_signal,
		String l_tex_command,
		double pos_start,
		double date_start,
		double pos_end,
		double date_end);

}
