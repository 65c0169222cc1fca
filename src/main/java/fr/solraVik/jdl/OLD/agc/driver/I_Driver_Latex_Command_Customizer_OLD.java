package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;

/**
Provides customized graphic for signals (meta-signals)
*/
@FunctionalInterface
public interface I_Driver_Latex_Command_Customizer_OLD
	{
	/**
	 * Provides customized graphic for signals (meta-signals)
	 * @param meta_signal
	 * @param command
	 * @param x_begin
	 * @param y_begin
	 * @param x_end
	 * @param y_end
	 * @return the proper latex command output for the parameters
	 */
	public String select_command(
			I_Meta_Signal_OLD meta_signal, String command,
			double x_begin, double y_begin,
			double x_end, double y_end );
	}
