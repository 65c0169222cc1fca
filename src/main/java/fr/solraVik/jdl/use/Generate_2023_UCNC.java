/*
 * Builds two small signal machines, runs each from a fixed starting configuration and writes the
 * resulting space-time diagram as LaTeX. main creates the output directory first, because both
 * generators then write under it. Each generator follows the same sequence: declare meta signals,
 * declare collision rules, place signals on a run, advance it, remove some signals, then configure
 * a Driver_Export_LaTeX and write the diagram. An IOException from either generator stops main, so
 * the second diagram is only written if the first succeeds.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2023_UCNC extends Generate
{
    /**
     * Package name given to add_package in both diagrams, next to the literal "h_color".
     */
    private static final String H_AGC = "h_agc";
    private static final String LTX_INPUT_VOCABULARY = "../../Vocabulary.tex";

    private static final String OUT_DIR = "./Output/Use/2023_UCNC/";
    /**
     * For example, the first diagram is written with the path
     * "./Output/Use/2023_UCNC/pic_C_2023_UCNCaccumulationzig_zag_augmented", since no separator is
     * added between prefix and names.
     */
    private static final String PREFIX_TO_COMPILE = OUT_DIR + "pic_C_2023_UCNC";

    public static void main(String[] args) throws RecognitionException, IOException
    {
        // Files.createDirectories also creates missing parents and does not fail when the
        // directory already exists; it must run before the writers.
        Files.createDirectories(Paths.get(OUT_DIR));
        make_zig_zag_augmented();
        make_zig_zag_augmented_left_right();

        System.out.println("## END Generated for UCNC 2023");
    }



    private static void make_zig_zag_augmented() throws IOException
    {
        // An agc machine.
        I_Signal_Machine sm = AGC_Center.create_signal_machine();

        // Meta signals.
        I_Meta_Signal zig = sm.add_meta_signal("zig", 4);
        I_Meta_Signal zag = sm.add_meta_signal("zag", -4);

        I_Meta_Signal left = sm.add_meta_signal("left", +1, 2);
        I_Meta_Signal right = sm.add_meta_signal("right", -1, 2);
        I_Meta_Signal tick = sm.add_meta_signal("tick", 0);

        // Rules.
        sm.rule(zig, right).to(zag, right, tick);
        // With the rule above, every meeting of zig with right, or zag with left, reverses
        // zig/zag, keeps the border signal and adds a tick, so ticks appear at both borders.
        sm.rule(zag, left).to(zig, left, tick);

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        // zig starts at 1, between left at 0 and right at 10, so it bounces between the two
        // borders.
        run.add_signal(left, 0);
        run.add_signal(zig, 1);
        run.add_signal(right, 10);


        // Removals happen only after the collision steps and before the driver is built, so the
        // drawing shows the run as trimmed here.
        run.make_collision_step(20);

        run.remove_signal(10);
        run.remove_signal(10);
        run.remove_signal(10);
        run.remove_signal(10);

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////////////////////////
        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        // The clip end is a Rational built from the integer 12.
        d_l.set_clip_end(new Rational(12));

        d_l.set_signal_latex_cmd(zig, "\\DrawSigZig");
        d_l.set_signal_latex_cmd(zag, "\\DrawSigZag");

        d_l.set_signal_latex_cmd(left, "\\DrawSigZZle");
        d_l.set_signal_latex_cmd(right, "\\DrawSigZZri");

        d_l.set_signal_latex_cmd(tick, "\\DrawSigTick");

        d_l.add_package(H_AGC);
        d_l.add_package("h_color");

        // The relative path is passed to the LaTeX output exactly as written.
        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("1em");

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////////////////////////


        d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation" + "zig_zag_augmented");
    }
    private static void make_zig_zag_augmented_left_right() throws IOException
    {
        // An agc machine.
        I_Signal_Machine sm = AGC_Center.create_signal_machine();

        // Meta signals.
        I_Meta_Signal zig_r = sm.add_meta_signal("zig_r", 4);
        I_Meta_Signal zag_r = sm.add_meta_signal("zag_r", -4);
        I_Meta_Signal zig_l = sm.add_meta_signal("zig_l", 4);
        I_Meta_Signal zag_l = sm.add_meta_signal("zag_l", -4);

        I_Meta_Signal left = sm.add_meta_signal("left", +1, 2);
        I_Meta_Signal right = sm.add_meta_signal("right", -1, 2);
        I_Meta_Signal tick = sm.add_meta_signal("tick", 0);

        // Rules.
        sm.rule(zig_r, right).to(zag_r, right, tick);
        // Unlike the first machine, a tick is added only when zig_r meets right; the _l pair below
        // adds it only when zag_l meets left.
        sm.rule(zag_r, left).to(zig_r, left);

        sm.rule(zig_l, right).to(zag_l, right);
        sm.rule(zag_l, left).to(zig_l, left, tick);

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        run.add_signal(left, 0);
        run.add_signal(zig_r, 5);
        run.add_signal(right, 10);

        // A shift of 12 places the second group at 12, 17 and 22, next to the first group at 0, 5
        // and 10.
        int shift = 12;
        run.add_signal(left, 0 + shift);
        run.add_signal(zig_l, 5 + shift);
        run.add_signal(right, 10 + shift);

        run.make_collision_step(20);

        // As in the first diagram, these removals follow the collision steps so the driver sees
        // the reduced run.
        run.remove_signal(1);
        run.remove_signal(1);
        run.remove_signal(1);
        run.remove_signal(1);

        run.remove_signal(-1);
        run.remove_signal(-1);
        run.remove_signal(-1);
        run.remove_signal(-1);

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////////////////////////
        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        // The clip end is 12 + 1 = 13, one past the start of the shifted group.
        d_l.set_clip_end(new Rational(shift + 1));

        d_l.set_signal_latex_cmd(zig_r, "\\DrawSigZig");
        d_l.set_signal_latex_cmd(zag_r, "\\DrawSigZag");

        d_l.set_signal_latex_cmd(zig_l, "\\DrawSigZigRightSide");
        d_l.set_signal_latex_cmd(zag_l, "\\DrawSigZagRightSide");

        d_l.set_signal_latex_cmd(left, "\\DrawSigZZle");
        d_l.set_signal_latex_cmd(right, "\\DrawSigZZri");

        d_l.set_signal_latex_cmd(tick, "\\DrawSigTick");

        d_l.add_package(H_AGC);
        d_l.add_package("h_color");

        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("1em");

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////////////////////////


        d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation" + "zig_zag_augmented_left_right");
    }
}
