/*
 * Builds signal-machine runs that encode a rational value with the intermediate representation,
 * lets them collide for a fixed number of steps, and exports the space-time diagrams. Each case
 * follows the same order: create the representation, take a fresh run from its machine, place the
 * value or convoy signals, add the left block, run the collision steps, then hand the run to an
 * export driver (EPS, PNG or in-memory image). The main method drives insertion convoys, single
 * values and an animation over values between -0.99 and 0.96, writing under ./Output/Test.
 */
package fr.lorridor.jdl.test.comp_anal;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.Animation_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Animation_Sequence_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Buffered_Image_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation;
import fr.lorridor.jdl.comp_anal.Intermediate_Representation_With_Convoy;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.Iterator;

public class Test_Computable_Analysis implements I_Directory_Constant
{
	/**
	 * Strips everything up to and including the ".test." segment, so this class gives
	 * "comp_anal.Test_Computable_Analysis", used as a file-name prefix.
	 */
	private static final String CLASS_NAME = (MethodHandles.lookup().lookupClass()).getCanonicalName().replaceFirst("^.*.test.","");

	// Sequence of images, one per value step_current/100 from start (included) to end (excluded)
	static class Generate implements I_Animation_Sequence_Ancient
	{
		/**
		 * Bounds and increment are in hundredths: end is excluded, and step should be positive or
		 * hasNext never turns false.
		 */
		int start, end, step;

		public Generate(int start, int end, int step)
		{
			this.start = start;
			this.end = end;
			this.step = step;
		}

		@Override
		public Iterator<BufferedImage> iterator()
		{
			return new Iterator<BufferedImage>()
			{
				// Each iterator keeps its own counter, so iterating the sequence twice restarts
				// from start.
				int step_current = start;

				@Override
				public boolean hasNext()
				{
					if(step_current < end) return true;
					return false;
				}

				@Override
				public BufferedImage next()
				{
					// Every frame builds a new representation and run, so no state is shared
					// between images.
					Intermediate_Representation er = new Intermediate_Representation();
					I_Run run = er.sm.create_configuration().run();
					er.put_value_with_get_from_left(run, new Rational(step_current, 100L));
					er.add_block_left(run);
					run.make_collision_step(100L);

					I_Driver_Run_Writer_Ancient derw = AGC_Center.create_driver_export_run_writer_ancient("BUFFERED_IMAGE", run);
					Driver_Buffered_Image_Ancient dei = (Driver_Buffered_Image_Ancient) derw;
					// The counter moves on only after the run has been built with the current
					// value, so the image still shows step_current before the increment.
					step_current += step;
					dei.set_scale(100);
					try
					{
						return dei.generate_buffered_image();
					}
					catch(IOException e)
					{
						e.printStackTrace();
						// A frame that fails to render comes back as null instead of stopping the
						// animation.
						return null;
					}
				}
			};
		}

	}

	/**
	 * Writes the diagram of p/q after 50 collision steps, with the epsilon signal drawn in yellow,
	 * to an EPS file named after p and q.
	 */
	static void do_for_eps(int p, int q) {
		Intermediate_Representation er = new Intermediate_Representation();
		I_Run run = er.sm.create_configuration().run();
		er.put_value_with_get_from_left(run, new Rational(p, q));
		er.epsilon.set_color(Color.YELLOW);
		er.add_block_left(run);
		run.make_collision_step(50L);

		I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
		d_eps.set_scale(100);
		try{
		    // For p=-2, q=3 this prints
		    // ./Output/Test/Eps/comp_anal.Test_Computable_Analysiscomp_analysis_-2_3.
		    System.out.println("./Output/Test/Eps/"+CLASS_NAME+"comp_analysis_"+p+"_"+q);
		    d_eps.write_diagram("./Output/Test/Eps/"+CLASS_NAME+"comp_analysis_"+p+"_"+q);
		}
		catch(IOException e){e.printStackTrace();}
	}

	/**
	 * Same run as do_for_eps without recolouring epsilon, exported through the PNG driver.
	 */
	static void do_for_jpeg(int p, int q) {
		Intermediate_Representation er = new Intermediate_Representation();
		I_Run run = er.sm.create_configuration().run();
		er.put_value_with_get_from_left(run, new Rational(p, q));
		er.add_block_left(run);
		run.make_collision_step(50L);

		I_Driver_Run_Writer_Ancient d_ps = AGC_Center.create_driver_export_run_writer_ancient("PNG", run);
		d_ps.set_scale(100);
		try{d_ps.write_diagram("./Output/Test/Buffered_Image/comp_analysis-" + p + "-" + q);}
		catch(IOException e){}
	}

	/**
	 * Places an insertion at zero, then one convoy signal per character of code, followed by an
	 * end marker.
	 */
	static void do_insertion_eps(String code, boolean fake_singularity)
	{
		Intermediate_Representation_With_Convoy er = new Intermediate_Representation_With_Convoy();
		I_Run run = er.sm.create_configuration().run();
		er.put_insertion(run, Rational.ZERO);

		// Each position adds half the previous gap: 5/2, 7/2, 4, 17/4, 35/8, 71/16, so six
		// characters put the end marker at 143/32, and positions approach 9/2 as the code grows.
		Rational pos = new Rational(5L,2L);
		Rational gap = new Rational(1L);
		for(char c : code.toCharArray())
		{
			// Any character other than '+' or '-' gives the zero convoy signal.
			run.add_signal(c == '+' ? er.in_convoy_plus_L : (c == '-' ? er.in_convoy_minus_L : er.in_convoy_zero_L), pos);
			pos = pos.add(gap);
			gap = gap.divide(2L);
		}
		// With fake_singularity the convoy ends with an infinite end, which gets an extra fix signal
		run.add_signal(fake_singularity ? er.in_convoy_infinite_end_L : er.in_convoy_end_L, pos);

		if(fake_singularity)
		{
			// The fix signal starts at 13/2, to the right of every convoy position since these
			// stay below 9/2.
			run.add_signal(er.in_convoy_infinite_end_fix_L, new Rational(13L,2L));
		}

		run.make_collision_step(100L);
		I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
		d_eps.set_scale(100);
		try{d_eps.write_diagram("./Output/Test/Eps/"+CLASS_NAME+"comp_analysis-insertion" + code + (fake_singularity ? "i" : ""));}catch(IOException e){e.printStackTrace();}
	}

	public static void main(String[] args)
	{
		System.out.println("do_insertion_eps");

		do_insertion_eps("000000", true);
		do_insertion_eps("++++++", true);
		do_insertion_eps("------", true);
		do_insertion_eps("-0+0--", true);

		System.out.println("do_for_eps");

		do_for_eps(-2,3);
		do_for_eps(-3,4);
		do_for_eps(-1,2);
		do_for_eps(1,2);
		do_for_eps(-1,3);
		do_for_eps(0,1);
		do_for_eps(1,3);
		do_for_eps(1,2);
		do_for_eps(2,3);
		do_for_eps(3,4);
		do_for_jpeg(3,4);

		System.out.println("Driver_Movie");

		// Values -0.99 to 0.96 in steps of 0.03, which makes 66 frames.
		Animation_Ancient animation = new Animation_Ancient(new Test_Computable_Analysis.Generate(-99, 99, 3));
		try{animation.write_animation("./Output/Test/Animation/"+CLASS_NAME);}catch(IOException e){e.printStackTrace();}

		System.out.println("### FINISHED : Test computable analysis ###");
	}
}
