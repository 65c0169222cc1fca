package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_2p2_OLD;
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

/**
 * Traduction d'une machine a deux compteurs en signaux
 * On utilise des collisions 2 -> 2 (2p2)
 */
public class Two_Counter_Machine_Writer_2p2_OLD{

	public final Two_Counter tc;
	public final Signal_Machine_2p2_OLD mach;

	/**
	 * Vitesse de base
	 * Toutes les autres vitesses sont calculees en fonction de la vitesse de base
	 */
	public static final Rational SPEED_BASE_DEFAULT = new Rational(1);
	/**
	 * Counters use speeds ±1, instruction signals ±2 and sub-signals ±3. Meeting points depend
	 * only on these 1:2:3 ratios, so speed_base scales time but not positions.
	 */
	final Rational speed_base, speed_base_x_3, speed_base_x_2, speed_base_neg, speed_base_x_3_neg, speed_base_x_2_neg;

	//Les identifateurs des signaux
	public static final String ID_BORDER_0 = "border0";
	public static final String ID_BORDER_1 = "border1";
	public static final String ID_A = "a";
	public static final String ID_AL = "aL";
	public static final String ID_AR = "aR";
	public static final String ID_B = "b";
	public static final String ID_BL = "bL";
	public static final String ID_BR = "bR";
	public static final String ID_RIGHTW = "rightW";
	public static final String ID_LEFTW = "leftW";

	//Les couleurs des signaux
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

	//Les signaux
	public final I_Meta_Signal_OLD m_s_border0;
	public final I_Meta_Signal_OLD m_s_border1;
	public final I_Meta_Signal_OLD m_s_A;
	public final I_Meta_Signal_OLD m_s_A_L;
	public final I_Meta_Signal_OLD m_s_A_R;
	public final I_Meta_Signal_OLD m_s_B;
	public final I_Meta_Signal_OLD m_s_B_L;
	public final I_Meta_Signal_OLD m_s_B_R;
	public final I_Meta_Signal_OLD m_s_instruction_1;
	public final I_Meta_Signal_OLD m_s_stop_L;
	public final I_Meta_Signal_OLD m_s_stop_R;

	//Position initiales par defaut des signaux
	private static final Rational POSITION_INSTRUCTION = new Rational(10);
	private static final Rational POSITION_LEFT_BORDER = new Rational(0);
	private static final Rational POSITION_RIGHT_BORDER = new Rational(100);
	/**
	 * A at 120 and B at 400/3 (about 133.3) both start past the right border at 100, so counters
	 * that are not halved read as zero. A counter value n puts the signal at its default divided
	 * by 2^n; with n=1, A is at 60 and B at about 66.7.
	 */
	private static final Rational POSITION_A = new Rational(600, 5);
	private static final Rational POSITION_B = new Rational(400, 3);

