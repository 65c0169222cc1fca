/*
 * Checks that Driver_Load_Save writes a signal machine with its configurations to a file and reads
 * back similar ones, and that machines from stored language files load and save again. The three
 * runs share one machine but differ: run_0 is never stepped, run_1 is stepped with 11L, and run_2
 * has fewer signals and is stepped with 5L. test_save_load saves all three with the machine, loads
 * the file back and compares each part with the are_similar helpers, relying on configurations
 * coming back in the order they were saved.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.util.Util_Configuration;
import fr.lorridor.jdl.agc.util.Util_Signal_Machine;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.IOException;
import java.lang.invoke.MethodHandles;

import org.junit.Assert;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class JU_AGC_Driver_Save_Load
implements I_Test_Signal_Machine_Constant
{
	static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst("^.*.test.","");
	static final I_Signal_Machine machine = AGC_Center.create_signal_machine();
	static final I_Meta_Signal ms_black = machine.add_meta_signal("black",0,1).set_color(COLOR_BLACK); 
	static final I_Meta_Signal ms_red = machine.add_meta_signal("red",1,3).set_color(COLOR_RED); 
	static final I_Meta_Signal ms_orange = machine.add_meta_signal("orange",-1,3).set_color("darkOrange");
	static final I_Meta_Signal ms_blue = machine.add_meta_signal("blue",1,1).set_color("blue");
	static final I_Meta_Signal ms_green = machine.add_meta_signal("green",-1,1).set_color("darkGreen");
	static {
		machine.rule(ms_black,ms_blue).to(ms_black,ms_green);
		machine.rule(ms_black,ms_green).to(ms_black,ms_blue);
		machine.rule(ms_black,ms_green,ms_blue).to(ms_black,ms_green,ms_blue);
		machine.rule(ms_orange,ms_blue).to(ms_black,ms_orange,ms_red,ms_green,ms_blue);
		machine.rule(ms_red,ms_green).to(ms_black,ms_orange,ms_red,ms_green,ms_blue);
	}

	/**
	 * Never stepped, so the round trip also covers a configuration holding only its starting
	 * signals.
	 */
	static final I_Run run_0 = machine.create_configuration().run();
	static {
		run_0.add_signal(ms_black,0L);
		run_0.add_signal(ms_blue,50L);
		run_0.add_signal(ms_green,50L);
		run_0.add_signal(ms_orange,50L);
		run_0.add_signal(ms_red,50L);
		run_0.add_signal(ms_black,50L);
		run_0.add_signal(ms_black,100L);
	}

	static final I_Run run_1 = machine.create_configuration().run();
	static {
		run_1.add_signal(ms_black,0L);
		run_1.add_signal(ms_blue,50L);
		run_1.add_signal(ms_green,50L);
		run_1.add_signal(ms_orange,50L);
		run_1.add_signal(ms_red,50L);
		run_1.add_signal(ms_black,50L);
		run_1.add_signal(ms_black,100L);
		run_1.make_collision_step(11L);
	}

	/**
	 * Omits green and the black at 50L, giving a configuration that differs from the others in its
	 * signals, not only in its step count.
	 */
	static final I_Run run_2 = machine.create_configuration().run();
	static {
		run_2.add_signal(ms_black,0L);
		run_2.add_signal(ms_blue,50L);
		run_2.add_signal(ms_orange,50L);
		run_2.add_signal(ms_red,50L);
		run_2.add_signal(ms_black,100L);
		run_2.make_collision_step(5L);
	}

	@Test
	public void test_input_language_sm_machie()
		throws IOException
	{
		test_input_language_sm("machine.agc_sm");
	}
	
	@Test
	public void test_input_language_sm_test_machine_2()
		throws IOException
	{
		test_input_language_sm("test_machine_2.agc_sm");
	}
	
	/**
	 * Only the signal machine is saved again; any configurations in the loaded file are dropped.
	 * There is no assertion, so the test fails only if loading or saving throws.
	 */
	public void test_input_language_sm(String file_name)
		throws IOException
	{
		String file_name_load = "./Data/Test/Agc/"+file_name;
		System.out.println(file_name_load);
		Driver_Load_Save.AGC_Loaded_SM dia = Driver_Load_Save.load_SM(file_name_load);
		I_Signal_Machine sm = dia.get_signal_machine();
		String file_name_save = "./Output/Test/Agc/" + CLASS_NAME + "_" + file_name;
		System.out.println(file_name_save);
		Driver_Load_Save.save(file_name_save,sm);
	}
	
	@Test
	public void test_save_load()
		throws IOException
	{
		String file_name = "./Output/Test/Agc/" + CLASS_NAME;
		System.out.println(file_name);
		Driver_Load_Save.save(file_name,machine,run_0,run_1,run_2);
		Driver_Load_Save.AGC_Loaded_SM dia = Driver_Load_Save.load_SM(file_name);
		I_Signal_Machine sm_2 = dia.get_signal_machine();
		// are_similar is used instead of equals because the loaded machine is a different object
		// built from the file.
		Assert.assertTrue(Util_Signal_Machine.are_similar(machine,sm_2));
		// One configuration per run passed to save.
		Assertions.assertEquals(3L,dia.get_configuration().count());
		// get_configuration is called again because count consumed the previous stream; index i is
		// matched with the i-th run given to save.
		I_Configuration[] runs = dia.get_configuration().toArray(n -> new I_Configuration[n]);
		Assert.assertTrue(Util_Configuration.are_similar(run_0,runs[0]));
		Assert.assertTrue(Util_Configuration.are_similar(run_1,runs[1]));
		Assert.assertTrue(Util_Configuration.are_similar(run_2,runs[2]));
	}
}
