/*
 * Compiles a two-counter program into the collision rules of a one-dimensional signal machine that
 * replays it. Counter A is the number of static a signals between the left border (0) and the
 * middle (50), and counter B the number of static b signals between the middle and the right
 * border (100). A line's rightward signal turns back at the first b, bMv or right border, and its
 * leftward signal turns back at the first a, aMv or left border as the signal of the next line to
 * run. The constructor builds every rightW signal first, then per-line rules, then redirects STOP
 * lines, and create_configuration places the starting signals.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.E_Two_Counter_Runtime;
import fr.lorridor.jdl.two_counter.Two_Counter;
import fr.lorridor.jdl.two_counter.Two_Counter_Instruction;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * Holds the built machine, the program, and handles to its fixed meta-signals so callers can build
 * configurations and read results.
 */
public class Two_Counter_Machine_Writer_OLD {

	/**
	 * Meta-signals are looked up again by name, so per-line names are a prefix plus the line
	 * number, e.g. "rightW" + 3 gives "rightW3".
	 */
	public final static String ID_RIGHTW = "rightW";
	public final static String ID_LEFTW = "leftW";
	public final static String ID_A ="a";
	public final static String ID_B ="b";
	public final static String ID_AMV ="aMv";
	public final static String ID_BMV ="bMv";
	public final static String ID_BORDER ="border";
	/**
	 * Leftward variants for Bnz lines; leftW0 plus a line number always has a 0 right after leftW,
	 * which leftW plus a number from 1 upward never has, so the two name families cannot collide.
	 */
	public final static String ID_LEFTW_0 ="leftW0";
	public final static String ID_LEFTW_N0 ="leftWn0";
	public final static String ID_STOP ="stop";



	// Couleurs des instructions
	public final static Color COLOR_APP = Color_Constant.get_color("darkOrange");
	public final static Color COLOR_BPP = Color_Constant.get_color("darkOrange");

	public final static Color COLOR_AMM = Color.magenta;
	public final static Color COLOR_BMM = Color_Constant.get_color("darkCyan");

	public final static Color COLOR_AZERO = Color.gray;
	public final static Color COLOR_BZERO = Color.orange;


	public final static Color COLOR_BNZERO = Color_Constant.get_color("darkGreen");

	public final static Color COLOR_STOP = Color.red;


	// pour couleur des particules

	public final static Color COLOR_A = Color.blue;
	public final static Color COLOR_B = new Color(0,125,0);
	public final static Color COLOR_BORDER = Color.black;






	/**
	 * The counters share the segment from 0 to 100; the first instruction starts at the middle,
	 * 50, which splits A's half from B's half.
	 */
	private static final Rational POSITION_LEFT_BORDER = new Rational(0);
	private static final Rational POSITION_RIGHT_BORDER = new Rational(100);
	private static final Rational POSITION_MIDDLE = POSITION_LEFT_BORDER.add(POSITION_RIGHT_BORDER).divide(2);




	/**
	 * Static border; one sits at each end, and every rule the constructor builds re-emits it when
	 * it takes part in a collision.
	 */
	public final I_Meta_Signal_OLD m_s_border;

	public final I_Meta_Signal_OLD m_s_A;
	/**
	 * An A unit still moving right, emitted by A++; the next leftward instruction that meets it
	 * turns it into a static a.
	 */
	public final I_Meta_Signal_OLD m_s_AMv;

	public final I_Meta_Signal_OLD m_s_B;
	/**
	 * A B unit still moving left, emitted by B++; the next rightward instruction that meets it
	 * turns it into a static b.
	 */
	public final I_Meta_Signal_OLD m_s_BMv;
	/**
	 * Signal placed at the middle to start the run: rightW1, or the rightward stop signal when the
	 * first instruction is STOP.
	 */
	public final I_Meta_Signal_OLD m_s_instruction_1;

	/**
	 * The stop pair belongs to the line just past the last instruction, so a run that falls off
	 * the end of the program stops.
	 */
	public final I_Meta_Signal_OLD m_s_stop_left;
	public final I_Meta_Signal_OLD m_s_stop_right;



	/**
	 * Defaults 16 and 4 pass the constructor's check that the instruction speed is strictly above
	 * the movement speed.
	 */
	public static final Rational SPEED_INSTRUCTION_DEFAULT = new Rational(16);
	public static final Rational SPEED_MOUVMENT_DEFAULT = new Rational(4);

	private final Rational speed_instruction;
	private final Rational speed_instruction_neg;
	private final Rational speed_movement;


