/*
 * Builds one machine with five coloured meta-signals and five rules, plus a run stepped with 11L,
 * and writes that run as a LaTeX diagram in two tests. Static fields and static blocks run in
 * textual order, so each meta-signal exists before its colour is set, and every rule and the run
 * are built after all meta-signals exist.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

import org.junit.jupiter.api.Test;

public class JU_AGC_Driver_Latex
implements I_Test_Signal_Machine_Constant
{
	/**
	 * Same prefix stripping as in the other driver tests: the greedy .* cuts at the last ".test.",
	 * leaving "agc.driver.JU_AGC_Driver_Latex".
	 */
	static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.","");
	static final I_Signal_Machine machine = AGC_Center.create_signal_machine();
	static final I_Meta_Signal ms_black = machine.add_meta_signal("noir",0,1); 
	static {
		ms_black.set_color("black");
	}
	static final I_Meta_Signal ms_red = machine.add_meta_signal("rouge",1,3);
	static {
		ms_red.set_color("red");
	}
	static final I_Meta_Signal ms_orange = machine.add_meta_signal("orange",-1,3);
	static {
		ms_orange.set_color("darkOrange");
	}
	static final I_Meta_Signal ms_blue = machine.add_meta_signal("blue",1,1);
	static {
		ms_blue.set_color("blue");
	}
	static final I_Meta_Signal ms_green = machine.add_meta_signal("vert",-1,1);
	static {
		ms_green.set_color("darkGreen");
	}
	static {
		machine.rule(ms_black,ms_blue).to(ms_black,ms_green);
		machine.rule(ms_black,ms_green).to(ms_black,ms_blue);
		machine.rule(ms_black,ms_green,ms_blue).to(ms_black,ms_green,ms_blue);
		machine.rule(ms_orange,ms_blue).to(ms_black,ms_orange,ms_red,ms_green,ms_blue);
		// Unlike the other test classes, this last rule sends out no blue.
		machine.rule(ms_red,ms_green).to(ms_black,ms_orange,ms_red,ms_green);
	}

	static final I_Run run = machine.create_configuration().run();
	static {
		run.add_signal(ms_black,0L);
		run.add_signal(ms_blue,50L);
		run.add_signal(ms_green,50L);
		run.add_signal(ms_orange,50L);
		run.add_signal(ms_red,50L);
		run.add_signal(ms_black,50L);
		run.add_signal(ms_black,100L);
		run.make_collision_step(11L);
	}

	@Test
	public void test_latex()
	{
		try
		{
			// The extra packages and input named here do not exist, so the written file is named
			// "_error.tex" and the printed warning notes it should not compile; only write_diagram
			// is exercised.
			Driver_Export_LaTeX dl = new Driver_Export_LaTeX(run);
	        dl.set_unit("1em");
	        dl.set_scale_pos(new Rational(1L, 2L));
	        dl.set_scale_date(new Rational(1L, 3L));
	        dl.add_package("package_1");
	        dl.add_package("package_2","opt");
	        dl.add_input("iput.tex");
	        String file_name = "./Output/Test/Latex/"+CLASS_NAME+"_error.tex";
			System.out.println(file_name);
			System.out.print(" --> Beware that it should not compile because of non-existant required packages and input");
			dl.write_diagram(file_name);
		}
		catch(IOException ioe)
		{
			// The IOException is printed, not rethrown, so the test does not fail on it.
			System.err.println("erreur de lecture"+ioe);
		}
	}

	@Test 
	public void test_latex_ok()
	{
		try
		{
			Driver_Export_LaTeX dl = new Driver_Export_LaTeX(run);
	        dl.set_unit("1em");
	        dl.set_scale_pos(new Rational(1L, 2L));
	        dl.set_scale_date(new Rational(1L, 3L));
	        // The same settings without packages or inputs give the "_ok.tex" file, which has no
	        // missing dependencies.
	        String file_name = "./Output/Test/Latex/"+CLASS_NAME+"_ok.tex";
			System.out.println(file_name);
			dl.write_diagram(file_name);
		}
		catch(IOException ioe)
		{
			System.err.println("erreur de lecture"+ioe);
		}
	}
}