	public Two_Counter_Machine_Writer_2p2_OLD(final Two_Counter tc, final Rational speed_base){
		this.tc = tc;
		this.speed_base = speed_base;
		this.speed_base_x_3 = speed_base.multiply(3);
		this.speed_base_x_2 = speed_base.multiply(2);
		this.speed_base_neg = speed_base.negate();
		this.speed_base_x_3_neg = speed_base_x_3.negate();
		this.speed_base_x_2_neg = speed_base_x_2.negate();
		this.mach = new Signal_Machine_2p2_OLD();

		//Creer les signaux de base
		this.m_s_border0 = this.mach.add_meta_signal(ID_BORDER_0, 0);
		this.m_s_border0.set_color(COLOR_BORDER);
		this.m_s_border1 = this.mach.add_meta_signal(ID_BORDER_1, 0);
		this.m_s_border1.set_color(COLOR_BORDER);
		this.m_s_A = this.mach.add_meta_signal(ID_A, 0);
		this.m_s_A.set_color(COLOR_A);
		this.m_s_A_L = this.mach.add_meta_signal(ID_AL, this.speed_base_neg);
		this.m_s_A_L.set_color(COLOR_A);
		this.m_s_A_R = this.mach.add_meta_signal(ID_AR, speed_base);
		this.m_s_A_R.set_color(COLOR_A);
		this.m_s_B = this.mach.add_meta_signal(ID_B, 0);
		this.m_s_B.set_color(COLOR_B);
		this.m_s_B_L = this.mach.add_meta_signal(ID_BL, this.speed_base_neg);
		this.m_s_B_L.set_color(COLOR_B);
		this.m_s_B_R = this.mach.add_meta_signal(ID_BR, speed_base);
		this.m_s_B_R.set_color(COLOR_B);
		// This must run before the stop lookups below and before the make_* calls, because they
		// fetch leftW/rightW ids with get_meta_signal instead of creating them.
		this.make_meta_signal_right();//Creer les metasignaux bouclant le tour de roue dans le sens positive
		// The stop pair is the one numbered one past the last line. An instruction on the last
		// line therefore passes control to stop through its left_ward_next.
		final String id_stopL = ID_LEFTW + (tc.get_line_number_total() + 1);
		this.m_s_stop_L = this.mach.get_meta_signal(id_stopL);
		final String id_stopR = ID_RIGHTW + (tc.get_line_number_total() + 1);
		this.m_s_stop_R = this.mach.get_meta_signal(id_stopR);
		this.make_stop(); //Creer l'instruction stop de base

		//Creer les autres instructions
		int line_number = 0;
		// This collects the leftW of each explicit STOP line. Those signals get no collision
		// rules, so every rule output that names them is redirected to stop_L below.
		final LinkedList<I_Meta_Signal_OLD> listStop =  new LinkedList<>();
		// Labels are skipped without counting, so line_number counts only real instructions; those
		// numbers name the leftW/rightW pairs.
		for(final Two_Counter_Instruction inst : tc){
			if(!(inst instanceof Two_Counter_Instruction.Label)){
				//Incrementer le numero de l'instruction 
				++line_number;
			}
			else continue;
			if(inst instanceof Two_Counter_Instruction.Anz){
				// The cast relies on Anz being an Nz; otherwise it throws ClassCastException.
				final Two_Counter_Instruction.Nz nzNZ = (Two_Counter_Instruction.Nz) inst;
				final int lbHas = tc.get_line_number(nzNZ.getBranchLabel());
				this.make_AZero(line_number, lbHas);
			}
			else if(inst instanceof Two_Counter_Instruction.Bnz){
				final Two_Counter_Instruction.Nz bnzNZ = (Two_Counter_Instruction.Nz) inst;
				final int lbHas = tc.get_line_number(bnzNZ.getBranchLabel());
				this.make_BZero(line_number, lbHas);
			}
			else if(inst == Two_Counter_Instruction.SimpleInstruction.APP) this.make_App(line_number);
			else if(inst == Two_Counter_Instruction.SimpleInstruction.AMM) this.make_Amm(line_number);
			else if(inst == Two_Counter_Instruction.SimpleInstruction.BPP) this.make_Bpp(line_number);
			else if(inst == Two_Counter_Instruction.SimpleInstruction.BMM) this.make_Bmm(line_number);
			else if(inst == Two_Counter_Instruction.SimpleInstruction.STOP) listStop.add(this.mach.get_meta_signal(ID_LEFTW + line_number));
		}
		
		//Corriger les stop != stop_L 
		final Iterator<I_Meta_Signal_OLD> it_metasig_stop = listStop.iterator();
		// Any output that enters a STOP line, whether by stepping or by branching, is rewritten to
		// stop_L. The keys are arrays compared by identity, so put with the same input_ms replaces
		// that entry.
		final Map<I_Meta_Signal_OLD[],I_Meta_Signal_OLD[]> map =  this.mach.get_collision_rules_copy();
		final Set<I_Meta_Signal_OLD[]> setKeys =  map.keySet();
		I_Meta_Signal_OLD input_ms[];
		I_Meta_Signal_OLD output_ms[];
		I_Meta_Signal_OLD metaSignal;
		boolean has_change = false;
		while(it_metasig_stop.hasNext()){
			metaSignal = it_metasig_stop.next();
			final Iterator<I_Meta_Signal_OLD[]> it_Keys  = setKeys.iterator();
			while(it_Keys.hasNext()){
				input_ms  = it_Keys.next();
				output_ms = map.get(input_ms);
				// Output arrays are changed in place, and every matching slot is replaced.
				// has_change is reset for each key.
				for(int i=output_ms.length-1; i >= 0; --i){
					if(output_ms[i] == metaSignal){
						output_ms[i] = this.m_s_stop_L;
						has_change = true;
					}
				}
				if(has_change){
					map.put(input_ms,output_ms);
					has_change = false;
				}
			}
		}

		//Definir le signal d'entree
		this.m_s_instruction_1 = (this.tc.get_instructions().get(0) == Two_Counter_Instruction.SimpleInstruction.STOP) ? this.m_s_stop_L : this.mach.get_meta_signal(ID_LEFTW + 1);
	}

