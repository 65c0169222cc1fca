/*
 * Builds a conservative signal machine that runs a two-counter program. Each counter is a
 * motionless signal whose distance from the left border halves on an increment and doubles on a
 * decrement. Each program line n gets a rightward and a leftward signal that bounce between the
 * borders. The constructor registers the borders and counters, then make_right creates every
 * line's pair of signals, then the stop signals, then the rules for each instruction, which find
 * those pairs by id, so this order is required. make_start then places the initial signals for
 * given counter values.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Instruction;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class Two_Counter_Machine_Writer_Conservative_OLD {

	public final Two_Counter tc;
	/**
	 * The single machine that receives every meta-signal and collision rule built here; the
	 * constructor fills it and the getters expose it.
	 */
	public final Signal_Machine_Conservative_OLD mach;

	public static final Rational SPEED_BASE_DEFAULT = new Rational(1L);
	/**
	 * Derived once from the base speed. With base 1, line signals move at 2 or -2, an
	 * instruction's helper signals at -3 or 3, and the counters' moving copies at -1 or 1. Because
	 * every speed scales with the same base, the meeting points traced in the make_ methods do not
	 * depend on the base value.
	 */
	final Rational speed_base, speed_base_x_3, speed_base_x_2, speed_base_neg, speed_base_x_3_neg, speed_base_x_2_neg;

	public static final String ID_BORDER_0 = "border0";
	public static final String ID_BORDER_1 = "border1";
	public static final String ID_A = "a";
	public static final String ID_AL = "aL";
	public static final String ID_AR = "aR";
	public static final String ID_B = "b";
	public static final String ID_BL = "bL";
	public static final String ID_BR = "bR";

	/**
	 * Suffixed with a line number to form ids, e.g. "rightW3" and "leftW3"; helper signals add
	 * "-1" or "-2", e.g. "leftW3-1".
	 */
	public static final String ID_RIGHTW = "rightW";
	public static final String ID_LEFTW = "leftW";

	public static final Color COLOR_BORDER = Color.black;

	public static final Color COLOR_BIS = Color_Constant.get_color("darkGray");
	public static final Color COLOR_A = Color.blue;
	public static final Color COLOR_B = new Color(0, 125, 0);
	public static final Color COLOR_STOP = Color.red;
	public static final Color COLOR_APP = Color_Constant.get_color("darkOrange");
	public static final Color COLOR_BPP = Color_Constant.get_color("darkOrange");
	public static final Color COLOR_AMM = Color.magenta;
	public static final Color COLOR_BMM = Color_Constant.get_color("darkCyan");
	public static final Color COLOR_AZERO = Color.gray;
	public static final Color COLOR_BZERO = Color.orange;
	public static final Color COLOR_BNZERO = Color_Constant.get_color("darkGreen");

	// borders
	public final I_Meta_Signal_OLD border0, border1;
	// the two counters
	public final I_Meta_Signal_OLD ms_A, ms_A_L, ms_A_R, ms_B, ms_B_L, ms_B_R;
	// the signal for the first instruction
	public final I_Meta_Signal_OLD instruction1;
	// the stop signal
	public final I_Meta_Signal_OLD stop_L, stop_R;

	// positions
	private static final Rational POSITION_INSTRUCTION = new Rational(10L);
	/**
	 * The borders sit at 0 and 100, while a zero counter sits right of border1, A at 120 and B at
	 * 400/3. A rightward line signal therefore meets border1 before a counter that holds zero.
	 */
	private static final Rational POSITION_LEFT_BORDER = new Rational(0L);
	private static final Rational POSITION_RIGHT_BORDER = new Rational(100L);
	/**
	 * Counter A with value a sits at 120 / 2^a, e.g. a=1 gives 60 and a=2 gives 30; make_start
	 * does this halving.
	 */
	private static final Rational POSITION_A = new Rational(600L, 5L);
	private static final Rational POSITION_B = new Rational(400L, 3L);

	// constructors
	/** constructor where the speed is the default */
	public Two_Counter_Machine_Writer_Conservative_OLD(Two_Counter tc) {
		this(tc, SPEED_BASE_DEFAULT);
	}

	/** full constructor */
	public Two_Counter_Machine_Writer_Conservative_OLD(Two_Counter tc, Rational speed_base) {
		this.tc = tc;
		this.speed_base = speed_base;
		this.speed_base_x_3 = speed_base.multiply(3L);
		this.speed_base_x_2 = speed_base.multiply(2L);
		this.speed_base_neg = speed_base.negate();
		this.speed_base_x_3_neg = speed_base_x_3.negate();
		this.speed_base_x_2_neg = speed_base_x_2.negate();

		// initialisation of the machine
		mach = new Signal_Machine_Conservative_OLD();

		// creating border
		border0 = mach.add_meta_signal(ID_BORDER_0, 0);
		// Borders have speed 0 and serve as fixed reflectors for the line signals.
		border0.set_color(COLOR_BORDER);
		border1 = mach.add_meta_signal(ID_BORDER_1, 0);
		border1.set_color(COLOR_BORDER);

		// counter-A
		ms_A = mach.add_meta_signal(ID_A, 0);
		ms_A.set_color(COLOR_A);
		// Moving copies of A: the leftward one is used only by increments and the rightward one
		// only by decrements, and each turns back into ms_A once it is caught.
		ms_A_L = mach.add_meta_signal(ID_AL, speed_base_neg);
		ms_A_L.set_color(COLOR_A);
		ms_A_R = mach.add_meta_signal(ID_AR, speed_base);
		ms_A_R.set_color(COLOR_A);
		// counter-B
		ms_B = mach.add_meta_signal(ID_B, 0);
		ms_B.set_color(COLOR_B);
		ms_B_L = mach.add_meta_signal(ID_BL, speed_base_neg);
		ms_B_L.set_color(COLOR_B);
		ms_B_R = mach.add_meta_signal(ID_BR, speed_base);
		ms_B_R.set_color(COLOR_B);

		make_right();

		// The parentheses add 1 to the line count before the string concatenation. Without them, a
		// total of 5 would give "leftW51" instead of "leftW6".
		String idStopL = ID_LEFTW + (tc.get_line_number_total() + 1);
		stop_L = mach.get_meta_signal(idStopL);
		String idStopR = ID_RIGHTW + (tc.get_line_number_total() + 1);
		stop_R = mach.get_meta_signal(idStopR);
		make_stop();

		// Labels do not advance the count, so numbering covers executable instructions only and
		// starts at 1.
		int line_number = 0;
		LinkedList<I_Meta_Signal_OLD> stopS = new LinkedList<>();
		for(Two_Counter_Instruction inst : tc) {
			if(!(inst instanceof Two_Counter_Instruction.Label)) {
				line_number++;
				if(inst instanceof Two_Counter_Instruction.Anz) {
					// Anz and Bnz are both read through Nz for their branch label, which tc turns
					// into the line number to jump to when the counter is non-zero.
					make_AZero(line_number, tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));
				} else if(inst instanceof Two_Counter_Instruction.Bnz) {
					make_BZero(line_number, tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));
				} else if(inst == Two_Counter_Instruction.SimpleInstruction.APP) {
					make_App(line_number);
				} else if(inst == Two_Counter_Instruction.SimpleInstruction.AMM) {
					make_Amm(line_number);
				} else if(inst == Two_Counter_Instruction.SimpleInstruction.BPP) {
					make_Bpp(line_number);
				} else if(inst == Two_Counter_Instruction.SimpleInstruction.BMM) {
					make_Bmm(line_number);
				} else if(inst == Two_Counter_Instruction.SimpleInstruction.STOP) {
					// A STOP line adds no rules here; its leftward signal is recorded so that the
					// loop below can replace it with stop_L.
					stopS.add(mach.get_meta_signal("leftW" + line_number));
				}
			}
		}

		// every rule output that is the left-ward signal of a STOP line is replaced by stop_L
		Iterator<I_Meta_Signal_OLD> it = stopS.iterator();
		// Every output array in the copied rule map is scanned, and each entry identical to a
		// recorded STOP signal is overwritten with stop_L. The array is then put back under its
		// own key.
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> colR = mach.get_collision_rules_copy();
		Set<I_Meta_Signal_OLD[]> keyS = colR.keySet();
		boolean isChanged = false;
		while(it.hasNext()) {
			I_Meta_Signal_OLD ki = it.next();
			Iterator<I_Meta_Signal_OLD[]> itR = keyS.iterator();
			while(itR.hasNext()) {
				I_Meta_Signal_OLD[] o = itR.next();
				I_Meta_Signal_OLD[] out = colR.get(o);
				int i = out.length - 1;
				while(i >= 0) {
					if(out[i] == ki) {
						out[i] = stop_L;
						isChanged = true;
					}
					i--;
				}
				// isChanged is reset after each rule, so only rules whose output actually changed
				// are put back.
				if(isChanged) {
					colR.put(o, out);
					isChanged = false;
				}
			}
		}

		// A first instruction of STOP starts directly with stop_L; any other first entry,
		// including a Label, starts with leftW1. An empty instruction list makes get(0) throw.
		instruction1 = tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP ? stop_L
				: mach.get_meta_signal("leftW1");
	}

	/**
	 * constructor reading the two-counter program from a file, with the default speed
	 */
	public Two_Counter_Machine_Writer_Conservative_OLD(String fileName) throws IOException {
		this(new Two_Counter_Reader(fileName).get_two_counter(), SPEED_BASE_DEFAULT);
	}

	/**
	 * constructor reading the two-counter program from a file (full constructor)
	 */
	public Two_Counter_Machine_Writer_Conservative_OLD(String fileName, Rational speed_base) throws IOException {
		this(new Two_Counter_Reader(fileName).get_two_counter(), speed_base);
	}

	// ----------------------UTILS for WRITER for MACH for TWO COUNTER
	// -------------

	/** rightward generation */
	void make_right() {
		// Runs to total+1 so that the last instruction has a "next line" to hand over to; that
		// extra line's pair also serves as stop_L and stop_R.
		for(int line_number = 1; line_number <= tc.get_line_number_total() + 1; ++line_number) {
			// right_ward
			I_Meta_Signal_OLD right_ward = mach.add_meta_signal(ID_RIGHTW + line_number, speed_base_x_2);
			// left_ward
			I_Meta_Signal_OLD left_ward = mach.add_meta_signal(ID_LEFTW + line_number, speed_base_x_2_neg);
			// rules collision from right to left
			// rule collision for border0
			mach.add_collision_rule(new I_Meta_Signal_OLD[] { left_ward, border0 },
					new I_Meta_Signal_OLD[] { right_ward, border0 });
			// rules collision for ms_A (2 rules)
			mach.add_collision_rule(new I_Meta_Signal_OLD[] { left_ward, ms_A },
					new I_Meta_Signal_OLD[] { left_ward, ms_A });

			// Rules that map a pair to itself let the line signals cross the counters unchanged.
			// The instruction makers later add rules for some of the same input pairs.
			mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_A },
					new I_Meta_Signal_OLD[] { right_ward, ms_A });

			// rules collision for ms_B (2 rules)
			mach.add_collision_rule(new I_Meta_Signal_OLD[] { left_ward, ms_B },
					new I_Meta_Signal_OLD[] { left_ward, ms_B });
			mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_B },
					new I_Meta_Signal_OLD[] { right_ward, ms_B });
		}
	}

	/**
	 * instruction A++ at line line_number
	 */
	void make_App(int line_number) {
		// l => r
		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		// A++: rightW n meets A at x and splits into m_s_1 at -3v and A's leftward copy at -v.
		// m_s_1 bounces off border0 as m_s_2 at +3v.
		right_ward.set_color(COLOR_APP);
		// (n)A^L+B => (n+1)B
		I_Meta_Signal_OLD m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_APP);
		// (1)A^L+B
		I_Meta_Signal_OLD m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_APP);
		// (n)R
		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_APP);
		// (2)A => (n)A^L+B
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_A },
				new I_Meta_Signal_OLD[] { m_s_1, ms_A_L });
		// (n)A^L+B => (1)A^L+B
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, border0 },
				new I_Meta_Signal_OLD[] { m_s_2, border0 });
		// (1)A^L+B => (n+1)R
		I_Meta_Signal_OLD left_wardNext = mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// m_s_2, at 3v·s - x, catches the copy, at x - v·s, when s = x/(2v), at position x/2. For
		// example, A at 60 becomes 30, which is a going from 1 to 2. Control then passes to line
		// n+1.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_2, ms_A_L },
				new I_Meta_Signal_OLD[] { left_wardNext, ms_A });
	}

	/**
	 * instruction A-- at line line_number
	 */
	void make_Amm(int line_number) {
		// l => r
		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		// A--: when A holds zero it lies beyond border1, so rightW n reaches border1 first and
		// control goes to line n+1 with A unchanged.
		right_ward.set_color(COLOR_AMM);
		// (n)A¬-+B¬- => (n+1)B
		I_Meta_Signal_OLD m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_AMM);
		// (1) A¬-+B¬-
		I_Meta_Signal_OLD m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		// When A is reached at x, its rightward copy moves at +v while m_s_1 bounces off border0.
		// m_s_2, at 3v·s - x, meets the copy, at x + v·s, when s = x/v, at position 2x. For
		// example, 30 becomes 60, a going from 2 to 1.
		m_s_2.set_color(COLOR_AMM);
		// (n)R
		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AMM);
		// (n+1)x
		I_Meta_Signal_OLD left_wardNext = mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// (2)x + (1)A => (n)A¬ + (N+1+m+p)x
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, border1 },
				new I_Meta_Signal_OLD[] { left_wardNext, border1 });
		// (2)R + (1)A => (n)A¬ + (n+1)
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_A },
				new I_Meta_Signal_OLD[] { m_s_1, ms_A_R });
		// (n)A¬- => (1)A¬-, should also be (n)juste après b¬- et avant A¬-
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, border0 },
				new I_Meta_Signal_OLD[] { m_s_2, border0 });
		// (1)A¬ => (n+1)R rapide, go $(l,n)$ to $(l+1,1)$
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_2, ms_A_R },
				new I_Meta_Signal_OLD[] { left_wardNext, ms_A });

	}

	/**
	 * instruction B++ at line line_number
	 */
	void make_Bpp(int line_number) {
		// l => r
		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BPP);
		// (n)B^L+B => (n+1)B
		I_Meta_Signal_OLD m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_BPP);
		// (1)B^L+B
		I_Meta_Signal_OLD m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_BPP);
		// (n)R
		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BPP);
		// (2)B => (n)B^L+B
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_B },
				new I_Meta_Signal_OLD[] { m_s_1, ms_B_L });
		// (n)B^L+B => (1)B^L+B
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, border0 },
				new I_Meta_Signal_OLD[] { m_s_2, border0 });
		// (1)B^L+B => (n+1)R
		I_Meta_Signal_OLD left_wardNext = mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// Same halving as make_App, applied to B: for example, B at 200/3 (b=1) becomes 100/3.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_2, ms_B_L },
				new I_Meta_Signal_OLD[] { left_wardNext, ms_B });
	}

	/**
	 * instruction B-- at line line_number
	 */
	void make_Bmm(int line_number) {
		// l => r
		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		// Mirror of make_Amm on B: a zero B at 400/3 lies beyond border1, so the border1 rule
		// skips the decrement. Otherwise B's position doubles through its rightward copy.
		right_ward.set_color(COLOR_BMM);
		// (n)A¬-+B¬- => (n+1)B
		I_Meta_Signal_OLD m_s_1 = mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_BMM);
		// (1) A¬-+B¬-
		I_Meta_Signal_OLD m_s_2 = mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_BMM);
		// (n)R
		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BMM);
		// (n+1)x
		I_Meta_Signal_OLD left_wardNext = mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// (2)x + (1)B => (n)B¬ + (N+1+m+p)x
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, border1 },
				new I_Meta_Signal_OLD[] { left_wardNext, border1 });
		// (2)R + (1)B => (n)B¬ + (n+1)
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_B },
				new I_Meta_Signal_OLD[] { m_s_1, ms_B_R });
		// (n)B¬- => (1)B¬-, should also be (n)juste après b¬- et avant B¬-
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_1, border0 },
				new I_Meta_Signal_OLD[] { m_s_2, border0 });
		// (1)B¬ => (n+1)R rapide, go $(l,n)$ to $(l+1,1)$
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { m_s_2, ms_B_R },
				new I_Meta_Signal_OLD[] { left_wardNext, ms_B });
	}

	/**
	 * Colours the stop pair and makes stop_L come back unchanged after meeting border0, with the
	 * pair ordered border0 first.
	 */
	public void make_stop() {
		stop_L.set_color(COLOR_STOP);
		stop_R.set_color(COLOR_STOP);
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { border0, stop_L },
				new I_Meta_Signal_OLD[] { stop_L, border0 });
	}

	/**
	 * Alternative stop behaviour: stop_L turns into stop_R at border0 and stop_R turns back into
	 * stop_L at border1, so the stop signal keeps bouncing between the borders. The constructor
	 * does not call it.
	 */
	public void make_stop_bounce() {

		mach.add_collision_rule(new I_Meta_Signal_OLD[] { border0, stop_L },
				new I_Meta_Signal_OLD[] { border0, stop_R });
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { stop_R, border1 },
				new I_Meta_Signal_OLD[] { stop_L, border1 });
	}

	/**
	 * test of A at line line_number, branching to line_number_if_nz when A is non zero
	 */
	void make_AZero(int line_number, int line_number_if_nz) {
		// l => r
		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		// Zero test on A: a non-zero A lies left of border1, so rightW n meets it and jumps to
		// leftW of the branch line. A zero A lies beyond border1, so border1 sends control to line
		// n+1. A itself is never moved.
		right_ward.set_color(COLOR_AZERO);

		// (n)R
		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AZERO);
		// (n+1)R
		I_Meta_Signal_OLD left_wardNext = mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// (m+n+N)R
		I_Meta_Signal_OLD left_wardNextNN = mach.get_meta_signal(ID_LEFTW + line_number_if_nz);
		// (2)x + (1)A => (n)A¬ -> (N+1+m+p)x
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, border1 },
				new I_Meta_Signal_OLD[] { left_wardNext, border1 });
		// (2)R + (1)A => (n)A¬ -> (N+1+m+p)x
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_A },
				new I_Meta_Signal_OLD[] { left_wardNextNN, ms_A });
	}

	/**
	 * test of B at line line_number, branching to line_number_if_nz when B is non zero
	 */
	void make_BZero(int line_number, int line_number_if_nz) {
		// l => r
		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		// Same test on B: reaching B branches to line_number_if_nz, and reaching border1 first (B
		// zero at 400/3) continues at line n+1.
		right_ward.set_color(COLOR_BZERO);

		// (n)R
		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BZERO);
		// (n+1)R
		I_Meta_Signal_OLD left_wardNext = mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// (m+n+N)R
		I_Meta_Signal_OLD left_wardNextNN = mach.get_meta_signal(ID_LEFTW + line_number_if_nz);
		// (2)x + (1)B => (n)B¬ -> (N+1+m+p)x
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, border1 },
				new I_Meta_Signal_OLD[] { left_wardNext, border1 });
		// (2)R + (1)B => (n)B¬ -> (N+1+m+p)x
		mach.add_collision_rule(new I_Meta_Signal_OLD[] { right_ward, ms_B },
				new I_Meta_Signal_OLD[] { left_wardNextNN, ms_B });
	}

	// -------------------------CONFIGURATIONS-------------------

	/** the start i.e. with A, B the value of the two counters */
	public I_Configuration_OLD make_start(int a, int b) {
		// A new configuration holds the first instruction's signal at 10, the borders at 0 and
		// 100, and the two counters.
		I_Configuration_OLD conf = mach.create_configuration();
		conf.add_signal(instruction1, POSITION_INSTRUCTION);
		// borders
		conf.add_signal(border0, POSITION_LEFT_BORDER);
		conf.add_signal(border1, POSITION_RIGHT_BORDER);
		// A
		Rational posA = POSITION_A;
		// Halves the position once per unit. For example, a=3 gives 120/8 = 15. A zero or negative
		// a skips the loop and leaves A at 120.
		while(a-- > 0) {
			posA = posA.divide(2L);
		}
		conf.add_signal(ms_A, posA);
		// B
		Rational posB = POSITION_B;
		// Same encoding for B: b=1 gives 200/3, b=2 gives 100/3.
		while(b-- > 0) {
			posB = posB.divide(2L);
		}
		conf.add_signal(ms_B, posB);
		return conf;
	}

	/** the default start: A=B=0 */
	public I_Configuration_OLD make_start() {
		return make_start(0, 0);
	}

	// --------------------------GETTERS-------------------------

	public Signal_Machine_OLD get_signal_Machine() {
		// Returns the conservative machine through its base type.
		return mach;
	}

	public Two_Counter get_two_counter() {
		return tc;
	}

	public I_Meta_Signal_OLD get_border0() {
		return border0;
	}

	public I_Meta_Signal_OLD get_border1() {
		return border1;
	}

	public I_Meta_Signal_OLD get_ms_A() {
		return ms_A;
	}

	public I_Meta_Signal_OLD get_ms_A_L() {
		return ms_A_L;
	}

	public I_Meta_Signal_OLD get_ms_A_R() {
		return ms_A_R;
	}

	public I_Meta_Signal_OLD get_ms_B() {
		return ms_B;
	}

	public I_Meta_Signal_OLD get_ms_B_L() {
		return ms_B_L;
	}

	public I_Meta_Signal_OLD get_ms_B_R() {
		return ms_B_R;
	}

	/**
	 * Either stop_L or leftW1, as chosen at the end of the constructor.
	 */
	public I_Meta_Signal_OLD get_instruction1() {
		return instruction1;
	}

	/**
	 * The leftward signal of the extra line total+1; it also replaces each STOP line's leftward
	 * signal in rule outputs.
	 */
	public I_Meta_Signal_OLD get_stop_L() {
		return stop_L;
	}

	public I_Meta_Signal_OLD get_stop_R() {
		return stop_R;
	}

}
