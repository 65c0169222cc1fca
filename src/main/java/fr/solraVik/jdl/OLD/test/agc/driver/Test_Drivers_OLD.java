/*
 * Builds a sample signal machine and run once, in the static initializer, then has main pass that
 * run to a LaTeX export driver and a Swing drawing driver, and pass a file to an import driver
 * whose machines and configurations are printed. The static run is read by test_latex and by the
 * paint method of test_awt_swing. A further method, create_machine_run, builds a separate machine
 * and run of its own without touching the static fields.
 */
package fr.solraVik.jdl.OLD.test.agc.driver;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Graphics2D_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_LaTeX_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Import_AGC_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Test_Drivers_OLD implements I_Test_Signal_Machine_Constant {
	/**
	 * Created when the class loads, so the static block below can fill it before main starts.
	 */
	static final I_Signal_Machine_OLD machine = AGC_Center_OLD.create_signal_machine_OLD();
	static final I_Run_OLD run;

	/**
	 * Kept as fields so the collision rules and the run's signals refer to the same meta-signal
	 * instances.
	 */
	static final I_Meta_Signal_OLD ms_black, ms_blue, ms_red, ms_green, ms_orange;
	// Sample machine and run shared by the driver tests
	static {
		ms_black = machine.add_meta_signal("noir", 0, 1);
		ms_black.set_color("black");
		ms_red = machine.add_meta_signal("rouge", 1, 3);
		ms_red.set_color("red");
		ms_orange = machine.add_meta_signal("orange", -1, 3);
		ms_orange.set_color("darkOrange");
		ms_blue = machine.add_meta_signal("blue", 1, 1);
		ms_blue.set_color("blue");
		ms_green = machine.add_meta_signal("vert", -1, 1);
		ms_green.set_color("darkGreen");
		// Each rule pairs an in set of meta-signals with the out set they are replaced by.
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_black, ms_blue),
				I_Signal_Machine_OLD.out(ms_black, ms_green));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_black, ms_green),
				I_Signal_Machine_OLD.out(ms_black, ms_blue));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_black, ms_green, ms_blue),
				I_Signal_Machine_OLD.out(ms_black, ms_green, ms_blue));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_orange, ms_blue),
				I_Signal_Machine_OLD.out(ms_black, ms_orange, ms_red, ms_green, ms_blue));
		machine.add_collision_rule(I_Signal_Machine_OLD.in(ms_red, ms_green),
				I_Signal_Machine_OLD.out(ms_black, ms_orange, ms_red, ms_green, ms_blue));
		// The run is taken from an empty configuration and signals are then added to the run
		// itself, unlike create_machine_run, which adds them to the configuration first.
		run = machine.create_configuration().run();
		run.add_signal(ms_black, 0);
		run.add_signal(ms_blue, 50);
		run.add_signal(ms_green, 50);
		run.add_signal(ms_orange, 50);
		run.add_signal(ms_red, 50);
		run.add_signal(ms_black, 50);
		run.add_signal(ms_black, 100);
		// Comes after every add_signal call, so the drivers receive the run already advanced.
		run.make_collision_step(11);
	}

	public static void main(final String[] args) {
		try {
			test_latex();
			test_awt_swing();
			test_input_language();
			test_JFrame();
			System.out.println("### FINISHED ###");
			create_machine_run();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	private static void test_awt_swing() {
		final JFrame frame = new JFrame();
		// EXIT_ON_CLOSE ends the whole JVM, so closing this window also closes the frame from
		// test_JFrame.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(600, 900);
		JComponent jc = new JComponent() {

			static final long serialVersionUID = 1L;

			@Override
			public void paint(final Graphics g) {
				// A new driver is built on every repaint, wrapping the Graphics that Swing
				// supplies, cast to Graphics2D, and drawing the shared static run.
				Driver_Export_Graphics2D_OLD dg = new Driver_Export_Graphics2D_OLD(run, (Graphics2D) g);
				dg.draw();
			}
		};
		frame.getContentPane().add(jc);
		frame.setVisible(true);
	}

	private static void test_input_language() throws IOException {
		// The relative path is resolved against the working directory, so the program must start
		// from the folder that holds Data.
		Driver_Import_AGC_OLD dia = new Driver_Import_AGC_OLD("./Data/Test/Language/machine.agc");
		// Each machine is printed, then each of its configurations after a dashed line, then a
		// line of equals signs closes that machine.
		dia.get_signal_machine().forEach(s -> {
			System.out.println(s);
			dia.get_configuration(s).forEach(c -> {
				System.out.println("-----------------------------------");
				System.out.println(c);
			});
			System.out.println("===================================");
		});
	}

	private static void test_latex() {
		// An IOException is reported here and not rethrown, so main still goes on to the other
		// tests.
		try {
			Driver_Export_LaTeX_OLD dl = new Driver_Export_LaTeX_OLD(run);
			// Unit, packages and input are all set before write_diagram, the only call here that
			// takes an output path.
			dl.set_unit("1em");
			dl.add_package("package");
			dl.add_package("package", "opt");
			dl.add_input("Vocabulary.tex");
			dl.write_diagram("./Output/Test/Latex/driver_test_latex.tex");
		} catch (IOException ioe) {
			System.err.println("erreur de lecture" + ioe);
		}
	}

	private static void test_JFrame() {
		JFrame f = new JFrame("JFrame Example");
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setBounds(100, 200, 380, 300);
		// A null argument centres the window on screen, replacing the position from setBounds
		// while keeping its 380 by 300 size.
		f.setLocationRelativeTo(null);
		JPanel panel = new JPanel();
		JLabel label = new JLabel("Welcome to");
		JButton button = new JButton("CodeSpeedy!");
		panel.add(label);
		panel.add(button);
		f.add(panel);
		f.setVisible(true);
	}

	private static I_Run_OLD create_machine_run() {
		// A second machine built apart from the static one, with colours given as constants or
		// Color objects in place of colour names.
		I_Signal_Machine_OLD p = AGC_Center_OLD.create_signal_machine_OLD();
		final I_Meta_Signal_OLD msBlack = p.add_meta_signal("black", 0, 1);
		msBlack.set_color(COLOR_BLACK);
		final I_Meta_Signal_OLD msRed = p.add_meta_signal("red", 1, 2);
		msRed.set_color(COLOR_RED);
		final I_Meta_Signal_OLD msOrange = p.add_meta_signal("orange", -1, 2);
		msOrange.set_color(Color.orange);
		final I_Meta_Signal_OLD msBlue = p.add_meta_signal("blue", 1, 1);
		msBlue.set_color(Color.blue);
		final I_Meta_Signal_OLD msGreen = p.add_meta_signal("green", -1, 1);
		msGreen.set_color(Color.green);
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack, msBlue),
				I_Signal_Machine_OLD.out(msBlack, msGreen));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack, msGreen),
				I_Signal_Machine_OLD.out(msBlack, msBlue));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack, msOrange),
				I_Signal_Machine_OLD.out(msBlack, msRed));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack, msRed),
				I_Signal_Machine_OLD.out(msBlack, msOrange));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack, msOrange),
				I_Signal_Machine_OLD.out(msBlack, msRed));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlack, msOrange, msRed),
				I_Signal_Machine_OLD.out(msBlack, msOrange, msRed, msGreen, msBlue));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msRed, msGreen), I_Signal_Machine_OLD.out(msBlack));
		p.add_collision_rule(I_Signal_Machine_OLD.in(msBlue, msGreen), I_Signal_Machine_OLD.out(msBlack));
		final I_Configuration_OLD conf = p.create_configuration();
		conf.add_signal(msBlack, Rational.ZERO);
		conf.add_signal(msBlack, 10);
		conf.add_signal(msBlue, 2);
		conf.add_signal(msOrange, 6, 1);
		conf.add_signal(msRed, 5);
		conf.add_signal(msBlack, 11, 2);
		// The configuration is filled before run is called, and the run is returned after
		// make_collision_step(8).
		final I_Run_OLD run = conf.run();
		run.make_collision_step(8);
		return run;
	}

}
