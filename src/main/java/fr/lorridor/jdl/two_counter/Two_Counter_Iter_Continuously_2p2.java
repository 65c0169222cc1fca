/*
 * Builds a two-counter machine from a file, then layers an iterated, continuous, conservative
 * scaling operator on its signal machine so the counter computation is repeatedly shrunk. Each
 * constructor runs the parent setup and stop bounce, creates the operator, looks up the operator's
 * suffixed copies of the counter signals, and adds end-of-iteration signals and bounce rules.
 * make_stop_freeze adds collision rules that turn suffixed copies back into plain counter signals
 * once scaleHi's end marker passes. The make_iter_start variants take the parent's start
 * configuration and add the three scaling signals at fixed offsets.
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

public class Two_Counter_Iter_Continuously_2p2 extends Two_Counter_Machine_Writer_2p2 {

    public final Rational backSpeed = new Rational(-4);
    /**
     * Built in each constructor from mach; its smo_swap supplies the suffix and colour swapper
     * used for every derived signal below, so it must be assigned before them.
     */
    public final Scale_Continuously_Conservatively_Iterated isc;
    public final I_Meta_Signal end_iter_right, end_iter_right_homot;
    public final I_Meta_Signal m_s_A_homot, m_s_A_L_homot, m_s_A_R_homot, m_s_B_homot, m_s_B_R_homot, m_s_B_L_homot;
    public final I_Meta_Signal border0Homot, border1Homot;
    public final I_Meta_Signal scale_hi_end, border_ri_end, back_slow_end, back_R;
    public final Color COLOR_ISC = Color_Constant.get_color("darkPurple");

    /**
     * When a suffixed stop meets scaleHi, the stop becomes plain again and scaleHi becomes
     * scale_hi_end, which then converts each suffixed A, B and border1 it crosses. The
     * three-signal rule handles a stop meeting scaleHi together with the suffixed border1,
     * restoring both. The later rules make back toggle with back_R at each meeting with
     * border_ri_end.
     */
    public void make_stop_freeze() {
        mach.rule(m_s_B_R_homot, isc.scaleHi).to(m_s_stop_R, scale_hi_end);
        mach.rule(m_s_B_L_homot, isc.scaleHi).to(m_s_stop_L, scale_hi_end);
        mach.rule(m_s_B_L_homot, isc.scaleHi, border1Homot).to(m_s_stop_R, scale_hi_end, m_s_border1);
        mach.rule(m_s_A_homot, scale_hi_end).to(m_s_A, scale_hi_end);
        mach.rule(m_s_B_homot, scale_hi_end).to(m_s_B, scale_hi_end);
        mach.rule(border1Homot, scale_hi_end).to(m_s_border1, scale_hi_end);

        mach.rule(scale_hi_end, isc.back).to(back_slow_end, border_ri_end);
        mach.rule(border_ri_end, isc.backSlow).to(isc.back, border_ri_end);
        mach.rule(back_slow_end, isc.back).to(border_ri_end, back_R);
        mach.rule(back_R, border_ri_end).to(isc.back, border_ri_end);
        mach.rule(isc.back, border_ri_end).to(back_R, border_ri_end);

    }

    /**
     * Any IOException from reading the file is thrown before the machine exists.
     */
    public Two_Counter_Iter_Continuously_2p2(String fileName) throws IOException {
        super(new Two_Counter_Reader(fileName).get_two_counter());
        make_stop_bounce();
        isc = new Scale_Continuously_Conservatively_Iterated(mach);
        isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC);
        // homothetic copies of the counter signals, created by the iterated scaling
        m_s_B_R_homot = mach.get_meta_signal(m_s_stop_R.id() + isc.smo_swap.signal_suffix);
        m_s_B_L_homot = mach.get_meta_signal(m_s_stop_L.id() + isc.smo_swap.signal_suffix);
        border0Homot = mach.get_meta_signal(m_s_border0.id() + isc.smo_swap.signal_suffix);
        border1Homot = mach.get_meta_signal(m_s_border1.id() + isc.smo_swap.signal_suffix);
        m_s_A_homot = mach.get_meta_signal(m_s_A.id() + isc.smo_swap.signal_suffix);
        m_s_A_L_homot = mach.get_meta_signal(m_s_A_L.id() + isc.smo_swap.signal_suffix);
        m_s_A_R_homot = mach.get_meta_signal(m_s_A_R.id() + isc.smo_swap.signal_suffix);
        m_s_B_homot = mach.get_meta_signal(m_s_B.id() + isc.smo_swap.signal_suffix);
        // Both end signals move at the negation of back's speed, so opposite to back at equal
        // magnitude.
        end_iter_right = mach.add_meta_signal("endIterRight", isc.back.speed().negate());
        end_iter_right_homot = mach.add_meta_signal("endIterRightHomot", isc.back.speed().negate());
        end_iter_right.set_color("darkRed");
        end_iter_right_homot.set_color("darkRed");
        // Keeps scaleHi's speed and borderRi's speed respectively, with the operator's colour
        // swapper, so only the name and colour mark them as end markers.
        scale_hi_end = mach.add_meta_signal(isc.scaleHi.id() + "-end", isc.scaleHi.speed(), isc.smo_swap.get_color_swapper());
        border_ri_end = mach.add_meta_signal(isc.borderRi.id() + "-end", isc.borderRi.speed(), isc.smo_swap.get_color_swapper());
        // Blank signals: back_slow_end keeps backSlow's speed, while back_R runs at back's speed
        // negated.
        back_slow_end = isc.smo_swap.create_blanck_singal(isc.backSlow.id() + "-end", isc.backSlow.speed());
        back_R = isc.smo_swap.create_blanck_singal(isc.back.id() + "-R-end", isc.back.speed().negate());

        // A right-moving stop that bounces on border1 comes back as stop_L; its homothetic copy
        // bounces on border1's homothetic copy the same way.
        mach.rule(m_s_stop_R, m_s_border1).to(m_s_stop_L, m_s_border1);
        // Mirrors the plain bounce so suffixed copies behave like the originals between scalings.
        mach.rule(m_s_B_R_homot, border1Homot).to(m_s_B_L_homot, border1Homot);
    }

    /**
     * Same setup as the one-argument constructor except that speed is passed to the parent; edits
     * to either constructor must be repeated in the other.
     */
    public Two_Counter_Iter_Continuously_2p2(String fileName, Rational speed) throws IOException {
        super(new Two_Counter_Reader(fileName).get_two_counter(), speed);
        make_stop_bounce();
        isc = new Scale_Continuously_Conservatively_Iterated(mach);
        isc.set_color_iter_scale_continuously_conservatively(COLOR_ISC);
        // homothetic copies of the counter signals, created by the iterated scaling
        m_s_B_R_homot = mach.get_meta_signal(m_s_stop_R.id() + isc.smo_swap.signal_suffix);
        m_s_B_L_homot = mach.get_meta_signal(m_s_stop_L.id() + isc.smo_swap.signal_suffix);
        border0Homot = mach.get_meta_signal(m_s_border0.id() + isc.smo_swap.signal_suffix);
        border1Homot = mach.get_meta_signal(m_s_border1.id() + isc.smo_swap.signal_suffix);
        m_s_A_homot = mach.get_meta_signal(m_s_A.id() + isc.smo_swap.signal_suffix);
        m_s_A_L_homot = mach.get_meta_signal(m_s_A_L.id() + isc.smo_swap.signal_suffix);
        m_s_A_R_homot = mach.get_meta_signal(m_s_A_R.id() + isc.smo_swap.signal_suffix);
        m_s_B_homot = mach.get_meta_signal(m_s_B.id() + isc.smo_swap.signal_suffix);
        end_iter_right = mach.add_meta_signal("endIterRight", isc.back.speed().negate());
        end_iter_right_homot = mach.add_meta_signal("endIterRightHomot", isc.back.speed().negate());
        end_iter_right.set_color("darkRed");
        end_iter_right_homot.set_color("darkRed");
        scale_hi_end = mach.add_meta_signal(isc.scaleHi.id() + "-end", isc.scaleHi.speed(), isc.smo_swap.get_color_swapper());
        border_ri_end = mach.add_meta_signal(isc.borderRi.id() + "-end", isc.borderRi.speed(), isc.smo_swap.get_color_swapper());
        back_slow_end = isc.smo_swap.create_blanck_singal(isc.backSlow.id() + "-end", isc.backSlow.speed());
        back_R = isc.smo_swap.create_blanck_singal(isc.back.id() + "-R-end", isc.back.speed().negate());

        mach.rule(m_s_stop_R, m_s_border1).to(m_s_stop_L, m_s_border1);
        mach.rule(m_s_B_R_homot, border1Homot).to(m_s_B_L_homot, border1Homot);
    }

    /**
     * Mutates and returns the given configuration. Positions are -20/100, 0 and 120/100, so
     * scaleLo sits 1/5 before scaleHi and borderRi 6/5 after it.
     */
    private I_Configuration make_iter_structure_start(I_Configuration conf) {
        conf.add_signal_relative_position(isc.scaleLo, new Rational(-20, 100));
        conf.add_signal_relative_position(isc.scaleHi, new Rational(0, 100));
        conf.add_signal_relative_position(isc.borderRi, new Rational(120, 100));
        return conf;
    }

    /**
     * Uses the parent's default start; the two-argument form passes the initial counter values
     * through to make_start.
     */
    public I_Configuration make_iter_start() {
        return make_iter_structure_start(make_start());
    }

    public I_Configuration make_iter_start(int first, int second) {
        return make_iter_structure_start(make_start(first, second));
    }
}
