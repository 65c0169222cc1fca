/*
 * Movie driver that always returns the same run and reveals it in step_nbr equal time slices.
 * start sets the current date to date/step_nbr, and next adds the same step. has_next holds while
 * the current date is below the run's date. Each frame clips drawing at the current date, so the
 * run appears to grow downward in time.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Rectangle;

public class Driver_Movie_SignalMachine_Reveal_OLD extends A_Driver_Movie_SignalMachine_OLD
	{
	private final I_Run_OLD run;
	private final Rational start_rat, step_rat;
	private Rational step_current_rat;
	private final Rational width_height;

	public Driver_Movie_SignalMachine_Reveal_OLD(final I_Run_OLD run, int step_nbr,
			Rational scale, Rational height_width)
		{
		super(0, 0, 0, 20 );
		this.run = run;
		// Start and step are equal. For example date 10 and step_nbr 4 give 5/2; after start, the
		// frames reach 5, 15/2 and 10, and has_next is false at 10.
		start_rat = step_rat = run.get_date().divide( step_nbr );
		width_height = height_width;
		}



	@Override
	public I_Run_OLD generate_run()
		{
		return run;
		}



	@Override
	public boolean has_next()
		{
		if( step_current_rat.compareTo( run.get_date() ) < 0 )
			return true;
		return false;
		}



	@Override
	public void locate_window(Rectangle rec)
		{
		// If ratio*height/width is below 1, the width is narrowed to ratio*height. For example
		// ratio 2, height 101 and width 300 give 202/300, so the width becomes 202.
		if( width_height.multiply(rec.height).divide( rec.width ).compareTo( Rational.ONE ) < 0 )
			rec.width = (int)width_height.multiply(rec.height).round();
		}




	@Override
	public void make_clipping_rescale(Driver_Export_Signal_Machine_OLD d_e)
		{
		// Drawing is cut at the current date, which hides the later part of the run.
		d_e.set_clip_end(step_current_rat);
		}



	@Override
	public void next()
		{
		step_current_rat = step_current_rat.add( step_rat );
		}


	@Override
	public void start()
		{
		step_current_rat = start_rat;
		}
	}
