package fr.solraVik.jdl.OLD.agc.operator;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Machine_Operator;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;

/**
 * Signal Machine operator that translates all (non-null) signals in the Signal Machine.
 * <p>
 * Namely, for each signal $s$ of the Signal Machine a new signal $s_{\text{verb!!!trans}}$ is created.
 * Each signal participates in collision
 * in the same using the translated signals instead of the signal direcly.
 * For additional control a timer signal $\boxminus$ is created, as well as two end signals
 * $\triangleright_0$ and $\triangleright_1$.
 * </p>
 *
 */
public class Translate_OLD extends Signal_Machine_Operator_OLD {

    /**
     * Usage of <code>verb!!!trans</code> operator to prepare for swapping
     */
    protected final Signal_Machine_Operator_Swap_OLD smo_swap;

    /**
     * Suffix used when translating a signal $s$ into $s_{\text{verb!!!trans}}$
     */
    static final String BASE_SUFFIX_TRANSLATE = "-trans";

    /**
     * Default color for signals introduced during the translation operator <code>verb!!!trans</code>
     */
    static final Color COLOR_DEFAULT_TRANSLATION = Color.red;
    /**
     * Color for signals introduced during translation
     */
    private Color color_translation = COLOR_DEFAULT_TRANSLATION;

    /**
     * Signal $\triangleright_0$
     */
    public final I_Meta_Signal_OLD ender1;

    /**
     * Signal $\triangleright_1$
     */
    public final I_Meta_Signal_OLD ender2;

    /**
     * Signal $\boxminus$
     */
    public final I_Meta_Signal_OLD toggle;

    /**
     * Speed of signal $\boxminus$, which is the black border to switch between translated and not translated signals
     */
    public final Rational toggle_speed;

    /**
     * Speed at which all the original signals are translated
     */
    public final Rational translatation_speed;

