/*
 * Frame that reveals one fixed run over time, sized from the run's horizontal extent and final
 * date times a scale.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.lorridor.jdl.base.Rational;

public class Driver_Movie_JFrame_Reveal_OLD extends Driver_Movie_JFrame_OLD
	{

	private static final long	serialVersionUID	= 1L;

	public Driver_Movie_JFrame_Reveal_OLD(I_Run_OLD run, Rational left, Rational right,
			Rational scale, int step_nbr)
		{
		// Width is (right-left)*scale, height is date*scale+1, and the driver gets
		// (right-left)/date. For example left 0, right 10, date 5 and scale 20 give 200 by 101,
		// with a ratio of 2.
		super( new Driver_Movie_SignalMachine_Reveal_OLD(
				run, step_nbr, scale, (right.subtract( left )).divide( run.get_date() ) ),
				(int) (right.subtract( left ).multiply( scale )).round(),
				(int) (run.get_date().multiply( scale )).round() + 1 );
		}


	public Driver_Movie_JFrame_Reveal_OLD(I_Run_OLD run, Rational scale, int step_nbr)
		{
		// The extent is the wider of the run's own positions and those of its initial
		// configuration.
		this(run,
				Rational.min(run.get_leftmost_position(), run.get_initial_configuration()
					.get_leftmost_position()),
				Rational.max(run.get_rightmost_position(), run.get_initial_configuration()
					.get_rightmost_position()), scale, step_nbr);
		}
	}
