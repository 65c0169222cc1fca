/*
 * Compiles a two-counter program into the meta-signals and collision rules of a
 * Signal_Machine_2p2, and builds a starting configuration for it. Each counter is a stationary
 * signal whose position holds its value: an increment halves its distance from the left border, a
 * decrement doubles it, and with the default base positions a zero counter lies beyond the right
 * border. Program line k is carried by leftW k, which moves left at twice the base speed and
 * becomes rightW k at the left border. What rightW k hits next, a counter or the right border,
 * decides which leftW signal, and so which line, comes out. The constructor must create every line
 * signal in make_meta_signal_right before any instruction rule looks one up, and line total+1
 * serves as the stop signal.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.util.LinkedList;

/** 
 * Two_Counter_Machine_Writer_2p2 builds a Signal_Machine_2p2 that simulates
 * a Two_Counter machine: the counters are stationary signals between two
 * borders and each instruction is a pair of signals bouncing between them.
 */

@SuppressWarnings("javadoc")
public class Two_Counter_Machine_Writer_2p2 {

	public final Two_Counter tc;
	public final Signal_Machine_2p2 mach;
	public static final Rational SPEED_BASE_DEFAULT = new Rational(1L);
	/**
	 * Base speed of the counter-moving signals aL, aR, bL and bR. The line signals run at twice
	 * this speed, the helper signals of increments and decrements at three times it, and the
	 * negated copies serve the leftward ones.
	 */
	final Rational speed_base;
	final Rational speed_base_x_3;
	final Rational speed_base_x_2;
	final Rational speed_base_neg;
	final Rational speed_base_x_3_neg;
	final Rational speed_base_x_2_neg;

	/**
	 * The line signals have no fixed id here: they are built as ID_RIGHTW or ID_LEFTW plus the
	 * line number, and helper signals add "-1" or "-2" after that.
	 */
	public static final String ID_BORDER_0 = "border0",
	                           ID_BORDER_1 = "border1",
	                           ID_A = "a",
	                           ID_AL = "aL",
	                           ID_AR = "aR",
	                           ID_B = "b",
	                           ID_BL = "bL",
	                           ID_BR = "bR",
	                           ID_RIGHTW = "rightW",
	                           ID_LEFTW = "leftW";

	public static final Color   COLOR_BORDER = Color.black,
	                            COLOR_BIS = Color_Constant.get_color("darkGray"),
	                            COLOR_A = Color.blue,
	                            COLOR_B = new Color(0, 125, 0),
	                            COLOR_STOP = Color.red,
	                            COLOR_APP = Color_Constant.get_color("darkOrange"),
	                            COLOR_BPP = Color_Constant.get_color("darkOrange"),
	                            COLOR_AMM = Color.magenta,
	                            COLOR_BMM = Color_Constant.get_color("darkCyan"),
	                            COLOR_AZERO = Color.gray,
	                            COLOR_BZERO = Color.orange,
	                            COLOR_BNZERO = Color_Constant.get_color("darkGreen");
	/**
	 * m_s_A and m_s_B are the stationary counters; the _L and _R variants carry a counter while it
	 * moves during an increment or a decrement.
	 */
	public final I_Meta_Signal  m_s_border0,
	                            m_s_border1,
	                            m_s_A,
	                            m_s_A_L,
	                            m_s_A_R,
	                            m_s_B,
	                            m_s_B_L,
	                            m_s_B_R,
	                            m_s_instruction_1,
	                            m_s_stop_L,     // Left propagating stop
	                            m_s_stop_R;     // Right propagating stop

	// Special points for the default Two_Counter_Machine_Writer_2p2.
	private static final Rational  POSITION_INSTRUCTION = new Rational(10L),
	                               POSITION_LEFT_BORDER = new Rational(0L),
	                               POSITION_RIGHT_BORDER = new Rational(100L),
	                               POSITION_A = new Rational(600L, 5L),
	                               POSITION_B = new Rational(400L, 3L);

