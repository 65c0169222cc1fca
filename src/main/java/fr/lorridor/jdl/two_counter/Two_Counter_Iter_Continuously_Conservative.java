/*
 * Builds a conservative signal machine from a two-counter program file and lays an iterated,
 * continuously conservative scaling operator over it. Each constructor hands the parsed program to
 * the superclass, installs the stop-bounce rules, creates the scaling operator on the shared
 * machine mach, looks up the operator's homothetic copies of the stop, border and counter signals,
 * then adds a ladder of stop signals whose energy property rises from 2 to 8 through collisions.
 * make_iter_start takes a start configuration from the superclass and adds the three scaling
 * signals at fixed relative positions, and the getters expose those signals.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Conservatively_Iterated;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;

/**
 * The signal fields below are final and assigned in the constructor bodies, so each constructor
 * must set every one of them.
 */
public class Two_Counter_Iter_Continuously_Conservative extends Two_Counter_Machine_Writer_Conservative {
	
	/******************************************************************
	 * 				Fields
	 *****************************************************************/
	public final Rational back_speed = new Rational(-4); 
	/**
	 * Built in the constructor after make_stop_bounce; its smo_swap suffix names the homothetic
	 * signals, and its scaleHi, back and backSlow signals drive every stop_pl rule.
	 */
	public final Scale_Continuously_Conservatively_Iterated isc;
	
    /**
     * Shared color of all eleven stop_pl signals.
     */
    static final Color COLOR_STOP_COLLECT = Color.RED;
	
	/**
	 * Both move at the negated speed of isc.back and are colored dark red; the constructors attach
	 * no rules to them.
	 */
	final public I_Meta_Signal end_iter_right, end_iter_right_homot;
	/**
	 * Each is found by name: the original signal's id followed by isc.smo_swap.signal_suffix.
	 */
	public final I_Meta_Signal ms_A_homot, ms_A_L_homot,ms_A_R_homot, ms_BHomot;
	public final I_Meta_Signal stop_R_homot, stop_L_homot, border0_homot, border1_homot;
	public final Color COLOR_ISC = Color_Constant.get_color("darkPurple");

	 // add metasignal during the preparation (homotetic)
    final I_Meta_Signal stop_pl2R, stop_pl3R, stop_pl4R, stop_pl5R,stop_pl6R, stop_pl7R, 
    					stop_pl4L, stop_pl5L,stop_pl6L, stop_pl7L, stop_pl8L;
    

	
	/******************************************************************
	 * 				constructors
	 * @throws IOException 
	 *****************************************************************/
    
	public Two_Counter_Iter_Continuously_Conservative(String file_name) throws IOException {
		// The program file is read first because the superclass needs the parsed two-counter
		// program; an IOException from reading aborts construction.
		super(new Two_Counter_Reader(file_name).get_two_counter());
		// Adds the stop_R/stop_L bounce rules to mach before the scaling operator is built on the
		// same machine.
		make_stop_bounce();
		// Must come before the homothetic lookups, which read the suffix from isc.smo_swap.
		this.isc = new Scale_Continuously_Conservatively_Iterated(mach);
		this.isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC);
		
		// Homothetic signals
		stop_R_homot = mach.get_meta_signal(stop_R.id()+isc.smo_swap.signal_suffix);
		stop_L_homot = mach.get_meta_signal(stop_L.id()+isc.smo_swap.signal_suffix);
		border0_homot = mach.get_meta_signal(border0.id()+isc.smo_swap.signal_suffix);
		border1_homot = mach.get_meta_signal(border1.id()+isc.smo_swap.signal_suffix);
		ms_A_homot = mach.get_meta_signal(ms_A.id()+isc.smo_swap.signal_suffix);
		ms_A_L_homot = mach.get_meta_signal(ms_A_L.id()+isc.smo_swap.signal_suffix);
		ms_A_R_homot = mach.get_meta_signal(ms_A_R.id()+isc.smo_swap.signal_suffix);
		ms_BHomot = mach.get_meta_signal(ms_B.id()+isc.smo_swap.signal_suffix);
		
		// add metasignal during the preparation (homotetic)
		end_iter_right = mach.add_meta_signal("endIterRight", isc.back.speed().negate());
		end_iter_right_homot = mach.add_meta_signal("endIterRightHomot", isc.back.speed().negate());
		end_iter_right.set_color("darkRed");
		end_iter_right_homot.set_color("darkRed");
		
