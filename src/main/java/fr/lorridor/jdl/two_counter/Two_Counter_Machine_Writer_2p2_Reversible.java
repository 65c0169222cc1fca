/*
 * Compiles a two-counter program into a signal machine whose geometric run simulates it. The
 * counters are the stationary signals A and B, placed right of two borders at 0 and 100. App and
 * Bpp halve a counter's distance from border0, and Amm and Bmm double it; a counter lying past
 * border1, as both do at their default starts, is treated as zero by the tests. Each program line
 * gets an acknowledgement that bounces off border0 into a rightward scanner, plus rules that make
 * this scanner act on A or B and emit a store signal. Store signals are registered in the
 * mem_instr stack with the line number and the next line's acknowledgement, and decrements also
 * register stores in mem_zero.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.conservative.Stack_2p2_Rev;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;

/**
 * All meta-signals and rules are added inside the constructor, so an instance is fully built and
 * ready to produce start configurations as soon as it exists.
 */
public class Two_Counter_Machine_Writer_2p2_Reversible {
	
	final public Two_Counter tc;
	final public Signal_Machine_2p2 mach;
	

	/**
	 * Every speed below is 0 or ±1, ±2 or ±3 times the chosen base, so a different base rescales
	 * time but leaves every collision at the same position.
	 */
	public final static Rational SPEED_BASE_DEFAULT = new Rational(1);
	final Rational speed_base;
	final Rational speed_base_x_3;
	final Rational speed_base_x_2;
	final Rational speed_base_neg;
	final Rational speed_base_x_3_neg;
	final Rational speed_base_x_2_neg;

	/**
	 * mem_instr lies left of border0, so store signals leaving the counter zone toward the left
	 * cross border0 before reaching it.
	 */
	final static Rational POS_MEM_INST_LEFT = new Rational(-200);
	final static Rational POS_MEM_INST_RIGHT = new Rational(-50);
	
	/**
	 * mem_zero lies right of both counters' default places (120 and 133.33), so a zero
	 * acknowledgement must travel left across A and B to reach border1.
	 */
	final static Rational POS_MEM_ZERO_LEFT = new Rational(200);
	final static Rational POS_MEM_ZERO_RIGHT = new Rational(300);
	/**
	 * Two-slot stack used only by Amm and Bmm, which register their zero stores with the values 1
	 * and 2.
	 */
	final Stack_2p2_Rev mem_zero;
	final static String PREF_MEM_ZERO = "memZezo-";
	
	/**
	 * Sized to the total line count; each instruction registers its store ids with its own line
	 * number.
	 */
	final Stack_2p2_Rev mem_instr;
	final static String PREF_MEM_INST = "memInstr-";
	
	final public static  String
			ID_BORDER_0 = "border0",
			ID_BORDER_1 = "border1",
			ID_A = "a",
			ID_AL = "aL",
			ID_AR = "aR",
			ID_B = "b",
			ID_BL = "bL",
			ID_BR = "bR",
			ID_STOP = "stop",
			ID_STOP_ACK = "stop-ack",			
			ID_RIGHTW = "rightW",
			ID_LEFTW = "leftW",
			ID_STORE_INST = "storeInst",
			ID_ACK_INST = "ackInst";
	private final static String
			ID_STORE_ZERO = "storeZero",
			ID_ACK_ZERO = "ackZero";
	

    public static final Color
			COLOR_BORDER = Color.black,
			COLOR_BIS = Color_Constant.get_color("darkGray"),
			COLOR_A = Color.blue,
			COLOR_B = new Color(0,125,0),
			COLOR_STOP = Color.red,
			COLOR_APP = Color_Constant.get_color("darkOrange"),
			COLOR_BPP = Color_Constant.get_color("darkOrange"),
			COLOR_AMM = Color.magenta,
			COLOR_BMM = Color_Constant.get_color("darkCyan"),
			COLOR_AZERO = Color.gray,
			COLOR_BZERO = Color.orange,
			COLOR_BNZERO = Color_Constant.get_color("darkGreen");
			
	
	/**
	 * A and B are the stationary counters; the _L and _R variants are the same counter moving left
	 * or right at the base speed while an increment or decrement is under way.
	 */
	final public I_Meta_Signal
			border0,
			border1,
			m_s_A,
			m_s_A_L,
			m_s_A_R,
			m_s_B,
			m_s_B_L,
			m_s_B_R,
			instruction1_ack,
			m_s_stop_ack,
			m_s_stop_R;
	
