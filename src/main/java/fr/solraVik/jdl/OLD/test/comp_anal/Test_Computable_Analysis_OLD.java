/*
 * Builds signal-machine runs that encode a rational value and writes their diagrams. Each helper
 * makes its own representation object and starts a run from its machine sm. It places the value or
 * convoy signals and runs a fixed number of collision steps before handing the run to an export
 * driver. The drivers are EPS for do_for_eps and do_insertion_eps, a 200 by 200 image for
 * do_for_jpeg, and a movie frame for Generate. main writes only the EPS diagrams for -1/2 and 1/2.
 */
package fr.solraVik.jdl.OLD.test.comp_anal;

import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.A_Driver_Movie_SignalMachine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Image_OLD;
import fr.solraVik.jdl.OLD.comp_anal.Intermediate_Representation_OLD;
import fr.solraVik.jdl.OLD.comp_anal.Intermediate_Representation_With_Convoy_OLD;
import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;

public class Test_Computable_Analysis_OLD implements I_Directory_Constant
{
	static class Generate extends A_Driver_Movie_SignalMachine_OLD
	{
		public Generate(int start, int end, int step, int delay_mili_second)
		{
			super(start, end, step, delay_mili_second);
		}

		@Override
		public I_Run_OLD generate_run()
		{
			Intermediate_Representation_OLD er = new Intermediate_Representation_OLD();
			I_Run_OLD run = er.sm.create_configuration().run();
			// The value is step_current/100, so a frame at step_current 50 encodes 1/2.
			er.put_value_with_get_from_left(run, new Rational(step_current, 100));
			er.add_block_left(run);
			run.make_collision_step(100);
			return run;
		}
	}

	static void do_for_eps(final int p, final int q)
	{
		Intermediate_Representation_OLD er = new Intermediate_Representation_OLD();
		I_Run_OLD run = er.sm.create_configuration().run();
		er.put_value_with_get_from_left(run, new Rational(p, q));
		// Only the EPS version recolours epsilon.
		er.epsilon.set_color(Color.YELLOW);
		er.add_block_left(run);
		run.make_collision_step(50);
		Driver_Export_Eps_OLD d_ps = new Driver_Export_Eps_OLD(run);
		try
		{
			System.out.println("./Output/Test/Eps/" + "comp_analysis_" + p + "_" + q);
			d_ps.write_diagram("./Output/Test/Eps/" + "comp_analysis_" + p
					+ "_" + q);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	static void do_for_jpeg(final int p, final int q)
	{
		Intermediate_Representation_OLD er = new Intermediate_Representation_OLD();
		I_Run_OLD run = er.sm.create_configuration().run();
		er.put_value_with_get_from_left(run, new Rational(p, q));
		er.add_block_left(run);
		run.make_collision_step(50);
		Driver_Export_Image_OLD d_ps = new Driver_Export_Image_OLD(run);
		try
		{
			d_ps.set_width(200);
			d_ps.set_height(200);
			d_ps.JP2.write_diagram("./Output/Test/Buffered_Image/"
					+ "comp_analysis-" + p + "-" + q);
		}
		catch (IOException e)
		{
		}
	}

	/**
	 * 
	 * @param code
	 * @param fake_singularity
	 *          si true, une des singularites est fausse
	 */
	static void do_insertion_eps(final String code, final boolean fake_singularity)
	{
		Intermediate_Representation_With_Convoy_OLD er = new Intermediate_Representation_With_Convoy_OLD();
		I_Run_OLD run = er.sm.create_configuration().run();
		er.put_insertion(run, Rational.ZERO);
		// Convoy signals start at 5/2, and the gap halves from 1 after each one, so their
		// positions approach 9/2. For example, code "+-0" puts them at 5/2, 7/2 and 4 and the end
		// marker at 17/4. Any character other than '+' or '-' counts as zero.
		Rational pos = new Rational(5, 2);
		Rational gap = new Rational(1);
		for (char c : code.toCharArray())
		{
			run.add_signal(c == '+' ? er.in_convoy_plus_L
					: c == '-' ? er.in_convoy_minus_L : er.in_convoy_zero_L, pos);
			pos = pos.add(gap);
			gap = gap.divide(2);
		}
		run.add_signal(
				fake_singularity ? er.in_convoy_infinite_end_L : er.in_convoy_end_L,
				pos);
		if (fake_singularity)
		{
			// ajoute une singularité infinie fixe
			run.add_signal(er.in_convoy_infinite_end_fix_L, new Rational(13, 2));
		}
		run.make_collision_step(100);
		Driver_Export_Eps_OLD d_ps = new Driver_Export_Eps_OLD(run);
		try
		{
			// The file name carries the code and an "i" suffix for the fake-singularity variant.
			d_ps.write_diagram("./Output/Test/Eps/" + "comp_analysis-insertion"
					+ code + (fake_singularity ? "i" : ""));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Ecrit les diagrammes EPS pour les valeurs -1/2 et 1/2
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		do_for_eps(-1, 2);
		do_for_eps(1, 2);
		System.out.println("### FINISHED : Test computable analysis ###");
	}
}
