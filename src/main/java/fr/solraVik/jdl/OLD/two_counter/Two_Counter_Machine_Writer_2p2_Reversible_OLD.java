package fr.solraVik.jdl.OLD.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.conservative.Stack_2p2_Rev;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Instruction;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;

/**
 * Builds a Signal_Machine_2p2 that runs a two-counter program. Registers A and B are stationary
 * signals right of border0. APP halves A's position and AMM doubles it, so value n sits at
 * POSITION_A or POSITION_B divided by 2^n, and value zero lies beyond border1 at 100. Each counted
 * line n owns rightW n, leftW n and ackInst n. It pushes its next-line ack into mem_instr on the
 * left, while decrements record zero cases in mem_zero on the right.
 */
public class Two_Counter_Machine_Writer_2p2_Reversible_OLD {

	public final Two_Counter tc;
	public final Signal_Machine_2p2 mach;
	public static final Rational SPEED_BASE_DEFAULT = new Rational(1);

	final Rational speed_base;
	final Rational speed_base_x_3;
	final Rational speed_base_x_2;
	final Rational speed_base_neg;
	final Rational speed_base_x_3_neg;
	final Rational speed_base_x_2_neg;

	static final Rational POS_MEM_INST_LEFT = new Rational(-200);
	static final Rational POS_MEM_INST_RIGHT = new Rational(-50);

	static final Rational POS_MEM_ZERO_LEFT = new Rational(200);
	static final Rational POS_MEM_ZERO_RIGHT = new Rational(300);

	final Stack_2p2_Rev mem_zero;
	static final String PREF_MEM_ZERO = "memZezo-";

	final Stack_2p2_Rev mem_instr;
	static final String PREF_MEM_INST = "memInstr-";

	// Line-specific Ids
	public static final String ID_BORDER_0 = "border0";
	public static final String ID_BORDER_1 = "border1";
	public static final String ID_A = "a";
	public static final String ID_AL = "aL";
	public static final String ID_AR = "aR";
	public static final String ID_B = "b";
	public static final String ID_BL = "bL";
	public static final String ID_BR = "bR";
	public static final String ID_STOP = "stop";
	public static final String ID_STOP_ACK = "stop-ack";
	public static final String ID_RIGHTW = "rightW";
	public static final String ID_LEFTW = "leftW";
	public static final String ID_STORE_INST = "storeInst";
	public static final String ID_ACK_INST = "ackInst";

	private static final String ID_STORE_ZERO = "storeZero";
	private static final String ID_ACK_ZERO = "ackZero";

	// Color definitions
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

	// "Interesting" Signals
	public final I_Meta_Signal border0, border1;
	public final I_Meta_Signal m_s_A, m_s_A_L, m_s_A_R;
	public final I_Meta_Signal m_s_B, m_s_B_L, m_s_B_R;
	public final I_Meta_Signal instruction1_ack, m_s_stop_ack, m_s_stop_R;

	private static final Rational POSITION_INSTRUCTION_ACK = new Rational(-10);
	private static final Rational POSITION_LEFT_BORDER = new Rational(0);
	private static final Rational POSITION_RIGHT_BORDER = new Rational(100);
	/**
	 * 600/5 = 120; one halving gives 60, two give 30. Only positions below border1 at 100 can be
	 * met by a ward before it reaches border1.
	 */
	private static final Rational POSITION_A = new Rational(600, 5);
	private static final Rational POSITION_B = new Rational(400, 3); // 133.3 , 66.7 , 33.3

	// ================ Constructors =============== //

