/*
 * Compiles a two-counter program into a signal machine. Counters a and b are stationary signals on
 * either side of a middle point between two stationary borders, and each program line k becomes a
 * rightward signal rightW(k) plus one or two leftward return signals. The constructor creates
 * every meta-signal, calls make_right before anything looks up a rightW signal, installs the stop
 * rules, then walks the instructions so that each make_* method adds its collision rules. An
 * instruction signal runs right until it meets the nearest b or the right border, turns left, and
 * on meeting the nearest a or the left border emits the next line's rightward signal. Increments
 * launch moving aMv or bMv signals that a later instruction signal freezes back into a or b, and
 * create_configuration places the borders, the counters and the first instruction signal.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.util.LinkedList;

/**
 * Compile to a signal_machine a two-counter machine instructions 
 * 
 * See 
 * <ul>
 * <li><a href="package-summary.html#overview_signal_automaton_to_two_counter"><code>package-summary.html#overview_signal_automaton_to_two_counter</code></a> 
 * <li><a href="package-summary.html#NoteDevApp">application indications for two-counter machine implementation</a>
 * <li><a href="Two_Counter_Instruction.html#Two_CounterASM">description of the asembly like langague for two counter machine</a></li>
 * </ul>
 */

public class Two_Counter_Machine_Writer {

    public static final String ID_RIGHTW = "rightW";
    public static final String ID_LEFTW = "leftW";
    public static final String ID_A = "a";
    public static final String ID_B = "b";
    public static final String ID_AMV = "aMv";
    public static final String ID_BMV = "bMv";
    public static final String ID_BORDER = "border";
    public static final String ID_LEFTW_0 = "leftW0";
    public static final String ID_LEFTW_N0 = "leftWn0";
    public static final String ID_STOP = "stop";

    public static final Color COLOR_APP = Color_Constant.get_color("darkOrange");
    public static final Color COLOR_BPP = Color_Constant.get_color("darkOrange");
    public static final Color COLOR_AMM = Color.magenta;
    public static final Color COLOR_BMM = Color_Constant.get_color("darkCyan");
    public static final Color COLOR_AZERO = Color.gray;
    public static final Color COLOR_BZERO = Color.orange;
    public static final Color COLOR_BNZERO = Color_Constant.get_color("darkGreen");
    public static final Color COLOR_STOP = Color.red;
    public static final Color COLOR_A = Color.blue;
    public static final Color COLOR_B = new Color(0,125,0) ;
    public static final Color COLOR_BORDER = Color.black;


    /**
     * Borders sit at 0 and 100, so the middle is 50; create_configuration puts the a counters in
     * (0,50) and the b counters in (50,100).
     */
    private static final Rational POSITION_LEFT_BORDER = new Rational(0L);
    private static final Rational POSITION_RIGHT_BORDER = new Rational(100L);
    private static final Rational POSITION_MIDDLE
        = POSITION_LEFT_BORDER.add(POSITION_RIGHT_BORDER).divide(2L);

    public final I_Meta_Signal m_s_border;
    public final I_Meta_Signal m_s_A;
    public final I_Meta_Signal m_s_AMv;
    public final I_Meta_Signal m_s_B;
    public final I_Meta_Signal m_s_BMv;
    public final I_Meta_Signal m_s_instruction_1; // rightW1
    public final I_Meta_Signal m_s_stop_left;
    public final I_Meta_Signal m_s_stop_right;

    /**
     * Instruction signals must move strictly faster than movement signals; the constructor
     * enforces this.
     */
    public static final Rational SPEED_INSTRUCTION_DEFAULT = new Rational(16L);

    public static final Rational SPEED_MOUVMENT_DEFAULT = new Rational(4L);
    private final Rational speed_instruction;
    private final Rational speed_instruction_neg;
    private final Rational speed_movement;

    protected final I_Signal_Machine mach;
    public final Two_Counter tc;

    public Two_Counter_Machine_Writer(String fileName) throws IOException 
    {this(new Two_Counter_Reader(fileName).get_two_counter(),
          SPEED_INSTRUCTION_DEFAULT,SPEED_MOUVMENT_DEFAULT);}

    public Two_Counter_Machine_Writer(String fileName, Rational speedInstruction, Rational speedMouvment) 
	throws IOException 
    {this(new Two_Counter_Reader(fileName).get_two_counter(),
          speedInstruction,speedMouvment);}