		// add metasignal during the preparation (homotetic)
		stop_pl2R = mach.add_meta_signal(stop_R.id()+".2-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",2);
		stop_pl3R = mach.add_meta_signal(stop_R.id()+".3-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",3);
		stop_pl4R = mach.add_meta_signal(stop_L.id()+".4-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",4);
		stop_pl5R = mach.add_meta_signal(stop_L.id()+".5-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",5);
		stop_pl6R = mach.add_meta_signal(stop_L.id()+".6-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",6);
		stop_pl7R = mach.add_meta_signal(stop_R.id()+".7-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",7);

		// Left-moving rungs 4 to 8 use the negated scaleHi speed, so a ping-pong turn reverses
		// direction at the same magnitude.
		stop_pl4L = mach.add_meta_signal(stop_L.id()+".4-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",4);
		stop_pl5L = mach.add_meta_signal(stop_L.id()+".5-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",5);
		stop_pl6L = mach.add_meta_signal(stop_L.id()+".6-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",6);
		stop_pl7L = mach.add_meta_signal(stop_L.id()+".7-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",7);
		stop_pl8L = mach.add_meta_signal(stop_L.id()+".8-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",8);

// Rules at the begining homothetic tests in evens events.
			// Kinds of initialization rules
		
		mach.rule(stop_R_homot, isc.scaleHi).to(stop_pl2R);
		mach.rule(stop_L_homot, isc.scaleHi).to(stop_pl2R);

// Rules at the beginning: farther we are, farther will be the Step.		
		
		mach.rule(stop_R_homot, isc.scaleHi,border0_homot).to(stop_pl3R);
		mach.rule(stop_R_homot, isc.scaleHi,ms_A_homot).to(stop_pl3R);
		mach.rule(stop_R_homot, isc.scaleHi,ms_BHomot).to(stop_pl3R);
		mach.rule(stop_R_homot, isc.scaleHi,border1_homot).to(stop_pl3R);

		// Each crossing of a homothetic counter or border1 raises the energy by one: stop_pl2R
		// meeting ms_A_homot becomes stop_pl3R, then meeting ms_BHomot becomes stop_pl4R.
		mach.rule(stop_pl2R, ms_A_homot).to(stop_pl3R);
		mach.rule(stop_pl2R, ms_BHomot).to(stop_pl3R);
		mach.rule(stop_pl2R, border1_homot).to(stop_pl3R);

		mach.rule(stop_pl3R, border1_homot).to(stop_pl4R);
		mach.rule(stop_pl3R, ms_A_homot).to(stop_pl4R);
		mach.rule(stop_pl3R, ms_BHomot).to(stop_pl4R);
		
		mach.rule(stop_pl4R, border1_homot).to(stop_pl5R);
		mach.rule(stop_pl4R, ms_A_homot).to(stop_pl5R);
		mach.rule(stop_pl4R, ms_BHomot).to(stop_pl5R);

		// stop_pl6R has no rule with the homothetic signals, so after rung 6 only isc.back or
		// isc.backSlow raise it further.
		mach.rule(stop_pl5R, ms_A_homot).to(stop_pl6R);
		mach.rule(stop_pl5R, ms_BHomot).to(stop_pl6R);
		mach.rule(stop_pl5R, border1_homot).to(stop_pl6R);

// collisions with the Back signal: keeped the memory and the next step. 
		
		mach.rule(stop_pl2R, isc.back).to(stop_pl3R);
		mach.rule(stop_pl3R, isc.back).to(stop_pl4R);
		mach.rule(stop_pl4R, isc.back).to(stop_pl5R);
		mach.rule(stop_pl5R, isc.back).to(stop_pl6R);
		mach.rule(stop_pl6R, isc.back).to(stop_pl7R);


		/*****
		 *  Ping-pong phase
		 *******************/
		mach.rule(stop_pl3R, isc.backSlow).to(stop_pl4L);
		mach.rule(stop_pl4R, isc.backSlow).to(stop_pl5L);
		mach.rule(stop_pl5R, isc.backSlow).to(stop_pl6L);
		mach.rule(stop_pl6R, isc.backSlow).to(stop_pl7L);
		mach.rule(stop_pl7R, isc.backSlow).to(stop_pl8L);
	
		// Once moving left, the stop counts the unswapped border1, ms_A and ms_B signals instead
		// of their homothetic copies.
		mach.rule(stop_pl4L, border1).to(stop_pl5L);
		mach.rule(stop_pl4L, ms_A).to(stop_pl5L);
		mach.rule(stop_pl4L, ms_B).to(stop_pl5L);

		mach.rule(stop_pl5L, border1).to(stop_pl6L);
		mach.rule(stop_pl5L, ms_A).to(stop_pl6L);
		mach.rule(stop_pl5L, ms_B).to(stop_pl6L);
		
