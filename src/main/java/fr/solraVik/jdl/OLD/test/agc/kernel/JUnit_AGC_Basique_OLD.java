/*
 * Tests for the signal machine API: each test builds a machine of meta-signals with rational
 * speeds, adds collision rules, places signals on a line, and checks what the machine prints or
 * throws. Signals go into a configuration, or straight into a run. The run forecasts the next
 * meetings, and each collision step moves the date to the next meeting and replaces the meeting
 * signals by a rule's outputs. Expected text is compared through test_PrintStream_output, which
 * captures what a Util_Print_OLD printer writes. A printed signal shows where and when it started,
 * so its place at date d is pos + speed*(d - start).
 */
package fr.solraVik.jdl.OLD.test.agc.kernel;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.exception.Exception_At_Least_Two_MS_For_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Run_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_Wrong_Machine;
import fr.lorridor.jdl.base.Exception_Rational_Null_Division;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import org.junit.Assert;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
public class JUnit_AGC_Basique_OLD 
{
	/**
	 * Both names get speed -1/2, which test_alien uses to trigger Exception_Identical_Speed.
	 */
	private static final String DARK_ORANGE="DarkOrange";
	private static final String ORANGE="orange";
	
	/**
	 * Takes one machine from definition through several collision steps; every expected listing
	 * below follows from the speeds black 0, red 1/2, orange -1/2, blue 1 and green -1.
	 */
	@Test
	public void test()
	{
		I_Signal_Machine_OLD p=AGC_Center_OLD.create_signal_machine_OLD();
		
		I_Meta_Signal_OLD msBlack=p.add_meta_signal("black",0,1); msBlack.set_color(Color.black);
		Assertions.assertEquals(msBlack.get_color(),Color.black);
		I_Meta_Signal_OLD msRed=p.add_meta_signal("red",1,2); msRed.set_color(Color.red);
		I_Meta_Signal_OLD msOrange=p.add_meta_signal(ORANGE,-1,2); msOrange.set_color(Color.orange);
		I_Meta_Signal_OLD msBlue=p.add_meta_signal("blue",1,1); msBlue.set_color(Color.blue);
		I_Meta_Signal_OLD msGreen=p.add_meta_signal("green",-1,1); msGreen.set_color(Color.green);
		p.add_meta_signal(DARK_ORANGE,-1,2); msOrange.set_color(Color.orange);
		// A name that is already defined is refused.
		Assert.assertThrows(Exception_Meta_Signal_Already_Present.class,()->p.add_meta_signal(ORANGE,0,2));
		// ORANGE is already defined here, yet the zero-denominator error is the one expected, so
		// the speed is built before the name is checked.
		Assert.assertThrows(Exception_Rational_Null_Division.class,()->p.add_meta_signal(ORANGE,0,0));
		// The expected listing is in name order, with the upper-case DarkOrange before black, and
		// speeds are printed reduced, 0/1 as 0.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_meta_signals(p, ps),
               "## List of defined meta-signals\n"
               + "ms ( \""+DARK_ORANGE+"\", -1/2, java.awt.Color[r=0,g=0,b=0] )\n"
                + "ms ( \"black\", 0, java.awt.Color[r=0,g=0,b=0] )\n"
				+ "ms ( \"blue\", 1, java.awt.Color[r=0,g=0,b=255] )\n"
                + "ms ( \"green\", -1, java.awt.Color[r=0,g=255,b=0] )\n"
               + "ms ( \"orange\", -1/2, java.awt.Color[r=255,g=200,b=0] )\n"
               + "ms ( \"red\", 1/2, java.awt.Color[r=255,g=0,b=0] )\n");
		
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msBlue),I_Signal_Machine_OLD.out(msBlack,msGreen));

		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msGreen),I_Signal_Machine_OLD.out(msBlack,msBlue));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msOrange),I_Signal_Machine_OLD.out(msBlack,msRed));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msRed),I_Signal_Machine_OLD.out(msBlack,msOrange));
		// Repeats an earlier rule; the expected rule list holds it once, so an identical rule is
		// accepted without error and without a second entry.
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msOrange),I_Signal_Machine_OLD.out(msBlack,msRed));

		// When orange, red and black meet at one point, five signals leave it.
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msOrange,msRed),I_Signal_Machine_OLD.out(msBlack,msOrange,msRed,msGreen,msBlue));

		p.add_collision_rule(I_Signal_Machine_OLD.in(msRed,msGreen),I_Signal_Machine_OLD.out(msBlack));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlue,msGreen),I_Signal_Machine_OLD.out(msBlack));
		
		// A null output set gives a rule that removes the meeting signals, printed as {}.
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlue,msGreen,msRed),null);
		// Nine calls above yield eight listed rules because of the repeat, and the printed order
		// differs from insertion order.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_rules(p, ps),
			    "## List of collision rules\n"
			  +     "{ \"red\", \"black\" } --> { \"orange\", \"black\" }\n"
			  +     "{ \"orange\", \"black\" } --> { \"red\", \"black\" }\n"
			  +     "{ \"blue\", \"black\" } --> { \"green\", \"black\" }\n"
			  +     "{ \"green\", \"black\" } --> { \"blue\", \"black\" }\n"
			  +     "{ \"green\", \"red\" } --> { \"black\" }\n"
			  +     "{ \"green\", \"blue\" } --> { \"black\" }\n"
			  +     "{ \"orange\", \"red\", \"black\" } --> { \"green\", \"blue\", \"orange\", \"red\", \"black\" }\n"
			  +     "{ \"green\", \"blue\", \"red\" } --> {}\n");
		
		I_Configuration_OLD conf = p.create_configuration();
		// add_signal accepts a Rational, an int, or a numerator and denominator, so 6,1 is
		// position 6 and 11,2 is 11/2.
		conf.add_signal(msBlack,Rational.ZERO);
		conf.add_signal(msBlack,10);

		conf.add_signal(msBlue,2);
		conf.add_signal(msOrange,6,1);
		conf.add_signal(msRed,5);

		conf.add_signal(msBlack,11,2);

		// Listed by position rather than by insertion, all starting at date 0.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(conf,ps),
			    "## List of present signals\n"
			  +     "( \"black\", pos=0, start=0 )\n"
			  +     "( \"blue\", pos=2, start=0 )\n"
			  +     "( \"red\", pos=5, start=0 )\n"
			  +     "( \"black\", pos=11/2, start=0 )\n"
			  +     "( \"orange\", pos=6, start=0 )\n"
			  +     "( \"black\", pos=10, start=0 )\n");

		I_Run_OLD run = conf.run();
		// Red from 5 at speed 1/2 and orange from 6 at -1/2 both reach the black at 11/2 at date
		// 1; blue from 2 at speed 1 catches red when 2+t = 5+t/2, at date 6 and position 8.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_forecasted_collisions((Run_OLD)run,ps),
			    "## List of forecasted collisions\n"
			  +     "( date=1, position=11/2, in=( \"red\", pos=5, start=0 ),( \"black\", pos=11/2, start=0 ),( \"orange\", pos=6, start=0 ), out=- )\n"
			  +     "( date=6, position=8, in=( \"blue\", pos=2, start=0 ),( \"red\", pos=5, start=0 ), out=- )\n");
		
		Assertions.assertEquals(run.get_date().toString(),"0");
		// The date-1 triple meeting matches the rule for black, orange and red, so the three are
		// replaced by five signals that start at 11/2 at date 1.
		run.make_collision_step(1);
		Assertions.assertEquals(run.get_date().toString(),"1");
		
		// Signals at one point are listed by increasing speed, from green -1 to blue 1; blue still
		// shows pos=2, start=0 because it has not collided yet.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"black\", pos=0, start=0 )\n"
			  +     "( \"blue\", pos=2, start=0 )\n"
			  +     "( \"green\", pos=11/2, start=1 )\n"
			  +     "( \"orange\", pos=11/2, start=1 )\n"
			  +     "( \"black\", pos=11/2, start=1 )\n"
			  +     "( \"red\", pos=11/2, start=1 )\n"
			  +     "( \"blue\", pos=11/2, start=1 )\n"
			  +     "( \"black\", pos=10, start=0 )\n");

		// Blue (2+t) meets the new green (11/2-(t-1)) when 2t = 9/2, at date 9/4 and position
		// 17/4, and the blue-green rule leaves one black there.
		run.make_collision_step(1);
		Assertions.assertEquals(run.get_date().toString(),"9/4");

		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"black\", pos=0, start=0 )\n"
			  +     "( \"black\", pos=17/4, start=9/4 )\n"
			  +     "( \"orange\", pos=11/2, start=1 )\n"
			  +     "( \"black\", pos=11/2, start=1 )\n"
			  +     "( \"red\", pos=11/2, start=1 )\n"
			  +     "( \"blue\", pos=11/2, start=1 )\n"
			  +     "( \"black\", pos=10, start=0 )\n");
		
		// Orange leaving 11/2 at date 1 reaches the black at 17/4 when (t-1)/2 = 5/4, at date 7/2,
		// and the black-orange rule turns it into black and red.
		run.make_collision_step(1);
		Assertions.assertEquals(run.get_date().toString(),"7/2");
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"black\", pos=0, start=0 )\n"
			  +     "( \"black\", pos=17/4, start=7/2 )\n"
			  +     "( \"red\", pos=17/4, start=7/2 )\n"
			  +     "( \"black\", pos=11/2, start=1 )\n"
			  +     "( \"red\", pos=11/2, start=1 )\n"
			  +     "( \"blue\", pos=11/2, start=1 )\n"
			  +     "( \"black\", pos=10, start=0 )\n");
			
		// Four meetings follow: blue hits the black at 10 at date 11/2, red from 17/4 hits the
		// black at 11/2 at date 6, green meets the first red at 17/2 at date 7, and that new
		// orange reaches the black at 17/4 at date 17/2.
		run.make_collision_step(4);
		Assertions.assertEquals(run.get_date().toString(),"17/2");
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"black\", pos=0, start=0 )\n"
			  +     "( \"black\", pos=17/4, start=17/2 )\n"
			  +     "( \"red\", pos=17/4, start=17/2 )\n"
			  +     "( \"black\", pos=11/2, start=6 )\n"
			  +     "( \"black\", pos=17/2, start=7 )\n"
			  +     "( \"black\", pos=10, start=11/2 )\n");
	}
	
	/**
	 * Checks that add_collision_rule refuses malformed rules, with one exception type for each
	 * case.
	 */
	@Test
	public void test_alien()
	{
		I_Signal_Machine_OLD p=AGC_Center_OLD.create_signal_machine_OLD();
		I_Meta_Signal_OLD msBlack=p.add_meta_signal("black",0,1);
		I_Meta_Signal_OLD msRed=p.add_meta_signal("red",1,2);
		I_Meta_Signal_OLD msOrange=p.add_meta_signal(ORANGE,-1,2);
		I_Meta_Signal_OLD msBlue=p.add_meta_signal("blue",1,1);
		I_Meta_Signal_OLD msDarkOrange=p.add_meta_signal(DARK_ORANGE,-1,2);
		// A rule needs at least two incoming meta-signals, and an empty array is refused the same
		// way.
		Assert.assertThrows(Exception_At_Least_Two_MS_For_Rule_OLD.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msBlue),I_Signal_Machine_OLD.out(msBlack)));
		Assert.assertThrows(Exception_At_Least_Two_MS_For_Rule_OLD.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(new I_Meta_Signal_OLD[0]),I_Signal_Machine_OLD.out(msBlack)));
		// DarkOrange and orange both move at -1/2, so they may not appear together as inputs or as
		// outputs.
		Assert.assertThrows(Exception_Identical_Speed.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msDarkOrange,msOrange),I_Signal_Machine_OLD.out(msBlack)));
		Assert.assertThrows(Exception_Identical_Speed.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msRed),I_Signal_Machine_OLD.out(msDarkOrange,msOrange)));
		// Made on a second machine, so using it in p's rules is refused on either side; its speed
		// of 99 differs from every other speed, so no speed clash can be what is raised.
		I_Meta_Signal_OLD ms_alien=AGC_Center_OLD.create_signal_machine_OLD().add_meta_signal("alien",99,1);
		Assert.assertThrows(Exception_Wrong_Machine.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,ms_alien),null));
		Assert.assertThrows(Exception_Wrong_Machine.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msOrange),I_Signal_Machine_OLD.out(ms_alien)));	
		Assert.assertThrows(Exception_Wrong_Machine.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msRed,msOrange),
											I_Signal_Machine_OLD.out(ms_alien,msOrange)));	
		Assert.assertThrows(Exception_Wrong_Machine.class,
				()->p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack,msRed,msOrange,msBlue),
											I_Signal_Machine_OLD.out(msDarkOrange,ms_alien)));	
	}


	/**
	 * Test that the output is correct: what c writes to a PrintStream must equal res.
	 */
	private void test_PrintStream_output(final Consumer<PrintStream> c, final String res) 
	{
		// Output is captured in memory and decoded with the same UTF-8 name, so the comparison is
		// on exactly the printed characters.
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final String utf8 = StandardCharsets.UTF_8.name();
		String data = null;
		try 
		{
			try (PrintStream ps = new PrintStream(baos, true, utf8)) 
			{
				c.accept(ps);
				data = baos.toString(utf8);
				// Read and asserted inside the block, before try-with-resources closes the stream.
				Assertions.assertEquals(res, data);
			}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses integer speeds (noirD 1, noirG -1, bleuD1 2) and adds signals directly to a run made
	 * from an empty configuration.
	 */
	@Test
	public void test_Util_Print()
	{
		I_Signal_Machine_OLD sm=AGC_Center_OLD.create_signal_machine_OLD();
		I_Meta_Signal_OLD noirD=sm.add_meta_signal("noirD",1);
		I_Meta_Signal_OLD noirG=sm.add_meta_signal("noirG",-1);
		I_Meta_Signal_OLD bleuD1=sm.add_meta_signal("bleuD1",2);
		// The only rule: bleuD1 and noirD meeting alone become one noirG.
		sm.add_collision_rule(I_Signal_Machine_OLD.in(bleuD1,noirD),I_Signal_Machine_OLD.out(noirG));
		I_Run_OLD run=sm.create_configuration().run();
		run.add_signal(bleuD1,4);
		run.add_signal(noirD,5);
		run.add_signal(noirG,7);
		test_PrintStream_output((ps) -> Util_Print_OLD.print_meta_signals(sm,ps),
			    "## List of defined meta-signals\n"
			  +     "ms ( \"bleuD1\", 2, java.awt.Color[r=0,g=0,b=0] )\n"
			  +     "ms ( \"noirD\", 1, java.awt.Color[r=0,g=0,b=0] )\n"
			  +     "ms ( \"noirG\", -1, java.awt.Color[r=0,g=0,b=0] )\n");
		
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"bleuD1\", pos=4, start=0 )\n"
			  +     "( \"noirD\", pos=5, start=0 )\n"
			  +     "( \"noirG\", pos=7, start=0 )\n");
		// bleuD1 from 4 meets noirD from 5 when 4+2t = 5+t, and noirD meets noirG from 7 when 5+t
		// = 7-t; both give date 1 at position 6, so a single three-signal collision is forecast.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_forecasted_collisions((Run_OLD)run,ps),
			    "## List of forecasted collisions\n"
			  +     "( date=1, position=6, in=( \"bleuD1\", pos=4, start=0 ),( \"noirD\", pos=5, start=0 ),( \"noirG\", pos=7, start=0 ), out=- )\n");
		run.add_signal(bleuD1,-2);	run.add_signal(bleuD1,2);
						run.add_signal(noirD,3,2);		
											run.add_signal(bleuD1,7);
		// The date-1 meeting of three signals matches no rule, so all three restart from 6 at date
		// 1, as the next listing shows.
		run.make_next_collision();
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"bleuD1\", pos=-2, start=0 )\n"
			  +     "( \"noirD\", pos=3/2, start=0 )\n"
			  +     "( \"bleuD1\", pos=2, start=0 )\n"
			  +     "( \"noirG\", pos=6, start=1 )\n"
			  +     "( \"noirD\", pos=6, start=1 )\n"
			  +     "( \"bleuD1\", pos=6, start=1 )\n"
			  +     "( \"bleuD1\", pos=7, start=0 )\n");

		// bleuD1 from 2 meets the restarted noirG when 2+2t = 7-t, at date 5/3 and position 16/3;
		// bleuD1 from -2 meets noirD from 3/2 when -2+2t = 3/2+t, at date 7/2 and position 5.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_forecasted_collisions((Run_OLD)run,ps),
			    "## List of forecasted collisions\n"
			  +     "( date=5/3, position=16/3, in=( \"bleuD1\", pos=2, start=0 ),( \"noirG\", pos=6, start=1 ), out=- )\n"
			  +     "( date=7/2, position=5, in=( \"bleuD1\", pos=-2, start=0 ),( \"noirD\", pos=3/2, start=0 ), out=- )\n");
	
		run.make_collision_step(4);
		// The noirG at 8 from date 3 comes from the rule: bleuD1 restarted at 16/3 on date 5/3
		// meets noirD from 6 on date 1 when 16/3+2(t-5/3) = 6+(t-1), that is at date 3.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_present_signals(run,ps),
			    "## List of present signals\n"
			  +     "( \"noirG\", pos=4, start=3 )\n"
			  +     "( \"noirG\", pos=5, start=7/2 )\n"
			  +     "( \"noirG\", pos=8, start=3 )\n"
			  +     "( \"bleuD1\", pos=6, start=1 )\n"
			  +     "( \"bleuD1\", pos=7, start=0 )\n");

		// Only left-moving noirG and right-moving bleuD1 signals at equal speed remain, so no
		// meeting is left to forecast.
		test_PrintStream_output((ps) -> Util_Print_OLD.print_forecasted_collisions((Run_OLD)run,ps),
			    "## List of forecasted collisions\nno forecasted collisions\n");
	}

}