    /**
     * Constructing <code>verb!!!trans</code> operator, adding borders and connections for collisions
     * @param mach Signal Machine to transform with <code>verb!!!trans</code> verb
     * @param toggleSpeed Speed of signal $\boxminus$, which is the black border to switch between translated and not translated signals
     * @param translatationSpeed Speed at which all the original signals are translated
     * @throws Exception_Identical_Speed If <code>toggleSpeed</code> would overlap with another speed in the Signal Machine
     */
    public Translate_OLD(I_Signal_Machine_OLD mach, Rational toggleSpeed, Rational translatationSpeed) throws Exception_Identical_Speed {
        super(mach);
        this.smo_swap = new Signal_Machine_Operator_Swap_OLD(mach,BASE_SUFFIX_TRANSLATE);
        this.toggle_speed = toggleSpeed;
        this.translatation_speed = translatationSpeed;

        // The toggle speed must lie outside the closed range of existing speeds, so that it
        // differs from every speed already in the machine. With speeds 1 to 3, a toggle speed of 3
        // is rejected and 4 is accepted.
        Rational[] minMaxAbsSpeed = mach.get_min_max_abs_speed();
        Rational minSpeed = minMaxAbsSpeed[0];
        Rational maxSpeed = minMaxAbsSpeed[1];
        if (maxSpeed.compareTo(toggleSpeed) >= 0 && toggleSpeed.compareTo(minSpeed) >= 0) {
            throw new Exception_Signal_Machine_Operator("Simple Translation\n" +
                    "Border speed must be out of the range of existing speed: "
                    + toggleSpeed + " should not be in "
                    + minSpeed + " - " + maxSpeed);
        }

        // The translation speed must sit on the same side of the toggle as the original signals.
        // With speeds 1 to 3 and toggle 4, a translation speed of 2 passes and 5 throws; with
        // toggle 0, translation must exceed 0.
        if (!(maxSpeed.compareTo(toggleSpeed) < 0 && translatationSpeed.compareTo(toggleSpeed) < 0)
                && !(toggleSpeed.compareTo(minSpeed) < 0 && toggleSpeed.compareTo(translatationSpeed) < 0)) {
            throw new Exception_Signal_Machine_Operator("Simple Translation\n" +
                    "Translation speed must be on the same side of Border speed\n" +
                    " either maxSpeed and translatationSpeed < toggleSpeed    or\n" +
                    "  toggleSpeed < minSpeed and translatationSpeed");
        }



        // create duplicate signals and a toggling signal necessary
        I_Meta_Signal_OLD[] sigT = mach.get_meta_signals_copy();
        // sigT is read before any signal is added, so the loop covers only the signals present on
        // entry. Each one gets a counterpart with the suffix appended, moving at the translation
        // speed.
        for (int i = sigT.length - 1; i >= 0; i--) {
            I_Meta_Signal_OLD st = sigT[i];
            mach.add_meta_signal(st.get_id() + smo_swap.signal_suffix, translatationSpeed).set_color(st);
        }

        this.toggle = mach.add_meta_signal("toggle" + smo_swap.signal_suffix_twice, toggleSpeed);

        // connect given signals to toggle and toggled signal
        Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = mach.get_collision_rules_copy();
        for (int i = sigT.length - 1; i >= 0; i--) {
            I_Meta_Signal_OLD ki = sigT[i];
            // The lookup relies on the id being built exactly as at the creation loop above.
            I_Meta_Signal_OLD kiMv = mach.get_meta_signal(ki.get_id() + smo_swap.signal_suffix);

            // These two rules make the toggle a two-way switch: crossing it turns a signal into
            // its translated counterpart and back, and the toggle itself survives.
            mach.add_collision_rule(new I_Meta_Signal_OLD[] { toggle, kiMv }, new I_Meta_Signal_OLD[] { toggle, ki });
            mach.add_collision_rule(new I_Meta_Signal_OLD[] { toggle, ki }, new I_Meta_Signal_OLD[] { toggle, kiMv });
        }


        // ender1 is stationary. When the toggle meets it, it becomes ender2 moving at the
        // translation speed, and ender2 meeting the toggle removes both.
        ender1 = mach.add_meta_signal("ender1" + smo_swap.signal_suffix_twice, Rational.ZERO);
        ender2 = mach.add_meta_signal("ender2" + smo_swap.signal_suffix_twice, translatationSpeed);
        color_translation();

        mach.add_collision_rule(I_Signal_Machine_OLD.in(ender1, toggle), I_Signal_Machine_OLD.out(ender2));
        mach.add_collision_rule(I_Signal_Machine_OLD.in(ender2, toggle), null);

        Iterator<I_Meta_Signal_OLD[]> it = rules.keySet().iterator();
        int ruleNbr = 0;
        while (it.hasNext()) {
            I_Meta_Signal_OLD[] in = it.next();
            I_Meta_Signal_OLD[] out = rules.get(in);
            // There is one fresh carrier per original rule, numbered by ruleNbr so that ids stay
            // distinct. It holds the pending outcome of that collision at the translation speed.
            I_Meta_Signal_OLD collToggle = mach.add_meta_signal("toggle" + ruleNbr + smo_swap.signal_suffix_twice, translatationSpeed);
            collToggle.set_color(color_translation);
            ruleNbr++;
            // to operate in translated mode
            I_Meta_Signal_OLD[] bothTrans = new I_Meta_Signal_OLD[]{toggle, collToggle};
            // The original inputs meeting the toggle no longer produce the original outputs
            // directly; they are replaced by the toggle plus the carrier.
            mach.add_collision_rule(I_Signal_Machine_Operator_Utilities_OLD.add_to_array(in, toggle), bothTrans);

            // to get out of translated mode
            mach.add_collision_rule(bothTrans, I_Signal_Machine_Operator_Utilities_OLD.add_to_array(out, toggle));
        }

    }