	public Two_Counter_Machine_Writer_2p2_OLD(final Two_Counter tc){
		this(tc, SPEED_BASE_DEFAULT);
	}

	public Two_Counter_Machine_Writer_2p2_OLD(final String file_name) throws IOException{
		this(new Two_Counter_Reader(file_name).get_two_counter(), SPEED_BASE_DEFAULT);
	}
	
	public Two_Counter_Machine_Writer_2p2_OLD(final String file_name, final Rational speed_base) throws IOException{
		this(new Two_Counter_Reader(file_name).get_two_counter(), speed_base);
	}

	/**
	 * Creer pour chaque instruction une paire de metasignaux, l'un vers la droite et l'autre vers la gauche
	 * Le signal vers la gauche rebondit sur le bord gauche et revient vers la droite
	 */
	void make_meta_signal_right(){
		// The loop runs to total+1 so that line+1 always exists, including for the last line; that
		// extra pair is stop_L/stop_R.
		for(int line_number = 1; line_number <= this.tc.get_line_number_total() + 1; ++line_number){
			final I_Meta_Signal_OLD right_ward = this.mach.add_meta_signal(ID_RIGHTW + line_number, this.speed_base_x_2);
			final I_Meta_Signal_OLD left_ward  = this.mach.add_meta_signal(ID_LEFTW  + line_number, this.speed_base_x_2_neg);
			//On se tape sur le rebord
			this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward, this.m_s_border0}, new I_Meta_Signal_OLD[] {right_ward, this.m_s_border0});
			//Si A ou B on quitte sans rebond 
			this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward,  this.m_s_A}, new I_Meta_Signal_OLD[] {left_ward,  this.m_s_A});
			// leftW and rightW cross A and B unchanged. make_App and the other builders add their
			// own rule for rightW with A or B on the same pair afterwards.
			this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_A}, new I_Meta_Signal_OLD[] {right_ward, this.m_s_A});
			this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {left_ward,  this.m_s_B}, new I_Meta_Signal_OLD[] {left_ward,  this.m_s_B});
			this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_B}, new I_Meta_Signal_OLD[] {right_ward, this.m_s_B});
		}
	} 

	/**
	 * Creer les signaux associes a APP
	 * Les reactions de la collision prenant AR n'est pas utilisee
	 */
	void make_App(final int line_number){
		final I_Meta_Signal_OLD right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_APP);
		//En rencontrant A, le right_ward devient le signal 1 et A devient A_L
		//Le signal 1 va en arriere attendre le rebord gauche
		final I_Meta_Signal_OLD m_s_1  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 1, this.speed_base_x_3_neg);
		m_s_1.set_color(COLOR_APP);
		//Le signal 2 va vers l'avant pour se mettre sur la place de la ligne suivante
		final I_Meta_Signal_OLD m_s_2  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 2, this.speed_base_x_3);
		m_s_2.set_color(COLOR_APP);
		final I_Meta_Signal_OLD left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_APP);

		//On passe le signal right_ward a la m_s_1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_A}, new I_Meta_Signal_OLD[] {m_s_1,  this.m_s_A_L});
		//Au rebord gauche le signal m_s_1 devient m_s_2
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_1, this.m_s_border0}, new I_Meta_Signal_OLD[] {m_s_2, this.m_s_border0});
		//On fait passer l'information disant qu'un signal A arrive vers la ligne suivante 
		final I_Meta_Signal_OLD left_ward_next = this.mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// Worked numbers: A at x sends out A_L at -1 and m_s_1 at -3. m_s_1 reaches border0 after
		// x/3, when A_L is at 2x/3. m_s_2 then leaves at +3 and catches A_L at x/2. So APP halves
		// the position of A; for example 60 becomes 30.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_2, this.m_s_A_L}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_A});
	}

	/**
	 * Creer les signaux associes a AMM
	 * Si right_ward atteint border1 on passe directement a la ligne suivante,
	 * sinon A est deplace vers la droite par A_R
	 */
	void make_Amm(final int line_number){
		final I_Meta_Signal_OLD right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AMM);
		final I_Meta_Signal_OLD m_s_1  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 1, this.speed_base_x_3_neg);
		m_s_1.set_color(COLOR_AMM);
		final I_Meta_Signal_OLD m_s_2  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 2, this.speed_base_x_3);
		m_s_2.set_color(COLOR_AMM);
		final I_Meta_Signal_OLD left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AMM);

		final I_Meta_Signal_OLD left_ward_next = this.mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// When A is zero it lies past border1, so right_ward hits border1 first. Control then goes
		// to the next line and A stays where it is, so decrementing zero leaves zero.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_border1}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_border1});

		// Worked numbers: A_R moves at +1 and is at 4x/3 when m_s_2 leaves border0 at +3. They
		// meet at 2x, so AMM doubles the position of A. For example 60 becomes 120, which lies
		// past border1 and reads as zero.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_A}, new I_Meta_Signal_OLD[] {m_s_1,  this.m_s_A_R});
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_1, this.m_s_border0}, new I_Meta_Signal_OLD[] {m_s_2, this.m_s_border0});
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_2, this.m_s_A_R}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_A});
	}

	/**
	 * Creer les signaux associes a BPP
	 */
	void make_Bpp(final int line_number){
		final I_Meta_Signal_OLD right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BPP);
		//En rencontrant B, le right_ward devient le signal 1 et B devient B_L
		//Le signal 1 va en arriere attendre le rebord gauche
		final I_Meta_Signal_OLD m_s_1  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 1, this.speed_base_x_3_neg);
		m_s_1.set_color(COLOR_BPP);
		//Le signal 2 va vers l'avant pour se mettre sur la place de la ligne suivante
		final I_Meta_Signal_OLD m_s_2  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 2, this.speed_base_x_3);
		m_s_2.set_color(COLOR_BPP);
		final I_Meta_Signal_OLD left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BPP);

		//On passe le signal right_ward a la m_s_1
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_B}, new I_Meta_Signal_OLD[] {m_s_1,  this.m_s_B_L});
		//Au rebord gauche le signal m_s_1 devient m_s_2
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_1, this.m_s_border0}, new I_Meta_Signal_OLD[] {m_s_2, this.m_s_border0});
		//On fait passer l'information disant qu'un signal B arrive vers la ligne suivante 
		final I_Meta_Signal_OLD left_ward_next = this.mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_2, this.m_s_B_L}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_B});
	}

	/**
	 * Creer les signaux associes a BMM
	 */
	void make_Bmm(final int line_number){
		final I_Meta_Signal_OLD right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BMM);
		final I_Meta_Signal_OLD m_s_1  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 1, this.speed_base_x_3_neg);
		m_s_1.set_color(COLOR_BMM);
		final I_Meta_Signal_OLD m_s_2  = this.mach.add_meta_signal(ID_LEFTW + line_number + "-" + 2, this.speed_base_x_3);
		m_s_2.set_color(COLOR_BMM);
		final I_Meta_Signal_OLD left_ward = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BMM);

		final I_Meta_Signal_OLD left_ward_next = this.mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_border1}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_border1});

		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_B}, new I_Meta_Signal_OLD[] {m_s_1,  this.m_s_B_R});
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_1, this.m_s_border0}, new I_Meta_Signal_OLD[] {m_s_2, this.m_s_border0});
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {m_s_2, this.m_s_B_R}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_B});
	}

	/**
	 * Creer les collisions correspondantes a l'instruction d'arret
	 * Le signal stop_L traverse le bord gauche sans rebondir
	 */
	public void make_stop(){
		this.m_s_stop_L.set_color(COLOR_STOP);
		this.m_s_stop_R.set_color(COLOR_STOP);
		// stop_L crosses border0 and keeps moving left, so no rightW is produced and the cycle
		// ends.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {this.m_s_border0, this.m_s_stop_L}, new I_Meta_Signal_OLD[] {this.m_s_stop_L, this.m_s_border0});
	}
	
	/**
	 * Autre maniere de faire stop : stop_L rebondit sur le bord gauche en stop_R,
	 * puis stop_R rebondit sur le bord droit en stop_L
	 */
	public void make_stop_bounce(){
		// The constructor does not call this method. When it is used, stop_L bounces between the
		// two borders as stop_R instead of leaving.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {this.m_s_border0, this.m_s_stop_L}, new I_Meta_Signal_OLD[] {this.m_s_border0, this.m_s_stop_R});
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {this.m_s_stop_R, this.m_s_border1}, new I_Meta_Signal_OLD[] {this.m_s_stop_L, this.m_s_border1});
	}
	
	/**
	 * Creer le code machine associes a l'instruction AZERO
	 * Si A = 0 le signal rebondit sur border1 vers la ligne suivante,
	 * sinon il rebondit sur A vers la ligne line_number_if_nz
	 */
	void make_AZero(final int line_number, final int line_number_if_nz){
		final I_Meta_Signal_OLD right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_AZERO);
		final I_Meta_Signal_OLD left_ward  = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_AZERO);

		//A = 0 on passe sur la ligne suivante
		final I_Meta_Signal_OLD left_ward_next = this.mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		// A counter of zero sits beyond border1 at 100 (120 when there are no halvings), so
		// right_ward meets border1 before A. A nonzero A lies at 60 or less and is hit first;
		// neither branch moves A.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_border1}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_border1});
		//sinon jump vers la ligne relative at if_nz
		final I_Meta_Signal_OLD left_ward_next_nn = this.mach.get_meta_signal(ID_LEFTW + line_number_if_nz);
		// The jump uses the leftW of the target line. If that line is a STOP, the constructor
		// rewrites this output to stop_L.
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_A}, new I_Meta_Signal_OLD[] {left_ward_next_nn, this.m_s_A});

	}

	/**
	 * Comme make_AZero mais pour le compteur B
	 */
	void make_BZero(final int line_number, final int line_number_if_nz){
		final I_Meta_Signal_OLD right_ward = this.mach.get_meta_signal(ID_RIGHTW + line_number);
		right_ward.set_color(COLOR_BZERO);
		final I_Meta_Signal_OLD left_ward  = this.mach.get_meta_signal(ID_LEFTW + line_number);
		left_ward.set_color(COLOR_BZERO);

		final I_Meta_Signal_OLD left_ward_next = this.mach.get_meta_signal(ID_LEFTW + (line_number + 1));
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_border1}, new I_Meta_Signal_OLD[] {left_ward_next, this.m_s_border1});

		final I_Meta_Signal_OLD left_ward_next_nn = this.mach.get_meta_signal(ID_LEFTW + line_number_if_nz);
		this.mach.add_collision_rule(new I_Meta_Signal_OLD[] {right_ward, this.m_s_B}, new I_Meta_Signal_OLD[] {left_ward_next_nn, this.m_s_B});

	}


	/**
	 * Creer la configuration initiale pour le lancement de la simulation de s machine
	 * Permet de charger differents A et differents B
	 * @param halvingsA : nombre de divisions par 2 de la position du signal A
	 * @param halvingsB : nombre de divisions par 2 de la position du signal B
	 */
	public I_Configuration_OLD make_start(int halvingsA, int halvingsB){
		final I_Configuration_OLD conf = this.mach.create_configuration();
		conf.add_signal(this.m_s_instruction_1, POSITION_INSTRUCTION);
		conf.add_signal(this.m_s_border0, POSITION_LEFT_BORDER);
		conf.add_signal(this.m_s_border1, POSITION_RIGHT_BORDER);
		Rational posA = POSITION_A;
		while(halvingsA-- > 0) posA = posA.divide(2);
		conf.add_signal(this.m_s_A, posA);
		Rational posB = POSITION_B;
		while(halvingsB-- > 0) posB = posB.divide(2);
		conf.add_signal(this.m_s_B, posB);
		return conf;
	}

	public I_Configuration_OLD make_start(){
		return this.make_start(0, 0);
	}

	/**
	 * Retourner la signal machine
	 */
	public Signal_Machine_OLD get_signal_machine(){
		return this.mach;
	}

	/**
	 * Retourner la machine a deux compteurs
	 */
	public Two_Counter get_two_counter(){
		return this.tc;
	}

	//Les differents signaux
	public I_Meta_Signal_OLD get_border0(){
		return this.m_s_border0;
	}
	public I_Meta_Signal_OLD get_border1(){
		return this.m_s_border1;
	}
	public I_Meta_Signal_OLD get_A(){
		return this.m_s_A;
	}
	public I_Meta_Signal_OLD get_A_L(){
		return this.m_s_A_L;
	}
	public I_Meta_Signal_OLD get_A_R(){
		return this.m_s_A_R;
	}
	public I_Meta_Signal_OLD get_B(){
		return this.m_s_B;
	}
	public I_Meta_Signal_OLD get_B_L(){
		return this.m_s_B_L;
	}
	public I_Meta_Signal_OLD get_B_R(){
		return this.m_s_B_R;
	}
	public I_Meta_Signal_OLD get_instruction1(){
		return this.m_s_instruction_1;
	}
	public I_Meta_Signal_OLD get_stop_L(){
		return this.m_s_stop_L;
	}
	public I_Meta_Signal_OLD get_top_R(){
		return this.m_s_stop_R;
	}
}
