/*
 * Builds two small signal machines with their runs once in static initialisers, then exports rules
 * and space-time diagrams of them through the deprecated writer drivers, one output format per
 * test. Every format test calls test_driver, which draws rule images and run diagrams with various
 * clips and scales, then loads a stored example and draws it as well. Output names are the
 * directory, then CLASS_NAME, then a suffix such as "_run_2". All static fields are shared by
 * every test, and test_rule checks that looking a rule up by meta-signals or by ids gives equal
 * results.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_SM_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.lang.invoke.MethodHandles;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

@SuppressWarnings("deprecation")
public class JU_AGC_Driver_Export_Ancient
implements I_Test_Signal_Machine_Constant
{
	/**
	 * Strips everything up to the last ".test." so that, for example,
	 * "fr.lorridor.jdl.test.agc.driver.JU_AGC_Driver_Export_Ancient" becomes
	 * "agc.driver.JU_AGC_Driver_Export_Ancient", the prefix of every output file name.
	 */
	private static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.", "");

    /**
     * First machine; it is filled, given rules and run in the static block below before any test
     * reads it.
     */
    private final static I_Signal_Machine sm_1 = AGC_Center.create_signal_machine();
    private final static I_Meta_Signal black_1;
    private final static I_Meta_Signal orange;
    private final static I_Meta_Signal blue_1;
    private final static I_Rule rule_1;
    private final static I_Rule rule_2;
    private final static I_Run run;
    static
    {
        black_1 = sm_1.add_meta_signal("black",0,1);
        black_1.set_color(COLOR_BLACK);
        black_1.set_property("line_style","loosely dotted");
        // Purple appears in no rule; it only enters the run as a lone signal at 60L, so it is
        // drawn without taking part in any rule listed here.
        I_Meta_Signal purple = sm_1.add_meta_signal("purple",0);
        purple.set_color(COLOR_RED);
        purple.set_property("line_style","densely dotted");
        I_Meta_Signal red = sm_1.add_meta_signal("red",1,3);
        red.set_property("line_style","dotted");
        red.set_color(COLOR_RED);
        orange = sm_1.add_meta_signal("orange",-1,3);
        orange.set_color("darkOrange");
        orange.set_property("line_style","loosely dashed");
        blue_1 = sm_1.add_meta_signal("blue",1,1);
        blue_1.set_color("blue");
        blue_1.set_property("line_style","dashed");
        I_Meta_Signal green = sm_1.add_meta_signal("green",-1,1);
        green.set_color("darkGreen");
        green.set_property("line_style","loosely dotted");
		
			// Each rule gives the meta-signals meeting in a collision and, through to, the ones
			// leaving it; the third rule lets black, green and blue leave unchanged.
			sm_1.rule(black_1,blue_1).to(black_1,green);
			sm_1.rule(black_1,green).to(black_1,blue_1);
			sm_1.rule(black_1,green,blue_1).to(black_1,green,blue_1);
			sm_1.rule(orange,blue_1).to(black_1,orange,red,green,blue_1);
			sm_1.rule(red,green).to(black_1,orange,green,blue_1);
		
        // Several signals are placed at 50L so that they start together, then
        // make_collision_step(11L) advances the run before any test draws it.
        run = sm_1.create_configuration().run();
        run.add_signal(black_1,0L);
        run.add_signal(black_1,100L);
        run.add_signal(blue_1,50L);
        run.add_signal(green,50L);
        run.add_signal(orange,50L);
        run.add_signal(red,50L);
        run.add_signal(black_1,50L);
        run.add_signal(purple,60L);
        run.make_collision_step(11L);
        // These lookups run after all rules exist; rule_1 is found by meta-signals and rule_2 by
        // ids, and test_rule checks each against the other lookup form.
        rule_1 = sm_1.rule(orange, blue_1);
		rule_2 = sm_1.rule_id("black", "blue");
    }
 	
    /**
     * Second machine, like the first but with red named "rouge", no line_style properties, no
     * purple, different rule outputs and a run stepped with 9L instead of 11L.
     */
    final static I_Run run_3;
    private final static I_Signal_Machine sm_3 = AGC_Center.create_signal_machine();
    private final static I_Rule rule_3;
    static {
    	// set_color returns the meta-signal, so creating and colouring chain into one line.
    	I_Meta_Signal black = sm_3.add_meta_signal("black", 0, 1).set_color("black");
		I_Meta_Signal red = sm_3.add_meta_signal("rouge", 1, 3).set_color("red");
        I_Meta_Signal orange = sm_3.add_meta_signal("orange", -1, 3).set_color("darkOrange");
        I_Meta_Signal blue = sm_3.add_meta_signal("blue", 1, 1).set_color("blue");
        I_Meta_Signal green = sm_3.add_meta_signal("green", -1, 1).set_color("darkGreen");
        
        sm_3.rule(black, blue).to(black, green);
        sm_3.rule(black, green).to(black, blue);
        sm_3.rule(black, green, blue).to(black, green, blue);
        
        // rule_3 keeps whatever to(...) returns, which test_rule later compares with the lookup by
        // ids "orange" and "blue".
        rule_3 = (sm_3.rule(orange, blue).to(black, red, green, blue));
        sm_3.rule(red, green).to(black, orange, red, green, blue);
        
        run_3 = sm_3.create_configuration().run();
        
        run_3.add_signal(black, 0L);
        run_3.add_signal(black, 100L);
        run_3.add_signal(blue, 50L);
        run_3.add_signal(green, 50L);
        run_3.add_signal(orange, 50L);
        run_3.add_signal(red, 50L);
        run_3.add_signal(black, 50L);
        
        run_3.make_collision_step(9L);
    }
	
	@Test
	public void test_rule()
	{
		// Each assertion pairs a rule found one way with the same rule found the other way, by ids
		// versus by meta-signals.
		Assertions.assertEquals(rule_1,sm_1.rule_id("orange","blue"));
		Assertions.assertEquals(rule_2,sm_1.rule(black_1,blue_1));
		
		Assertions.assertEquals(rule_3, sm_3.rule_id("orange", "blue"));
	}

	/**
	 * driver_type picks the output format in the AGC_Center factories, and dir_name is prefixed as
	 * is, so it needs its trailing slash.
	 */
	private static void test_driver (String driver_type, String dir_name)
	{
		try
		{
			String file_name_full = dir_name+CLASS_NAME;
			String file_name;
			
			// RULE
			
	        file_name = file_name_full+"_rule_1";
	        System.out.println(file_name);
	        I_Driver_SM_Writer_Ancient d_sm_2 = AGC_Center.create_driver_sm_writer_ancient(driver_type,run);
	        d_sm_2.write_rule(file_name,rule_1);
	        
	       file_name = file_name_full+"_rule_2";
	        System.out.println(file_name);
	       // The same writer is reused for a second rule, this time through the overload that
	       // takes an extra Rational.
	       d_sm_2.write_rule(file_name,rule_2,new Rational(181L));
	       
	        // RUN (scales)
	        
	        I_Driver_Run_Writer_Ancient derw = AGC_Center.create_driver_export_run_writer_ancient(driver_type, run);
	        file_name = file_name_full+"_run_1";
	        System.out.println(file_name);
	        derw.write_diagram(file_name);

	        // The writer is reused, so reset is called before the clip and the half scale are set
	        // for _run_2.
	        derw.reset();
	        derw.set_clip(new Rational(20L),new Rational(60L),new Rational(80L),new Rational(120L));
	        derw.set_scale(new Rational(1L, 2L));
	        file_name = file_name_full+"_run_2";
	        System.out.println(file_name);
	        derw.write_diagram(file_name);
	        
	        // Run_3 gets its own writer with different scales for positions (2) and dates (3/4).
	        I_Driver_Run_Writer_Ancient rw_3 = AGC_Center.create_driver_export_run_writer_ancient(driver_type, run_3);
	        rw_3.set_scale_pos(2);
	        rw_3.set_scale_date(new Rational(3L,4L));
	        file_name = file_name_full+"_run_3";
	        System.out.println(file_name);
	        rw_3.write_diagram(file_name);
	        
	        // Rule_3 belongs to sm_3, so its writer is built on run_3 rather than on run.
	        I_Driver_SM_Writer_Ancient d_sm_3 = AGC_Center.create_driver_sm_writer_ancient(driver_type,run_3);
	        
	        file_name = file_name_full+"_rule_3";
	        System.out.println(file_name);
	        d_sm_3.write_rule(file_name, rule_3, new Rational(10L));
	        
	        // Loading an example to write it with the driver
	        
	        I_Run run_plain = ((I_Configuration)Driver_Load_Save.load_SM("./Data/Test/Agc/example_plain").get_configuration().findFirst().get()).run();
	        run_plain.make_collision_step(10L);
	        
	        I_Driver_Run_Writer_Ancient d_plain = AGC_Center.create_driver_export_run_writer_ancient(driver_type,run_plain);
	        
	        // The writer is not reset between the three example diagrams, so the scale of 10
	        // carries through all of them and each clip start is set on top of the earlier
	        // settings.
	        d_plain.set_scale(10);
	        file_name = file_name_full+"_example_plain_1";
	        System.out.println(file_name);
	        d_plain.write_diagram(file_name);
	        file_name = file_name_full+"_example_plain_2";
	        System.out.println(file_name);
	        d_plain.set_clip_start(new Rational(3L,4L));
	        d_plain.write_diagram(file_name);
	        file_name = file_name_full+"_example_plain_3";
	        System.out.println(file_name);
	        d_plain.set_clip_start(1);
	        d_plain.write_diagram(file_name);
		}
		catch (Exception e)
		{
			// The exception is printed, not rethrown, so the calling test does not fail on it.
			e.printStackTrace();
		}
	}
	/**
	 * Each test runs the full export for one format; TIFF, GIF and PNG share one output directory.
	 */
	@Test public void test_eps() { test_driver("EPS","./Output/Test/Eps/"); }
	@Test void test_tiff() { test_driver("TIFF","./Output/Test/Buffered_Image/"); }
	@Test void test_gif() { test_driver("GIF","./Output/Test/Buffered_Image/"); }
	@Test void test_png() { test_driver("PNG","./Output/Test/Buffered_Image/"); }
	@Test public void test_pdf() { test_driver("PDF","./Output/Test/Pdf/"); }
	@Test public void test_svg() { test_driver("SVG","./Output/Test/Svg/"); }
}
