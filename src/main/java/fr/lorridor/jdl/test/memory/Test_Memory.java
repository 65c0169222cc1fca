/*
 * Sets up a ten-counter signal memory on a bare machine, places memory bounds and a few signals,
 * runs 100 collision steps and writes the diagram to testMemory.eps. Any write failure is thrown
 * out of main.
 */
package fr.lorridor.jdl.test.memory;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.agc.memory.Signal_Memory;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

public class Test_Memory implements I_Directory_Constant
{
	public static void main(final String[] args) throws IOException
	{
		Signal_Machine machine = new Signal_Machine();
		Signal_Memory sm = new Signal_Memory(machine, 10);

		I_Run run = machine.create_configuration().run();
		
		// Sets the memory on the interval from 0 to 1.
		sm.set_memory(run, Rational.ZERO, Rational.ONE);
		run.add_signal(sm.mem, 1L, 14L);
		// Starts counter 2 at -1, left of the memory.
		run.add_signal(sm.counters[2], -1L);
		run.make_collision_step(100L);

		I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
		d_eps.write_diagram("./Output/Test/Eps/testMemory.eps");
	}

}