	public Two_Counter_Machine_Writer_2p2_Reversible_OLD(Two_Counter tc, Rational speedBase) {
		this.tc = tc;
		this.speed_base = speedBase;
		// Every speed is a multiple of speed_base: walls 2x, stores and acks 3x, moving registers
		// 1x. So collision positions, and the halving and doubling below, do not depend on the
		// base chosen; only timing scales.
		this.speed_base_x_3 = this.speed_base.multiply(3);
		this.speed_base_x_2 = this.speed_base.multiply(2);
		this.speed_base_neg = this.speed_base.negate();
		this.speed_base_x_3_neg = this.speed_base_x_3.negate();
		this.speed_base_x_2_neg = this.speed_base_x_2.negate();

		this.mach = new Signal_Machine_2p2();

		// Two slots: index 1 is written when a decrement finds the register already zero, index 2
		// when a decrement brings it to zero.
		this.mem_zero = new Stack_2p2_Rev(2, this.speed_base_x_3, this.mach, PREF_MEM_ZERO);

		// One slot per counted line. Every make_* method stores into the slot of its own line
		// number, so those numbers must stay within 1..get_line_number_total().
		this.mem_instr = new Stack_2p2_Rev(tc.get_line_number_total(), this.speed_base_x_3, this.mach, PREF_MEM_INST);

		this.border0 = mach.add_meta_signal(ID_BORDER_0, 0, COLOR_BORDER);
		this.border1 = mach.add_meta_signal(ID_BORDER_1, 0, COLOR_BORDER);

		this.m_s_A = mach.add_meta_signal(ID_A, 0, COLOR_A);
		this.m_s_A_L = mach.add_meta_signal(ID_AL, this.speed_base_neg, COLOR_A);
		this.m_s_A_R = mach.add_meta_signal(ID_AR, this.speed_base, COLOR_A);

		this.m_s_B = mach.add_meta_signal(ID_B, 0, COLOR_B);
		this.m_s_B_L = mach.add_meta_signal(ID_BL, this.speed_base_neg, COLOR_B);
		this.m_s_B_R = mach.add_meta_signal(ID_BR, this.speed_base, COLOR_B);

		// # Leftward A and B signals cross the right border and the other register
		mach.rule(border1, m_s_A_L).to(m_s_A_L, border1);
		mach.rule(border1, m_s_B_L).to(m_s_B_L, border1);

		mach.rule(m_s_B, m_s_A_L).to(m_s_A_L, m_s_B);
		mach.rule(m_s_A, m_s_B_L).to(m_s_B_L, m_s_A);

		// # Rightward A and B signals cross the right border and the other register
		mach.rule(border1, m_s_A_R).to(m_s_A_R, border1);
		mach.rule(border1, m_s_B_R).to(m_s_B_R, border1);

		mach.rule(m_s_B, m_s_A_R).to(m_s_A_R, m_s_B);
		mach.rule(m_s_A, m_s_B_R).to(m_s_B_R, m_s_A);

		// Ward and ack signals of every line, then the stop signals
		make_right();
		m_s_stop_R = mach.add_meta_signal(ID_STOP, this.speed_base, COLOR_STOP);
		m_s_stop_ack = mach.add_meta_signal(ID_STOP_ACK, this.speed_base_x_3, COLOR_STOP);

		// Trigger first STOP
		mach.rule(m_s_stop_ack, border0).to(border0, m_s_stop_R);
		// The stop signal crosses border1 and both registers, and crosses mem_zero without
		// altering it.
		mach.rule(m_s_stop_R, border1).to(border1, m_s_stop_R);

		mach.rule(m_s_stop_R, m_s_A).to(m_s_A, m_s_stop_R);
		mach.rule(m_s_stop_R, m_s_B).to(m_s_B, m_s_stop_R);

		// Do not erase memory (sub-stacks)
		mem_zero.make_transparent_out_of_updatings(m_s_stop_R);

		// Prepare the other lines
		int line_number = 0;
		// Label entries are skipped, so line n here is the n-th non-label instruction. This
		// matches the 1-based ids from make_right and the "ackInst1" lookup below.
		for (Two_Counter_Instruction inst : tc) {
			if (inst instanceof Two_Counter_Instruction.Label) {
				// Label lines are not counted
			} else {
				line_number++;
				if (inst instanceof Two_Counter_Instruction.Anz) {
					Two_Counter_Instruction.Anz ifnz = (Two_Counter_Instruction.Anz) inst;
					// The branch target is turned into the same counted line number used for ids;
					// is_nth_instuction_stop then checks it against STOP.
					int line_number_iz_nz = this.tc.get_line_number(ifnz.getBranchLabel());
					make_A_non_zero(line_number, line_number_iz_nz);
				} else if (inst instanceof Two_Counter_Instruction.Bnz) {
					Two_Counter_Instruction.Bnz ibnz = (Two_Counter_Instruction.Bnz) inst;
					int line_number_iz_nz = this.tc.get_line_number(ibnz.getBranchLabel());
					make_B_non_zero(line_number, line_number_iz_nz);
				} else {
					// Common cases
					switch ((Two_Counter_Instruction.SimpleInstruction) inst) {
					case APP:
						make_App(line_number);
						break;
					case BPP:
						make_Bpp(line_number);
						break;
					case AMM:
						make_Amm(line_number);
						break;
					case BMM:
						make_Bmm(line_number);
						break;
					case STOP:
						break; // Nothing to be done
					}
				}
			}
		}

		// Compares the raw first entry of the instruction list, labels included, with STOP. If the
		// program starts with STOP, stop-ack is fired in place of ackInst1.
		this.instruction1_ack = this.tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP
				? this.m_s_stop_ack // First instruction is STOP
				: this.mach.get_meta_signal(Two_Counter_Machine_Writer_2p2_Reversible_OLD.ID_ACK_INST + "1");

	}

