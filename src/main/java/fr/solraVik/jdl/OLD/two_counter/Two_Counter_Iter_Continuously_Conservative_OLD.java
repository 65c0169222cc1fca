/*
 * Builds a signal machine that runs a two-counter program read from a file, and adds an iterated,
 * continuously scaling conservative structure (isc) on the same machine. Each constructor follows
 * the same order. The parent builds the machine `mach` from the parsed program. `make_stop_bounce`
 * makes the stop signal bounce between the borders. The scaling is then built on `mach`, and the
 * scaled ("homot") copies of the base signals are looked up by name. Finally a family of numbered
 * collect signals is added, with collision rules that count how many signals a scaled stop
 * crosses. `make_iter_start` gives a starting configuration with the scaling signals placed around
 * the computation.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Scale_Continuously_Conservatively_Iterated_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;

/*============================================*/
/*=====             ISC2C                =====*/
/*=====  iterated signal scaling         =====*/
/*====   for 2-counter-machine         =======*/
/*============================================*/

public class Two_Counter_Iter_Continuously_Conservative_OLD
		extends Two_Counter_Machine_Writer_Conservative_OLD {

	/**
	 * A constant speed of -4; the constructors and methods shown never read it.
	 */
	public final Rational back_speed = new Rational(-4L);

	// impl

	public final Scale_Continuously_Conservatively_Iterated_OLD isc; // le motif isc

	/**
	 * Red, shared by all eleven numbered collect signals (2-R to 7-R, 4-L to 8-L), so they stand
	 * apart from the darkPurple scaling signals set through `COLOR_ISC`.
	 */
	static final Color COLOR_STOP_COLLECT = Color.RED;
	// non homothetic signals
	public final I_Meta_Signal_OLD end_iter_right;
	/**
	 * Both end-of-iteration signals get the negated speed of `isc.back`, so they move against it;
	 * no collision rule shown here uses either of them.
	 */
	public final I_Meta_Signal_OLD end_iter_right_homot;
	/**
	 * The copies of the base signals made for the scaled part of the space are found by appending
	 * `isc.smo_swap.signal_suffix` to the base signal's id. They are only looked up with
	 * `get_meta_signal`, never added here, so they must already exist in `mach` once `isc` is
	 * built.
	 */
	public final I_Meta_Signal_OLD ms_A_homot;
	/**
	 * Looked up like the other scaled copies, but no collision rule in this class uses it.
	 */
	public final I_Meta_Signal_OLD ms_A_L_homot;
	/**
	 * Looked up like the other scaled copies, but no collision rule in this class uses it.
	 */
	public final I_Meta_Signal_OLD ms_A_R_homot;
	/**
	 * The scaled copy of `ms_B`. Like `ms_A_homot` and `border1_homot`, it moves a right-going
	 * collect signal up one step when the two meet.
	 */
	public final I_Meta_Signal_OLD ms_BHomot;

	/**
	 * The scaled copies of the two stop directions. A meeting between either copy and
	 * `isc.scaleHi` starts the collect chain at 2-R.
	 */
	public final I_Meta_Signal_OLD stop_R_homot;
	public final I_Meta_Signal_OLD stop_L_homot;

	/**
	 * `border0_homot` only counts in the three-signal meeting that gives 3-R. `border1_homot` also
	 * steps 2-R, 3-R and 4-R up by one.
	 */
	public final I_Meta_Signal_OLD border0_homot;
	public final I_Meta_Signal_OLD border1_homot;

	// color
	public final Color COLOR_ISC = Color_Constant.get_color("darkPurple"); // dark purple

	// stops collected by the scaling
	final I_Meta_Signal_OLD stop_pl2R;
	/**
	 * The right-going collect signals all move at `isc.scaleHi`'s speed, so each one stays with
	 * the scale line that picked it up. The number in each name is also passed as the first
	 * argument to `add_meta_signal`.
	 */
	final I_Meta_Signal_OLD stop_pl3R;
	final I_Meta_Signal_OLD stop_pl4R;
	final I_Meta_Signal_OLD stop_pl5R;
	final I_Meta_Signal_OLD stop_pl6R;
	final I_Meta_Signal_OLD stop_pl7R;

	/**
	 * The left-going collect signals move at the negated `scaleHi` speed. Each nR signal that
	 * meets `isc.backSlow` turns into the (n+1)L signal. From then on it is counted up by the
	 * unscaled `border1`, `ms_A` and `ms_B`, and by `border0` at the last step.
	 */
	final I_Meta_Signal_OLD stop_pl4L;
	final I_Meta_Signal_OLD stop_pl5L;
	final I_Meta_Signal_OLD stop_pl6L;
	final I_Meta_Signal_OLD stop_pl7L;
	final I_Meta_Signal_OLD stop_pl8L;

	/*-------------*/
	/*-- Méthodes --*/
	/*-------------*/

	/*== Constructeurs ==*/

	public Two_Counter_Iter_Continuously_Conservative_OLD(String fileName) throws IOException {
		// The file is parsed by `Two_Counter_Reader` before `super` runs. An `IOException` from
		// reading the file leaves the object unbuilt.
		super(new Two_Counter_Reader(fileName).get_two_counter());

		// Adds the bounce rules on `mach` before the scaling exists, so the scaling is built on a
		// machine that already has them.
		make_stop_bounce();

		// ajout isc prog
		isc = new Scale_Continuously_Conservatively_Iterated_OLD(mach);
		// The scaling has to be built here, before the scaled-signal lookups below, because each
		// lookup name uses `isc.smo_swap.signal_suffix`.
		this.isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC); // redefining
																				// color
		// named signals homothetic
		this.stop_R_homot = this.mach.get_meta_signal(this.stop_R.get_id() + isc.smo_swap.signal_suffix);
		// For example, a base stop id "S" plus suffix "X" gives "SX". If no signal with that name
		// exists, this field gets whatever `get_meta_signal` returns for an unknown name.
		this.stop_L_homot = this.mach
				.get_meta_signal(stop_L.get_id() + isc.smo_swap.signal_suffix);
		this.border0_homot = this.mach
				.get_meta_signal(this.border0.get_id() + isc.smo_swap.signal_suffix);
		this.border1_homot = this.mach
				.get_meta_signal(this.border1.get_id() + isc.smo_swap.signal_suffix);
		this.ms_A_homot = this.mach
				.get_meta_signal(this.ms_A.get_id() + isc.smo_swap.signal_suffix);
		this.ms_A_L_homot = this.mach
				.get_meta_signal(this.ms_A_L.get_id() + isc.smo_swap.signal_suffix);
		this.ms_A_R_homot = this.mach
				.get_meta_signal(this.ms_A_R.get_id() + isc.smo_swap.signal_suffix);
		this.ms_BHomot = this.mach
				.get_meta_signal(this.ms_B.get_id() + isc.smo_swap.signal_suffix);

		// non homotethic signal
		this.end_iter_right = this.mach.add_meta_signal("endIterRight", isc.back.speed().negate());
		// `isc.back.speed().negate()` is computed afresh for each of the two signals, so both
		// start with the same speed.
		this.end_iter_right_homot = this.mach.add_meta_signal("endIterRightHomot", isc.back
				.speed().negate());
		this.end_iter_right.set_color("darkRed");
		this.end_iter_right_homot.set_color("darkRed");

		// stops 2-R to 7-R && 4-L to 8-L
		stop_pl2R = this.mach.add_meta_signal(2, this.stop_R.get_id() + ".2-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		// The 3-R signal is the target of all four three-signal rules and of the 2-R step-up
		// rules. It is reached whether the extra signal is met at the same point as `scaleHi` or
		// later on.
		stop_pl3R = this.mach.add_meta_signal(3, this.stop_R.get_id() + ".3-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		// The 4-R, 5-R and 6-R names are built from `stop_L`'s id, while 2-R, 3-R and 7-R use
		// `stop_R`'s id. Any code that looks these signals up by name must follow the same
		// pattern.
		stop_pl4R = this.mach.add_meta_signal(4, stop_L.get_id() + ".4-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		stop_pl5R = this.mach.add_meta_signal(5, stop_L.get_id() + ".5-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		stop_pl6R = this.mach.add_meta_signal(6, stop_L.get_id() + ".6-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		// 7-R is only reached from 6-R meeting `isc.back`. No homothetic-signal rule leads to it.
		stop_pl7R = this.mach.add_meta_signal(7, this.stop_R.get_id() + ".7-R", isc.scaleHi
				.speed(), COLOR_STOP_COLLECT);
		// left-going stops
		stop_pl4L = this.mach.add_meta_signal(4, stop_L.get_id() + ".4-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl5L = this.mach.add_meta_signal(5, stop_L.get_id() + ".5-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl6L = this.mach.add_meta_signal(6, stop_L.get_id() + ".6-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl7L = this.mach.add_meta_signal(7, stop_L.get_id() + ".7-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl8L = this.mach.add_meta_signal(8, stop_L.get_id() + ".8-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);

		// *== => <2-R
		// 0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi },
				new I_Meta_Signal_OLD[] { stop_pl2R });
		// 1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_L_homot, isc.scaleHi },
				new I_Meta_Signal_OLD[] { stop_pl2R });
		// *== === === => <3-R
		// 0,-,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				border0_homot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// -,0,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				this.ms_A_homot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// -,I,- & 0,accept_B?,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				this.ms_BHomot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// -,-,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				border1_homot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// 1,1,- & -,1,1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// Trace: a scaled stop meets `scaleHi` alone and gives 2-R. Crossing `ms_BHomot` makes it
		// 3-R, meeting `isc.back` makes it 4-R, and `isc.backSlow` then turns it into 5-L.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// 1,-,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// *== === === === === ==> 4-R
		// 1,1,1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		// From 3-R up to 6-R, each homothetic `ms_A`, `ms_B` or `border1` signal met adds one to
		// the count. The signal keeps `scaleHi` speed throughout.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		// *== === === === === === === ==> 5-R
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		// *== === === === === === === === === ==> 6-R
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		// 6-R cannot be stepped up by homothetic signals, since no rule starts from `stop_pl6R`
		// with them. It only moves on to 7-R through `isc.back` or to 7-L through `isc.backSlow`.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		// *== === === === === === === === === === === === === === === => 3-R to 7-R
		// (collision avec back)
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl7R });
		// *== === === === === === === === === === === === === === === => 4-L to 8-L
		// (collision avec backSlow)
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl4L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl7L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl7R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl8L });
		// *== === === === === === === === === === === === === === === => 5-L
		// 0,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4L, border1 },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// -,I,?
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4L, this.ms_A },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// The left phase counts the unscaled signals. With 4-L, crossing `ms_A` and then `ms_B`
		// gives 5-L and then 6-L.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4L, this.ms_B },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// *== === === === === === === === === => 6-L
		// 0,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5L, border1 },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// -,I,1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5L, this.ms_A },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// 5-L steps up on `border1`, `ms_A` or `ms_B` alike, so with three such signals 5-L would
		// reach 8-L only through 6-L and 7-L.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5L, this.ms_B },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// *== === === === === === === ==> 7-L
		// -,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6L, ms_A },
				new I_Meta_Signal_OLD[] { stop_pl7L });
		// 7-L is not counted up by `ms_A`, `ms_B` or `border1`. Only `border0` moves it on.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6L, this.ms_B },
				new I_Meta_Signal_OLD[] { stop_pl7L });
		// 1,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl7L, this.border0 },
				new I_Meta_Signal_OLD[] { stop_pl8L });
	}

	/**
	 * Same as the file-only constructor, but passes `speed` to the parent constructor. Both
	 * constructors register the same signals and rules, so any change to one has to be made in the
	 * other as well.
	 */
	public Two_Counter_Iter_Continuously_Conservative_OLD(String fileName, Rational speed)
			throws IOException {
		// Parsing is done first here as well, so a read failure throws before any machine is
		// built.
		super(new Two_Counter_Reader(fileName).get_two_counter(), speed);

		// Called before `isc` exists, exactly as in the first constructor.
		make_stop_bounce();

		// ajout isc prog
		isc = new Scale_Continuously_Conservatively_Iterated_OLD(this.mach);
		// The suffix used in the lookups below comes from this `isc` instance.
		this.isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC); // redefining
																				// color
		// named signals homothetic
		this.stop_R_homot = this.mach.get_meta_signal(this.stop_R.get_id() + isc.smo_swap.signal_suffix);
		this.stop_L_homot = this.mach
				.get_meta_signal(stop_L.get_id() + isc.smo_swap.signal_suffix);
		this.border0_homot = this.mach
				.get_meta_signal(this.border0.get_id() + isc.smo_swap.signal_suffix);
		this.border1_homot = this.mach
				.get_meta_signal(this.border1.get_id() + isc.smo_swap.signal_suffix);
		this.ms_A_homot = this.mach
				.get_meta_signal(this.ms_A.get_id() + isc.smo_swap.signal_suffix);
		this.ms_A_L_homot = this.mach
				.get_meta_signal(this.ms_A_L.get_id() + isc.smo_swap.signal_suffix);
		this.ms_A_R_homot = this.mach
				.get_meta_signal(this.ms_A_R.get_id() + isc.smo_swap.signal_suffix);
		this.ms_BHomot = this.mach
				.get_meta_signal(this.ms_B.get_id() + isc.smo_swap.signal_suffix);

		// non homotethic signal
		this.end_iter_right = this.mach.add_meta_signal("endIterRight", isc.back.speed().negate());
		// Like `end_iter_right`, it uses the negated `isc.back` speed and is not used in any rule
		// shown.
		this.end_iter_right_homot = this.mach.add_meta_signal("endIterRightHomot", isc.back
				.speed().negate());
		this.end_iter_right.set_color("darkRed");
		this.end_iter_right_homot.set_color("darkRed");

		// stops 2-R to 7-R && 4-L to 8-L
		stop_pl2R = this.mach.add_meta_signal(2, this.stop_R.get_id() + ".2-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		// The collect chain below repeats the first constructor's chain one for one, including the
		// mix of `stop_R` and `stop_L` ids in the names.
		stop_pl3R = this.mach.add_meta_signal(3, this.stop_R.get_id() + ".3-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		stop_pl4R = this.mach.add_meta_signal(4, this.stop_L.get_id() + ".4-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		stop_pl5R = this.mach.add_meta_signal(5, this.stop_L.get_id() + ".5-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		stop_pl6R = this.mach.add_meta_signal(6, this.stop_L.get_id() + ".6-R", isc.scaleHi.speed(),
				COLOR_STOP_COLLECT);
		stop_pl7R = this.mach.add_meta_signal(7, this.stop_R.get_id() + ".7-R", isc.scaleHi
				.speed(), COLOR_STOP_COLLECT);
		// left-going stops
		stop_pl4L = this.mach.add_meta_signal(4, this.stop_L.get_id() + ".4-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl5L = this.mach.add_meta_signal(5, this.stop_L.get_id() + ".5-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl6L = this.mach.add_meta_signal(6, this.stop_L.get_id() + ".6-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl7L = this.mach.add_meta_signal(7, this.stop_L.get_id() + ".7-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);
		stop_pl8L = this.mach.add_meta_signal(8, this.stop_L.get_id() + ".8-L", isc.scaleHi.speed()
				.negate(), COLOR_STOP_COLLECT);

		// *== => <2-R
		// 0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi },
				new I_Meta_Signal_OLD[] { stop_pl2R });
		// 1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_L_homot, isc.scaleHi },
				new I_Meta_Signal_OLD[] { stop_pl2R });
		// *== === === => <3-R
		// 0,-,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				this.border0_homot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// -,0,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				this.ms_A_homot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// -,I,- & 0,accept_B?,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				this.ms_BHomot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// -,-,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_R_homot, isc.scaleHi,
				this.border1_homot }, new I_Meta_Signal_OLD[] { stop_pl3R });
		// 1,1,- & -,1,1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// A 2-R signal that crosses `ms_A_homot`, `ms_BHomot` or `border1_homot` becomes 3-R.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// 1,-,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// *== === === === === ==> 4-R
		// 1,1,1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		// From 3-R to 4-R, by the same three homothetic signals.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		// *== === === === === === === ==> 5-R
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		// *== === === === === === === === === => 6-R
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, ms_A_homot },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, ms_BHomot },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, border1_homot },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		// *== === === === === === === === === === === === === === === => 3-R to 7-R
		// (collision avec back)
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl2R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl3R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl4R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl5R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl6R });
		// 1,back
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6R, isc.back },
				new I_Meta_Signal_OLD[] { stop_pl7R });
		// *== === === === === === === === === === === === === === === => 4-L to 8-L
		// (collision avec backSlow)
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl3R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl4L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl7L });
		// 1,collect1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl7R, isc.backSlow },
				new I_Meta_Signal_OLD[] { stop_pl8L });
		// *== === === === === === === === === === === === === === === => 5-L
		// 0,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4L, border1 },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// -,I,?
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4L, this.ms_A },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// From 4-L to 5-L, using unscaled signals as in the first constructor.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl4L, this.ms_B },
				new I_Meta_Signal_OLD[] { stop_pl5L });
		// *== === === === === === === === === => 6-L
		// 0,-
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5L, border1 },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// -,I,1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5L, this.ms_A },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// From 5-L to 6-L through `ms_B`. The rules next to it cover `ms_A` and `border1`.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl5L, this.ms_B },
				new I_Meta_Signal_OLD[] { stop_pl6L });
		// *== === === === === === === ==> 7-L
		// -,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6L, ms_A },
				new I_Meta_Signal_OLD[] { stop_pl7L });
		// From 6-L to 7-L through `ms_B`. 7-L then needs `border0` to become 8-L.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl6L, this.ms_B },
				new I_Meta_Signal_OLD[] { stop_pl7L });
		// 1,0
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_pl7L, this.border0 },
				new I_Meta_Signal_OLD[] { stop_pl8L });

	}

	// config utilities

	private I_Configuration_OLD make_iter_structure_start(I_Configuration_OLD conf) {
		// Positions are fractions of the computation's extent, as hundredths. `scaleLo` sits at
		// -20/100 = -0.2, to the left of the start.
		conf.add_signal_relative_position(isc.scaleLo, new Rational(-20L, 100L));
		// `scaleHi` at 0 is where the scaled stops meet it and start the 2-R chain.
		conf.add_signal_relative_position(isc.scaleHi, new Rational(0L, 100L));
		// `borderRi` at 120/100 = 1.2, to the right of the computation.
		conf.add_signal_relative_position(isc.borderRi, new Rational(120L, 100L));
		// Returns the same object it was given, with the three positions added, so it can be
		// chained.
		return conf;
	}

	public I_Configuration_OLD make_iter_start() {
		// Builds the base start configuration and adds the scaling signals to it.
		return make_iter_structure_start(make_start());
	}

	public I_Configuration_OLD make_iter_start(int a, int b) {
		// `a` and `b` go unchanged to `make_start(a, b)`. Only the scaling signals are added
		// afterwards.
		return make_iter_structure_start(make_start(a, b));
	}

	// methodes

	@Override
	public void make_stop_bounce() {
		// Only `stop_R` is recoloured. The rules below use it together with `stop_L`.
		I_Meta_Signal_OLD m_s_1 = this.stop_R;

		// color
		m_s_1.set_color(COLOR_STOP);

		// rule
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { this.stop_L, this.border0 },
				new I_Meta_Signal_OLD[] { m_s_1, this.border0 });
		// A rule whose output matches its input lets `stop_R` pass through `ms_A`, and `ms_B` on
		// the next rule, with both signals unchanged. The machine stays conservative and the
		// counter signals are not erased.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, this.ms_A },
				new I_Meta_Signal_OLD[] { m_s_1, this.ms_A });
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, this.ms_B },
				new I_Meta_Signal_OLD[] { m_s_1, this.ms_B });
		// At `border1` a right stop turns into `stop_L`. The first rule turns it back into
		// `stop_R` at `border0`. The border signal stays in the output each time, so the stop
		// bounces back and forth between the two borders.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, this.border1 },
				new I_Meta_Signal_OLD[] { this.stop_L, this.border1 });
	}

	// not available on a conservative machine
	public void make_stop_erase() {
		// Always throws, whatever the state, so erasing the stop can never be registered on this
		// conservative machine.
		throw new IllegalArgumentException(
				"Method <makeStopErase> should not be called on a conservatitic signal_machine ");
	}

	// get many signal from isc

	public I_Meta_Signal_OLD get_scaleHi() {
		// Exposes the scaling's upper line. Its speed sets the speed of every collect signal.
		return this.isc.scaleHi;
	}

	public I_Meta_Signal_OLD get_scaleLo() {
		// Exposes the scaling's lower line, which `make_iter_structure_start` places at -0.2.
		return this.isc.scaleLo;
	}

	public I_Meta_Signal_OLD get_borderRi() {
		// Exposes the right border of the scaling, which starts at 1.2.
		return this.isc.borderRi;
	}

} // end class.java