	/**
	 * The first acknowledgement starts at -10, left of border0, so it hits border0 first; A starts
	 * at 120 and B at 133.33, both past border1 at 100.
	 */
	private final static Rational
			POSITION_INSTRUCTION_ACK = new Rational(-10),
			POSITION_LEFT_BORDER = new Rational(0),
			POSITION_RIGHT_BORDER = new Rational(100),
			POSITION_A = new Rational(600,5),
			POSITION_B = new Rational(400,3) ;
					

	/**
	 * The derived speeds are computed once, and both stacks are created before any instruction is
	 * compiled, because every make_ method calls make_store on them.
	 */
	public Two_Counter_Machine_Writer_2p2_Reversible(Two_Counter tc, Rational speed_base) {
		this.tc = tc;
		this.speed_base = speed_base ;
		this.speed_base_x_3 = speed_base.multiply(3);
		this.speed_base_x_2 = speed_base.multiply(2);
		this.speed_base_neg = speed_base.negate();
		this.speed_base_x_3_neg = speed_base_x_3.negate();
		this.speed_base_x_2_neg = speed_base_x_2.negate();
		mach = new Signal_Machine_2p2();
		
		mem_zero = new Stack_2p2_Rev(2, speed_base_x_3, mach, PREF_MEM_ZERO);
		mem_instr = new Stack_2p2_Rev(tc.get_line_number_total(), speed_base_x_3, mach, PREF_MEM_INST);
				
		
		
			//======  borders  ================================================================

		border0 = mach.add_meta_signal(ID_BORDER_0, 0, COLOR_BORDER);
		border1 = mach.add_meta_signal(ID_BORDER_1, 0, COLOR_BORDER);
		
     	//======  a counter  ====================================================================

		m_s_A = mach.add_meta_signal(ID_A, 0, COLOR_A);
		// Moving copies of A go at minus and plus the base speed; only the colliding scanners move
		// faster.
		m_s_A_L = mach.add_meta_signal(ID_AL, speed_base_neg, COLOR_A);
		m_s_A_R = mach.add_meta_signal(ID_AR, speed_base, COLOR_A);

    	//======  b counter  ======================================================================

		m_s_B = mach.add_meta_signal(ID_B, 0, COLOR_B);
		m_s_B_L = mach.add_meta_signal(ID_BL, speed_base_neg, COLOR_B);
		m_s_B_R = mach.add_meta_signal(ID_BR, speed_base, COLOR_B);

		// These eight rules let a moving copy of one counter cross border1 and the other counter
		// unchanged, so A and B may lie in either order and on either side of border1.
		mach.rule(border1, m_s_A_L).to(m_s_A_L, border1);
		mach.rule(border1, m_s_B_L).to(m_s_B_L, border1);
		mach.rule(m_s_B, m_s_A_L).to(m_s_A_L, m_s_B);
		mach.rule(m_s_A, m_s_B_L).to(m_s_B_L, m_s_A);
		mach.rule(border1, m_s_A_R).to(m_s_A_R, border1);
		mach.rule(border1, m_s_B_R).to(m_s_B_R, border1);
		mach.rule(m_s_B, m_s_A_R).to(m_s_A_R, m_s_B);
		mach.rule(m_s_A, m_s_B_R).to(m_s_B_R, m_s_A);
		
		
		// Must run before the instruction loop, because each make_ method looks up the rightW,
		// leftW and ackInst signals of its line by id.
		make_right();
		

    	//======  stop  ===========================================================================

		m_s_stop_R =  mach.add_meta_signal(ID_STOP, speed_base, COLOR_STOP);
		// The stop acknowledgement moves at three times the base speed, like the instruction
		// acknowledgements.
		m_s_stop_ack = mach.add_meta_signal(ID_STOP_ACK, speed_base_x_3, COLOR_STOP);
		
    	// stop_ack reaching border0 becomes stop_R at the base speed, which then crosses border1,
    	// A and B without changing them.
    	mach.rule(m_s_stop_ack, border0).to(border0, m_s_stop_R);
        mach.rule(m_s_stop_R, border1).to(border1, m_s_stop_R);

        
        
        (mach.rule(m_s_stop_R, m_s_A)).to(m_s_A, m_s_stop_R);
        (mach.rule(m_s_stop_R, m_s_B)).to(m_s_B, m_s_stop_R);
        

        mem_zero.make_transparent_out_of_updatings(m_s_stop_R);
		
        
    	//======  instructions  ===================================================================
        
        int line_number = 0;
        // Labels consume no line number, so line_number counts only real instructions from 1,
        // matching the ids made by make_right. STOP lines match no branch and get no rules of
        // their own.
        for (Two_Counter_Instruction inst : tc) {
            if (inst instanceof Two_Counter_Instruction.Label) {
                continue;
            }
            line_number ++ ;
            // Anz and Bnz are both read as Nz to get the branch label, which is resolved to the
            // target line number.
            if (inst instanceof Two_Counter_Instruction.Anz) {
                this.make_A_non_zero(
                        line_number,
                        tc.get_line_number(((Two_Counter_Instruction.Nz) inst).getBranchLabel()));
            }
            else if (inst instanceof Two_Counter_Instruction.Bnz) {
                this.make_B_non_zero(
                        line_number,
                        tc.get_line_number(((Two_Counter_Instruction.Nz) inst).getBranchLabel()));
            }
            else if (inst == Two_Counter_Instruction.SimpleInstruction.APP) {
				this.make_App(line_number);
			}
            else if (inst == Two_Counter_Instruction.SimpleInstruction.BPP) {
				this.make_Bpp(line_number);
			}			
            else if (inst == Two_Counter_Instruction.SimpleInstruction.AMM) {
				this.make_Amm(line_number);
			}			
            else if (inst == Two_Counter_Instruction.SimpleInstruction.BMM) {
				this.make_Bmm(line_number);				
			}			
		}
        this.instruction1_ack = 
                tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP ?
                        this.m_s_stop_ack :
                        this.mach.get_meta_signal(ID_ACK_INST + 1);
	}