		mach.rule(stop_pl6L,  ms_A).to(stop_pl7L);
		mach.rule(stop_pl6L,  ms_B).to(stop_pl7L);

		// Only a border0 crossing lifts rung 7 to the top rung 8; stop_pl8L has no further rule
		// here.
		mach.rule(stop_pl7L,  border0).to(stop_pl8L);
		

	}

	
	/******************************************************************
	 * 		Set up parameters
	 *****************************************************************/
 
	public Two_Counter_Iter_Continuously_Conservative(String file_name, Rational SPEED_COLLECT) throws IOException {
		// Same body as the first constructor apart from SPEED_COLLECT being passed to the
		// superclass; any change to the signals or rules must be made in both.
		super(new Two_Counter_Reader(file_name).get_two_counter(), 
				SPEED_COLLECT);
		
		make_stop_bounce();
		this.isc = new Scale_Continuously_Conservatively_Iterated(mach);
		this.isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC);
		
		// Homothetic signals
		stop_R_homot = mach.get_meta_signal(stop_R.id()+isc.smo_swap.signal_suffix);
		stop_L_homot = mach.get_meta_signal(stop_L.id()+isc.smo_swap.signal_suffix);
		border0_homot = mach.get_meta_signal(border0.id()+isc.smo_swap.signal_suffix);
		border1_homot = mach.get_meta_signal(border1.id()+isc.smo_swap.signal_suffix);
		ms_A_homot = mach.get_meta_signal(ms_A.id()+isc.smo_swap.signal_suffix);
		ms_A_L_homot = mach.get_meta_signal(ms_A_L.id()+isc.smo_swap.signal_suffix);
		ms_A_R_homot = mach.get_meta_signal(ms_A_R.id()+isc.smo_swap.signal_suffix);
		ms_BHomot = mach.get_meta_signal(ms_B.id()+isc.smo_swap.signal_suffix);
		
		// add metasignal during the preparation (homothetic)
		end_iter_right = mach.add_meta_signal("endIterRight", isc.back.speed().negate());
		end_iter_right_homot = mach.add_meta_signal("endIterRightHomot", isc.back.speed().negate());
		end_iter_right.set_color("darkRed");
		end_iter_right_homot.set_color("darkRed");
		
		// add metasignal during the preparation (homotetic)
		stop_pl2R = mach.add_meta_signal(stop_R.id()+".2-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",2);
		stop_pl3R = mach.add_meta_signal(stop_R.id()+".3-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",3);
		stop_pl4R = mach.add_meta_signal(stop_L.id()+".4-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",4);
		stop_pl5R = mach.add_meta_signal(stop_L.id()+".5-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",5);
		stop_pl6R = mach.add_meta_signal(stop_L.id()+".6-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",6);
		stop_pl7R = mach.add_meta_signal(stop_R.id()+".7-R", isc.scaleHi.speed(), COLOR_STOP_COLLECT).set_property("energy",7);

		stop_pl4L = mach.add_meta_signal(stop_L.id()+".4-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",4);
		stop_pl5L = mach.add_meta_signal(stop_L.id()+".5-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",5);
		stop_pl6L = mach.add_meta_signal(stop_L.id()+".6-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",6);
		stop_pl7L = mach.add_meta_signal(stop_L.id()+".7-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",7);
		stop_pl8L = mach.add_meta_signal(stop_L.id()+".8-L", isc.scaleHi.speed().negate(), COLOR_STOP_COLLECT).set_property("energy",8);

// Rules at the begining homothetic tests in evens events		
			// Kinds of initialization rules
		
		mach.rule(stop_R_homot, isc.scaleHi).to(stop_pl2R);
		mach.rule(stop_L_homot, isc.scaleHi).to(stop_pl2R);

// Rules at the beginning: farther we are, farther will be the Step.		
		
		mach.rule(stop_R_homot, isc.scaleHi,border0_homot).to(stop_pl3R);
		mach.rule(stop_R_homot, isc.scaleHi,ms_A_homot).to(stop_pl3R);
		mach.rule(stop_R_homot, isc.scaleHi,ms_BHomot).to(stop_pl3R);
		mach.rule(stop_R_homot, isc.scaleHi,border1_homot).to(stop_pl3R);

		mach.rule(stop_pl2R, ms_A_homot).to(stop_pl3R);
		mach.rule(stop_pl2R, ms_BHomot).to(stop_pl3R);
		mach.rule(stop_pl2R, border1_homot).to(stop_pl3R);

		mach.rule(stop_pl3R, border1_homot).to(stop_pl4R);
		mach.rule(stop_pl3R, ms_A_homot).to(stop_pl4R);
		mach.rule(stop_pl3R, ms_BHomot).to(stop_pl4R);
		
		mach.rule(stop_pl4R, border1_homot).to(stop_pl5R);
		mach.rule(stop_pl4R, ms_A_homot).to(stop_pl5R);
		mach.rule(stop_pl4R, ms_BHomot).to(stop_pl5R);

		mach.rule(stop_pl5R, ms_A_homot).to(stop_pl6R);
		mach.rule(stop_pl5R, ms_BHomot).to(stop_pl6R);
		mach.rule(stop_pl5R, border1_homot).to(stop_pl6R);

