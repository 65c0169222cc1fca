/*
 * Compiles a two-counter program into a conservative signal machine whose collisions replay the
 * program geometrically. Two fixed borders at 0 and 100 bound the space, and each counter is a
 * stationary signal whose position halves on increment and doubles on decrement. An instruction
 * signal moves between the left border and the counters, and after each collision it becomes the
 * signal of the next line to run. The constructor builds every meta-signal and rule in a fixed
 * order: first the per-line instruction signals, then the stop signals, then the per-instruction
 * rules. make_start then places the initial signals for chosen counter values.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.util.LinkedList;

public class Two_Counter_Machine_Writer_Conservative
{
	public final Two_Counter tc ;
	public final Signal_Machine_Conservative mach ;
	/**
	 * Unit speed from which all moving signals derive; the one-argument and file-name constructors
	 * use it.
	 */
	public static final Rational SPEED_BASE_DEFAULT = new Rational(1) ;
	/**
	 * Derived speeds in the ratio 1:2:3 and their negatives. The collision points worked out in
	 * the make_ methods depend only on these ratios, so changing the base does not change where a
	 * counter lands.
	 */
	final Rational speed_base , speed_base_x_3 , speed_base_x_2 , speed_base_neg , speed_base_x_3_neg , speed_base_x_2_neg ;

	public static final String ID_BORDER_0 = "border0" ;
	public static final String ID_BORDER_1 = "border1" ;
	public static final String ID_A = "a" ;
	public static final String ID_AL = "aL" ;
	public static final String ID_AR = "aR" ;
	public static final String ID_B = "b" ;
	public static final String ID_BL = "bL" ;
	public static final String ID_BR = "bR" ;
	public static final String ID_RIGHTW = "rightW" ;
	public static final String ID_LEFTW = "leftW" ;

	public static final Color COLOR_BORDER = Color.black;
	public static final Color COLOR_BIS = Color_Constant.get_color("darkGray");

	public static final Color COLOR_A = Color.blue;
	public static final Color COLOR_B = new Color(0 , 125 , 0) ;
	
	public static final Color COLOR_STOP = Color.red;

	public static final Color COLOR_APP = Color_Constant.get_color("darkOrange");
	public static final Color COLOR_BPP = Color_Constant.get_color("darkOrange");
	public static final Color COLOR_AMM = Color.magenta;
	public static final Color COLOR_BMM = Color_Constant.get_color("darkCyan");
	public static final Color COLOR_AZERO = Color.gray;
	public static final Color COLOR_BZERO = Color.orange;
	public static final Color COLOR_BNZERO = Color_Constant.get_color("darkGreen");

	public final I_Meta_Signal border0 , border1 , ms_A , ms_A_L , ms_A_R ;
	public final I_Meta_Signal ms_B , ms_B_L , ms_B_R ;
	public final I_Meta_Signal instruction1;
	public final I_Meta_Signal stop_L , stop_R;
	
	private static final Rational POSITION_INSTRUCTION = new Rational(10);
	private static final Rational POSITION_LEFT_BORDER = new Rational(0);
	private static final Rational POSITION_RIGHT_BORDER = new Rational(100);
	/**
	 * A and B start beyond the right border, at 120 and about 133.3, and each halving moves them
	 * toward the left one, so a counter at zero lies right of border1. The two counters never
	 * share a position: 120·2^-a equal to (400/3)·2^-b would need 2^(b-a) = 10/9.
	 */
	private static final Rational POSITION_A = new Rational(600,5);
	private static final Rational POSITION_B = new Rational(400,3);
	
	public Two_Counter_Machine_Writer_Conservative(final Two_Counter tc, final Rational speedBase)
	{
		this.tc = tc ;
		speed_base = speedBase ;
		speed_base_x_3 = speedBase.multiply(3);
		speed_base_x_2 = speedBase.multiply(2);
		speed_base_neg = speedBase.negate();
		speed_base_x_3_neg = speed_base_x_3.negate();
		speed_base_x_2_neg = speed_base_x_2.negate();
		mach = new Signal_Machine_Conservative() ;
		border0 = mach.add_meta_signal(ID_BORDER_0, 0) ;
		border0.set_color(COLOR_BORDER);
		border1 = mach.add_meta_signal(ID_BORDER_1, 0) ;
		border1.set_color(COLOR_BORDER);
		ms_A = mach.add_meta_signal(ID_A, 0) ;
		ms_A.set_color(COLOR_A);
		ms_A_L = mach.add_meta_signal(ID_AL, speed_base_neg) ;
		ms_A_L.set_color(COLOR_A);
		ms_A_R = mach.add_meta_signal(ID_AR, speedBase) ;
		ms_A_R.set_color(COLOR_A);
		ms_B = mach.add_meta_signal(ID_B , 0) ;
		ms_B.set_color(COLOR_B);
		ms_B_L = mach.add_meta_signal(ID_BL, speed_base_neg) ;
		ms_B_L.set_color(COLOR_B);
		ms_B_R = mach.add_meta_signal(ID_BR, speedBase) ;
		ms_B_R.set_color(COLOR_B);
		// Must run before any lookup below, since every later get_meta_signal call for a leftW or
		// rightW name refers to a signal created there.
		make_right();
		{
			// Line total+1, reached by running past the last instruction, doubles as the stop
			// signal.
			final String idStopL = ID_LEFTW + (tc.get_line_number_total() + 1);
			stop_L = mach.get_meta_signal(idStopL) ;
		}
		{
			final String idStopR = ID_RIGHTW + (tc.get_line_number_total() + 1);
			stop_R = mach.get_meta_signal(idStopR) ;
		}
		make_stop() ;
				
		final LinkedList<I_Meta_Signal> stopS = new LinkedList<I_Meta_Signal>();
		// Counts only non-label instructions, starting at 1, to match the numbering used by
		// make_right.
		int line_number = 0 ;
		for (final Two_Counter_Instruction inst : tc)
			if ( !(inst instanceof Two_Counter_Instruction.Label))
			{
				++ line_number ;
				if ( inst instanceof Two_Counter_Instruction.Anz)
				{
					make_AZero(line_number , tc.get_line_number(  ((Two_Counter_Instruction.Nz)inst).getBranchLabel() ) );
				}
				else if ( inst instanceof Two_Counter_Instruction.Bnz)
				{
					make_BZero(line_number,tc.get_line_number(  ((Two_Counter_Instruction.Nz)inst).getBranchLabel()) );
				}
				else if ( inst == Two_Counter_Instruction.SimpleInstruction.APP)
				{
					make_App(line_number) ;
				}
				else if ( inst == Two_Counter_Instruction.SimpleInstruction.AMM)
				{
					make_Amm(line_number);
				}
				else if ( inst == Two_Counter_Instruction.SimpleInstruction.BPP)
				{
					make_Bpp(line_number);
				}
				else if ( inst == Two_Counter_Instruction.SimpleInstruction.BMM)
				{
					make_Bmm(line_number);
				}					
				else if ( inst == Two_Counter_Instruction.SimpleInstruction.STOP)
				{
					// A STOP line gets no make_ call, so the pass-through rules from make_right
					// stand; its rightward signal is only collected here.
					stopS.add(mach.get_meta_signal(ID_RIGHTW+line_number));
				}
			}
		// Each STOP line's signal ends at border1, where it becomes the leftward stop signal.
		for (final I_Meta_Signal stop_right_ward : stopS)
			mach.rule(stop_right_ward, border1).to(stop_L, border1) ;
		instruction1 = (tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP) ?
				stop_L : mach.get_meta_signal(ID_LEFTW+"1");
	}
	
	public Two_Counter_Machine_Writer_Conservative(final Two_Counter tc)
	{
		this(tc,SPEED_BASE_DEFAULT);
	}
	
	public Two_Counter_Machine_Writer_Conservative(final String file_name) throws IOException
	{
		this(new Two_Counter_Reader(file_name).get_two_counter(),SPEED_BASE_DEFAULT);
	}
	
	public Two_Counter_Machine_Writer_Conservative(final String file_name,final Rational speedBase) throws IOException
	{
		this(new Two_Counter_Reader(file_name).get_two_counter(),speedBase);
	}
	
	/**
	 * For each line n from 1 to total+1, creates rightW n at twice the base speed and leftW n at
	 * minus twice. A leftward signal turns into its rightward twin at border0, and both cross A
	 * and B unchanged. The instruction makers called later declare rules for some of the same
	 * pairs.
	 */
	void make_right()
	{
		for (int line_number = 1 ; line_number <= tc.get_line_number_total() + 1 ; ++line_number)
		{
			final I_Meta_Signal right_ward = mach.add_meta_signal(ID_RIGHTW + line_number, speed_base_x_2) ;
			final I_Meta_Signal left_ward = mach.add_meta_signal(ID_LEFTW + line_number, speed_base_x_2_neg) ;
			mach.rule(left_ward, border0).to(right_ward, border0) ;
			// The leftward crossing rules matter because a large counter value can put A or B left
			// of POSITION_INSTRUCTION, in the path of a leftward signal; for example a = 4 puts A
			// at 7.5.
			mach.rule(left_ward, ms_A).to(left_ward, ms_A) ;
			mach.rule(right_ward, ms_A).to(right_ward, ms_A) ;
			mach.rule(left_ward, ms_B).to(left_ward, ms_B) ;
			mach.rule(right_ward, ms_B).to(right_ward, ms_B) ;
		}		
	}
	
	/**
	 * Increment of A. rightW n hits A at x and splits into m_s_1 (speed -3s) and ms_A_L (speed
	 * -s). m_s_1 reaches 0 after x/3s, when ms_A_L is at 2x/3. The bounced m_s_2 (speed 3s) closes
	 * on it at 4s and catches it at x/2, where A stops again and leftW n+1 carries on. Example: A
	 * at 60 (a=1) ends at 30 (a=2).
	 */
	void make_App(final int line_number)
	{
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number) ;
		right_ward.set_color(COLOR_APP);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW+line_number+"-1", speed_base_x_3_neg) ;
		m_s_1.set_color(COLOR_APP);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW+line_number+"-2", speed_base_x_3) ;		
		m_s_2.set_color(COLOR_APP);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number) ;
		left_ward.set_color(COLOR_APP);
		mach.rule(right_ward,ms_A).to(m_s_1,ms_A_L);
		mach.rule(m_s_1,border0).to(m_s_2,border0);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW+(line_number+1)) ;
		mach.rule(m_s_2,ms_A_L).to(left_ward_next,ms_A);
	}
	
	/**
	 * Decrement of A, built the same way but with ms_A_R moving right at s. When m_s_1 reaches 0,
	 * ms_A_R is at 4x/3; m_s_2 gains on it at 2s and catches it at 2x. Example: A at 30 ends at
	 * 60.
	 */
	void make_Amm(final int line_number)
	{
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number) ;
		right_ward.set_color(COLOR_AMM);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW+line_number+"-1", speed_base_x_3_neg) ;
		m_s_1.set_color(COLOR_AMM);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW+line_number+"-2", speed_base_x_3) ;		
		m_s_2.set_color(COLOR_AMM);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number) ;
		left_ward.set_color(COLOR_AMM);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW+(line_number+1)) ;		
		// When A is already beyond border1 (counter zero), the rightward signal meets border1
		// first and moves on to the next line, leaving A untouched.
		mach.rule(right_ward, border1).to(left_ward_next, border1) ;
		mach.rule(right_ward,ms_A).to(m_s_1,ms_A_R);
		mach.rule(m_s_1,border0).to(m_s_2,border0);
		mach.rule(m_s_2,ms_A_R).to(left_ward_next,ms_A);
	}
	
	/**
	 * Same halving as make_App, applied to B through ms_B_L.
	 */
	void make_Bpp(final int line_number)
	{
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number) ;
		right_ward.set_color(COLOR_BPP);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW+line_number+"-1", speed_base_x_3_neg) ;
		m_s_1.set_color(COLOR_BPP);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW+line_number+"-2", speed_base_x_3) ;		
		m_s_2.set_color(COLOR_BPP);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number) ;
		left_ward.set_color(COLOR_BPP);
		mach.rule(right_ward,ms_B).to(m_s_1,ms_B_L);
		mach.rule(m_s_1,border0).to(m_s_2,border0);
		final I_Meta_Signal left_ward_next =  mach.get_meta_signal(ID_LEFTW+(line_number+1)) ;
		mach.rule(m_s_2,ms_B_L).to(left_ward_next,ms_B);
	}
	
	/**
	 * Same doubling as make_Amm, applied to B; the border1 rule covers B at zero.
	 */
	void make_Bmm(final int line_number)
	{
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number) ;
		right_ward.set_color(COLOR_BMM);
		final I_Meta_Signal m_s_1 = mach.add_meta_signal(ID_LEFTW+line_number+"-1", speed_base_x_3_neg) ;
		m_s_1.set_color(COLOR_BMM);
		final I_Meta_Signal m_s_2 = mach.add_meta_signal(ID_LEFTW+line_number+"-2", speed_base_x_3) ;		
		m_s_2.set_color(COLOR_BMM);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number) ;
		left_ward.set_color(COLOR_BMM);
		final I_Meta_Signal left_ward_next = mach.get_meta_signal(ID_LEFTW+(line_number+1)) ;		
		mach.rule(right_ward, border1).to(left_ward_next, border1) ;
		mach.rule(right_ward,ms_B).to(m_s_1,ms_B_R);
		mach.rule(m_s_1,border0).to(m_s_2,border0);
		mach.rule(m_s_2,ms_B_R).to(left_ward_next,ms_B);
	}
	
	public void make_stop()
	{
		// Colours both stop signals; the rule keeps stop_L as stop_L when it meets border0.
		stop_L.set_color(COLOR_STOP);
		stop_R.set_color(COLOR_STOP);
		mach.rule(border0, stop_L).to(stop_L, border0) ;
	}
	
	/**
	 * Not called by the constructor. When called, stop_L turns into stop_R at border0 and back
	 * into stop_L at border1, so the stop state keeps bouncing.
	 */
	public void make_stop_bounce()
	{
		mach.rule(border0, stop_L).to(border0, stop_R) ;
		mach.rule(stop_R, border1).to(stop_L, border1) ;
	}

	/**
	 * Branch on A non-zero. rightW n meets A before border1 only when A lies inside the borders,
	 * which means the counter is at least 1; it then jumps to leftW of the branch line. Otherwise
	 * it reaches border1 and goes on to line n+1. Either way A stays where it is.
	 */
	void make_AZero(final int line_number, final int line_number_if_nz)
	{
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number) ;
		right_ward.set_color(COLOR_AZERO);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number) ;
		left_ward.set_color(COLOR_AZERO);
		final I_Meta_Signal left_ward_next =  mach.get_meta_signal(ID_LEFTW+(line_number+1)) ;
		final I_Meta_Signal left_ward_next_NN =  mach.get_meta_signal(ID_LEFTW+line_number_if_nz) ;
		mach.rule(right_ward, border1).to(left_ward_next, border1) ;
		mach.rule(right_ward,ms_A).to(left_ward_next_NN,ms_A) ;
	}
	
	/**
	 * Same test for B; B at zero sits at about 133.3, beyond border1.
	 */
	void make_BZero(int line_number, int line_number_if_nz)
	{
		final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number) ;
		right_ward.set_color(COLOR_BZERO);
		final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number) ;
		left_ward.set_color(COLOR_BZERO);
		final I_Meta_Signal left_ward_next =  mach.get_meta_signal(ID_LEFTW+(line_number+1)) ;
		final I_Meta_Signal left_ward_next_NN =  mach.get_meta_signal(ID_LEFTW+line_number_if_nz) ;
		mach.rule(right_ward, border1).to(left_ward_next, border1) ;
		mach.rule(right_ward,ms_B).to(left_ward_next_NN, ms_B) ;	
	}
	
	/**
	 * Builds a fresh configuration each call. A zero or negative a or b leaves that counter at its
	 * base position, which encodes zero.
	 */
	public I_Configuration make_start(int a,int b)
	{
		final I_Configuration conf = mach.create_configuration() ;
		conf.add_signal(instruction1, POSITION_INSTRUCTION) ;
		conf.add_signal(border0, POSITION_LEFT_BORDER) ;
		conf.add_signal(border1, POSITION_RIGHT_BORDER) ;
		// A counter value n is encoded by halving the initial position n times.
		Rational posA = POSITION_A;
		// Example: a = 2 gives 120 → 60 → 30.
		for (;a-->0;) posA = posA.divide(2);
		conf.add_signal(ms_A, posA);
		Rational posB = POSITION_B;
		for (;b-->0;) posB = posB.divide(2);
		conf.add_signal(ms_B, posB);
		return conf ;
	}
	
	public I_Configuration make_start()
	{
		return make_start(0,0);
	}
	
	//GETTERS
	
	public Signal_Machine get_signal_Machine()
	{
		return this.mach;
	}
	
	public Two_Counter get_two_counter()
	{
		return this.tc;
	}
	
	public I_Meta_Signal get_border0()
	{
		return this.border0;
	}
	
	public I_Meta_Signal get_border1()
	{
		return this.border1;
	}
	
	public I_Meta_Signal get_ms_A()
	{
		return this.ms_A;
	}
	
	public I_Meta_Signal get_ms_A_L()
	{
		return this.ms_A_L;
	}
	
	public I_Meta_Signal get_ms_A_R()
	{
		return this.ms_A_R;
	}
	
	public I_Meta_Signal get_ms_B()
	{
		return this.ms_B;
	}
	
	public I_Meta_Signal get_ms_B_L()
	{
		return this.ms_B_L;
	}
	
	public I_Meta_Signal get_ms_B_R()
	{
		return this.ms_B_R;
	}
	
	public I_Meta_Signal get_instruction1()
	{
		return this.instruction1;
	}
	
	public I_Meta_Signal get_stop_L()
	{
		return this.stop_L;
	}
	
	public I_Meta_Signal get_stop_R()
	{
		return this.stop_R;
	}

}
