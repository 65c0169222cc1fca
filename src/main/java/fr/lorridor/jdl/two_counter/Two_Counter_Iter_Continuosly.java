/*
 * Builds a two-counter machine from a file at speeds 2/3 and 1/6, then wraps it in a continuous
 * iteration structure. When the program stops at its border, the stop turns leftward and sends
 * end_iter_right back across the structure. Each stop and end signal switches between its plain
 * and its swap-suffixed form at scale_low and scale_high. Both configuration builders add the
 * iteration structure's start positions to the base layout.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Iterated;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;

public class Two_Counter_Iter_Continuosly
extends Two_Counter_Machine_Writer
{

public final Rational back_speed = new Rational (- 4);
public final Scale_Continuously_Iterated isc;
public final I_Meta_Signal end_iter_right, end_iter_right_homot, m_s_a_homot, m_s_a_mv_homot;
public final Color COLOR_ISC = Color_Constant.get_color ("darkPurple");

public Two_Counter_Iter_Continuosly (String fileName) throws IOException
{
	super (new Two_Counter_Reader (fileName).get_two_counter (), new Rational (2, 3), new Rational (1, 6));
	// Called before isc is built on mach.
	make_stop_erase ();

	isc = new Scale_Continuously_Iterated (mach);
	isc.set_color_iter_scale_continuously (COLOR_ISC);
	
	// These lookups depend on isc having already added suffixed variants of the stop, border and A
	// signals.
	I_Meta_Signal stop_right_homot = mach.get_meta_signal (m_s_stop_right.id () + isc.smo_swap.signal_suffix);
	I_Meta_Signal stop_left_homot = mach.get_meta_signal (m_s_stop_left.id () + isc.smo_swap.signal_suffix);
	I_Meta_Signal border_homot = mach.get_meta_signal (m_s_border.id () + isc.smo_swap.signal_suffix);
	m_s_a_homot = mach.get_meta_signal (m_s_A.id () + isc.smo_swap.signal_suffix);
	m_s_a_mv_homot = mach.get_meta_signal (m_s_AMv.id () + isc.smo_swap.signal_suffix);
	
	// Both end signals move at the negated speed of isc.ms_back.
	end_iter_right = mach.add_meta_signal ("endIterRight", isc.ms_back.speed ().negate ());
	end_iter_right_homot = mach.add_meta_signal ("endIterRightHomot", isc.ms_back.speed ().negate ());
	
	end_iter_right.set_color ("darkRed");
	end_iter_right_homot.set_color ("darkRed");

	// A stop meeting the border turns back as m_s_stop_left and also emits end_iter_right. If
	// isc.ms_back is there too, the stop comes out in its swapped form; the swapped versions
	// mirror this.
	mach.rule (m_s_stop_right, m_s_border).to (m_s_stop_left, end_iter_right);
	mach.rule (m_s_stop_right, m_s_border, isc.ms_back).to (stop_left_homot, end_iter_right);
	mach.rule (stop_right_homot, border_homot).to (stop_left_homot, end_iter_right_homot);
	mach.rule (stop_right_homot, border_homot, isc.ms_scale_high).to (m_s_stop_left, end_iter_right);
	// end_iter_right dies at the left border, keeps going past ms_back, and switches form at
	// scale_high; the swapped form dies at ms_back.
	mach.rule (end_iter_right, isc.ms_border_left).to ();
	mach.rule (end_iter_right, isc.ms_back).to (end_iter_right);
	mach.rule (end_iter_right, isc.ms_scale_high).to (end_iter_right_homot);
	mach.rule (end_iter_right_homot, isc.ms_back).to ();

	// The left stop dies at the right border and switches form at each scale signal. The
	// three-signal rules cover the collisions where A or AMv also meet at that point.
	mach.rule (m_s_stop_left, isc.ms_border_right).to ();
	mach.rule (m_s_stop_left, isc.ms_scale_low).to (stop_left_homot);
	mach.rule (m_s_stop_left, isc.ms_scale_low, m_s_A).to (stop_left_homot);
	mach.rule (m_s_stop_left, isc.ms_scale_low, m_s_AMv).to (stop_left_homot);
	mach.rule (stop_left_homot, isc.ms_scale_high).to (m_s_stop_left);
	mach.rule (stop_left_homot, isc.ms_scale_high, m_s_a_homot).to (m_s_stop_left);
	mach.rule (stop_left_homot, isc.ms_scale_high, m_s_a_mv_homot).to (m_s_stop_left);
	// A leftward stop crossing the border absorbs it, in either form, and also switches form when
	// a scale signal shares the point.
	mach.rule (m_s_stop_left, m_s_border).to (m_s_stop_left);
	mach.rule (stop_left_homot, border_homot).to (stop_left_homot);
	mach.rule (m_s_stop_left, m_s_border, isc.ms_scale_low).to (stop_left_homot);
	mach.rule (stop_left_homot, border_homot, isc.ms_scale_high).to (m_s_stop_left);
}// Two_Counter_Iter_Continuosly ()



private void make_iter_structure_start (I_Configuration conf)
{
	// Places scale_low at -20/100, scale_high and border_right at 0, and border_left at 120/100,
	// in relative coordinates.
	conf.add_signal_relative_position (isc.ms_scale_low, new Rational (- 20, 100));
	conf.add_signal_relative_position (isc.ms_scale_high, new Rational (0, 100));
	conf.add_signal_relative_position (isc.ms_border_right, new Rational (0, 100));
	conf.add_signal_relative_position (isc.ms_border_left, new Rational (120, 100));
}// make_iter_structure_start ()



@Override
public I_Configuration create_configuration ()
{
	// Both overrides keep the parent's layout and only add the iteration signals, so every
	// configuration carries the structure.
	I_Configuration conf = super.create_configuration ();
	make_iter_structure_start (conf);
	return conf;
}// create_configuration ()



@Override
public I_Configuration create_configuration (int a, int b)
{
	I_Configuration conf = super.create_configuration (a, b);
	make_iter_structure_start (conf);
	return conf;
}// create_configuration ()

}// class Two_Counter_Iter_Continuosly