    /**
     * Uses the default base speed of 1.
     */
    public Two_Counter_Machine_Writer_2p2_Reversible(Two_Counter tc){
        this(tc,SPEED_BASE_DEFAULT);
    }

    /**
     * Reads the program from the file; an unreadable file raises IOException before any machine is
     * built.
     */
    public Two_Counter_Machine_Writer_2p2_Reversible(String filename) throws IOException {
        this(new Two_Counter_Reader(filename).get_two_counter(),SPEED_BASE_DEFAULT);
    }

    public Two_Counter_Machine_Writer_2p2_Reversible(String filename, Rational speedBase) throws IOException {
        this(new Two_Counter_Reader(filename).get_two_counter(),speedBase);
    }

    void make_right() {
		for (int line_number = 1; line_number <= tc.get_line_number_total()+1; line_number++) {
			final I_Meta_Signal
					right_ward = mach.add_meta_signal(ID_RIGHTW + line_number, speed_base_x_2),
					left_ward = mach.add_meta_signal(
							ID_LEFTW + line_number,
							speed_base_x_2_neg),
					ack = mach.add_meta_signal(ID_ACK_INST + line_number, speed_base_x_3) ;
			// A leftward scanner is turned back by border0 into the rightward one; the other four
			// rules map each scanner and counter pair to itself.
			mach.rule(left_ward, border0).to(right_ward, border0);
			mach.rule(left_ward, m_s_A).to(left_ward, m_s_A);
			mach.rule(right_ward, m_s_A).to(right_ward, m_s_A);
			mach.rule(left_ward, m_s_B).to(left_ward, m_s_B);
			mach.rule(right_ward, m_s_B).to(right_ward, m_s_B);
			
			// An acknowledgement reaching border0 starts its line by emitting the rightward
			// scanner at twice the base speed.
			mach.rule(ack, border0).to(border0, right_ward);
		}
	}
	