	/**
	 * Order matters: the counter signals must exist before make_meta_signal_right writes
	 * pass-through rules for them, and all line signals must exist before the stop and instruction
	 * rules fetch them by id.
	 */
	public Two_Counter_Machine_Writer_2p2(Two_Counter tc, Rational speed_base) {
		this.tc = tc;
		this.speed_base = speed_base;
		this.speed_base_x_3 = speed_base.multiply(3L);
		this.speed_base_x_2 = speed_base.multiply(2L);
		this.speed_base_neg = speed_base.negate();
		this.speed_base_x_3_neg = this.speed_base_x_3.negate();
		this.speed_base_x_2_neg = this.speed_base_x_2.negate();
		mach = new Signal_Machine_2p2();
		m_s_border0 = mach.add_meta_signal(ID_BORDER_0 , 0);             // Left border
		m_s_border0.set_color(COLOR_BORDER);
		m_s_border1 = mach.add_meta_signal(ID_BORDER_1 , 0);             // Right border
		m_s_border1.set_color(COLOR_BORDER);
		m_s_A = mach.add_meta_signal(ID_A , 0);
		m_s_A.set_color(COLOR_A);
		m_s_A_L = mach.add_meta_signal(ID_AL , speed_base_neg);
		m_s_A_L.set_color(COLOR_A);
		m_s_A_R = mach.add_meta_signal(ID_AR , speed_base);
		m_s_A_R.set_color(COLOR_A);
		m_s_B = mach.add_meta_signal(ID_B , 0);
		m_s_B.set_color(COLOR_B);
		m_s_B_L = mach.add_meta_signal(ID_BL , speed_base_neg);
		m_s_B_L.set_color(COLOR_B);
		m_s_B_R = mach.add_meta_signal(ID_BR , speed_base);
		m_s_B_R.set_color(COLOR_B);
		make_meta_signal_right();
		// One extra line past the last instruction is reserved as the stop line, so a program that
		// runs off its end reaches stop_L through the usual leftW k+1 lookup.
		final String id_stop_l = ID_LEFTW+(tc.get_line_number_total()+1);
		m_s_stop_L = mach.get_meta_signal(id_stop_l);
		final String id_stop_r = ID_RIGHTW+(tc.get_line_number_total()+1);
		m_s_stop_R = mach.get_meta_signal(id_stop_r);
		make_stop();
		// Now, make the other rules
		int line_number = 0;
		LinkedList<I_Meta_Signal> stop_s = new LinkedList<I_Meta_Signal>();
		// Labels are skipped without advancing line_number, so line numbers count real
		// instructions only, starting at 1. This matches the numbering used by get_line_number for
		// branch targets.
		for (Two_Counter_Instruction inst : tc) {
			if (!(inst instanceof Two_Counter_Instruction.Label)) {
				line_number++;
				if (inst instanceof Two_Counter_Instruction.Anz) {
					make_AZero(line_number,
						tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));
				} else if (inst instanceof Two_Counter_Instruction.Bnz) {
					make_BZero(line_number,
						tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));
				} else if (inst == Two_Counter_Instruction.SimpleInstruction.APP) {
					make_App(line_number);
				} else if (inst == Two_Counter_Instruction.SimpleInstruction.AMM) {
					make_Amm(line_number);
				} else if (inst == Two_Counter_Instruction.SimpleInstruction.BPP) {
					make_Bpp(line_number);
				} else if (inst == Two_Counter_Instruction.SimpleInstruction.BMM) {
					make_Bmm(line_number);
				} else if (inst == Two_Counter_Instruction.SimpleInstruction.STOP) {
					// A STOP line needs no new signals. Its rightW signal is recorded, and after
					// the loop it gets a rule turning it into stop_L at the right border.
					stop_s.add(mach.get_meta_signal(ID_RIGHTW+line_number));
				}
			}
		}
		for (I_Meta_Signal stop_line : stop_s) {
			mach.rule(stop_line, m_s_border1).to(m_s_stop_L, m_s_border1);
		}
		// Only a first instruction equal to STOP starts the run with stop_L. Any other program
		// starts with leftW1.
		m_s_instruction_1 = (tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP)
			? m_s_stop_L
			: mach.get_meta_signal(ID_LEFTW+"1");
	}

	public Two_Counter_Machine_Writer_2p2(Two_Counter tc) {
		this(tc, SPEED_BASE_DEFAULT);
	}

	/**
	 * Reads a two counter machine file and creates the corresponding
	 * two-counter signal machine.
	 * @param file_name is a file that defines a Two_Counter machine.
	 * @throws IOException to signal a read problem.
	 */
	public Two_Counter_Machine_Writer_2p2(String file_name) throws IOException {
		// The reader parses the file before the main constructor runs, so a read error leaves no
		// partly built machine.
		this(new Two_Counter_Reader(file_name).get_two_counter(), SPEED_BASE_DEFAULT);
	}

	/**
	 * Reads a two counter machine file and creates the corresponding
	 * two-counter signal machine.
	 * @param file_name is a file that defines a Two_Counter machine.
	 * @param speed_base for this machine.
	 * @throws IOException to signal a read problem
	 */
	public Two_Counter_Machine_Writer_2p2(String file_name, Rational speed_base) throws IOException {
		this(new Two_Counter_Reader(file_name).get_two_counter(), speed_base);
	}

	void make_meta_signal_right() {
		for (int line_number = 1; line_number <= tc.get_line_number_total() + 1 ; line_number++) {
			final I_Meta_Signal right_ward = mach.add_meta_signal(ID_RIGHTW + line_number, speed_base_x_2);
			final I_Meta_Signal left_ward = mach.add_meta_signal(ID_LEFTW + line_number, speed_base_x_2_neg);
			mach.rule(left_ward, m_s_border0).to(right_ward, m_s_border0);
			mach.rule(left_ward, m_s_A).to(left_ward, m_s_A);
			mach.rule(right_ward, m_s_A).to(right_ward, m_s_A);
			mach.rule(left_ward, m_s_B).to(left_ward, m_s_B);
			mach.rule(right_ward, m_s_B).to(right_ward, m_s_B);
		}
	}

	/**
	 * Increment of A, traced with base speed 1 and A at 8. rightW meets A, which leaves as aL at
	 * speed 1 while a helper goes left at speed 3 and reaches 0 at t=8/3. There it bounces to
	 * speed 3 and catches aL at t=4, position 4. Stopped there, A sits at half its old distance.
	 * The same line's leftW is recolored only for display.
	 */
	void make_App(int line_number) {
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_APP);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_APP);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_APP);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_APP);
		mach.rule(right_ward, m_s_A).to(m_s_1, m_s_A_L);
		mach.rule(m_s_1, m_s_border0).to(m_s_2, m_s_border0);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW + (line_number+1));
		// Catching the moving counter also hands control to the next line, so the instruction ends
		// where the counter stops.
		mach.rule(m_s_2, m_s_A_L).to(left_ward_next, m_s_A);
	}

	/**
	 * Decrement mirrors the increment with aR moving right. From A at 4, the helper returns from 0
	 * and catches aR at t=4, position 8, doubling the distance.
	 */
	void make_Amm(int line_number) {
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AMM);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_AMM);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_AMM);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AMM);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW + (line_number+1));
		// When the right border comes first, the counter is already at its zero position. Control
		// goes to the next line and A is not touched.
		mach.rule(right_ward, m_s_border1).to(left_ward_next, m_s_border1);
		mach.rule(right_ward, m_s_A).to(m_s_1, m_s_A_R);
		mach.rule(m_s_1, m_s_border0).to(m_s_2, m_s_border0);
		mach.rule(m_s_2, m_s_A_R).to(left_ward_next, m_s_A);
	}

	/**
	 * Same geometry as make_App, applied to the B counter.
	 */
	void make_Bpp(int line_number) {
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BPP);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_BPP);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_BPP);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BPP);
		mach.rule(right_ward, m_s_B).to(m_s_1, m_s_B_L);
		mach.rule(m_s_1, m_s_border0).to(m_s_2, m_s_border0);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW + (line_number+1));
		mach.rule(m_s_2, m_s_B_L).to(left_ward_next, m_s_B);
	}

	/**
	 * Same geometry as make_Amm, applied to the B counter. A zero B again just passes control at
	 * the right border.
	 */
	void make_Bmm(int line_number) {
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BMM);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_BMM);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_BMM);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BMM);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW + (line_number+1));
		mach.rule(right_ward, m_s_border1).to(left_ward_next, m_s_border1);
		mach.rule(right_ward, m_s_B).to(m_s_1, m_s_B_R);
		mach.rule(m_s_1, m_s_border0).to(m_s_2, m_s_border0);
		mach.rule(m_s_2, m_s_B_R).to(left_ward_next, m_s_B);
	}

	/**
	 * At the left border stop_L emerges unchanged instead of becoming a rightward line signal.
	 */
	public void make_stop() {
		this.m_s_stop_L.set_color(COLOR_STOP);
		this.m_s_stop_R.set_color(COLOR_STOP);
		this.mach.rule(this.m_s_border0, this.m_s_stop_L).to(this.m_s_stop_L, m_s_border0);
	}

	/**
	 * Alternative stop behaviour. Here stop_L turns into stop_R at the left border and back at the
	 * right border, so the stop signal keeps bouncing between the two borders.
	 */
	public void make_stop_bounce() {
		this.mach.rule(this.m_s_border0, this.m_s_stop_L).to(this.m_s_border0, this.m_s_stop_R);
		this.mach.rule(this.m_s_stop_R, this.m_s_border1).to(this.m_s_stop_L, m_s_border1);
	}

	/**
	 * Branch on A. Reaching the right border first means A is zero, so the next line follows.
	 * Meeting A first means it is non-zero, so control jumps to the branch line. A stays
	 * stationary in both cases.
	 */
	void make_AZero(int line_number, int line_number_if_nz) {
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AZERO);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AZERO);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW + (line_number+1));
		final I_Meta_Signal left_ward_next_nn = mach.get_meta_signal(ID_LEFTW + line_number_if_nz);
		mach.rule(right_ward, m_s_border1).to(left_ward_next, m_s_border1);
		mach.rule(right_ward, m_s_A).to(left_ward_next_nn, m_s_A);
	}

	/**
	 * Same test as make_AZero, applied to counter B.
	 */
	void make_BZero(int line_number, int line_number_if_nz) {
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BZERO);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BZERO);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW + (line_number+1));
		final I_Meta_Signal left_ward_next_nn = mach.get_meta_signal(ID_LEFTW + line_number_if_nz);
		mach.rule(right_ward, m_s_border1).to(left_ward_next, m_s_border1);
		mach.rule(right_ward, m_s_B).to(left_ward_next_nn, m_s_B);
	}

	/**
	 * Each unit of a counter's initial value halves its base position, so init_counter1 = 2 puts A
	 * at 120/4 = 30. Zero or negative values leave the base position. Positions 120·2^-m and
	 * (400/3)·2^-n can never be equal, because 9·2^m = 5·2^(n+1) has no solution, so A and B never
	 * start on the same spot.
	 */
	public I_Configuration make_start(int init_counter1, int init_counter2) {
		final I_Configuration conf = mach.create_configuration();
		// Insert the start signals.
		conf.add_signal(m_s_instruction_1, POSITION_INSTRUCTION);
		conf.add_signal(m_s_border0, POSITION_LEFT_BORDER);
		conf.add_signal(m_s_border1, POSITION_RIGHT_BORDER);
		Rational pos_A = POSITION_A;
		while ((init_counter1--)>0) { pos_A = pos_A.divide(2L); }
		conf.add_signal(m_s_A, pos_A);
		Rational pos_B = POSITION_B;
		while ((init_counter2--)>0) { pos_B = pos_B.divide(2L);}
		conf.add_signal(m_s_B, pos_B);
		return conf;
	}

	/**
	 * Both counters start at zero, at their base positions.
	 */
	public I_Configuration make_start() {
		return make_start(0,0);
	}

	public Signal_Machine get_signal_machine() {
		return mach;
	}

	public Two_Counter get_two_counter() {
		return tc;
	}

	public I_Meta_Signal get_border0() {
		return m_s_border0;
	}

	public I_Meta_Signal get_border1() {
		return m_s_border1;
	}

	public I_Meta_Signal get_A() {
		return m_s_A;
	}

	public I_Meta_Signal get_A_L() {
		return m_s_A_L;
	}

	public I_Meta_Signal get_A_R() {
		return m_s_A_R;
	}

	public I_Meta_Signal get_B() {
		return m_s_B;
	}

	public I_Meta_Signal get_B_L() {
		return m_s_B_L;
	}

	public I_Meta_Signal get_B_R() {
		return m_s_B_R;
	}

	/**
	 * This is the signal placed at the instruction position by make_start: leftW1, or stop_L when
	 * the program starts with STOP.
	 */
	public I_Meta_Signal get_instruction1() {
		return m_s_instruction_1;
	}

	public I_Meta_Signal get_stop_L() {
		return m_s_stop_L;
	}

	/**
	 * Returns the rightward stop signal, which is only used by the rules of make_stop_bounce.
	 */
	public I_Meta_Signal get_top_R() {
		return m_s_stop_R;
	}
}