    /**
     * Constructing <code>verb!!!trans</code> operator, adding borders and connections for collisions
     * @param mach Signal Machine to transform with <code>verb!!!trans</code> verb
     * @param toggleSpeed Speed of signal $\boxminus$, which is the black border to switch between translated and not translated signals
     * @param translatationSpeed Speed at which all the original signals are translated
     * @param doUnsafe Only in combination with <code>true</code> this constructor is used to catch exceptions directly.
     *                 It can be used either with a Signal Machine without order on speeds or direcly before <code>swap</code> operator.
     *                 In the controlled case, when called from combination operators, the speeds for
     *                 $\boxminus$ and the translating speed <code>translatationSpeed</code>
     *                 are only distinct to the speeds of the given signals and nothing is verified.
     * @implNote The given mach for this constructor gets changed upon construction.
     */
    public Translate_OLD(I_Signal_Machine_OLD mach, Rational toggleSpeed, Rational translatationSpeed, boolean doUnsafe) {
        super(mach);
        this.smo_swap = new Signal_Machine_Operator_Swap_OLD(mach,BASE_SUFFIX_TRANSLATE);
        // Both super and smo_swap are already built on mach when this check throws.
        if (!doUnsafe) {
            throw new Exception_Signal_Machine_Operator("Constructor only " +
                    "to be used unsafe !");
        }
        this.toggle_speed = toggleSpeed;
        this.translatation_speed = translatationSpeed;

        // create duplicate signals and a toggling signal necessary
        I_Meta_Signal_OLD[] sigT = mach.get_meta_signals_copy();
        for (int i = sigT.length - 1; i >= 0; i--) {
            I_Meta_Signal_OLD st = sigT[i];
            mach.add_meta_signal(st.get_id() + smo_swap.signal_suffix, translatationSpeed).set_color(st);
        }

        // Here the toggle's id is the bare suffix, unlike the first constructor.
        this.toggle = mach.add_meta_signal(smo_swap.signal_suffix, toggleSpeed);

        // connect given signals to toggle and toggled signal
        Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = mach.get_collision_rules_copy();
        for (int i = sigT.length - 1; i >= 0; i--) {
            I_Meta_Signal_OLD ki = sigT[i];
            I_Meta_Signal_OLD kiMv = mach.get_meta_signal(ki.get_id() + smo_swap.signal_suffix);

            // A rule refused with Exception_Identical_Speed is skipped silently, and the remaining
            // rules are still added.
            try {
                mach.add_collision_rule(I_Signal_Machine_OLD.in(toggle, kiMv), I_Signal_Machine_OLD.out(toggle, ki));
            } catch (Exception_Identical_Speed speed) {}
            try {
                mach.add_collision_rule(I_Signal_Machine_OLD.in(toggle, ki), I_Signal_Machine_OLD.out(toggle, kiMv));
            } catch (Exception_Identical_Speed speed) {}
        }


        ender1 = mach.add_meta_signal("ender1" + smo_swap.signal_suffix_twice, Rational.ZERO);
        // In this variant ender2 is stationary like ender1, and the second rule below has no
        // outputs.
        ender2 = mach.add_meta_signal("ender2" + smo_swap.signal_suffix_twice, Rational.ZERO);
        color_translation();

        // Both rules share one try block, so if the first throws, the second is not added.
        try {
            mach.add_collision_rule(new I_Meta_Signal_OLD[]{ender1, toggle}, new I_Meta_Signal_OLD[]{ender2});
            mach.add_collision_rule(new I_Meta_Signal_OLD[]{ender2, toggle}, new I_Meta_Signal_OLD[0]);
        } catch (Exception_Identical_Speed speed) {}

        Iterator<I_Meta_Signal_OLD[]> it = rules.keySet().iterator();
        int ruleNbr = 0;
        while (it.hasNext()) {
            I_Meta_Signal_OLD[] in = it.next();
            I_Meta_Signal_OLD[] out = rules.get(in);
            I_Meta_Signal_OLD collToggle = mach.add_meta_signal(ruleNbr + smo_swap.signal_suffix,
                    translatationSpeed);
            collToggle.set_color(color_translation);
            ruleNbr++;
            // to operate in translated mode
            I_Meta_Signal_OLD[] bothTrans = new I_Meta_Signal_OLD[]{toggle, collToggle};
            try {
                mach.add_collision_rule(I_Signal_Machine_Operator_Utilities_OLD.add_to_array(in, toggle), bothTrans);
            } catch (Exception_Identical_Speed speed) {}

            // to get out of translated mode
            try {
                mach.add_collision_rule(bothTrans, I_Signal_Machine_Operator_Utilities_OLD.add_to_array(out, toggle));
            } catch (Exception_Identical_Speed speed) {}
        }

    }

    /**
     * Colors signals of $\boxminus$, $\triangleright_0$ and $\triangleright_1$ in color <code>color_translation</code>
     */
    public void color_translation() {
        toggle.set_color(color_translation);
        ender1.set_color(color_translation);
        ender2.set_color(color_translation);
    }