    public Two_Counter_Machine_Writer(Two_Counter tc) 
    {this(tc,SPEED_INSTRUCTION_DEFAULT,SPEED_MOUVMENT_DEFAULT);}

    public Two_Counter_Machine_Writer(Two_Counter tc, 
				      Rational speedInstruction, 
				      Rational speedMouvment) 
    {
	// Signs are dropped, so callers may pass either sign; the direction is fixed here instead:
	// rightW and aMv move right, while every leftW, stop-left and bMv signal moves left.
	speedMouvment = speedMouvment.abs();
	speedInstruction = speedInstruction.abs();
	speed_instruction_neg = speedInstruction.negate();
	
	// With speedInstruction greater than speedMovement, an instruction signal emitted at the same
	// point as an aMv or bMv outruns it, so the moving counter is met and frozen only by a later
	// instruction signal.
	if (speedInstruction.compareTo(speedMouvment)<=0)
	    {throw new E_Two_Counter_Runtime("Not 0 <  speedMouvment < speedInstruction");}

	speed_movement = speedMouvment;
	speed_instruction = speedInstruction;

	this.tc = tc;

	mach = new Signal_Machine();

	// Border, a and b have speed 0, so they stay put; only aMv (rightward) and bMv (leftward) move
	// counter marks.
	m_s_border = mach.add_meta_signal(ID_BORDER,0);
	m_s_border.set_color(COLOR_BORDER);

	m_s_A = mach.add_meta_signal(ID_A,0);
	m_s_A.set_color(COLOR_A);
	m_s_AMv = mach.add_meta_signal(ID_AMV,speedMouvment);
	m_s_AMv.set_color(COLOR_A);

	m_s_B = mach.add_meta_signal(ID_B,0);
	m_s_B.set_color(COLOR_B);
	m_s_BMv = mach.add_meta_signal(ID_BMV,speedMouvment.negate());
	m_s_BMv.set_color(COLOR_B);

	// make_right must run first: it creates every rightW signal, including the one past the last
	// line, which later code only fetches with get_meta_signal.
	make_right();

        // The signal one past the last line doubles as the stop signal, so a program that runs off
        // its end halts like an explicit STOP.
        final int stopLine = tc.get_line_number_total()+1;

	m_s_stop_right = mach.get_meta_signal(ID_RIGHTW + stopLine);
	m_s_stop_left = mach.add_meta_signal(ID_LEFTW + stopLine,speed_instruction_neg);

	make_stop();

        int line_number = 0;

	// Collects the rightW signals of STOP lines; they get no rules of their own and are swapped
	// for the stop signal after all rules exist.
	LinkedList<I_Meta_Signal> stopS = new LinkedList<I_Meta_Signal>();

        for (final Two_Counter_Instruction inst : tc)
	    {
		// Labels take no line number, so line_number counts only real instructions from 1, the
		// same numbering used for rightW names and branch targets.
		if (!(inst instanceof Two_Counter_Instruction.Label))
		    {
			line_number++;
			// Bnz needs two leftward signals so that the zero or nonzero result found on b's side
			// is carried back to a's side, where the next line is chosen.
			if (inst instanceof Two_Counter_Instruction.Bnz)
                            {
                                mach.add_meta_signal(ID_LEFTW_0 + line_number,speed_instruction_neg);
                                mach.add_meta_signal(ID_LEFTW_N0 + line_number,speed_instruction_neg);
				
				make_BZero(line_number,
					   tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));
                            }
			else
			    {
				mach.add_meta_signal(ID_LEFTW + line_number,speed_instruction_neg);
				if (inst instanceof Two_Counter_Instruction.Anz)
				    {make_AZero(line_number,
						tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));}
				else if (inst == Two_Counter_Instruction.SimpleInstruction.APP)
				    {make_App(line_number);}
				else if (inst == Two_Counter_Instruction.SimpleInstruction.BPP) 
				    {make_Bpp(line_number);}
				else if (inst == Two_Counter_Instruction.SimpleInstruction.AMM)
				    {make_Amm(line_number);}
				else if (inst == Two_Counter_Instruction.SimpleInstruction.BMM)
				    {make_Bmm(line_number);}
				else if (inst == Two_Counter_Instruction.SimpleInstruction.STOP)
				    {stopS.add(mach.get_meta_signal(ID_RIGHTW+line_number));}
			    }
		    }
	    }

	// Every rule output naming a STOP line's rightward signal is sent to the stop signal instead.
	for (final I_Rule r : mach.get_rule_iterable())
	    {r.to(r.out().stream().map(ms -> stopS.contains(ms) ? m_s_stop_right : ms));}

        m_s_instruction_1 = (tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP)?
            m_s_stop_right:
            mach.get_meta_signal(ID_RIGHTW + 1); //rightW1
    }

    final public I_Signal_Machine get_machine() {return mach;}

    /**
     * @return the border signal
     */
    public I_Meta_Signal get_border() {return m_s_border;}

    public I_Meta_Signal get_stopRight() {return m_s_stop_right;}
    public I_Meta_Signal get_stopLeft() {return m_s_stop_left;}

    /**
     * @return counter a
     */
    public I_Meta_Signal get_A() {return m_s_A;}
    /**
     * @return mouvment to give to counter a to be displace.
     */
    public I_Meta_Signal get_AMv() {return m_s_AMv;}
    /**
     * @return counter b
     */
    public I_Meta_Signal get_B() {return m_s_B;}
    /**
     * @return mouvment to give to counter b to be displace.
     */
    public I_Meta_Signal get_BMv() {return m_s_BMv;}
    /**
     * @return the signal representing the first inctruction
     */
    public I_Meta_Signal get_instruction1() {return m_s_instruction_1;}

    public Two_Counter get_two_counter() {return tc;}

    /**
     * Machine:
     * <pre>
     * b    |  - - -\ -\
     * border  -------|---
     * b                -\ -\
     *         -<-<:b   -\ -\
     * a       =       a-
     * aMv     -     >>
     *   k   rightW(k)  rightW(k+1)         
     * </pre>
     */
    void make_App(final int line_number) {
        final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
        right_ward.set_color(COLOR_APP);
        final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
        left_ward.set_color(COLOR_APP);
        final I_Meta_Signal right_ward_next = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));

	// On b's side the rightward signal bounces off the nearest b, freezing a still-moving bMv into
	// b, or off the right border when b is 0.
	mach.rule(right_ward,m_s_border).to(left_ward,m_s_border);
	mach.rule(right_ward,m_s_B).to(left_ward,m_s_B);
	mach.rule(right_ward,m_s_BMv).to(left_ward,m_s_B);

	// The new aMv starts at the old a, or at the left border when a is 0, and moves right; the
	// next line's leftward signal meets it first and freezes it into an extra a.
	mach.rule(left_ward,m_s_border).to(right_ward_next,m_s_AMv,m_s_border);
	mach.rule(left_ward,m_s_A).to(right_ward_next,m_s_A,m_s_AMv);
	// A still-moving aMv from an earlier increment is frozen into a before a new aMv is launched.
	mach.rule(left_ward,m_s_AMv).to(right_ward_next,m_s_A,m_s_AMv);
    }

    /**
     * Machine:
     * <pre>
     * a           >>>>>>
     * border  ----------
     * b     %%%%%%
     * betaPP=-<<<<<<- - -
     * b                - - 
     *   k   rightW(k)  rightW(k+1) 
     * </pre>
     */
    void make_Bpp(final int line_number) {
        final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number);
        right_ward.set_color(COLOR_BPP);
        final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number);
        left_ward.set_color(COLOR_BPP);
	final I_Meta_Signal right_wardNext = mach.get_meta_signal(ID_RIGHTW+(line_number+1));

	// A new bMv is launched from the nearest b, or from the right border when b is 0; a
	// still-moving bMv is frozen first. The leftward reply outruns it, and rightW(k+1) later meets
	// and freezes it.
	mach.rule(right_ward,m_s_border).to(left_ward,m_s_border,m_s_BMv);
	mach.rule(right_ward,m_s_B).to(left_ward,m_s_B,m_s_BMv);
	mach.rule(right_ward,m_s_BMv).to(left_ward,m_s_B,m_s_BMv);

	mach.rule(left_ward,m_s_border).to(right_wardNext,m_s_border);
	mach.rule(left_ward,m_s_A).to(right_wardNext,m_s_A);
	mach.rule(left_ward,m_s_AMv).to(right_wardNext,m_s_A);
    }

    /**
     * Decrements a: the leftward signal absorbs the nearest a or moving aMv and emits only
     * rightW(k+1); at the left border a is already 0 and stays 0.
     */
    void make_Amm(final int line_number) {
	final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
        right_ward.set_color(COLOR_AMM);
	final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
        left_ward.set_color(COLOR_AMM);
	final I_Meta_Signal right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));

	mach.rule(right_ward,m_s_border).to(left_ward,m_s_border);
	mach.rule(right_ward,m_s_B).to(left_ward,m_s_B);
	mach.rule(right_ward,m_s_BMv).to(left_ward,m_s_B);

	mach.rule(left_ward,m_s_border).to(right_wardNext,m_s_border);
	mach.rule(left_ward,m_s_A).to(right_wardNext);
	mach.rule(left_ward,m_s_AMv).to(right_wardNext);
    }

    /**
     * Decrements b on the rightward pass by absorbing the nearest b or moving bMv; at the right
     * border b is 0 and nothing is removed.
     */
    void make_Bmm(final int line_number) {
	final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW+line_number);
        right_ward.set_color(COLOR_BMM);
	final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW+line_number);
        left_ward.set_color(COLOR_BMM);
	final I_Meta_Signal right_wardNext = mach.get_meta_signal(ID_RIGHTW+(line_number+1));

	mach.rule(right_ward,m_s_border).to(left_ward,m_s_border);
	mach.rule(right_ward,m_s_B).to(left_ward);
	mach.rule(right_ward,m_s_BMv).to(left_ward);

	mach.rule(left_ward,m_s_border).to(right_wardNext,m_s_border);
	mach.rule(left_ward,m_s_A).to(right_wardNext,m_s_A);
	mach.rule(left_ward,m_s_AMv).to(right_wardNext,m_s_A);
    }

    void make_AZero(final int line_number, final int line_number_if_nz) {
	final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
        right_ward.set_color(COLOR_AZERO);
	final I_Meta_Signal left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
        left_ward.set_color(COLOR_AZERO);
	final I_Meta_Signal right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));
	final I_Meta_Signal right_wardNextNN = mach.get_meta_signal(ID_RIGHTW + line_number_if_nz);

	mach.rule(right_ward,m_s_border).to(left_ward,m_s_border);
	mach.rule(right_ward,m_s_B).to(left_ward,m_s_B);
	mach.rule(right_ward,m_s_BMv).to(left_ward,m_s_B);

	mach.rule(left_ward,m_s_border).to(right_wardNext,m_s_border);
	mach.rule(left_ward,m_s_A).to(m_s_A,right_wardNextNN);
	mach.rule(left_ward,m_s_AMv).to(m_s_A,right_wardNextNN);
    }

    /**
     * b is tested on the rightward pass: the border means zero and picks leftW0(k), while a b or
     * bMv means nonzero and picks leftWn0(k). On a's side, leftW0 continues to line k+1 and
     * leftWn0 to the branch line.
     */
    void make_BZero(final int line_number, final int line_number_if_nz) {
	final I_Meta_Signal right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
        right_ward.set_color(COLOR_BZERO);
	final I_Meta_Signal left_wardZero = mach.get_meta_signal(ID_LEFTW_0 + line_number);
        left_wardZero.set_color(COLOR_BZERO);
	final I_Meta_Signal left_wardNoZero = mach.get_meta_signal(ID_LEFTW_N0 + line_number);
        left_wardNoZero.set_color(COLOR_BZERO);
	final I_Meta_Signal right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));
	final I_Meta_Signal right_wardNextNN = mach.get_meta_signal(ID_RIGHTW + line_number_if_nz);

	mach.rule(right_ward,m_s_border).to(left_wardZero,m_s_border);
	mach.rule(right_ward,m_s_B).to(left_wardNoZero,m_s_B);
	mach.rule(right_ward,m_s_BMv).to(left_wardNoZero,m_s_B);

	mach.rule(left_wardZero,m_s_border).to(right_wardNext,m_s_border);
	mach.rule(left_wardZero,m_s_A).to(m_s_A,right_wardNext);
	mach.rule(left_wardZero,m_s_AMv).to(m_s_A,right_wardNext);

	mach.rule(left_wardNoZero,m_s_border).to(right_wardNextNN,m_s_border);
	mach.rule(left_wardNoZero,m_s_A).to(m_s_A,right_wardNextNN);
	mach.rule(left_wardNoZero,m_s_AMv).to(m_s_A,right_wardNextNN);
    }

    /**
     * Creates rightW1 to rightW(n+1) for n numbered lines at the instruction speed; e.g. n=4 gives
     * rightW1 to rightW5, the last serving as the stop signal.
     */
    void make_right() {
	for(int line_number = 1; 
	    line_number <= tc.get_line_number_total()+1;
	    line_number ++)
	    {
		mach.add_meta_signal(ID_RIGHTW + line_number,speed_instruction);
	    }
    }

    /**
     * Both counters start at 0: only the two borders and the first instruction signal at 50 are
     * placed.
     */
    public I_Configuration create_configuration() {
	final I_Configuration conf = mach.create_configuration();

	conf.add_signal(m_s_border,POSITION_LEFT_BORDER);
	conf.add_signal(m_s_border,POSITION_RIGHT_BORDER);

	conf.add_signal(m_s_instruction_1,POSITION_MIDDLE);

	return conf;
    }

    public I_Configuration create_configuration(final int a, final int b) {
	final I_Configuration conf = mach.create_configuration();

	conf.add_signal(m_s_border,POSITION_LEFT_BORDER);

	conf.add_signal(m_s_instruction_1,POSITION_MIDDLE);

	conf.add_signal(m_s_border,POSITION_RIGHT_BORDER);

	// The a counters split (0,50) evenly with step 50/(a+1); a=3 gives step 12.5 and a signals at
	// 12.5, 25 and 37.5.
	Rational step = POSITION_MIDDLE.subtract(POSITION_LEFT_BORDER).divide(a+1L);
	
	for(int i = 1; i <= a; ++i)
	    {conf.add_signal(m_s_A,step.multiply(i).add(POSITION_LEFT_BORDER));}

	// The b counters split (50,100) the same way; b=1 gives step 25 and one b at 75.
	step = POSITION_RIGHT_BORDER.subtract(POSITION_MIDDLE).divide(b+1L);
	
	for(int i = 1; i <= b; ++i)
	    {conf.add_signal(m_s_B,step.multiply(i).add(POSITION_MIDDLE));}

	return conf;
    }

    /**
     * <pre>
     *           -\/.---
     *  <--- -or <--- or \/   
     * border  |  stopLeft                                            
     *             stopRight
     *         -<-<-<-<-<-<-- 
     * a       
     * aMv     
     *         - - - - -            
     *   k  rightW(k)              
     * </pre>                                                             
     */
    public void make_stop() {
        m_s_stop_left.set_color(COLOR_STOP);
        m_s_stop_right.set_color(COLOR_STOP);

	// stop_right bounces off the nearest b or the right border, freezing a moving bMv, and becomes
	// stop_left. stop_left then vanishes at the nearest a or the left border, freezing a moving
	// aMv, so only stationary borders and counter signals remain.
	mach.rule(m_s_stop_right,m_s_border).to(m_s_border,m_s_stop_left);
	mach.rule(m_s_stop_right,m_s_B).to(m_s_B,m_s_stop_left);
	mach.rule(m_s_stop_right,m_s_BMv).to(m_s_B,m_s_stop_left);

	mach.rule(m_s_stop_left,m_s_border).to(m_s_border);
	mach.rule(m_s_stop_left,m_s_A).to(m_s_A);
	mach.rule(m_s_stop_left,m_s_AMv).to(m_s_A);
    }

    /**
     * Same than make_stop but erase counter.
     */
    public void make_stop_erase() {
        m_s_stop_left.set_color(COLOR_STOP);
        m_s_stop_right.set_color(COLOR_STOP);

	// stop_right removes each b and bMv it meets and, at the right border, removes the border and
	// turns into stop_left, which removes each a and aMv and vanishes together with the left
	// border.
	mach.rule(m_s_stop_right,m_s_border).to(m_s_stop_left);
	mach.rule(m_s_stop_right,m_s_B).to(m_s_stop_right);
	mach.rule(m_s_stop_right,m_s_BMv).to(m_s_stop_right);

	mach.rule(m_s_stop_left,m_s_border).to();
	mach.rule(m_s_stop_left,m_s_A).to(m_s_stop_left);
	mach.rule(m_s_stop_left,m_s_AMv).to(m_s_stop_left);
    }

    public Rational get_speed_movement() {return speed_movement;}
}
