/*
 * Builds two small signal machines and their runs entirely during class initialization, then
 * writes each run as a "reveal" GIF animation. Each machine gets five coloured meta-signals and a
 * set of collision rules mapping a set of meeting meta-signals to the set that leaves. Each run is
 * seeded with signals at positions derived from half_width and advanced a fixed number of
 * collision steps. Static fields and static blocks run in textual order, so each machine must be
 * declared before its meta-signals, rules and run.
 */
package fr.lorridor.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Animation;
import fr.lorridor.jdl.agc.driver.concrete.Animation_Sequence_Reveal;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Generate gif for web
 */
public class Generate_Web_Intro extends Generate {

	/**
	 * The caller seen by get_conference_id is this class's static initializer, so the simple name
	 * "Generate_Web_Intro" gives "Web_Intro", and output goes to ./Output/Use/Web_Intro/.
	 */
	private static final String CONFERENCE_ID =get_conference_id();
	/**
	 * Scales every start position and the first run's step count.
	 */
	static final int half_width = 150;


   private static final String IN_DIR_DATA_LOCATION = "./Output/Use/" + CONFERENCE_ID + "/";

	private static final I_Signal_Machine machine_1 = AGC_Center
			.create_signal_machine();


	// BLACK, RED,ORANGE,BLUE,GREEN
	private final static I_Meta_Signal ms_black = machine_1
	.add_meta_signal("noir", 1, 10).set_color("black");
	private final static I_Meta_Signal ms_red = machine_1
	.add_meta_signal("rouge", -1, 2).set_color("red");
	private final static I_Meta_Signal ms_orange = machine_1
	.add_meta_signal("orange", -2, 3).set_color("darkOrange");
	private final static I_Meta_Signal ms_blue = machine_1
	.add_meta_signal("blue", 3, 2).set_color("blue");
	private final static I_Meta_Signal ms_green = machine_1
	.add_meta_signal("vert", -2, 1).set_color("darkGreen");
	static {
		machine_1.rule(ms_black, ms_blue).to(ms_orange, ms_green);
		machine_1.rule(ms_black, ms_green).to(ms_blue);
		machine_1.rule(ms_orange, ms_green).to(ms_orange, ms_green, ms_blue);
		machine_1
				.rule(ms_black, ms_green, ms_blue).to(ms_green, ms_blue);

		machine_1.rule(ms_orange, ms_blue).to(ms_black, ms_red, ms_green,ms_blue);
		machine_1.rule(ms_red, ms_green).to(ms_black,ms_orange, ms_green,ms_blue);


	}
	private static final I_Run run_1 = machine_1.create_configuration().run();

	static {

		// The 1L factor makes each position a long before dividing, so -1L*150/2 is -75.
		run_1.add_signal(ms_black, -1L * half_width / 2);
		run_1.add_signal(ms_blue, 1L * half_width);
		run_1.add_signal(ms_green, 1L * half_width);
		run_1.add_signal(ms_orange, 1L * half_width / 2);
		run_1.add_signal(ms_red, 1L * half_width);
		// run_1 starts from the six positions -75, 150, 150, 75, 150 and 300; three signals share
		// position 150.
		run_1.add_signal(ms_black, 1L * half_width * 2);

		// 150*2/3 is computed in int arithmetic as 300/3, giving 100 collision steps.
		run_1.make_collision_step(half_width*2/3);



	}

	private static final I_Signal_Machine machine_2 = AGC_Center
	.create_signal_machine();

	// BLACK, RED,ORANGE,BLUE,GREEN
	private final static I_Meta_Signal ms_black1 = machine_2
	.add_meta_signal("noir", 0, 1).set_color("black");
	private final static I_Meta_Signal ms_red1 = machine_2
	.add_meta_signal("rouge", 1, 3).set_color("red");
	private final static I_Meta_Signal ms_orange1 = machine_2
	.add_meta_signal("orange", -1, 3).set_color("darkOrange");
	private final static I_Meta_Signal ms_blue1 = machine_2
	.add_meta_signal("blue", 1, 1).set_color("blue");
	private final static I_Meta_Signal ms_green1 = machine_2
	.add_meta_signal("vert", -1, 1).set_color("darkGreen");
	static {
		machine_2.rule(ms_black1, ms_blue1).to(ms_black1, ms_green1);
		machine_2.rule(ms_black1, ms_green1).to(ms_black1, ms_blue1);
		machine_2
				.rule(ms_black1, ms_green1, ms_blue1).to(ms_black1, ms_green1, ms_blue1);
		machine_2.rule(ms_orange1, ms_blue1).to(ms_black1,ms_orange1,ms_red1, ms_green1,ms_blue1);
		machine_2.rule(ms_red1, ms_green1).to(ms_black1, ms_orange1,ms_red1, ms_green1,ms_blue1);

	}
	private static final I_Run run_2 = machine_2.create_configuration().run();
	static {

		// Here the black signal starts at 0, five signals start together at 150, and a third black
		// one starts at 300.
		run_2.add_signal(ms_black1, 0L);
		run_2.add_signal(ms_blue1, 1L * half_width);
		run_2.add_signal(ms_green1, 1L * half_width);
		run_2.add_signal(ms_orange1, 1L * half_width);
		run_2.add_signal(ms_red1, 1L * half_width);
		run_2.add_signal(ms_black1, 1L * half_width);
		run_2.add_signal(ms_black1, 1L * half_width*2);

		// Unlike run_1, the step count is fixed and does not follow half_width.
		run_2.make_collision_step(11);



	}



	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String args[]) throws IOException {
		// Creates any missing parent folders and does nothing if the folder already exists.
		Files.createDirectories(Paths.get(IN_DIR_DATA_LOCATION));
		System.out.println("Generating animation...");
		String file_name ;
		file_name= IN_DIR_DATA_LOCATION+"reveal_1.gif";
		System.out.println("generating "+file_name);
		// run_1 has already been stepped when the class was loaded, before main started.
		new Animation(new Animation_Sequence_Reveal(run_1)).write_animation(file_name);
		file_name= IN_DIR_DATA_LOCATION+"reveal_2.gif";
		System.out.println("generating "+file_name);
		new Animation(new Animation_Sequence_Reveal(run_2)).write_animation(file_name);
		System.out.println("## END Generation for " + CONFERENCE_ID);
	}
}
