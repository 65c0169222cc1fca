package fr.lorridor.jdl.agc.operator;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Set;
import java.util.TreeSet;

/**
 * Adds to the machine a toggle signal and, for every existing signal, a copy at the translation
 * speed. The toggle swaps each signal with its copy when they meet, and each existing rule gets a
 * collision and a transmission step around the toggle.
 */
public class Translate extends Signal_Machine_Operator {

    // ======================================================================
    // == Fields
    /**
     * The signal machine operator holding the Swap enhancement
     * 
     * @see Signal_Machine_Operator_Swap
     */
    protected final Signal_Machine_Operator_Swap smo_swap;
    /**
     * Suffix attached to a signal's id for being the changed version
     * of under swap
     */
    final static String BASE_SUFFIX_TRANSLATE = "-trans";
    /**
     * default color for the meta-signals of the translation: 
     * RED
     */
    final static Color COLOR_DEFAULT_TRANSLATION = Color.red;

    /**
     * Effective color for the meta-signals of the translation
     */
    private Color color_translation = COLOR_DEFAULT_TRANSLATION;

    // ========================
    // == Fields: meta-signals
    /** The first ender signal */
    public final I_Meta_Signal ender1;
    /** The second ender signal */
    public final I_Meta_Signal ender2;
    /** The toggle signal (of toggle speed) */
    public final I_Meta_Signal toggle;

    // =======================
    // == Fields: speed of translation
    public final Rational toggle_speed;

    /**
     * The speed
     */
    public final Rational translatation_speed;

    // ======================================================================
    // == Constructors
    public Translate(I_Signal_Machine mach,
                     Rational toggleSpeed,
                     Rational translatationSpeed)
            throws Exception_Identical_Speed {
        super(mach);
        // Collects the signals created here so that the copying loop below does not copy the
        // toggle, the copies or the enders.
        Set<I_Meta_Signal> added_ms = new TreeSet<I_Meta_Signal>();
        Set<I_Rule> added_rules = new TreeSet<I_Rule>();
        smo_swap = new Signal_Machine_Operator_Swap(mach, BASE_SUFFIX_TRANSLATE);
        toggle_speed = toggleSpeed;
        translatation_speed = translatationSpeed;
        // ========
        // == Checks on the toggle and translation speeds
        final Rational[] minMaxAbsSpeed = mach.get_min_max_abs_speed();
        // Index 0 holds the smallest and index 1 the largest absolute speed of the machine before
        // any signal is added here.
        final Rational minSpeed = minMaxAbsSpeed[0];
        final Rational maxSpeed = minMaxAbsSpeed[1];
        // == A signal of the machine has already the toggle speed
        if (maxSpeed.compareTo(toggleSpeed) >= 0 && toggleSpeed.compareTo(minSpeed) >= 0) {
            throw new Exception_Signal_Machine_Operator("Simple Translation" +
                                                        "\nBorder speed must be out of the range of existing speed: " +
                                                        toggleSpeed +
                                                        " should not be in " +
                                                        minSpeed +
                                                        " - " + maxSpeed);
        }
        // == The translation speed must be on the same side of the toggle speed
        // == as the existing speeds
        if (!(maxSpeed.compareTo(toggleSpeed) < 0 && translatationSpeed.compareTo(toggleSpeed) < 0
              || toggleSpeed.compareTo(minSpeed) < 0 && toggleSpeed.compareTo(translatationSpeed) < 0)) {
            // Accepts only two cases: toggle above every existing speed and the translation speed
            // below the toggle, or toggle below every existing speed and the translation speed
            // above it. With speeds in [-1, 1] and toggle 2, translation 1/2 passes and 3 throws.
            throw new Exception_Signal_Machine_Operator("Simple Translation" +
                                                        "\nTranslation speed must be on the same side of Border speed" +
                                                        "\n either maxSpeed and translatationSpeed < toggleSpeed" +
                                                        "    or" +
                                                        "\n  toggleSpeed < minSpeed and translatationSpeed");
        }

        // The machine's own rules, taken before the swap and ender rules below are added
        final Iterable<I_Rule> rules = mach.get_rule_iterable();
        // =========
        // == Creates meta-signals
        // ==== Central toggle signal
        toggle = mach.add_meta_signal("toggle" + smo_swap.signal_suffix_twice,
                                      toggleSpeed);
        // Must be recorded before the loop, which would otherwise make a translated copy of the
        // toggle itself.
        added_ms.add(toggle);

        // == Copies of the signals at translation speed
        for (I_Meta_Signal ms: mach.get_meta_signal_iterable()) {
            if (!added_ms.contains(ms)) {
                I_Meta_Signal sm_mv =
                        mach.add_meta_signal(ms.id() + smo_swap.signal_suffix,
                                             translatationSpeed).set_color(ms);
                added_ms.add(sm_mv);
                I_Rule r;
                (r = mach.rule(toggle, sm_mv)).to(toggle, ms);
                added_rules.add(r);
                (r = mach.rule(toggle, ms)).to(toggle, sm_mv);
                added_rules.add(r);
            }
        }

        // == Enders
        ender1 =
                mach.add_meta_signal("ender1" + smo_swap.signal_suffix_twice,
                                     Rational.ZERO);
        added_ms.add(ender1);
        ender2 =
                mach.add_meta_signal("ender2" + smo_swap.signal_suffix_twice,
                                     translatationSpeed);
        added_ms.add(ender2);

        // =====================================================================
        // == Rules for "Enders being Dead"
        mach.rule(ender1, toggle).to(ender2);
        mach.rule(ender2, toggle).to();

        // =====================================================================

        // =========
        // == Add rules
        int ruleNbr = 0; // Used to generate the ids of the collision toggle signals
        // For each rule, a fresh collision toggle carries the rule's outputs across. The collision
        // step turns the rule's inputs plus the toggle into toggle and collToggle. The
        // transmission step turns those two into the rule's outputs plus the toggle.
        for (I_Rule rule2: rules) {
            final I_Rule_In in = rule2.in();
            final I_Rule_Out out = rule2.out();
            // == Toggling signal
            final I_Meta_Signal collToggle =
                    mach.add_meta_signal("toggle" + ruleNbr +
                                                 smo_swap.signal_suffix_twice,
                                         translatationSpeed);
            // Numbering makes each collision toggle id unique: toggle0, toggle1 and so on, each
            // followed by the twice suffix.
            ruleNbr++;
            collToggle.set_color(color_translation);
            final I_Meta_Signal[] bothTrans = { toggle, collToggle };
            // == Collision
            I_Rule r;
            (r =
                    mach.rule(I_Signal_Machine_Operator_Utilities.add_to_stream(in,
                                                                                toggle))).to(bothTrans);
            added_rules.add(r);
            // == Transmission
            (r = mach.rule(bothTrans)).to(I_Signal_Machine_Operator_Utilities.add_to_stream(out,
                                                                                            toggle));
            added_rules.add(r);
        }

    }