	/**
	 * Halves A's distance from border0. With A at x, the scanner turns A into A_L (speed -1) and
	 * sends m_s_1 left at -3; m_s_1 reaches 0 after x/3 while A_L is at 2x/3; m_s_2 then closes at
	 * 4 and meets A_L after x/6, at x/2, where A stops.
	 */
	void make_App(int line_number) {

		final I_Meta_Signal
				right_ward = mach.get_meta_signal(ID_RIGHTW + line_number),
				m_s_1 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-1",
						speed_base_x_3_neg),
				m_s_2 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-2",
						speed_base_x_3),
				store_instrustion;

        String storeInstId ;

        // The store names the stop acknowledgement when the next line is STOP, otherwise that next
        // line's acknowledgement; the id suffix keeps the ids distinct per line. Every make_
        // method repeats this choice.
        if(tc.is_nth_instuction_stop(line_number+1)){
            storeInstId = ID_STORE_INST + line_number + "-stop"; //if next instruction is STOP
            mem_instr.make_store(storeInstId,ID_STOP_ACK, line_number);
        } else {
            storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1); //if next instruction is not STOP
            mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number+1), line_number);
        }

        // The store signal is created by make_store, so it can only be fetched by id after that
        // call.
        store_instrustion = mach.get_meta_signal(storeInstId) ;


		right_ward.set_color(COLOR_APP);
		m_s_1.set_color(COLOR_APP);
		m_s_2.set_color(COLOR_APP);
		store_instrustion.set_color(COLOR_APP);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_APP);
		
		// The meeting point of A_L and m_s_2 does not depend on where B lies, since the B rules
		// below let all three scanners cross it.
		mach.rule(right_ward, m_s_A).to(m_s_1, m_s_A_L);
		mach.rule(m_s_1, border0).to(m_s_2, border0);
		
		(mach.rule(right_ward, border1)).to(border1, right_ward);
		(mach.rule(m_s_2, border1)).to(border1, m_s_2);
		(mach.rule(m_s_1, border1)).to(border1, m_s_1);
		
		mach.rule(right_ward, m_s_B).to(m_s_B, right_ward);
		mach.rule(m_s_2, m_s_B).to(m_s_B, m_s_2);
		mach.rule(m_s_1, m_s_B).to(m_s_B, m_s_1);
		
		// Once A is stopped, the store signal heads left across B and border0 toward mem_instr.
		mach.rule(m_s_2, m_s_A_L).to(store_instrustion, m_s_A);
		mach.rule(m_s_B, store_instrustion).to(store_instrustion, m_s_B);
		mach.rule(border0, store_instrustion).to(store_instrustion, border0);
	}
	
	/**
	 * Doubles A's distance from border0 and records zero cases in mem_zero. With A at x, A_R moves
	 * at +1; m_s_1 reaches 0 after x/3 while A_R is at 4x/3; m_s_2 closes at 2 and meets it at 2x.
	 * For example, 30 becomes 60 directly. From 60, m_s_2 hits border1 at 100 first and becomes
	 * m_s_2Store, which stops A at 120 and emits store 1. If A already lies past border1, the
	 * scanner meets border1 first and emits store 0.
	 */
	void make_Amm(int line_number) {
		final I_Meta_Signal
				right_ward = mach.get_meta_signal(ID_RIGHTW + line_number),
				m_s_1 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-1",speed_base_x_3_neg, COLOR_AMM),
				m_s_2 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-2", speed_base_x_3, COLOR_AMM),
				m_s_2Store = mach.add_meta_signal(
						ID_LEFTW + line_number + "-2store", speed_base_x_3, COLOR_AMM),
				left_ward = mach.get_meta_signal(ID_LEFTW + line_number),
				store_inst ;

        String storeInstId ;

        if(tc.is_nth_instuction_stop(line_number+1)){
            storeInstId = ID_STORE_INST + line_number + "-stop" ; //if next instruction is STOP
            mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
        } else {
            storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1); //if next instruction is not STOP
            mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number+1), line_number);
        }
        store_inst = mach.get_meta_signal(storeInstId) ;


		right_ward.set_color(COLOR_AMM);
		left_ward.set_color(COLOR_AMM);
		store_inst.set_color(COLOR_AMM);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_AMM);

		final I_Meta_Signal
				m_s_z_store0_l = mach.add_meta_signal(
						ID_STORE_ZERO + line_number +"-0", speed_base_x_3, COLOR_AMM),
				m_s_z_store1_l = mach.add_meta_signal(
						ID_STORE_ZERO + line_number +"-1", speed_base_x_3, COLOR_AMM),
				m_s_z_ack_l = mach.add_meta_signal(
						ID_ACK_ZERO + line_number, speed_base_x_3_neg, COLOR_AMM);

        // Store 0 is registered with value 1 and store 1 with value 2; both share one zero
        // acknowledgement, which crosses A and B leftward and turns into the instruction store at
        // border1.
        mem_zero.make_store(m_s_z_store0_l.id(), m_s_z_ack_l.id(), 1);
        mem_zero.make_store(m_s_z_store1_l.id(), m_s_z_ack_l.id(), 2);
		
		(mach.rule(right_ward, border1)).to(border1, m_s_z_store0_l);
		(mach.rule(border1, m_s_z_ack_l)).to(store_inst, border1);

		// The B rules below let m_s_1, m_s_2 and the scanner cross B, so the doubling result is
		// the same whichever counter lies further left.
		mach.rule(right_ward, m_s_A).to(m_s_1, m_s_A_R);
		mach.rule(m_s_1, border0).to(m_s_2, border0);
		(mach.rule(m_s_2, m_s_A_R)).to(store_inst, m_s_A);
		(mach.rule(m_s_2, border1)).to(border1, m_s_2Store);
		(mach.rule(m_s_2Store, m_s_A_R)).to(m_s_A, m_s_z_store1_l);
		(mach.rule(border0, store_inst)).to(store_inst, border0);
		mach.rule(m_s_B, store_inst).to(store_inst, m_s_B);
		
		(mach.rule(right_ward, m_s_B)).to(m_s_B, right_ward);
		(mach.rule(m_s_B, m_s_1)).to(m_s_1, m_s_B);
		(mach.rule(m_s_2, m_s_B)).to(m_s_B, m_s_2);

		(mach.rule(m_s_z_store0_l, m_s_A)).to(m_s_A, m_s_z_store0_l);
		(mach.rule(m_s_z_store1_l, m_s_B)).to(m_s_B, m_s_z_store1_l);

		(mach.rule(m_s_B, m_s_z_ack_l)).to(m_s_z_ack_l, m_s_B);
		(mach.rule(m_s_A, m_s_z_ack_l)).to(m_s_z_ack_l, m_s_A);

	}
	
	/**
	 * Mirror of make_App on B: the scanner turns B into B_L, and the bounce off border0 catches it
	 * halfway, so 133.33 becomes 66.67.
	 */
	void make_Bpp(int line_number) {
		final I_Meta_Signal
				right_ward = mach.get_meta_signal(ID_RIGHTW + line_number),
				m_s_1 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-1", speed_base_x_3_neg, COLOR_BPP),
				m_s_2 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-2", speed_base_x_3, COLOR_BPP),
				store_inst_l ;

        String storeInstId ;

        if(tc.is_nth_instuction_stop(line_number+1)){
            storeInstId = ID_STORE_INST + line_number + "-stop" ; //if next instruction is STOP
            mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
        } else {
            storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1); //if next instruction is not STOP
            mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number+1), line_number);
        }
        store_inst_l = mach.get_meta_signal(storeInstId) ;

		
		right_ward.set_color(COLOR_BPP);
		store_inst_l.set_color(COLOR_BPP);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_BPP);
		
		(mach.rule(right_ward, m_s_B)).to(m_s_1, m_s_B_L);
		(mach.rule(m_s_1, border0)).to(m_s_2, border0);
		
		(mach.rule(right_ward, border1)).to(border1, right_ward);
		(mach.rule(m_s_2, border1)).to(border1, m_s_2);
		(mach.rule(m_s_1, border1)).to(border1, m_s_1);
		
		(mach.rule(right_ward, m_s_A)).to(m_s_A, right_ward);
		(mach.rule(m_s_2, m_s_A)).to(m_s_A, m_s_2);
		(mach.rule(m_s_1, m_s_A)).to(m_s_A, m_s_1);
		
		(mach.rule(m_s_2, m_s_B_L)).to(store_inst_l, m_s_B);
		(mach.rule(m_s_A, store_inst_l)).to(store_inst_l, m_s_A);
		(mach.rule(border0, store_inst_l)).to(store_inst_l, border0);
		
	}
	
	
	/**
	 * Mirror of make_Amm on B: a direct catch doubles B; a catch after border1 emits store 1; a
	 * scanner reaching border1 before B emits store 0. Each of these cases ends in the line's
	 * instruction store.
	 */
	void make_Bmm(int line_number) {
		final I_Meta_Signal
				right_ward = mach.get_meta_signal(ID_RIGHTW + line_number),
				m_s_1 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-1", speed_base_x_3_neg, COLOR_BMM),
				m_s_2 = mach.add_meta_signal(
						ID_LEFTW + line_number + "-2", speed_base_x_3, COLOR_BMM),
				m_s_2Store = mach.add_meta_signal(
						ID_LEFTW + line_number + "-2store", speed_base_x_3, COLOR_BMM),
				left_ward = mach.get_meta_signal(ID_LEFTW + line_number),
				store_inst_l ;

        String storeInstId ;

        if(tc.is_nth_instuction_stop(line_number+1)){
            storeInstId = ID_STORE_INST + line_number + "-stop" ; //if next instruction is STOP
            mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
        } else {
            storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1); //if next instruction is not STOP
            mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number+1), line_number);
        }
        store_inst_l = mach.get_meta_signal(storeInstId) ;
		
		
		right_ward.set_color(COLOR_BMM);
		left_ward.set_color(COLOR_BMM);
		store_inst_l.set_color(COLOR_BMM);
		mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_BMM);


		final I_Meta_Signal
				m_s_z_store_0_l = mach.add_meta_signal(
				ID_STORE_ZERO + line_number +"-0", speed_base_x_3, COLOR_BMM),
				m_s_z_store_1_l = mach.add_meta_signal(
						ID_STORE_ZERO + line_number +"-1", speed_base_x_3, COLOR_BMM),
				z_ack_l = mach.add_meta_signal(
						ID_ACK_ZERO + line_number, speed_base_x_3_neg, COLOR_BMM);

        mem_zero.make_store(m_s_z_store_0_l.id(), z_ack_l.id(), 1);
        mem_zero.make_store(m_s_z_store_1_l.id(), z_ack_l.id(), 2);


		(mach.rule(right_ward, border1)).to(border1, m_s_z_store_0_l);
		(mach.rule(border1, z_ack_l)).to(store_inst_l, border1);
		
		
		(mach.rule(right_ward, m_s_B)).to(m_s_1, m_s_B_R);
		(mach.rule(m_s_1, border0)).to(m_s_2, border0);
		(mach.rule(m_s_2, m_s_B_R)).to(store_inst_l, m_s_B);
		(mach.rule(m_s_2, border1)).to(border1, m_s_2Store);
		(mach.rule(m_s_2Store, m_s_B_R)).to(m_s_B, m_s_z_store_1_l);
		(mach.rule(border0, store_inst_l)).to(store_inst_l, border0);
		(mach.rule(m_s_A, store_inst_l)).to(store_inst_l, m_s_A);
		
		(mach.rule(right_ward, m_s_A)).to(m_s_A, right_ward);
		(mach.rule(m_s_A, m_s_1)).to(m_s_1, m_s_A);
		(mach.rule(m_s_2, m_s_A)).to(m_s_A, m_s_2);

		(mach.rule(m_s_z_store_0_l, m_s_B)).to(m_s_B, m_s_z_store_0_l);
		(mach.rule(m_s_z_store_1_l, m_s_A)).to(m_s_A, m_s_z_store_1_l);
		(mach.rule(m_s_A, z_ack_l)).to(z_ack_l, m_s_A);
		(mach.rule(m_s_B, z_ack_l)).to(z_ack_l, m_s_B);
	}
	
	/**
	 * Branches on A without moving it. If the scanner meets border1 before A, meaning A lies past
	 * 100, the store for the next line is emitted; if it meets A first, the store for the branch
	 * line is emitted. For example, A at 120 falls through, while A at 60 jumps.
	 */
	void make_A_non_zero(int line_number, int line_number_if_nz) {
		final I_Meta_Signal
				right_ward = mach.get_meta_signal(ID_RIGHTW + line_number),
				left_ward = mach.get_meta_signal(ID_LEFTW + line_number),
				store_instruction_l, store_instruction_nn_l ;

		right_ward.set_color(COLOR_AZERO);
		left_ward.set_color(COLOR_AZERO);

		final boolean is_next_stop = tc.is_nth_instuction_stop(line_number+1) ;
		String storeInstId ;
        if(is_next_stop){
            storeInstId = ID_STORE_INST + line_number + "-stop" ; //if next instruction is STOP
            mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
        } else {
            storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1); //if next instruction is not STOP
            mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number+1), line_number);
        }


        String storeInstNNId ;

        // When both the next line and the branch target are STOP, the existing "-stop" store is
        // reused so that id is registered only once; otherwise a separate store is made for the
        // branch.
        if(tc.is_nth_instuction_stop(line_number_if_nz)){
            if(is_next_stop){
                storeInstNNId = storeInstId ;
            }else{
                storeInstNNId = ID_STORE_INST + line_number + "-stop" ; //if jump instruction is STOP
                mem_instr.make_store(storeInstNNId, ID_STOP_ACK, line_number);
            }
        } else {
            storeInstNNId = ID_STORE_INST + line_number + "-" + line_number_if_nz; //if jump instruction is not STOP
            mem_instr.make_store(storeInstNNId, ID_ACK_INST + line_number_if_nz, line_number);
        }

        store_instruction_l = mach.get_meta_signal(storeInstId) ;
        store_instruction_l.set_color(COLOR_AZERO);
        store_instruction_nn_l = mach.get_meta_signal(storeInstNNId);
        store_instruction_nn_l.set_color(COLOR_AZERO);
        mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_AZERO);


		(mach.rule(right_ward, border1)).to(store_instruction_l, border1);
		(mach.rule(right_ward, m_s_A)).to(store_instruction_nn_l, m_s_A);
		(mach.rule(right_ward, m_s_B)).to(m_s_B, right_ward);
		(mach.rule(m_s_B, store_instruction_l)).to(store_instruction_l, m_s_B);
		(mach.rule(m_s_B, store_instruction_nn_l)).to(store_instruction_nn_l, m_s_B);
		(mach.rule(border0, store_instruction_nn_l)).to(store_instruction_nn_l, border0);
		(mach.rule(border0, store_instruction_l)).to(store_instruction_l, border0);

	}
	
	
	/**
	 * Same test as make_A_non_zero on B: the scanner crosses A, then hitting border1 first falls
	 * through and hitting B first takes the branch.
	 */
	void make_B_non_zero(int line_number, int line_number_if_nz) {
		final I_Meta_Signal
				right_ward = mach.get_meta_signal(ID_RIGHTW + line_number),
				left_ward = mach.get_meta_signal(ID_LEFTW + line_number),
				store_instrustion_l, store_instruction_nn_l ;
		
		right_ward.set_color(COLOR_AZERO);
		left_ward.set_color(COLOR_AZERO);
		

		final boolean is_next_stop = tc.is_nth_instuction_stop(line_number+1) ;
		String storeInstId ;
        if(is_next_stop){
            storeInstId = ID_STORE_INST + line_number + "-stop" ; //if next instruction is STOP
            mem_instr.make_store(storeInstId, ID_STOP_ACK, line_number);
        } else {
            storeInstId = ID_STORE_INST + line_number + "-" + (line_number + 1); //if next instruction is not STOP
            mem_instr.make_store(storeInstId, ID_ACK_INST + (line_number+1), line_number);
        }



        String storeInstNNId ;

        if(tc.is_nth_instuction_stop(line_number_if_nz)){
            if(is_next_stop){
                storeInstNNId = storeInstId ;
            }else{
                storeInstNNId = ID_STORE_INST + line_number + "-stop" ; //if jump instruction is STOP
                mem_instr.make_store(storeInstNNId, ID_STOP_ACK, line_number);
            }
        } else {
            storeInstNNId = ID_STORE_INST + line_number + "-" + line_number_if_nz; //if jump instruction is not STOP
            mem_instr.make_store(storeInstNNId, ID_ACK_INST + line_number_if_nz, line_number);
        }

        store_instrustion_l = mach.get_meta_signal(storeInstId) ;
        store_instrustion_l.set_color(COLOR_AZERO);
        store_instruction_nn_l = mach.get_meta_signal(storeInstNNId);
        store_instruction_nn_l.set_color(COLOR_AZERO);
        mach.get_meta_signal(ID_ACK_INST + line_number).set_color(COLOR_AZERO);

		(mach.rule(right_ward, border1)).to(store_instrustion_l, border1);
		(mach.rule(right_ward, m_s_B)).to(store_instruction_nn_l, m_s_B);
		(mach.rule(right_ward, m_s_A)).to(m_s_A, right_ward);
		(mach.rule(m_s_A, store_instrustion_l)).to(store_instrustion_l, m_s_A);
		(mach.rule(m_s_A, store_instruction_nn_l)).to(store_instruction_nn_l, m_s_A);
		(mach.rule(border0, store_instruction_nn_l)).to(store_instruction_nn_l, border0);
		(mach.rule(border0, store_instrustion_l)).to(store_instrustion_l, border0);
	}
	
	

	/**
	 * Builds both stacks into the new configuration before adding the signals. Each halving
	 * divides a counter's start position by 2, so a_halvings 2 puts A at 30; zero or negative
	 * counts leave the default place.
	 */
	public I_Configuration make_start(int a_halvings, int b_halvings) {
		I_Configuration conf = mach.create_configuration();
		
		mem_instr.build(conf,POS_MEM_INST_LEFT,POS_MEM_INST_RIGHT);
		mem_zero.build(conf, POS_MEM_ZERO_LEFT, POS_MEM_ZERO_RIGHT);
		
		conf.add_signal(
				instruction1_ack,
				POSITION_INSTRUCTION_ACK);
		conf.add_signal(
				border0,
				POSITION_LEFT_BORDER);
		conf.add_signal(
				border1,
				POSITION_RIGHT_BORDER);
		
		Rational position_A = POSITION_A ;
		while(a_halvings-- > 0){
			position_A = position_A.divide(2) ;
		}
		conf.add_signal(m_s_A, position_A);
		
		Rational position_B = POSITION_B ;
		while(b_halvings-- > 0){
			position_B = position_B.divide(2) ;
		}
		conf.add_signal(m_s_B, position_B);
		
		return conf ;
	}
	
	/**
	 * Starts both counters at their default places, past border1.
	 */
	public I_Configuration make_start() {
		return make_start(0, 0);
	}

	public Signal_Machine_2p2 get_signal_machine() {
		return mach;
	}

	public Two_Counter get_two_counter() {
		return tc;
	}
	
	public I_Meta_Signal get_border0() {
		return border0 ;
	}
	
	public I_Meta_Signal get_border1() {
		return border1;
	}

	public I_Meta_Signal get_A() {
		return m_s_A ;
	}

	public I_Meta_Signal get_A_L() {
		return m_s_A_L ;
	}

	public I_Meta_Signal get_A_R() {
		return m_s_A_R ;
	}

	public I_Meta_Signal get_B() {
		return m_s_B ;
	}

	public I_Meta_Signal get_B_L() {
		return m_s_B_L ;
	}

	public I_Meta_Signal get_B_R() {
		return m_s_B_R ;
	}

	/**
	 * Returns the same signal as get_stop_R.
	 */
	public I_Meta_Signal get_stop() {
		return m_s_stop_R ;
	}
	
	public I_Meta_Signal get_stop_R() {
		return m_s_stop_R ;
	}

	
}