// collisions with the Back signal: keeped the memory and the next step. 
		
		mach.rule(stop_pl2R, isc.back).to(stop_pl3R);
		mach.rule(stop_pl3R, isc.back).to(stop_pl4R);
		mach.rule(stop_pl4R, isc.back).to(stop_pl5R);
		mach.rule(stop_pl5R, isc.back).to(stop_pl6R);
		mach.rule(stop_pl6R, isc.back).to(stop_pl7R);

		/*****
		 *  Ping-pong phase
		 *******************/
		mach.rule(stop_pl3R, isc.backSlow).to(stop_pl4L);
		mach.rule(stop_pl4R, isc.backSlow).to(stop_pl5L);
		mach.rule(stop_pl5R, isc.backSlow).to(stop_pl6L);
		mach.rule(stop_pl6R, isc.backSlow).to(stop_pl7L);
		mach.rule(stop_pl7R, isc.backSlow).to(stop_pl8L);
	
		mach.rule(stop_pl4L, border1).to(stop_pl5L);
		mach.rule(stop_pl4L, ms_A).to(stop_pl5L);
		mach.rule(stop_pl4L, ms_B).to(stop_pl5L);

		mach.rule(stop_pl5L, border1).to(stop_pl6L);
		mach.rule(stop_pl5L, ms_A).to(stop_pl6L);
		mach.rule(stop_pl5L, ms_B).to(stop_pl6L);
		
		mach.rule(stop_pl6L,  ms_A).to(stop_pl7L);
		mach.rule(stop_pl6L,  ms_B).to(stop_pl7L);

		mach.rule(stop_pl7L,  border0).to(stop_pl8L);
		
	}


	
	/******************************************************************
	 * 						private methods
	 *****************************************************************/

	private I_Configuration make_iter_structure_start(I_Configuration conf) {
		// Relative positions -20/100, 0 and 120/100 put scaleLo left of scaleHi and borderRi right
		// of both; the configuration is changed in place and returned.
		conf.add_signal_relative_position(isc.scaleLo, new Rational(-20, 100));
		conf.add_signal_relative_position(isc.scaleHi, new Rational(0, 100));
		conf.add_signal_relative_position(isc.borderRi, new Rational(120, 100));
		return conf;
	}

	
	public I_Configuration make_iter_start() {
		// Start configuration with the superclass's default counter contents.
		return make_iter_structure_start(make_start());
	}

	public I_Configuration make_iter_start(int n0, int n1) {
		// Same, with the counters set from n0 and n1 by make_start.
		return make_iter_structure_start(make_start(n0, n1));
	}

	/**
	 * Replaces the superclass stop behaviour with a bounce that keeps every signal it meets, as a
	 * conservative machine needs.
	 */
	@Override
	public void make_stop_bounce() {
		// Local alias only: recoloring and rules act on the stop_R field itself.
		I_Meta_Signal m_s_1 = stop_R;
		m_s_1.set_color(COLOR_STOP);
		// stop_L reaching border0 turns into stop_R and border0 survives.
		mach.rule(stop_L,border0).to(m_s_1,border0);
		// stop_R passes through both counter signals, leaving them and itself unchanged.
		mach.rule(m_s_1, ms_A).to(m_s_1, ms_A);
		mach.rule(m_s_1, ms_B).to(m_s_1, ms_B);
		// stop_R reaching border1 turns back into stop_L, so the stop shuttles between the two
		// borders.
		mach.rule(m_s_1, border1).to(stop_L, border1);
	}


	public void make_stop_erase() {
		// Erasing would destroy signals, so every call throws IllegalArgumentException.
		throw new IllegalArgumentException("Method <makeStopErase> should not be called on a conservatitic signal_machine ");

	}
	
	/******************************************************************
	 * 						public methods
	 *****************************************************************/

	public I_Meta_Signal get_scaleHi() {
        // Returns the operator's signal, so callers can place it without reaching into isc.
        return isc.scaleHi;
    }

	public I_Meta_Signal get_scaleLo() {
        return isc.scaleLo;
    }

	public I_Meta_Signal get_borderRi() {
        return isc.borderRi;
    }
 

	


}