    /**
     * Builds the translation without any check on the speeds;
     * rules that cannot be created are skipped.
     * 
     * @param do_unsafe must be true
     */
    public Translate(I_Signal_Machine mach,
                     Rational toggleSpeed,
                     Rational translatationSpeed,
                     boolean do_unsafe) {
        // Performs no speed check. Any rule the machine refuses with Exception_Identical_Speed is
        // silently left out, and construction goes on.
        super(mach);
        // The flag only confirms that the caller chose this unchecked variant; false always
        // throws.
        if (!do_unsafe) {
            throw new Exception_Signal_Machine_Operator("Constructor can only to be used unsafe!");
        }
        Set<I_Meta_Signal> added_ms = new TreeSet<I_Meta_Signal>();
        Set<I_Rule> added_rules = new TreeSet<I_Rule>();
        smo_swap = new Signal_Machine_Operator_Swap(mach, BASE_SUFFIX_TRANSLATE);
        toggle_speed = toggleSpeed;
        translatation_speed = translatationSpeed;

        // =========
        // == Creates meta-signals
        // ==== Central toggle signal
        toggle = mach.add_meta_signal(smo_swap.signal_suffix, toggleSpeed);
        added_ms.add(toggle);

        // == Copies of the signals at translation speed
        for (I_Meta_Signal ms: mach.get_meta_signal_iterable()) {
            if (!added_ms.contains(ms)) {
                I_Meta_Signal ms_mv =
                        mach.add_meta_signal(ms.id() + smo_swap.signal_suffix,
                                             translatationSpeed).set_color(ms);
                added_ms.add(ms_mv);
                try {
                    I_Rule r;
                    (r = mach.rule(toggle, ms_mv)).to(toggle, ms);
                    added_rules.add(r);
                } catch (Exception_Identical_Speed ies) {
                }
                try {
                    I_Rule r;
                    (r = mach.rule(toggle, ms)).to(toggle, ms_mv);
                    added_rules.add(r);
                } catch (Exception_Identical_Speed ies) {
                }
            }
        }

        // == Enders not moving
        ender1 =
                mach.add_meta_signal("ender1" + smo_swap.signal_suffix_twice,
                                     Rational.ZERO);
        added_ms.add(ender1);
        ender2 =
                mach.add_meta_signal("ender2" + smo_swap.signal_suffix_twice,
                                     Rational.ZERO);
        added_ms.add(ender2);
        // Colors the toggle and enders now that all three exist.
        color_translation();

        // =====================================================================
        // == Rules for "Enders being Dead"
        try {
            I_Rule r;
            (r = mach.rule(ender1, toggle)).to(ender2);
            added_rules.add(r);
            (r = mach.rule(ender2, toggle)).to();
            added_rules.add(r);
        } catch (Exception_Identical_Speed ies) {
        }

        // =========
        // == Add rules for the rules not created here
        int ruleNbr = 0; // Used to generate the ids of the collision toggle signals
        for (I_Rule rule: mach.get_rule_iterable()) {
            // Skips the swap and ender rules made above, so they get no collision toggle of their
            // own.
            if (!added_rules.contains(rule)) {
                final I_Rule_In in = rule.in();
                final I_Rule_Out out = rule.out();
                // == Toggling signal
                final I_Meta_Signal collToggle =
                        mach.add_meta_signal(ruleNbr + smo_swap.signal_suffix,
                                             translatationSpeed);
                collToggle.set_color(color_translation);
                ruleNbr++;
                final I_Meta_Signal[] bothTrans = { toggle, collToggle };
                // == Collision
                try {
                    I_Rule r;
                    (r =
                            mach.rule(I_Signal_Machine_Operator_Utilities.add_to_stream(in,
                                                                                        toggle))).to(bothTrans);
                    added_rules.add(r);
                } catch (Exception_Identical_Speed ies) {
                }
                // == Transmission
                try {
                    I_Rule r;
                    (r = mach.rule(bothTrans)).to(I_Signal_Machine_Operator_Utilities.add_to_stream(out,
                                                                                                    toggle));
                    added_rules.add(r);
                } catch (Exception_Identical_Speed ies) {
                }
            }
        }
    }

