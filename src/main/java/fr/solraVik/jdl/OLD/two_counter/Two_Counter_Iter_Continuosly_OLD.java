/*
 * Builds a two-counter machine from a counter program read from a file and has a
 * Scale_Continuously_Iterated_OLD operator iterate its run on the same machine. The constructor
 * passes the program to the parent, attaches the operator, looks up the operator's homot copies of
 * inherited signals, and adds rules by which a stop signal meeting the border turns into a
 * left-moving stop plus end_iter_right. Each of these switches form as it crosses the operator's
 * scale signals. Each create_configuration form extends the parent's start with the operator's
 * four signals.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Scale_Continuously_Iterated_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;

public class Two_Counter_Iter_Continuosly_OLD extends Two_Counter_Machine_Writer_OLD
{

    public final Rational back_speed = new Rational(-4L);

    /**
     * Operator over mach; smo_swap.signal_suffix appended to a signal id names that signal's homot
     * copy.
     */
    public final Scale_Continuously_Iterated_OLD isc;

    public final I_Meta_Signal_OLD end_iter_right;

    public final I_Meta_Signal_OLD end_iter_right_homot;

    public final I_Meta_Signal_OLD m_s_a_homot;

    public final I_Meta_Signal_OLD m_s_a_mv_homot;

    public final Color COLOR_ISC = Color_Constant.get_color("darkPurple");

    public Two_Counter_Iter_Continuosly_OLD(final String fileName) throws IOException
    {
        // The program is read during the super call, and an IOException from reading is thrown out
        // of the constructor.
        super(
                new Two_Counter_Reader(fileName).get_two_counter(),
                new Rational(2L, 3L),
                new Rational(1L, 6L)
        );
        make_stop_erase();
        this.isc = new Scale_Continuously_Iterated_OLD(this.mach);
        this.isc.set_color_iter_scale_continuously(this.COLOR_ISC);
        // These lookups find the homot copies only if the operator has registered them in mach, so
        // they must stay after isc is built.
        final I_Meta_Signal_OLD stop_right_homot = this.mach.get_meta_signal(this.m_s_stop_right.get_id() + this.isc.smo_swap.signal_suffix);
        final I_Meta_Signal_OLD stop_left_homot = this.mach.get_meta_signal(this.m_s_stop_left.get_id() + this.isc.smo_swap.signal_suffix);
        final I_Meta_Signal_OLD border_homot = this.mach.get_meta_signal(this.m_s_border.get_id() + this.isc.smo_swap.signal_suffix);
        this.m_s_a_homot = this.mach.get_meta_signal(this.m_s_A.get_id() + this.isc.smo_swap.signal_suffix);
        this.m_s_a_mv_homot = this.mach.get_meta_signal(this.m_s_AMv.get_id() + this.isc.smo_swap.signal_suffix);
        // end_iter_right and its homot copy both move opposite to ms_back.
        this.end_iter_right = this.mach.add_meta_signal("endIterRight", this.isc.ms_back.speed().negate());
        this.end_iter_right_homot = this.mach.add_meta_signal("endIterRightHomot", this.isc.ms_back.speed().negate());
        this.end_iter_right.set_color("darkRed");
        this.end_iter_right_homot.set_color("darkRed");
        // stop_right meeting the border gives stop_left and end_iter_right. When a scale signal is
        // at the same point, meeting ms_scale_low yields the homot stop_left and meeting
        // ms_scale_high yields the plain one.
        this.mach.add_collision_rule(
                in(m_s_stop_right, m_s_border),
                out(m_s_stop_left, end_iter_right)
        );
        this.mach.add_collision_rule(
                in(m_s_stop_right, m_s_border, isc.ms_back),
                out(m_s_stop_left, end_iter_right)
        );
        this.mach.add_collision_rule(
                in(m_s_stop_right, m_s_border, isc.ms_scale_low),
                out(stop_left_homot, end_iter_right)
        );
        this.mach.add_collision_rule(
                in(stop_right_homot, border_homot),
                out(stop_left_homot, end_iter_right_homot)
        );
        this.mach.add_collision_rule(
                in(stop_right_homot, border_homot, isc.ms_scale_high),
                out(m_s_stop_left, end_iter_right)
        );
        // end_iter_right has a null output with ms_border_left, absorbs ms_back, and turns into
        // its homot copy at ms_scale_high; that copy has a null output with ms_back.
        this.mach.add_collision_rule(
                in(end_iter_right, isc.ms_border_left ),
                null
        );
        this.mach.add_collision_rule(
                in(end_iter_right, isc.ms_back),
                out(end_iter_right)
        );
        this.mach.add_collision_rule(
                in(end_iter_right,isc.ms_scale_high),
                out(end_iter_right_homot)
        );
        this.mach.add_collision_rule(
                in(end_iter_right_homot, isc.ms_back),
                null
        );
        this.mach.add_collision_rule(
                in(m_s_stop_left, isc.ms_border_right),
                null
        );
        // stop_left switches to its homot copy at ms_scale_low and back at ms_scale_high; an m_s_A
        // or m_s_AMv, or their homot copy, at that same point is not re-emitted.
        this.mach.add_collision_rule(
                in(m_s_stop_left,isc.ms_scale_low ),
                out(stop_left_homot)
        );
        this.mach.add_collision_rule(
                in(m_s_stop_left,isc.ms_scale_low, m_s_A ),
                out(stop_left_homot)
        );
        this.mach.add_collision_rule(
                in(m_s_stop_left,isc.ms_scale_low, m_s_AMv),
                out(stop_left_homot)
        );
        this.mach.add_collision_rule(
                in(stop_left_homot, isc.ms_scale_high),
                out(m_s_stop_left)
        );
        this.mach.add_collision_rule(
                in(stop_left_homot, isc.ms_scale_high, m_s_a_homot),
                out(m_s_stop_left)
        );
        this.mach.add_collision_rule(
                in(stop_left_homot, isc.ms_scale_high, m_s_a_mv_homot),
                out(m_s_stop_left)
        );
        // Both forms of stop_left absorb the matching border, and with a scale signal also there,
        // the same switch applies.
        this.mach.add_collision_rule(
                in(m_s_stop_left, m_s_border),
                out(m_s_stop_left)
        );
        this.mach.add_collision_rule(
                in(stop_left_homot, border_homot),
                out(stop_left_homot)
        );
        this.mach.add_collision_rule(
                in(m_s_stop_left, m_s_border, isc.ms_scale_low),
                out(stop_left_homot)
        );
        this.mach.add_collision_rule(
                in(stop_left_homot, border_homot, isc.ms_scale_high),
                out(m_s_stop_left)
        );
    }

    /**
     * Passes -1/5 for ms_scale_low, 0 for ms_scale_high and ms_border_right, and 6/5 for
     * ms_border_left, each through add_signal_relative_position.
     */
    private void make_iter_structure_start(final I_Configuration_OLD conf)
    {
        conf.add_signal_relative_position(
                this.isc.ms_scale_low,
                new Rational(-20L, 100L)
        );
        conf.add_signal_relative_position(
                this.isc.ms_scale_high,
                new Rational(0L, 100L)
        );
        conf.add_signal_relative_position(
                this.isc.ms_border_right,
                new Rational(0L, 100L)
        );
        conf.add_signal_relative_position(
                this.isc.ms_border_left,
                new Rational(120L, 100L)
        );
    }

    /**
     * Both overloads add the operator's signals to the parent's configuration after it is built.
     */
    @Override
    public I_Configuration_OLD create_configuration()
    {
        final I_Configuration_OLD conf = super.create_configuration();
        this.make_iter_structure_start(conf);
        return conf;
    }

    @Override
    public I_Configuration_OLD create_configuration(final int first, final int second)
    {
        final I_Configuration_OLD conf = super.create_configuration(first, second);
        this.make_iter_structure_start(conf);
        return conf;
    }
}