	public Two_Counter_Machine_Writer_2p2_Reversible_OLD(Two_Counter tc) {
		this(tc, SPEED_BASE_DEFAULT);
	}

	public Two_Counter_Machine_Writer_2p2_Reversible_OLD(String fileName) throws IOException {
		this(new Two_Counter_Reader(fileName).get_two_counter(), SPEED_BASE_DEFAULT);
	}

	public Two_Counter_Machine_Writer_2p2_Reversible_OLD(String fileName, Rational speedBase) throws IOException {
		this(new Two_Counter_Reader(fileName).get_two_counter(), speedBase);
	}

	// ================ Creators =============== //

	// Create the ward signals and the instruction acks of every line
	void make_right() {
		// Goes one past the last line so that ackInst(n+1), used by the store of the last line n,
		// exists. With 4 counted lines, rightW1..rightW5 are created.
		for (int line_number = 1; line_number <= tc.get_line_number_total() + 1; line_number++) { // Authorize position of last instruction +1
			I_Meta_Signal right_ward = mach.add_meta_signal(ID_RIGHTW + line_number, this.speed_base_x_2);
			I_Meta_Signal left_ward = mach.add_meta_signal(ID_LEFTW + line_number, this.speed_base_x_2_neg);
			I_Meta_Signal ack = mach.add_meta_signal(ID_ACK_INST + line_number, this.speed_base_x_3);

			// Reset after border0 hit #Rev
			mach.rule(left_ward, border0).to(right_ward, border0);

			// Default pass-through of both registers for every ward; the make_* methods add the
			// rules that give a line its effect.
			mach.rule(left_ward, m_s_A).to(left_ward, m_s_A); // See A
			mach.rule(right_ward, m_s_A).to(right_ward, m_s_A); // See A

			mach.rule(left_ward, m_s_B).to(left_ward, m_s_B); // See B
			mach.rule(right_ward, m_s_B).to(right_ward, m_s_B); // See B

			// Entry of a line: its ack, coming back from the instruction stack on the left,
			// crosses border0 and becomes that line's rightward ward.
			mach.rule(ack, border0).to(border0, right_ward); // Boucle
		}
	}

	/**
	 * Increment halves A's position. With speed_base 1 and A hit at x, A_L leaves at speed 1.
	 * m_s_1 reaches border0 at t = x/3 and returns as m_s_2 at position 3t − x. They meet when x −
	 * t = 3t − x, at t = x/2 and position x/2; from 120 this gives 60.
	 */
	void make_App(int line_number) { // APP: A := A + 1
		// Get ward signals and change their colors
		I_Meta_Signal right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_APP);

