/*
 * Runs a two-counter machine read from a file as a signal machine, layered with an iterated
 * continuous conservative scaling operator built on the same inherited mach. Each constructor
 * reads the counter machine, adds the stop-bounce rules, then creates the operator. It then
 * fetches the operator's suffixed copies of the counter signals and adds the "-end" signals and
 * the border bounce rules. make_stop_freeze relies on every field the constructor sets, so it
 * belongs after construction. make_iter_start places the three scaling signals on top of the start
 * configuration.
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

public class Two_Counter_Iter_Continuously_2p2_OLD extends Two_Counter_Machine_Writer_2p2_OLD{
	public final Rational backSpeed = new Rational(-4L);
	/**
	 * Scaling operator sharing mach; its smo_swap supplies both the id suffix that names signal
	 * copies and the color swapper.
	 */
	public final Scale_Continuously_Conservatively_Iterated_OLD isc;
	
	public final I_Meta_Signal_OLD end_iter_right;
	public final I_Meta_Signal_OLD end_iter_right_homot;
	/**
	 * Each homot field is fetched from mach by the plain signal's id with
	 * isc.smo_swap.signal_suffix appended, so it is paired with the same-named plain signal.
	 */
	public final I_Meta_Signal_OLD m_s_A_homot;
	public final I_Meta_Signal_OLD m_s_A_L_homot;
	public final I_Meta_Signal_OLD m_s_A_R_homot;
	public final I_Meta_Signal_OLD m_s_B_homot;
	public final I_Meta_Signal_OLD m_s_B_R_homot;
	public final I_Meta_Signal_OLD m_s_B_L_homot;
	public final I_Meta_Signal_OLD border0Homot;
	public final I_Meta_Signal_OLD border1Homot;
	
	/**
	 * Marker signals used only by the collision rules in make_stop_freeze.
	 */
	public final I_Meta_Signal_OLD scale_hi_end;
	public final I_Meta_Signal_OLD border_ri_end;
	public final I_Meta_Signal_OLD back_slow_end;
	public final I_Meta_Signal_OLD back_R;
	
	public final Color COLOR_ISC = Color_Constant.get_color("darkPurple");

	
	/**
	 * When a suffixed stop signal meets scaleHi, it is replaced by its plain form and scaleHi
	 * becomes scale_hi_end. scale_hi_end keeps going and restores the plain A, B and border1
	 * signals it crosses.
	 */
	public void make_stop_freeze(){
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_B_R_homot, isc.scaleHi},
				new I_Meta_Signal_OLD[]{m_s_stop_R, scale_hi_end});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_B_L_homot, isc.scaleHi}, 
				new I_Meta_Signal_OLD[]{m_s_stop_L, scale_hi_end});
		// Three-way meeting: the left-moving copy reaches scaleHi exactly at border1, so it comes
		// out as the right-moving plain stop, as if it had bounced.
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_B_L_homot, isc.scaleHi, border1Homot},
				new I_Meta_Signal_OLD[]{m_s_stop_R, scale_hi_end, m_s_border1});
		
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_A_homot, scale_hi_end},
				new I_Meta_Signal_OLD[]{m_s_A, scale_hi_end});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_B_homot, scale_hi_end},
				new I_Meta_Signal_OLD[]{m_s_B, scale_hi_end});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{border1Homot, scale_hi_end},
				new I_Meta_Signal_OLD[]{m_s_border1, scale_hi_end});
		// scale_hi_end reaching back splits into back_slow_end and border_ri_end, starting the end
		// phase.
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{scale_hi_end, isc.back},
				new I_Meta_Signal_OLD[]{back_slow_end, border_ri_end});
		// The last two rules make back and back_R swap into each other on every meeting with
		// border_ri_end, which itself always survives.
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{border_ri_end, isc.backSlow},
				new I_Meta_Signal_OLD[]{isc.back, border_ri_end});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{back_slow_end, isc.back},
				new I_Meta_Signal_OLD[]{border_ri_end, back_R});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{back_R, border_ri_end},
				new I_Meta_Signal_OLD[]{isc.back, border_ri_end});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{isc.back, border_ri_end},
				new I_Meta_Signal_OLD[]{back_R, border_ri_end});
	}
	
	public Two_Counter_Iter_Continuously_2p2_OLD(String fileName) throws IOException{
		super(new Two_Counter_Reader(fileName).get_two_counter());
		// Bounce rules are installed on mach before the operator is built on it.
		make_stop_bounce();
		isc = new Scale_Continuously_Conservatively_Iterated_OLD(mach);
		isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC);
		
		// The same eight lookups and signal creations repeat in the speed-taking constructor; a
		// change here needs the same change there.
		m_s_B_R_homot = mach.get_meta_signal(m_s_stop_R.get_id()+isc.smo_swap.signal_suffix);
		m_s_B_L_homot = mach.get_meta_signal(m_s_stop_L.get_id()+isc.smo_swap.signal_suffix);
		border0Homot = mach.get_meta_signal(m_s_border0.get_id()+isc.smo_swap.signal_suffix);
		border1Homot = mach.get_meta_signal(m_s_border1.get_id()+isc.smo_swap.signal_suffix);
		m_s_A_homot = mach.get_meta_signal(m_s_A.get_id()+isc.smo_swap.signal_suffix);
		m_s_A_L_homot = mach.get_meta_signal(m_s_A_L.get_id()+isc.smo_swap.signal_suffix);
		m_s_A_R_homot = mach.get_meta_signal(m_s_A_R.get_id()+isc.smo_swap.signal_suffix);
		m_s_B_homot = mach.get_meta_signal(m_s_B.get_id()+isc.smo_swap.signal_suffix);
		// Both end-of-iteration signals move at the opposite of back's speed; for example, if back
		// moved at -4 they would move at 4.
		end_iter_right = mach.add_meta_signal("endIterRight", isc.back.speed().negate());
		end_iter_right_homot = mach.add_meta_signal("endIterRightHomot", isc.back.speed().negate());
		end_iter_right.set_color("darkRed");
		end_iter_right_homot.set_color("darkRed");
		
		// Shares scaleHi's speed and uses the swapper's colors, so it runs along the path scaleHi
		// would have taken.
		scale_hi_end = mach.add_meta_signal(isc.scaleHi.get_id()+"-end", 
				isc.scaleHi.speed(),
				isc.smo_swap.get_color_swapper());
		
		border_ri_end = mach.add_meta_signal(isc.borderRi.get_id()+"-end",
				isc.borderRi.speed(),
				isc.smo_swap.get_color_swapper());
		
		// Blank signals are created through smo_swap rather than mach.add_meta_signal; back_R runs
		// at the negated speed of back.
		back_slow_end = isc.smo_swap.create_blanck_singal(isc.backSlow.get_id()+"-end", 
				isc.backSlow.speed());
		back_R = isc.smo_swap.create_blanck_singal(isc.back.get_id()+"-R-end", 
				isc.back.speed().negate());
		
		// A right-moving stop signal that hits border1 turns left, and the border stays in place.
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_stop_R, m_s_border1},
				new I_Meta_Signal_OLD[]{m_s_stop_L, m_s_border1});
		// The suffixed copy bounces on the suffixed border the same way.
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_B_R_homot, border1Homot},
				new I_Meta_Signal_OLD[]{m_s_B_L_homot, border1Homot});
	}
	
	/**
	 * Identical to the file-name constructor except that speed is passed on to the superclass.
	 */
	public Two_Counter_Iter_Continuously_2p2_OLD(String fileName, Rational speed) throws IOException{
		super(new Two_Counter_Reader(fileName).get_two_counter(), speed);
		make_stop_bounce();
		isc = new Scale_Continuously_Conservatively_Iterated_OLD(mach);
		isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC);
		
		m_s_B_R_homot = mach.get_meta_signal(m_s_stop_R.get_id()+isc.smo_swap.signal_suffix);
		m_s_B_L_homot = mach.get_meta_signal(m_s_stop_L.get_id()+isc.smo_swap.signal_suffix);
		border0Homot = mach.get_meta_signal(m_s_border0.get_id()+isc.smo_swap.signal_suffix);
		border1Homot = mach.get_meta_signal(m_s_border1.get_id()+isc.smo_swap.signal_suffix);
		m_s_A_homot = mach.get_meta_signal(m_s_A.get_id()+isc.smo_swap.signal_suffix);
		m_s_A_L_homot = mach.get_meta_signal(m_s_A_L.get_id()+isc.smo_swap.signal_suffix);
		m_s_A_R_homot = mach.get_meta_signal(m_s_A_R.get_id()+isc.smo_swap.signal_suffix);
		m_s_B_homot = mach.get_meta_signal(m_s_B.get_id()+isc.smo_swap.signal_suffix);
		end_iter_right = mach.add_meta_signal("endIterRight", isc.back.speed().negate());
		end_iter_right_homot = mach.add_meta_signal("endIterRightHomot", isc.back.speed().negate());
		end_iter_right.set_color("darkRed");
		end_iter_right_homot.set_color("darkRed");
		
		scale_hi_end = mach.add_meta_signal(isc.scaleHi.get_id()+"-end", 
				isc.scaleHi.speed(),
				isc.smo_swap.get_color_swapper());
		
		border_ri_end = mach.add_meta_signal(isc.borderRi.get_id()+"-end",
				isc.borderRi.speed(),
				isc.smo_swap.get_color_swapper());
		
		back_slow_end = isc.smo_swap.create_blanck_singal(isc.backSlow.get_id()+"-end", 
				isc.backSlow.speed());
		back_R = isc.smo_swap.create_blanck_singal(isc.back.get_id()+"-R-end", 
				isc.back.speed().negate());
		
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_stop_R, m_s_border1},
				new I_Meta_Signal_OLD[]{m_s_stop_L, m_s_border1});
		mach.add_collision_rule(new I_Meta_Signal_OLD[]{m_s_B_R_homot, border1Homot},
				new I_Meta_Signal_OLD[]{m_s_B_L_homot, border1Homot});
	}
	
	private I_Configuration_OLD make_iter_structure_start(I_Configuration_OLD conf){
		//TODO redefinir la position de demarage en fonction de la largeur des cellules ?
		conf.add_signal_relative_position(isc.scaleLo, new Rational(-20L,100L));
		conf.add_signal_relative_position(isc.scaleHi, new Rational(0L,100L));
		conf.add_signal_relative_position(isc.borderRi, new Rational(120L,100L));
		
		// Returns the same configuration it was given, now changed in place.
		return conf;
	}
	
	public I_Configuration_OLD make_iter_start(){
		// The counter start from make_start is built first, and the scaling signals are added to
		// that same configuration.
		return make_iter_structure_start(make_start());
	}

	/**
	 * Returns the same configuration as make_iter_start(); first and second play no part in the
	 * result.
	 */
	public I_Configuration_OLD make_iter_start(int first, int second) {
		//TODO completer cette fonction.
		return make_iter_structure_start(make_start());
	}
}