	protected final I_Signal_Machine_OLD mach;
	public final Two_Counter tc;




	// Constructeurs



	public Two_Counter_Machine_Writer_OLD(String f_name) throws IOException {

		// Reads the program from the named file, then goes through the constructor chain with
		// default speeds.
		this (new Two_Counter_Reader(f_name).get_two_counter());


	}

	public Two_Counter_Machine_Writer_OLD(String f_name,Rational speed_instruction,Rational speed_mouvment) throws IOException {

		this (new Two_Counter_Reader(f_name).get_two_counter(),speed_instruction,speed_mouvment);
	}

	public Two_Counter_Machine_Writer_OLD(Two_Counter tc) {

		this (tc,SPEED_INSTRUCTION_DEFAULT,SPEED_MOUVMENT_DEFAULT);
	}



	@SuppressWarnings("deprecation")
	public Two_Counter_Machine_Writer_OLD(Two_Counter tc,Rational speed_instruction,Rational speedMouvment) {

		// Signs are dropped so that direction comes only from how each signal is built: rightW and
		// aMv positive, leftW and bMv negative.
		speedMouvment = speedMouvment.abs();
		speed_instruction = speed_instruction.abs();
		speed_instruction_neg = speed_instruction.negate();

		// Rejects an instruction speed not strictly above the movement speed, e.g. 4 and 4 throw;
		// otherwise an instruction could never overtake a moving unit heading the same way.
		if (speed_instruction.compareTo(speedMouvment) <= 0) {
			throw new E_Two_Counter_Runtime("Not 0 <  speedMouvment < speedInstruction");
		}

		speed_movement = speedMouvment;
		this.speed_instruction  = speed_instruction;

		this.tc = tc;

		mach = new Signal_Machine_OLD();

		m_s_border = mach.add_meta_signal(ID_BORDER, 0);
		m_s_border.set_color(COLOR_BORDER);

		m_s_A = mach.add_meta_signal(ID_A, 0);
		m_s_A.set_color(COLOR_A);

		m_s_AMv = mach.add_meta_signal(ID_AMV, speedMouvment);
		m_s_AMv.set_color(COLOR_A);

		m_s_B = mach.add_meta_signal(ID_B, 0);
		m_s_B.set_color(COLOR_B);

		m_s_BMv = mach.add_meta_signal(ID_BMV, speedMouvment.negate());
		m_s_BMv.set_color(COLOR_B);

		// Must run before everything below, because make_stop and each make_* builder fetch rightW
		// signals by name, including rightW of the following line.
		make_right();

		// One past the last counted line; e.g. with a total of 5 the stop line is 6, whose rightW6
		// make_right has already created.
		final int stopLine = tc.get_line_number_total()+1;
		m_s_stop_right = mach.get_meta_signal(ID_RIGHTW+stopLine);
		// leftW of the stop line is made here because the loop below creates leftW only for
		// program lines.
		m_s_stop_left = mach.add_meta_signal(ID_LEFTW+stopLine, speed_instruction_neg);
		make_stop();

		// Numbering skips labels and starts at 1, matching the rightW names created by make_right.
		int line_number = 0;
		LinkedList<I_Meta_Signal_OLD> stopS = new LinkedList<I_Meta_Signal_OLD>();

		for(Two_Counter_Instruction inst : tc) {
			if( ! (inst instanceof Two_Counter_Instruction.Label) ){

				line_number++;

				// Bnz tests b on the rightward trip but branches on the way back, so it needs two
				// leftward signals, one for b zero and one for b non-zero; continue skips the
				// single leftW the other kinds get.
				if (inst instanceof Two_Counter_Instruction.Bnz) {

					mach.add_meta_signal(ID_LEFTW_0+line_number, speed_instruction_neg);
					mach.add_meta_signal(ID_LEFTW_N0+line_number, speed_instruction_neg);

					// The branch target is the line number of the label, and rightW of that line
					// is what the non-zero case emits.
					make_BZero(line_number, tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));

					continue;

				} 
				else {
					mach.add_meta_signal(ID_LEFTW+line_number, speed_instruction_neg);
				}


				if (inst instanceof Two_Counter_Instruction.Anz) {
					make_AZero(line_number, tc.get_line_number(((Two_Counter_Instruction.Nz)inst).getBranchLabel()));

				} 




				else if (inst == Two_Counter_Instruction.SimpleInstruction.APP) {
					make_App(line_number);
				} 
				else if (inst == Two_Counter_Instruction.SimpleInstruction.BPP) {
					make_Bpp(line_number);
				} 
				else if (inst == Two_Counter_Instruction.SimpleInstruction.AMM) {
					make_Amm(line_number);
				} 
				else if (inst == Two_Counter_Instruction.SimpleInstruction.BMM) {
					make_Bmm(line_number);
				} 
				else if (inst == Two_Counter_Instruction.SimpleInstruction.STOP) {
					// STOP lines get no rules of their own; their rightW is kept so that rule
					// outputs emitting it are rewritten below to emit the stop signal.
					stopS.add(mach.get_meta_signal(ID_RIGHTW+line_number));
				}
			}
		}