		// APP signal is a new machine
		I_Meta_Signal m_s_1 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg);
		m_s_1.set_color(COLOR_APP);
		I_Meta_Signal m_s_2 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3);
		m_s_2.set_color(COLOR_APP);

		// Select the instruction begin stored
		String storeInstId;
		// When the following line is STOP, the store carries stop-ack instead of an ackInst, so
		// the stop signal rather than a ward is launched at border0.
		if (this.tc.is_nth_instuction_stop(line_number + 1)) {
			storeInstId = ID_STORE_INST + line_number + "-stop";
			mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
		} else {
			storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1);
			mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number + 1), line_number);
		}

		// Instruction signal is the result, set color of various signals
		I_Meta_Signal store_instrustion = mach.get_meta_signal(storeInstId);
		store_instrustion.set_color(COLOR_APP);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_APP);
		// INST store fires the ack

		// Rules : Collisionneurs
		mach.rule(right_ward, m_s_A).to(m_s_1, m_s_A_L);
		// m_s_1 bounces off border0 as m_s_2, which then catches A_L; that meeting fixes A again
		// and sends the instruction store leftward.
		mach.rule(m_s_1, border0).to(m_s_2, border0);
		mach.rule(right_ward, border1).to(border1, right_ward);
		mach.rule(m_s_2, border1).to(border1, m_s_2);
		mach.rule(m_s_1, border1).to(border1, m_s_1);
		mach.rule(right_ward, m_s_B).to(m_s_B, right_ward); // #Rev
		mach.rule(m_s_2, m_s_B).to(m_s_B, m_s_2); // #Rev
		mach.rule(m_s_1, m_s_B).to(m_s_B, m_s_1); // #Rev
		mach.rule(m_s_2, m_s_A_L).to(store_instrustion, m_s_A);
		mach.rule(m_s_B, store_instrustion).to(store_instrustion, m_s_B); // #Rev
		mach.rule(border0, store_instrustion).to(store_instrustion, border0); // #Rev
	}

	/**
	 * Decrement doubles A's position. A_R at x + t meets m_s_2 at 3t − x when t = x, at 2x; from
	 * 30 it lands at 60. From 60 it would land at 120, past border1, so m_s_2 hits border1 first,
	 * at t = 160/3. It continues as m_s_2Store, which stops A_R at 120 and records slot 2 in
	 * mem_zero. With A already at 120, the ward hits border1 before A and records slot 1.
	 */
	void make_Amm(int line_number) { // AMM: A := A - 1
		// Get ward signals and change their colors
		I_Meta_Signal right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AMM);

		// AMM is a new machine
		I_Meta_Signal m_s_1 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg, COLOR_AMM);
		I_Meta_Signal m_s_2 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3, COLOR_AMM);
		I_Meta_Signal m_s_2Store = this.mach.add_meta_signal(ID_LEFTW + line_number + "-2store", speed_base_x_3, COLOR_AMM);

		I_Meta_Signal left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AMM);

		// Select the instruction begin stored
		String storeInstId;
		if (this.tc.is_nth_instuction_stop(line_number + 1)) {
			storeInstId = ID_STORE_INST + line_number + "-stop";
			mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
		} else {
			storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1);
			mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number + 1), line_number);
		}

		// Instruction signal is the result, set color of various signals
		I_Meta_Signal store_inst = mach.get_meta_signal(storeInstId);
		store_inst.set_color(COLOR_AMM);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_AMM);

		// Store ZERO signals
		I_Meta_Signal m_s_z_store0_l = mach.add_meta_signal(ID_STORE_ZERO + line_number + "-0", speed_base_x_3, COLOR_AMM);
		I_Meta_Signal m_s_z_store1_l = mach.add_meta_signal(ID_STORE_ZERO + line_number + "-1", speed_base_x_3, COLOR_AMM);
		I_Meta_Signal m_s_z_ack_l = mach.add_meta_signal(ID_ACK_ZERO + line_number, speed_base_x_3_neg, COLOR_AMM);

		// ZERO store signal pushes right (toward MEM_ZERO)
		// ZERO ack signal return (from MEM_ZERO)
		mem_zero.make_store(m_s_z_store0_l.id(), m_s_z_ack_l.id(), 1);
		// Both zero stores share one ack id, so the same ack returns whichever slot was written.
		mem_zero.make_store(m_s_z_store1_l.id(), m_s_z_ack_l.id(), 2);

		// Rules :

		// Edge case: "first" law
		mach.rule(right_ward, border1).to(border1, m_s_z_store0_l);
		// The zero ack returns from mem_zero, crosses both registers leftward and turns into the
		// next-line store at border1, so both zero cases rejoin the usual path.
		mach.rule(border1, m_s_z_ack_l).to(store_inst, border1);

		// Modulo encoding
		mach.rule(right_ward, m_s_A).to(m_s_1, m_s_A_R); // Match
		mach.rule(m_s_1, border0).to(m_s_2, border0);
		mach.rule(m_s_2, m_s_A_R).to(store_inst, m_s_A);
		// m_s_2 reaches border1 before A_R only when the doubled position exceeds 100, that is
		// when A was at 60.
		mach.rule(m_s_2, border1).to(border1, m_s_2Store);
		mach.rule(m_s_2Store, m_s_A_R).to(m_s_A, m_s_z_store1_l);
		mach.rule(border0, store_inst).to(store_inst, border0);

		// Ghost encoding
		mach.rule(m_s_B, store_inst).to(store_inst, m_s_B); // GHOST

		// Back and forth encoding (and ghost)
		mach.rule(right_ward, m_s_B).to(m_s_B, right_ward);
		mach.rule(m_s_B, m_s_1).to(m_s_1, m_s_B); // back B
		mach.rule(m_s_2, m_s_B).to(m_s_B, m_s_2); // back and forth B

		// ZERO encoding (z_store_0_l acts a bit like storeInst)
		mach.rule(m_s_z_store0_l, m_s_A).to(m_s_A, m_s_z_store0_l); // ZERO A
		mach.rule(m_s_z_store1_l, m_s_B).to(m_s_B, m_s_z_store1_l); // ZERO B

		// ZERO passtrough
		mach.rule(m_s_B, m_s_z_ack_l).to(m_s_z_ack_l, m_s_B); // Back and forth
		mach.rule(m_s_A, m_s_z_ack_l).to(m_s_z_ack_l, m_s_A);
	}

	void make_Bpp(int line_number) { // BPP: B := B + 1
		// Get ward signals and change their colors
		I_Meta_Signal right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BPP);

		// BPP signal is a new machine
		I_Meta_Signal m_s_1 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-1", this.speed_base_x_3_neg, COLOR_BPP);
		I_Meta_Signal m_s_2 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-2", this.speed_base_x_3, COLOR_BPP);

		String storeInstId;
		// Select the instruction begin stored
		if (this.tc.is_nth_instuction_stop(line_number + 1)) {
			storeInstId = ID_STORE_INST + line_number + "-stop";
			mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
		} else {
			storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1);
			mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number + 1), line_number);
		}

		// Instruction signal is the result when collision, set color of various signals
		I_Meta_Signal store_inst_l = mach.get_meta_signal(storeInstId);
		store_inst_l.set_color(COLOR_BPP);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_BPP);
		// INST_store : ack

		// Rules : Collisionneurs
		mach.rule(right_ward, this.m_s_B).to(m_s_1, this.m_s_B_L);
		mach.rule(m_s_1, border0).to(m_s_2, border0);
		mach.rule(right_ward, border1).to(border1, right_ward);
		mach.rule(m_s_2, border1).to(border1, m_s_2);
		mach.rule(m_s_1, border1).to(border1, m_s_1);
		mach.rule(right_ward, m_s_A).to(m_s_A, right_ward);
		mach.rule(m_s_2, m_s_A).to(m_s_A, m_s_2); // Both encodings - row
		mach.rule(m_s_1, m_s_A).to(m_s_A, m_s_1); // Both encodings - row
		mach.rule(m_s_2, m_s_B_L).to(store_inst_l, this.m_s_B);
		mach.rule(m_s_A, store_inst_l).to(store_inst_l, m_s_A); // Ghost encoding (arrived back)
		mach.rule(border0, store_inst_l).to(store_inst_l, border0);
	}

	void make_Bmm(int line_number) { // BMM: B := B - 1
		// Get ward signals and change their colors
		I_Meta_Signal right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BMM);

		// BMM is a new machine
		I_Meta_Signal m_s_1 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-1", speed_base_x_3_neg, COLOR_BMM);
		I_Meta_Signal m_s_2 = this.mach.add_meta_signal(ID_LEFTW + line_number + "-2", speed_base_x_3, COLOR_BMM);
		I_Meta_Signal m_s_2Store = this.mach.add_meta_signal(ID_LEFTW + line_number + "-2store", speed_base_x_3, COLOR_BMM);

		// Leftward natural signal
		I_Meta_Signal left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BMM);

		String storeInstId;
		// Select the instruction begin stored
		if (this.tc.is_nth_instuction_stop(line_number + 1)) {
			storeInstId = ID_STORE_INST + line_number + "-stop";
			mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
		} else {
			storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1);
			mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number + 1), line_number);
		}

		// Instruction signal is the result when collision, set color of various signals
		I_Meta_Signal store_inst_l = mach.get_meta_signal(storeInstId);
		store_inst_l.set_color(COLOR_BMM);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_BMM);

		// Store ZERO signals
		I_Meta_Signal m_s_z_store_0_l = mach.add_meta_signal(ID_STORE_ZERO + line_number + "-0", this.speed_base_x_3, COLOR_BMM);
		I_Meta_Signal m_s_z_store_1_l = mach.add_meta_signal(ID_STORE_ZERO + line_number + "-1", this.speed_base_x_3, COLOR_BMM);
		I_Meta_Signal z_ack_l = mach.add_meta_signal(ID_ACK_ZERO + line_number, this.speed_base_x_3_neg, COLOR_BMM);

		// ZERO store signal pushes right
		// MEM_ZERO
		mem_zero.make_store(m_s_z_store_0_l.id(), z_ack_l.id(), 1);
		mem_zero.make_store(m_s_z_store_1_l.id(), z_ack_l.id(), 2);

		// Rules :

		// First collisioneur when going right in case we hit a2
		mach.rule(right_ward, border1).to(border1, m_s_z_store_0_l);
		mach.rule(border1, z_ack_l).to(store_inst_l, border1);

		// Modulo encoding
		mach.rule(right_ward, m_s_B).to(m_s_1, m_s_B_R);
		mach.rule(m_s_1, border0).to(m_s_2, border0);
		mach.rule(m_s_2, m_s_B_R).to(store_inst_l, m_s_B);
		mach.rule(m_s_2, border1).to(border1, m_s_2Store);
		mach.rule(m_s_2Store, m_s_B_R).to(m_s_B, m_s_z_store_1_l);
		mach.rule(border0, store_inst_l).to(store_inst_l, border0);

		// Ghost encoding
		mach.rule(m_s_A, store_inst_l).to(store_inst_l, m_s_A);

		// Normal encoding back and forth
		mach.rule(right_ward, m_s_A).to(m_s_A, right_ward);
		mach.rule(m_s_A, m_s_1).to(m_s_1, m_s_A);
		mach.rule(m_s_2, m_s_A).to(m_s_A, m_s_2);

		// Mem_zero encoding
		mach.rule(m_s_z_store_0_l, m_s_B).to(m_s_B, m_s_z_store_0_l);
		mach.rule(m_s_z_store_1_l, m_s_A).to(m_s_A, m_s_z_store_1_l);

		// Mem_zero passtrough
		mach.rule(m_s_A, z_ack_l).to(z_ack_l, m_s_A);
		mach.rule(m_s_B, z_ack_l).to(z_ack_l, m_s_B);

	}

	/**
	 * Branch on A: a ward that meets A before border1 fires the branch-target store. One that
	 * reaches border1 first, A being zero, fires the next-line store. B is passed in both
	 * directions.
	 */
	void make_A_non_zero(int line_number, int line_number_if_nz) { // ANZ a: line_nz
		// Get ward signals to change colors
		I_Meta_Signal right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AZERO);

		I_Meta_Signal left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AZERO);

		// Get instruction store ids
		String storeInstId;
		String storeInstNNId;
		boolean isNextStop = this.tc.is_nth_instuction_stop(line_number + 1);

		if (isNextStop) {
			storeInstId = ID_STORE_INST + line_number + "-stop";
			mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
		} else {
			storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1);
			mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number + 1), line_number);
		}
		// When both the next line and the branch target are STOP, the "-stop" store made above is
		// reused; otherwise the same id would go to make_store twice.
		if (this.tc.is_nth_instuction_stop(line_number_if_nz)) {
			if (isNextStop) {
				storeInstNNId = storeInstId;
			} else {
				storeInstNNId = ID_STORE_INST + line_number + "-stop";
				mem_instr.make_store(storeInstNNId, ID_STOP_ACK, line_number);
			}
		} else {
			storeInstNNId = ID_STORE_INST + line_number + "-" + line_number_if_nz;
			mem_instr.make_store(storeInstNNId, ID_ACK_INST + line_number_if_nz, line_number);
		}

		// Instruction (GOTO)
		I_Meta_Signal store_inst = mach.get_meta_signal(storeInstId);
		store_inst.set_color(COLOR_AZERO);

		// Instruction NN(GOTO)
		I_Meta_Signal store_inst_nn_l = mach.get_meta_signal(storeInstNNId);
		store_inst_nn_l.set_color(COLOR_AZERO);

		// Color of this line's ack
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_AZERO);

		// Rules :
		mach.rule(right_ward, border1).to(store_inst, border1);

		// Case non-zero: fire the information that we have seen A (natural encoding)
		mach.rule(right_ward, m_s_A).to(store_inst_nn_l, m_s_A);

		// B is a ghost when passing (see zero fire)
		mach.rule(right_ward, m_s_B).to(m_s_B, right_ward); //#Rev

		// When B hits a store, we carry on the fire (pass B)
		mach.rule(m_s_B, store_inst).to(store_inst, m_s_B); //#Rev
		mach.rule(m_s_B, store_inst_nn_l).to(store_inst_nn_l, m_s_B); //#Rev

		mach.rule(border0, store_inst_nn_l).to(store_inst_nn_l, border0); //#Rev
		mach.rule(border0, store_inst).to(store_inst, border0); //#Rev

	}

	/**
	 * Same scheme as make_A_non_zero, with B as the tested register and A passed through.
	 */
	void make_B_non_zero(int line_number, int line_number_if_nz) { // BNZ (x1 x2): line_nz
		I_Meta_Signal right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AZERO);

		I_Meta_Signal left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AZERO);

		String storeInstId;
		String storeInstNNId;

		// Get instruction's Nexts
		boolean isNextStop = this.tc.is_nth_instuction_stop(line_number + 1);
		if (isNextStop) {
			storeInstId = ID_STORE_INST + line_number + "-stop";
			mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
		} else {
			storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1);
			mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number + 1), line_number);
		}
		// Same STOP reuse as in make_A_non_zero.
		if (this.tc.is_nth_instuction_stop(line_number_if_nz)) {
			if (isNextStop) {
				storeInstNNId = storeInstId;
			} else {
				storeInstNNId = ID_STORE_INST + line_number + "-stop";
				mem_instr.make_store(storeInstNNId, ID_STOP_ACK, line_number);
			}
		} else {
			storeInstNNId = ID_STORE_INST + line_number + "-" + line_number_if_nz;
			mem_instr.make_store(storeInstNNId, ID_ACK_INST + line_number_if_nz, line_number);
		}
		// bnz_store_inst
		I_Meta_Signal store_inst_l = mach.get_meta_signal(storeInstId);
		store_inst_l.set_color(COLOR_AZERO);

		// bnz_store_inst_nn_l
		I_Meta_Signal store_inst_nn_l = mach.get_meta_signal(storeInstNNId);
		store_inst_nn_l.set_color(COLOR_AZERO);

		// Color of this line's ack
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_AZERO);

		// Rules :
		// Case zero: right border reached without meeting B
		mach.rule(right_ward, border1).to(store_inst_l, border1);

		// Case non-zero: fire the information that we have seen B (natural encoding before non-zero)
		mach.rule(right_ward, m_s_B).to(store_inst_nn_l, m_s_B);

		// A is a ghost when passing (see zero fire)
		mach.rule(right_ward, m_s_A).to(m_s_A, right_ward);
		mach.rule(m_s_A, store_inst_l).to(store_inst_l, m_s_A);
		mach.rule(m_s_A, store_inst_nn_l).to(store_inst_nn_l, m_s_A);

		mach.rule(border0, store_inst_nn_l).to(store_inst_nn_l, border0);
		mach.rule(border0, store_inst_l).to(store_inst_l, border0);

	}

	// ================= Signal configurations ================= //

	public I_Configuration make_start(int halvingsA, int halvingsB) {
		I_Configuration conf = mach.create_configuration();

		// Put the stacks in initial state ( empty )
		this.mem_instr.build(conf, POS_MEM_INST_LEFT, POS_MEM_INST_RIGHT);
		// Both stacks lie outside [0, 100]: instructions left of border0, zero records right of
		// border1 and beyond both registers (at most 133.3). The first ack starts at −10 moving
		// right, so it meets border0 before anything else.
		this.mem_zero.build(conf, POS_MEM_ZERO_LEFT, POS_MEM_ZERO_RIGHT);

		// Fire ack for instruction 1 (STOP or not)
		conf.add_signal(instruction1_ack, POSITION_INSTRUCTION_ACK);

		// Fixed positions :
		// Config: Place borders
		conf.add_signal(border0, POSITION_LEFT_BORDER);
		conf.add_signal(border1, POSITION_RIGHT_BORDER);

		// Register A is placed at POSITION_A halved halvingsA times
		Rational posA = POSITION_A;
		// Each halving stands for one increment, so halvingsA is A's starting value; 3 gives 120/8
		// = 15. Zero or negative counts leave POSITION_A unchanged.
		while (halvingsA-- > 0) {
			posA = posA.divide(2);
		}
		conf.add_signal(this.m_s_A, posA);

		// Register B is placed at POSITION_B halved halvingsB times
		Rational posB = POSITION_B;
		// Same for B: 2 halvings give 400/12 ≈ 33.3.
		while (halvingsB-- > 0) {
			posB = posB.divide(2);
		}
		conf.add_signal(this.m_s_B, posB);

		return conf;

	}

	public I_Configuration make_start() {
		return this.make_start(0, 0);
	}

	// ================ Getters =============== //

	public Signal_Machine_2p2 get_signal_machine() {
		return this.mach;
	}

	public Two_Counter get_two_counter() {
		return this.tc;
	}

	public I_Meta_Signal get_border0() {
		return this.border0;
	}

	public I_Meta_Signal get_border1() {
		return this.border1;
	}

	public I_Meta_Signal get_A() {
		return this.m_s_A;
	}

	public I_Meta_Signal get_A_L() {
		return this.m_s_A_L;
	}

	public I_Meta_Signal get_A_R() {
		return this.m_s_A_R;
	}

	public I_Meta_Signal get_B() {
		return this.m_s_B;
	}

	public I_Meta_Signal get_B_L() {
		return this.m_s_B_L;
	}

	public I_Meta_Signal get_B_R() {
		return this.m_s_B_R;
	}

	public I_Meta_Signal get_stop() {
		return this.m_s_stop_R;
	}

	public I_Meta_Signal get_stop_R() {
		return this.m_s_stop_R;
	}

}