    // ======================================================================
    // == Methods

    /**
     * Changes the color of the enders and central signal to the color of this translator
     */
    public void color_translation() {
        toggle.set_color(color_translation);
        ender1.set_color(color_translation);
        ender2.set_color(color_translation);
    }

    /**
     * Method to clone a signal, one way signal of all speed to a
     * signal of speed s carrying the suffix suf1. Should be used with
     * care since the specifications are incomplete
     * @param speed
     * @param suf1
     * @param speed2
     */
    public I_Meta_Signal create_swapper_one_way(final Rational speed,
                                                final String suf1,
                                                final Rational speed2) {
        // Derives a fresh suffix from "swap" for the new signals' ids.
        return create_swapper_one_way(speed, suf1,
                                      smo_swap.get_new_id_sufix("swap"),
                                      speed2);
    }

    /**
     * Method to clone a signal. One way signal of all speed to a signal of speed s carrying the suffix suf1
     * 
     * @param speed The default speed
     * @param suf1 The id suffix of the signals to be changed
     * @param suf2 The id suffix of the new signal
     * @param speed2 The reflected speed
     */
    public I_Meta_Signal create_swapper_one_way(final Rational speed,
                                                final String suf1,
                                                final String suf2,
                                                final Rational speed2) {
        // == Central changer
        final I_Meta_Signal swapper =
                sig_mach.add_meta_signal("swap" + smo_swap.get_new_id_sufix(suf2),
                                         speed).set_color(smo_swap.get_color_swapper());

        // == All the reflecting signal in the stationary case
        for (I_Meta_Signal ms: sig_mach.get_meta_signal_iterable()) {
            final String id = ms.id();
            // Only signals whose id ends with suf1 get a counterpart. For example, with suf1 "-a"
            // and suf2 "-b", signal "x-a" gets "x-b" at speed2, with the same color.
            if (id.endsWith(suf1)) {
                final int li = id.lastIndexOf(suf1);
                // A signal at the swapper's own speed gets no counterpart and no rule.
                if (ms.speed().compareTo(speed) != 0) {
                    try {
                        final I_Meta_Signal ms_swp =
                                sig_mach.add_meta_signal(id.substring(0, li) +
                                                                 suf2,
                                                         speed2,
                                                         ms.get_color());
                        sig_mach.rule(swapper, ms).to(swapper, ms_swp);
                    } catch (Exception_No_Such_Meta_Signal nsms) {
                    } catch (Exception_Identical_Speed ids) {
                    }
                }
            }
        }
        return swapper;
    }

    /**
     * @return the color_translation
     */
    public Color get_color_translation() {
        return color_translation;
    }

    /**
     * @param color_translation the color_translation to set
     */
    public void set_color_translation(Color color_translation) {
        // The new color is applied at once to the toggle and both enders.
        this.color_translation = color_translation;
        color_translation();
    }

    // ======================================================================
    // == Operations
    /**
     * Add a one-way swapper to the machine
     * 
     * @param swapper
     *        the swapper signal
     * @param suf1
     *        suf1 : suffix of signal to be changed
     * @param suf2
     *        suf2 : suffix of signal to be created
     */
    public void set_swapper_one_way(I_Meta_Signal swapper,
                                    String suf1,
                                    String suf2) {
        // == All the reflecting stationary signals (of the original swap)
        for (I_Meta_Signal m_s: sig_mach.get_meta_signal_iterable()) {
            final String id = m_s.id();
            // Unlike create_swapper_one_way, this creates no signals. It links only to
            // counterparts that already exist and skips any id whose counterpart is absent.
            if (id.endsWith(suf1)) {
                final int li = id.lastIndexOf(suf1);
                if (li != -1) {
                    try {
                        final I_Meta_Signal kiSwp =
                                sig_mach.get_meta_signal(id.substring(0, li) +
                                                         suf2);
                        sig_mach.rule(swapper, m_s).to(swapper, kiSwp);
                    } catch (Exception_No_Such_Meta_Signal nsms) {
                    } catch (Exception_Identical_Speed ids) {
                    }
                }
            }
        }
    }

}