		//redirige les signaux d'arret
		Iterator<I_Meta_Signal_OLD> it = stopS.iterator();
		// For each kept STOP signal, walks every output array in the map returned by
		// get_collision_rules_copy and replaces each occurrence with m_s_stop_right.
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> colR = mach.get_collision_rules_copy();

		Set<I_Meta_Signal_OLD[]> keyS = colR.keySet();

		boolean isChanged = false;

		while(it.hasNext()) {
			I_Meta_Signal_OLD ki = it.next();


			Iterator<I_Meta_Signal_OLD[]> itR = keyS.iterator();

			while(itR.hasNext()) {

				I_Meta_Signal_OLD[] o = itR.next();
				I_Meta_Signal_OLD[] out = colR.get(o); 
				for (int i = out.length - 1; 0 <= i; i--) {


					if ( out[i] == ki ) {
						out[i] = m_s_stop_right;

						isChanged = true;
					}				

				}
				// The flag is cleared after each rule so a rule is only put back under its key
				// when it changed itself.
				if (isChanged) {
					colR.put(o, out);
					isChanged = false;
				}
			}
		}




		// si la première instruction est STOP, on démarre directement avec le signal d'arrêt
		m_s_instruction_1 = (tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP) ? m_s_stop_right: mach.get_meta_signal("rightW1");

	}

	@SuppressWarnings("deprecation")
	public final I_Signal_Machine_OLD get_machine() {
		return mach;
	}

	public I_Meta_Signal_OLD get_border() {
		return m_s_border;
	}
	public I_Meta_Signal_OLD get_stopRight() {
		return m_s_stop_right;
	}

	public I_Meta_Signal_OLD get_stopLeft() {
		return m_s_stop_left;
	}
	public I_Meta_Signal_OLD get_A() {
		return m_s_A;
	}
	public I_Meta_Signal_OLD get_AMv() {
		return m_s_AMv;
	}

	public I_Meta_Signal_OLD get_B() {
		return m_s_B;
	}
	public I_Meta_Signal_OLD get_BMv() {
		return m_s_BMv;
	}

	public I_Meta_Signal_OLD get_instruction1() {
		return m_s_instruction_1;
	}

	public Two_Counter get_two_counter() {
		return tc;
	}


	/**
	 * A++: the rightward pass leaves B as it is, freezing any bMv into b; the leftward pass adds
	 * an aMv where it turns, at the first a or aMv, or at the left border when A is zero.
	 */
	void make_App(final int line_number) {

		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_APP);

		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_APP);

		I_Meta_Signal_OLD right_ward_next = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));

		// Programme

		// identité
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_border}, new I_Meta_Signal_OLD[] {left_ward, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_B}, new I_Meta_Signal_OLD[] {left_ward, m_s_B});
		// A bMv still in flight is frozen into a static b, the same way in every builder.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_BMv}, new I_Meta_Signal_OLD[] {left_ward, m_s_B});

		// au retour, on émet un AMv en plus

		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_border}, new I_Meta_Signal_OLD[] {right_ward_next, m_s_AMv, m_s_border});
		// An aMv still in flight becomes a static a and a new aMv starts from that point, so the
		// count goes up by one.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_A}, new I_Meta_Signal_OLD[] {right_ward_next, m_s_A, m_s_AMv});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_AMv}, new I_Meta_Signal_OLD[] {right_ward_next, m_s_A, m_s_AMv});

	}





	/**
	 * B++: mirror of A++, with the extra bMv emitted where the rightward pass turns back, at the
	 * first b, bMv or the right border.
	 */
	void make_Bpp(int line_number) {

		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BPP);

		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BPP);

		I_Meta_Signal_OLD right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));


		// Programme

		// à l'aller, on émet un BMv en plus
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_border}, new I_Meta_Signal_OLD[] {left_ward, m_s_border, m_s_BMv});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_B}, new I_Meta_Signal_OLD[] {left_ward, m_s_B, m_s_BMv});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_BMv}, new I_Meta_Signal_OLD[] {left_ward, m_s_B, m_s_BMv});

		// identité

		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_border}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_A}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_A});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_AMv}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_A});


	}




	/**
	 * A--: the leftward pass removes the a or aMv it meets; at the left border, when A is zero,
	 * nothing is removed, so A stays at zero.
	 */
	void make_Amm(int line_number) {

		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AMM);

		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AMM);

		I_Meta_Signal_OLD right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));

		// Programme

		// identité
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_border}, new I_Meta_Signal_OLD[] {left_ward, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_B}, new I_Meta_Signal_OLD[] {left_ward, m_s_B});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_BMv}, new I_Meta_Signal_OLD[] {left_ward, m_s_B});

		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_border}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_border});
		// The output holds no a, so the unit met first, the one nearest the middle, is consumed.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_A}, new I_Meta_Signal_OLD[] {right_wardNext});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_AMv}, new I_Meta_Signal_OLD[] {right_wardNext});
	}

	/**
	 * B--: the rightward pass removes the first b or bMv it meets; with B at zero it turns back at
	 * the border and nothing changes.
	 */
	void make_Bmm(int line_number) {

		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BMM);

		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + (line_number));
		left_ward.set_color(COLOR_BMM);

		I_Meta_Signal_OLD right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));

		// Programme

		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_border}, new I_Meta_Signal_OLD[] {left_ward, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_B}, new I_Meta_Signal_OLD[] {left_ward});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_BMv}, new I_Meta_Signal_OLD[] {left_ward});

		// identité
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_border}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_A}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_A});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_AMv}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_A});
	}


	/**
	 * Anz: the leftward pass reaches the left border only when A is zero and then goes on to the
	 * next line; meeting an a or aMv keeps it as a and jumps to the branch target.
	 */
	void make_AZero(int line_number, int line_number_if_nz) {

		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AZERO);

		I_Meta_Signal_OLD left_ward = mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AZERO);

		I_Meta_Signal_OLD right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));
		I_Meta_Signal_OLD right_wardNextNN = mach.get_meta_signal(ID_RIGHTW + (line_number_if_nz));

		// Programme

		// identité

		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_border}, new I_Meta_Signal_OLD[] {left_ward, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_B}, new I_Meta_Signal_OLD[] {left_ward, m_s_B});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_BMv}, new I_Meta_Signal_OLD[] {left_ward, m_s_B});



		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_border}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_A}, new I_Meta_Signal_OLD[] {m_s_A,right_wardNextNN});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, m_s_AMv}, new I_Meta_Signal_OLD[] {m_s_A,right_wardNextNN});

	}



	/**
	 * Bnz: what the rightward pass meets decides the test, the border meaning B is zero and b or
	 * bMv meaning non-zero, and the chosen leftward signal carries the result to the left side.
	 */
	void make_BZero(int line_number, int line_number_if_nz) {

		I_Meta_Signal_OLD right_ward = mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BZERO);


		I_Meta_Signal_OLD left_wardZero = mach.get_meta_signal(ID_LEFTW_0 + line_number);
		left_wardZero.set_color(COLOR_BZERO);

		I_Meta_Signal_OLD left_wardNoZero = mach.get_meta_signal(ID_LEFTW_N0 + line_number);
		left_wardNoZero.set_color(COLOR_BZERO);

		I_Meta_Signal_OLD right_wardNext = mach.get_meta_signal(ID_RIGHTW + (line_number + 1));
		I_Meta_Signal_OLD right_wardNextNN = mach.get_meta_signal(ID_RIGHTW + (line_number_if_nz));


		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_border}, new I_Meta_Signal_OLD[] {left_wardZero, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_B}, new I_Meta_Signal_OLD[] {left_wardNoZero, m_s_B});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, m_s_BMv}, new I_Meta_Signal_OLD[] {left_wardNoZero, m_s_B});


		// Zero case goes on to the next line, leaving A as it is.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_wardZero, m_s_border}, new I_Meta_Signal_OLD[] {right_wardNext, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_wardZero, m_s_A}, new I_Meta_Signal_OLD[] {m_s_A,right_wardNext});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_wardZero, m_s_AMv}, new I_Meta_Signal_OLD[] {m_s_A,right_wardNext});

		// Non-zero case continues at the branch target line, also leaving A as it is.
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_wardNoZero, m_s_border}, new I_Meta_Signal_OLD[] {right_wardNextNN, m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_wardNoZero, m_s_A}, new I_Meta_Signal_OLD[] {m_s_A,right_wardNextNN});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_wardNoZero, m_s_AMv}, new I_Meta_Signal_OLD[] {m_s_A,right_wardNextNN});

	}


	/**
	 * Creates rightW1 to rightW(total+1), all at the instruction speed; the extra one is the stop
	 * line used by the constructor.
	 */
	void make_right() {

		for (int line_number = 1; line_number <= tc.get_line_number_total() + 1 ; line_number++) {
			mach.add_meta_signal(ID_RIGHTW + line_number, speed_instruction);
		}

	}



	/**
	 * Starting configuration with both counters at zero: the two borders and the first instruction
	 * at the middle.
	 */
	public I_Configuration_OLD create_configuration() {
		I_Configuration_OLD conf = mach.create_configuration();
		conf.add_signal(m_s_border,POSITION_LEFT_BORDER);
		conf.add_signal(m_s_border,POSITION_RIGHT_BORDER);
		conf.add_signal(m_s_instruction_1,POSITION_MIDDLE);
		return conf;
	}

	/**
	 * Spreads a units evenly between the left border and the middle and b units evenly between the
	 * middle and the right border; a or b at zero places none.
	 */
	public I_Configuration_OLD create_configuration(int a, int b) {

		I_Configuration_OLD conf = mach.create_configuration();
		conf.add_signal(m_s_border,POSITION_LEFT_BORDER);
		conf.add_signal(m_s_instruction_1,POSITION_MIDDLE);
		conf.add_signal(m_s_border,POSITION_RIGHT_BORDER);

		// The half is split into a+1 gaps, the sum taken in long; e.g. a = 4 gives step 50/5 = 10
		// and a units at 10, 20, 30, 40.
		Rational step = (POSITION_MIDDLE.subtract(POSITION_LEFT_BORDER)).divide(a+1L);

		for(int i=1; i<=a;i++) {conf.add_signal(m_s_A, (step.multiply(i)).add(POSITION_LEFT_BORDER));}

		// e.g. b = 1 gives step 50/2 = 25 and one b unit at 75.
		step = (POSITION_RIGHT_BORDER.subtract(POSITION_MIDDLE)).divide(b+1L);

		for(int i=1; i<=b;i++) {conf.add_signal(m_s_B, (step.multiply(i)).add(POSITION_MIDDLE));;}

		return conf;
	}


	/**
	 * Stop that keeps the counters: stop_right turns back as stop_left at the first b, bMv or
	 * border, freezing a bMv into b, and stop_left ends at the first a or aMv, freezing it, or at
	 * the left border; the constructor calls this one.
	 */
	public void make_stop() {

		m_s_stop_left.set_color(COLOR_STOP);
		m_s_stop_right.set_color(COLOR_STOP);
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_right, m_s_border}, new I_Meta_Signal_OLD[] {m_s_border, m_s_stop_left});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_right, m_s_B}, new I_Meta_Signal_OLD[] {m_s_B, m_s_stop_left});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_right, m_s_BMv}, new I_Meta_Signal_OLD[] {m_s_B, m_s_stop_left});

		mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_left, m_s_border}, new I_Meta_Signal_OLD[] {m_s_border});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_left, m_s_A}, new I_Meta_Signal_OLD[] {m_s_A});
		mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_left, m_s_AMv}, new I_Meta_Signal_OLD[] {m_s_A});

	}

    /**
     * Stop that empties the machine: stop_right removes each b or bMv it meets and becomes
     * stop_left at the right border, taking it away; stop_left removes each a or aMv and vanishes
     * with the left border, so nothing remains.
     */
    public void make_stop_erase(){


    	m_s_stop_left.set_color(COLOR_STOP);
    	m_s_stop_right.set_color(COLOR_STOP);
    	mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_right, m_s_border}, new I_Meta_Signal_OLD[] {m_s_stop_left});
    	mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_right, m_s_B}, new I_Meta_Signal_OLD[] {m_s_stop_right});
    	mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_right, m_s_BMv}, new I_Meta_Signal_OLD[] {m_s_stop_right});

    	mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_left, m_s_border}, new I_Meta_Signal_OLD[] {});
    	mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_left, m_s_A}, new I_Meta_Signal_OLD[] {m_s_stop_left});
    	mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_stop_left, m_s_AMv}, new I_Meta_Signal_OLD[] {m_s_stop_left});

    }


    /**
     * Movement speed after abs; aMv moves at this value and bMv at its negation.
     */
    public Rational get_speed_movement() {
		return speed_movement;
	}




}