    /**
     * For a movement "swapping" of the sort <code>verb!!!swap</code>,
     * new signals "swap" with suffix $suf1$ (e.g. one-way to left translated domain) are introduced and pair with
     * the regular signals with suffix $-trans$ in the translated domain.
     * @see #create_swapper_one_way(Rational, String, String, Rational)
     * @param speed Speed of swapping signals
     * @param suf1 Suffix of the signals to get the "swap" signal effect (for pair with <code>-trans</code> signal)
     * @param speed2 Speed of signals in translated domain (similar to {@link #translatation_speed})
     * @return New "swap" signal acting on signals with suffix $suf1$
     */
    public I_Meta_Signal_OLD create_swapper_one_way(Rational speed, String suf1, Rational speed2) {
        // Delegates with a fresh suffix obtained from get_new_id_sufix("swap").
        return create_swapper_one_way(speed, suf1, smo_swap.get_new_id_sufix("swap"), speed2);
    }

    public I_Meta_Signal_OLD create_swapper_one_way(Rational speed, String suf1, String suf2, Rational speed2) {
        // The signals are read before the swapper is added.
        I_Meta_Signal_OLD[] original_meta_signals = sig_mach.get_meta_signals_copy();
        I_Meta_Signal_OLD swapper = sig_mach.add_meta_signal("swap" + smo_swap.get_new_id_sufix(suf2), speed);
        swapper.set_color(smo_swap.get_color_swapper());

        // each signal ending in suf1 gets a counterpart ending in suf2, reached by crossing the swapper
        for (I_Meta_Signal_OLD ki : original_meta_signals) {
            String id = ki.get_id();
            if (id.endsWith(suf1)) {
                // endsWith already holds, so li marks the final occurrence of suf1. With suf1
                // "-trans" and suf2 "-swp", "a-trans" yields "a-swp".
                int li = id.lastIndexOf(suf1);
                // A signal moving at the swapper's own speed is skipped, since parallel signals
                // never meet.
                if (ki.speed().compareTo(speed) != 0) {
                    try {
                        // If a counterpart or rule cannot be created, that signal is skipped and
                        // the loop continues.
                        I_Meta_Signal_OLD kiSwp = sig_mach.add_meta_signal(id.substring(0, li) + suf2, speed2, ki.get_color());
                        sig_mach.add_collision_rule(I_Signal_Machine_OLD.in(swapper, ki), I_Signal_Machine_OLD.out(swapper, kiSwp));
                    } catch (Exception_No_Such_Meta_Signal | Exception_Identical_Speed e1) {
                    }
                }
            }
        }

        return swapper;
    }

    /**
     * Getter of {@link #color_translation}
     * @return Color for all signals in translated domain
     */
    public Color get_color_translation() {
        return this.color_translation;
    }

    /**
     * Sets the color for the new signals and updates the color of the black border, translating signal and both ends
     * @param color_translation New color of all signals of the translated domain
     */
    public void set_color_translation(Color color_translation) {
        this.color_translation = color_translation;
        // Only the toggle and both enders are recoloured. Translated signals and rule carriers
        // keep the colour they were given.
        this.color_translation();
    }

    /**
     * Continuation of <code>swapper</code> for signals with suffix <code>suf1</code>
     * @param swapper Swap signal to continue for regards of signals with suffix <code>suf1</code>
     * @param suf1 Suffix to apply <code>swapper</code> in the sense of translated domain
     * @param suf2 Suffix to apply no translation effect of <code>swapper</code> (e.g. signals in non-translated domain)
     */
    public void set_swapper_one_way(I_Meta_Signal_OLD swapper, String suf1, String suf2) {
        // Unlike create_swapper_one_way, this looks up an existing counterpart; signals without
        // one are skipped through the caught exception.
        for (I_Meta_Signal_OLD m_s : sig_mach.get_meta_signals_copy()) {
            String id = m_s.get_id();
            if (id.endsWith(suf1)) {
                int li = id.lastIndexOf(suf1);
                if (li != -1) {
                    try {
                        I_Meta_Signal_OLD kiSwp = sig_mach.get_meta_signal(id.substring(0, li) + suf2);
                        sig_mach.add_collision_rule(I_Signal_Machine_OLD.in(swapper, m_s), I_Signal_Machine_OLD.out(swapper, kiSwp));
                    } catch (Exception_No_Such_Meta_Signal | Exception_Identical_Speed e1) {
                    }
                }
            }
        }
    }
}
