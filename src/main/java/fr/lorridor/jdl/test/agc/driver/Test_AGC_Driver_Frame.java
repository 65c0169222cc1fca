/*
 * Builds a small signal machine in static initializers, runs it for eleven collision steps when
 * the class loads, and then opens three windows that each paint the same run. Static initializers
 * run in textual order, so the machine exists before the meta-signals, the meta-signals before the
 * rules, and all rules before the run is created and filled. The static run is the only state the
 * three windows share, and none of them advances it. Each paint call wraps the current Graphics in
 * a new Driver_Graphics2D_Ancient and draws the whole run.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Graphics2D_Ancient;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.lang.invoke.MethodHandles;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class Test_AGC_Driver_Frame implements I_Test_Signal_Machine_Constant {

	/**
	 * Strips everything up to and including ".test." (each '.' in the pattern matches any
	 * character), so "fr.lorridor.jdl.test.agc.driver.Test_AGC_Driver_Frame" becomes
	 * "agc.driver.Test_AGC_Driver_Frame".
	 */
	static final String CLASS_NAME = MethodHandles.lookup().lookupClass().getCanonicalName().replaceFirst(
			"^.*.test.", "");


	/**
	 * Single machine shared by every static field below; every meta-signal and rule of this class
	 * is registered on it.
	 */
	static final I_Signal_Machine machine = AGC_Center.create_signal_machine();

	
	/**
	 * set_color is called in a separate static block because the field must be assigned before the
	 * block can reach it.
	 */
	static final I_Meta_Signal ms_black = machine.add_meta_signal("noir", 0, 1);
	static {
		ms_black.set_color("black");
	}
	static final I_Meta_Signal ms_red = machine.add_meta_signal("rouge", 1, 3);
	static {
		ms_red.set_color("red");
	}
	static final I_Meta_Signal ms_orange = machine.add_meta_signal("orange", -1, 3);
	static {
		ms_orange.set_color("darkOrange");
	}
	static final I_Meta_Signal ms_blue = machine.add_meta_signal("blue", 1, 1);
	static {
		ms_blue.set_color("blue");
	}
	static final I_Meta_Signal ms_green = machine.add_meta_signal("vert", -1, 1);
	static {
		ms_green.set_color("darkGreen");
	}

	static {
		machine.rule(ms_black, ms_blue).to(ms_black, ms_green);

		machine.rule(ms_black, ms_green).to(ms_black, ms_blue);

		machine.rule(ms_black, ms_green, ms_blue).to(ms_black, ms_green, ms_blue); 

		machine.rule(ms_orange, ms_blue).to(ms_black, ms_orange, ms_red, ms_green, ms_blue);

		machine.rule(ms_red, ms_green).to(ms_black, ms_orange, ms_red, ms_green);
	}
	
	/**
	 * Created only after the rules above, since static initialization reaches this line after
	 * those blocks.
	 */
	final static I_Run run = machine.create_configuration().run();
	static {
		run.add_signal(ms_black, 0L);
		run.add_signal(ms_blue, 50L);
		run.add_signal(ms_green, 50L);
		run.add_signal(ms_orange, 50L);
		run.add_signal(ms_red, 50L);
		run.add_signal(ms_black, 50L);
		run.add_signal(ms_black, 100L);

		// The eleven steps run once, during class loading, so every window draws the same finished
		// diagram.
		run.make_collision_step(11L);		
	}
	

	public static void main( final String[] args) {
		test_JComponent();
		test_Canvas();
		test_JPanel();
	}
	

	/**
	 * Only this frame sets EXIT_ON_CLOSE, so closing it ends the program; the other two frames
	 * keep the Swing default, which only hides the window.
	 */
	private static void test_JComponent() {
        JFrame jframe = new JFrame();

		jframe.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE);
		jframe.setMinimumSize(new Dimension(600, 300));
		
		JComponent jc = new JComponent() {
		
			static final long serialVersionUID = 1L;
			@Override
			public void paint(final Graphics g) {
				// A new driver is built on every repaint; the cast relies on Swing passing a
				// Graphics2D to paint.
				Driver_Graphics2D_Ancient dg = 
						new Driver_Graphics2D_Ancient(run, (Graphics2D) g);
				dg.draw();
			}
		};
		jframe.getContentPane().add(jc);
		jframe.pack();
		jframe.validate();
		jframe.setTitle("JComponent");
		jframe.setVisible(true);
	}
	
	private static void test_Canvas() {
		Canvas c = new Canvas() {
		
			static final long serialVersionUID = 1L;
			@Override
			public void paint(final Graphics g) {
				Driver_Graphics2D_Ancient dg = 
						new Driver_Graphics2D_Ancient(run, (Graphics2D) g);
				dg.draw();
			}
		};
		c.setSize(new Dimension(300, 600));

		JFrame jframe = new JFrame();
		jframe.add(c);
		jframe.pack();
		jframe.validate();
		jframe.setTitle("Canvas");
		jframe.setVisible(true);
	}

	private static void test_JPanel() {
		
		JPanel c = new JPanel() {
		
			static final long serialVersionUID = 1L;
			@Override
			public void paint(final Graphics g) {
				Driver_Graphics2D_Ancient dg = 
						new Driver_Graphics2D_Ancient(run, (Graphics2D) g);
				dg.draw();
			}
		};
		JFrame jframe = new JFrame();
		// The minimum size keeps pack from shrinking the frame below 900 by 600 around the panel.
		jframe.setMinimumSize(new Dimension(900, 600));
		jframe.add(c);
		jframe.pack();
		jframe.validate();
		jframe.setTitle("JPanel");
		jframe.setVisible(true);
	}

}
