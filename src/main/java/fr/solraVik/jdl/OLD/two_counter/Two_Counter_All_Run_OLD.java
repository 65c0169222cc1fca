/*
 * Extends the continuously iterated two-counter machine with two mirrored groups of signals that
 * grow the run from a fixed start of eight signals. In each group, lo, hi and a third signal move
 * toward the center through an inner border that moves outward, and each leaves a fast back copy.
 * A back copy that reaches the outer border turns forward again, and a lo copy also spawns a slow
 * signal. Where the two groups cross near the center, rules emit the inherited two-counter signals
 * and, through the start_iter pair, the scaling operator's signals.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.IOException;

public class Two_Counter_All_Run_OLD extends Two_Counter_Iter_Continuosly_OLD {

    /**
     * Left group: borderLe moves left at SPEED_LE, while loLe, hiLe and bLe move right at
     * SPEED_RI, so a constant's suffix gives the direction and a field's suffix gives the side.
     */
    public final I_Meta_Signal_OLD borderLe;

    public final I_Meta_Signal_OLD loLe;

    public final I_Meta_Signal_OLD hiLe;

    public final I_Meta_Signal_OLD bLe;

    /**
     * Back copies move outward four times as fast as forward signals, and bLeNew moves outward at
     * a quarter speed, so bLeBack or hiLeBack can catch it.
     */
    public final I_Meta_Signal_OLD loLeBack;

    public final I_Meta_Signal_OLD hiLeBack;

    public final I_Meta_Signal_OLD bLeBack;

    public final I_Meta_Signal_OLD bLeNew;

    /**
     * Right group: every speed of the left group negated, with aRi in place of bLe.
     */
    public final I_Meta_Signal_OLD borderRi;

    public final I_Meta_Signal_OLD loRi;

    public final I_Meta_Signal_OLD hiRi;

    public final I_Meta_Signal_OLD aRi;

    public final I_Meta_Signal_OLD loRiBack;

    public final I_Meta_Signal_OLD hiRiBack;

    public final I_Meta_Signal_OLD aRiBack;

    public final I_Meta_Signal_OLD aRiNew;

    public final I_Meta_Signal_OLD start_iter_left;

    public final I_Meta_Signal_OLD start_iter_right;

    public static final Rational SPEED_RI = new Rational(1L);

    public static final Rational BACK_SPEED_RI = new Rational(4L);

    public static final Rational NEW_SPEED_RI = new Rational(1L, 4L);

    public static final Rational SPEED_LE = new Rational(-1L);

    /**
     * The left constants are negations, so BACK_SPEED_LE is -4 and NEW_SPEED_LE is -1/4; changing
     * a right constant changes both groups.
     */
    public static final Rational BACK_SPEED_LE = BACK_SPEED_RI.negate();

    public static final Rational NEW_SPEED_LE = NEW_SPEED_RI.negate();

    public static final Color COLOR_LO = Color_Constant.get_color("red");

    public static final Color COLOR_HI = Color_Constant.get_color("darkOrange");

    /**
     * The parent reads the counter program from fileName and builds mach, so the inherited m_s_
     * signals and isc already exist when the signals below join the same machine.
     */
    public Two_Counter_All_Run_OLD(final String fileName) throws IOException
    {
        super(fileName);
        this.borderLe = this.mach.add_meta_signal("borderLe",SPEED_LE);
        this.loLe = this.mach.add_meta_signal("loLe",SPEED_RI);
        this.hiLe = this.mach.add_meta_signal("hiLe",SPEED_RI);
        this.bLe = this.mach.add_meta_signal("bLe",SPEED_RI);
        this.loLeBack = this.mach.add_meta_signal("loLeBack",BACK_SPEED_LE);
        this.hiLeBack = this.mach.add_meta_signal("hiLeBack",BACK_SPEED_LE);
        this.bLeBack = this.mach.add_meta_signal("bLeBack",BACK_SPEED_LE);
        this.bLeNew = this.mach.add_meta_signal("bLeNew",NEW_SPEED_LE);
        this.borderLe.set_color(COLOR_BORDER);
        this.loLe.set_color(COLOR_LO);
        this.loLeBack.set_color(COLOR_LO);
        this.hiLe.set_color(COLOR_HI);
        this.hiLeBack.set_color(COLOR_HI);
        this.bLe.set_color(COLOR_B);
        this.bLeBack.set_color(COLOR_B);
        this.bLeNew.set_color(COLOR_B);
        // A loLeBack reaching the outer border is replaced by a new loLe and a slow bLeNew, while
        // the border goes on.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.loLeBack,this.borderLe),
            I_Signal_Machine_OLD.out(this.bLeNew,this.loLe,this.borderLe)
        );
        // lo, hi and b each cross the inner border and leave a back copy; back hi and b copies
        // that meet a border become forward signals again.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.loLe,this.borderLe),
            I_Signal_Machine_OLD.out(this.loLe,this.loLeBack,this.borderLe)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiLe,this.borderLe),
            I_Signal_Machine_OLD.out(this.hiLeBack,this.hiLe,this.borderLe)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiLeBack,this.borderLe),
            I_Signal_Machine_OLD.out(this.hiLe,this.borderLe)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.bLe,this.borderLe),
            I_Signal_Machine_OLD.out(this.bLe,this.bLeBack,this.borderLe)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.bLeBack,this.borderLe),
            I_Signal_Machine_OLD.out(this.bLe,this.borderLe)
        );
        // When bLeBack or hiLeBack catches bLeNew, bLeNew becomes bLe and the catching signal
        // continues.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.bLeNew,this.bLeBack),
            I_Signal_Machine_OLD.out(this.bLe,this.bLeBack)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.bLeNew,this.hiLeBack),
            I_Signal_Machine_OLD.out(this.bLe,this.hiLeBack)
        );
        this.borderRi = this.mach.add_meta_signal("borderRi", SPEED_RI);
        this.loRi = this.mach.add_meta_signal("loRi", SPEED_LE);
        this.hiRi = this.mach.add_meta_signal("hiRi", SPEED_LE);
        this.aRi = this.mach.add_meta_signal("aRi", SPEED_LE);
        this.loRiBack = this.mach.add_meta_signal("loRiBack", BACK_SPEED_RI);
        this.hiRiBack = this.mach.add_meta_signal("hiRiBack", BACK_SPEED_RI);
        this.aRiBack = this.mach.add_meta_signal("aRiBack",BACK_SPEED_RI);
        this.aRiNew = this.mach.add_meta_signal("aRiNew",NEW_SPEED_RI);
        this.borderRi.set_color(COLOR_BORDER);
        this.loRi.set_color(COLOR_LO);
        this.loRiBack.set_color(COLOR_LO);
        this.hiRi.set_color(COLOR_HI);
        this.hiRiBack.set_color(COLOR_HI);
        this.aRi.set_color(COLOR_A);
        this.aRiBack.set_color(COLOR_A);
        this.aRiNew.set_color(COLOR_A);
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.loRiBack,this.borderRi),
            I_Signal_Machine_OLD.out(this.aRiNew,this.loRi,this.borderRi)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.loRi,this.borderRi),
            I_Signal_Machine_OLD.out(this.loRi,this.loRiBack,this.borderRi)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRi,this.borderRi),
            I_Signal_Machine_OLD.out(this.hiRiBack,this.hiRi,this.borderRi)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRiBack,this.borderRi),
            I_Signal_Machine_OLD.out(this.hiRi,this.borderRi)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.aRi,this.borderRi),
            I_Signal_Machine_OLD.out(this.aRi,this.aRiBack,this.borderRi)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.aRiBack,this.borderRi),
            I_Signal_Machine_OLD.out(this.aRi,this.borderRi)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.aRiNew,this.aRiBack),
            I_Signal_Machine_OLD.out(this.aRi,this.aRiBack)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.aRiNew,this.hiRiBack),
            I_Signal_Machine_OLD.out(this.aRi,this.hiRiBack)
        );
        this.start_iter_left = this.mach.add_meta_signal("startIterLeft", new Rational(-1L, 3L));
        this.start_iter_right = this.mach.add_meta_signal("startIterRight", new Rational(1L, 3L));
        this.start_iter_left.set_color(COLOR_ISC);
        this.start_iter_right.set_color(COLOR_ISC);
        // hiRi and loLe cross unchanged and add m_s_border and start_iter_right. Starting from 3
        // and -2 at unit speed, they close at 2 per unit of time, so unless an earlier collision
        // changes them they meet at time 5/2 at position 1/2.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRi,this.loLe),
            I_Signal_Machine_OLD.out(this.hiRi,this.loLe,this.m_s_border,this.start_iter_right)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiLe,this.m_s_border),
            I_Signal_Machine_OLD.out(this.hiLe,this.m_s_border)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiLe,this.loRi),
            I_Signal_Machine_OLD.out(this.hiLe,this.loRi,this.m_s_border,this.start_iter_left)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRi,this.m_s_border),
            I_Signal_Machine_OLD.out(this.hiRi,this.m_s_border)
        );
        // Crossings between the groups write the parent's signals: hiRi with hiLe gives
        // m_s_instruction_1, hiLe with aRi gives m_s_A, and hiRi with bLe gives m_s_B.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRi,this.hiLe),
            I_Signal_Machine_OLD.out(this.hiRi,this.hiLe,this.m_s_instruction_1)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiLe,this.aRi),
            I_Signal_Machine_OLD.out(this.hiLe,this.aRi,this.m_s_A)
        );
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRi,this.bLe),
            I_Signal_Machine_OLD.out(this.hiRi,this.bLe,this.m_s_B)
        );
        // hiLe, moving at speed 1, catches start_iter_right, moving at 1/3, from behind and
        // replaces it with isc.ms_border_left.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiLe, this.start_iter_right),
            I_Signal_Machine_OLD.out(this.hiLe, this.isc.ms_border_left)
        );
        // hiRi catches start_iter_left the same way and lays down the other three isc signals,
        // which the parent's make_iter_structure_start would place.
        this.mach.add_collision_rule(
            I_Signal_Machine_OLD.in(this.hiRi, start_iter_left),
            I_Signal_Machine_OLD.out(this.hiRi, this.isc.ms_border_right, this.isc.ms_scale_high, this.isc.ms_scale_low)
        );
    }

    /**
     * Builds the start from mach rather than super, so the parent's counter start and
     * make_iter_structure_start are skipped and the isc signals come from the collisions above.
     * Only this form is overridden; create_configuration(first, second) still gives the parent's
     * start.
     */
    @Override
    public I_Configuration_OLD create_configuration()
    {
        final I_Configuration_OLD conf = this.mach.create_configuration();

        // Outer borderLe at -6, hiLe at -3, loLe at -2 and inner borderLe at -1; the right group
        // mirrors this at 1, 2, 3 and 6.
        conf.add_signal(
                this.borderLe,
                new Rational(-6L)
        );
        conf.add_signal(
                this.hiLe,
                new Rational(-3L)
        );
        conf.add_signal(
                this.loLe,
                new Rational(-2L)
        );
        conf.add_signal(
                borderLe,
                new Rational(-1L)
        );
        conf.add_signal(
                borderRi,
                new Rational(1L)
        );
        conf.add_signal(
                this.loRi,
                new Rational(2L)
        );
        conf.add_signal(
                this.hiRi,
                new Rational(3L)
        );
        conf.add_signal(
                borderRi,
                new Rational(6L)
        );
        return conf;
    }
}
