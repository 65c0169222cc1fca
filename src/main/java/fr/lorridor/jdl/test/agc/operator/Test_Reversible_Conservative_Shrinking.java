/*
 * Tests two things in sequence. First it loads the "bande" machine, adds the signals of a
 * Reversible_Conservative_Shrinking operator, runs 100 collision steps and writes an EPS diagram.
 * Then it builds a three-level Stack_2p2_Rev on a Signal_Machine_2p2, spreads it over the interval
 * from 0 to 1, creates a store, and sends its first returned meta-signal in at position 1. This
 * second run is stepped 100 times and shown in a Swing window rather than exported.
 */
package fr.lorridor.jdl.test.agc.operator;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.conservative.Stack_2p2_Rev;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Graphics2D_Ancient;
import fr.lorridor.jdl.agc.operator.Reversible_Conservative_Shrinking;
import fr.lorridor.jdl.base.Rational;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * testing iterative scaling algorithm
 */
public class Test_Reversible_Conservative_Shrinking implements I_Directory_Constant {

	static final String FILE = "bande";

	static final int ITER_NBR_SCALE = 100;


	public static void main( final String[] args) {
		test_scaling_conservatively();
	}

	static void test_scaling_conservatively() {
		try {
			System.out.println("### TEST Reversible_Conservative_Shrinking  ###"); 

			// The directory here is spelled "Test/AGC", whereas the other tests use "Test/Agc";
			// the two differ on case-sensitive file systems.
			I_Run run = ((I_Configuration) Driver_Load_Save.load_SM("./Data/Test/AGC/" + FILE)
				.get_configuration().findFirst().get()).run();

			wrap_iter_scale_continuously_conservatively(run);

			run.make_collision_step(ITER_NBR_SCALE);
			I_Driver_Run_Writer_Ancient d_eps = AGC_Center.create_driver_export_run_writer_ancient("EPS", run);
			d_eps.write_diagram("./Output/Test/Eps/" + FILE + "-shr-iter");


			// -- 
			Signal_Machine_2p2 sm = new Signal_Machine_2p2();

			// The run is built from stack.mach, not from sm directly, so it uses whatever machine
			// the stack holds.
			Stack_2p2_Rev stack = new Stack_2p2_Rev(3, sm);
			I_Run run1 = stack.mach.create_configuration().run();
			stack.build(run1, Rational.ZERO, Rational.ONE);
			I_Meta_Signal[] in_out = stack.make_store("a", "b", 2);

			// 10/10 equals 1, the upper bound given to build, so the signal enters at the right
			// end of the stack.
			run1.add_signal(in_out[0], new Rational(10L, 10L));
			run1.make_collision_step(ITER_NBR_SCALE);

			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(300, 800);

			JComponent jc = new JComponent() {
				private static final long serialVersionUID = 1L;
				@Override
				public void paint(final Graphics g) {
					// run1 is never reassigned, which lets this anonymous class capture it; every
					// repaint draws the whole run again.
					Driver_Graphics2D_Ancient dg =
							new Driver_Graphics2D_Ancient(run1, (Graphics2D) g);
					dg.draw();
				}
			};

			frame.getContentPane().add(jc);
			frame.setVisible(true);


		} catch(IOException ioe) {
			System.err.println("FAIL opening / reading\n" + ioe);
		}
		System.out.println("###  FINISHED  ###");
	}

	static void wrap_iter_scale_continuously_conservatively(final I_Run p) {
		Reversible_Conservative_Shrinking sch = new Reversible_Conservative_Shrinking(p.get_signal_machine());

		// zag_left and border_left both start at -10/100, and border_right starts at 110/100.
		p.add_signal_relative_position( sch.zag_left, new Rational(-10L, 100L));
		p.add_signal_relative_position( sch.border_left, new Rational(-10L, 100L));
		p.add_signal_relative_position( sch.border_right, new Rational(110L, 100L));
	}


}
