/*
 * Builds a signal machine on top of the inherited iteration machine, with a counter region on each
 * side of the centre. The left region holds the B counter between two leftward borders, and the
 * right region holds the A counter between two rightward borders. In each region, bound and
 * counter signals move toward the centre and shed fast back signals when they cross a border. A
 * returning lower-bound back signal produces a slow new-counter signal. Where the two sides'
 * bounds and counters meet, the rules emit the inherited middle border, first-instruction, A and B
 * signals and start the inherited isc structure.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;

public class Two_Counter_All_Run extends Two_Counter_Iter_Continuosly {
	/**
	 * Field initializers run after the superclass constructor returns, so the inherited mach is
	 * already available here.
	 */
	public final I_Meta_Signal borderLe = mach.add_meta_signal("borderLe", SPEED_LE); // Leftside border
	public final I_Meta_Signal loLe = mach.add_meta_signal("loLe", SPEED_RI); // Lower bound
	public final I_Meta_Signal hiLe = mach.add_meta_signal("hiLe", SPEED_RI); // Upper bound
	public final I_Meta_Signal bLe = mach.add_meta_signal("bLe", SPEED_RI); // Value in the B counter
	public final I_Meta_Signal loLeBack = mach.add_meta_signal("loLeBack", BACK_SPEED_LE); // Lower bound going back
	public final I_Meta_Signal hiLeBack = mach.add_meta_signal("hiLeBack", BACK_SPEED_LE); // Upper bound going back
	public final I_Meta_Signal bLeBack = mach.add_meta_signal("bLeBack", BACK_SPEED_LE); // Loop back B counter
	public final I_Meta_Signal bLeNew = mach.add_meta_signal("bLeNew", NEW_SPEED_LE); // New B after operation
	/**
	 * Being final, these fields must each be assigned exactly once in the constructor.
	 */
	public final I_Meta_Signal borderRi, loRi, hiRi, loRiBack, hiRiBack;
	public final I_Meta_Signal aRi, aRiBack, aRiNew, start_iter_right, start_iter_left; // Rightside counters
	/**
	 * Forward signals move at speed 1, back signals four times faster and new-counter signals four
	 * times slower. Each left speed is the negative of its right counterpart.
	 */
	public final static Rational SPEED_RI = new Rational(1),
			BACK_SPEED_RI = new Rational(4),
			NEW_SPEED_RI = new Rational(1, 4),
			SPEED_LE = new Rational(-1),
			BACK_SPEED_LE = BACK_SPEED_RI.negate(),
			NEW_SPEED_LE = NEW_SPEED_RI.negate();
	public final static Color COLOR_LO = Color_Constant.get_color("red"), COLOR_HI = Color_Constant.get_color("darkOrange");

	public Two_Counter_All_Run(String filename) throws IOException {
		super(filename);
		// Leftside counter
		borderLe.set_color(COLOR_BORDER);
		loLe.set_color(COLOR_LO);
		loLeBack.set_color(COLOR_LO);
		hiLe.set_color(COLOR_HI);
		hiLeBack.set_color(COLOR_HI);
		bLe.set_color(COLOR_B);
		bLeBack.set_color(COLOR_B);
		bLeNew.set_color(COLOR_B);
		// A returning lower-bound back signal reaching a border yields a new B signal at -1/4 plus
		// a fresh loLe. A forward bound or B signal crossing a border continues and sheds a back
		// copy at -4. Other back signals turn back into their forward signal.
		mach.rule(loLeBack, borderLe).to(bLeNew, loLe, borderLe);
		mach.rule(loLe, borderLe).to(loLe, loLeBack, borderLe);
		mach.rule(hiLe, borderLe).to(hiLeBack, hiLe, borderLe);
		mach.rule(hiLeBack, borderLe).to(hiLe, borderLe);
		mach.rule(bLe, borderLe).to(bLe, bLeBack, borderLe);
		mach.rule(bLeBack, borderLe).to(bLe, borderLe);
		// The slow new B becomes a forward bLe when it meets the returning B or upper-bound back
		// signal.
		mach.rule(bLeNew, bLeBack).to(bLe, bLeBack);
		mach.rule(bLeNew, hiLeBack).to(bLe, hiLeBack);
		// Rightside counter
		// Border
		borderRi = mach.add_meta_signal("borderRi", SPEED_RI);
		// Bounds and A counter
		loRi = mach.add_meta_signal("loRi", SPEED_LE);
		hiRi = mach.add_meta_signal("hiRi", SPEED_LE);
		aRi = mach.add_meta_signal("aRi", SPEED_LE);
		loRiBack = mach.add_meta_signal("loRiBack", BACK_SPEED_RI);
		hiRiBack = mach.add_meta_signal("hiRiBack", BACK_SPEED_RI);
		aRiBack = mach.add_meta_signal("aRiBack", BACK_SPEED_RI);
		aRiNew = mach.add_meta_signal("aRiNew", NEW_SPEED_RI);
		// Colors
		borderRi.set_color(COLOR_BORDER);
		loRi.set_color(COLOR_LO);
		loRiBack.set_color(COLOR_LO);
		hiRi.set_color(COLOR_HI);
		hiRiBack.set_color(COLOR_HI);
		aRi.set_color(COLOR_A);
		aRiBack.set_color(COLOR_A);
		aRiNew.set_color(COLOR_A);
		// Dynamics
		mach.rule(loRiBack, borderRi).to(aRiNew, loRi, borderRi);
		mach.rule(loRi, borderRi).to(loRi, loRiBack, borderRi);
		mach.rule(hiRi, borderRi).to(hiRiBack, hiRi, borderRi);
		mach.rule(hiRiBack, borderRi).to(hiRi, borderRi);
		mach.rule(aRi, borderRi).to(aRi, aRiBack, borderRi);
		mach.rule(aRiBack, borderRi).to(aRi, borderRi);
		mach.rule(aRiNew, aRiBack).to(aRi, aRiBack);
		mach.rule(aRiNew, hiRiBack).to(aRi, hiRiBack);
		// Iteration
		start_iter_left = mach.add_meta_signal("startIterLeft", new Rational(-1, 3));
		start_iter_right = mach.add_meta_signal("startIterRight", new Rational(1, 3));
		start_iter_left.set_color(COLOR_ISC);
		start_iter_right.set_color(COLOR_ISC);
		// Unhindered, hiRi from 3 and loLe from -2 close at speed 2, so they meet at x=1/2 when
		// t=5/2. There they spawn the middle border and start_iter_right at speed 1/3. hiLe, then
		// at -1/2, catches that signal at x=1 when t=4.
		mach.rule(hiRi, loLe).to(hiRi, loLe, m_s_border, start_iter_right);
		mach.rule(hiLe, m_s_border).to(hiLe, m_s_border);
		mach.rule(hiLe, loRi).to(hiLe, loRi, m_s_border, start_iter_left);
		mach.rule(hiRi, m_s_border).to(hiRi, m_s_border);
		mach.rule(hiRi, hiLe).to(hiRi, hiLe, m_s_instruction_1);
		mach.rule(hiLe, aRi).to(hiLe, aRi, m_s_A);
		mach.rule(hiRi, bLe).to(hiRi, bLe, m_s_B);
		mach.rule(hiLe, start_iter_right).to(hiLe, isc.ms_border_left);
		mach.rule(hiRi, start_iter_left).to(hiRi, isc.ms_border_right, isc.ms_scale_high, isc.ms_scale_low);
	}

	@Override
	public I_Configuration create_configuration()
	{
		I_Configuration conf = mach.create_configuration();
		// Each side gets two borders with its bounds between them, the upper bound nearer the
		// outer border: left -6, -3, -2, -1 and right 1, 2, 3, 6. Neither counter signal is placed
		// initially.
		conf.add_signal(borderLe, new Rational(-6));
		conf.add_signal(hiLe, new Rational(-3));
		conf.add_signal(loLe, new Rational(-2));
		conf.add_signal(borderLe, new Rational(-1));
		conf.add_signal(borderRi, new Rational(1));
		conf.add_signal(loRi, new Rational(2));
		conf.add_signal(hiRi, new Rational(3));
		conf.add_signal(borderRi, new Rational(6));
		return conf;
	}
}
