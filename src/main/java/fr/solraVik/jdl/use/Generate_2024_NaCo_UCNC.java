/*
 * Generates space-time diagrams of zig-zag signal machines for one conference, writing LaTeX
 * files, plus a PDF for the last diagram, under a directory named by get_conference_id(). Each
 * generate_ method builds its own machine and run and sets up Driver_Export_LaTeX with drawing
 * commands, packages, an input file and a unit before writing. The methods share only the path and
 * command constants. main creates the directory, then calls the generators in a fixed order inside
 * one try block, so the first IOException skips every later diagram but still reaches the final
 * message.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.use.Generate;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2024_NaCo_UCNC extends Generate
{
    private static final String H_AGC = "h_agc";
    private static final String H_COLOR = "h_color";
    private static final String LTX_INPUT_VOCABULARY = "../Vocabulary.tex";

    /**
     * Computed once at class initialisation from get_conference_id() in Generate, before main
     * runs.
     */
    private static final String OUT_DIR = "./Output/Use/" + get_conference_id() + "/";
    /**
     * The prefix ends with "_", so names appended to it here need no leading separator.
     */
    private static final String PREFIX_TO_COMPILE = OUT_DIR + "pic_C_" + get_conference_id() + "_";

    // ---------------------------------------------------------------------------------------------------------------
    private static void generate_omega_2() throws IOException
    {
        // An agc machine.
        I_Signal_Machine sm = AGC_Center.create_signal_machine();

        // Meta signals.
        I_Meta_Signal zig = sm.add_meta_signal("zig", 4);
        I_Meta_Signal zag = sm.add_meta_signal("zag", -4);

        I_Meta_Signal zig_r = sm.add_meta_signal("zig_r", 4);
        I_Meta_Signal zag_r = sm.add_meta_signal("zag_r", -4);

        I_Meta_Signal zig_l = sm.add_meta_signal("zig_l", 4);
        I_Meta_Signal zag_l = sm.add_meta_signal("zag_l", -4);

        I_Meta_Signal left = sm.add_meta_signal("left", + 1, 2);
        I_Meta_Signal right = sm.add_meta_signal("right", - 1, 2);
        I_Meta_Signal tick = sm.add_meta_signal("tick", 0);

        // side_nbr sets both how many left_2_ signals exist (8) and how many chaining rules the
        // loop below adds (side_nbr - 1 = 7).
        final int side_nbr = 8;
        I_Meta_Signal[] left2 = new I_Meta_Signal[side_nbr];
        for (int i = 0; i < side_nbr; i++)
            left2[i] = sm.add_meta_signal("left_2_" + i, + 1, 2);
        I_Meta_Signal right2 = sm.add_meta_signal("right2", - 1, 2);

        // Rules.
        sm.rule(zig_r, right).to(zag_r, right);
        // Besides reversing, zag_r meeting left spawns right2 and zag, which feed the tick and
        // left2 rules below.
        sm.rule(zag_r, left).to(zig_r, left, tick, right2, zag);

        sm.rule(zig_l, right).to(zag_l, right);
        sm.rule(zag_l, left).to(zig_l, left, tick);

        // tick meeting zag starts a chain. Each further meeting of the current left2 with zag
        // advances to the next index, emitting zig and tick again, for example from left2[0] to
        // left2[1] and up to left2[7].
        sm.rule(tick, zag).to(left2[0], zig, tick);
        for (int i = 0; i < side_nbr - 1; i ++)
            sm.rule(left2[i], zag).to(left2[i + 1], zig, tick);

        sm.rule(zig, right2).to(zag, right2);

        // Once the chain reaches left2[7], a zag meeting it is absorbed and only left2[7]
        // continues.
        sm.rule(left2[side_nbr - 1], zag).to(left2[side_nbr - 1]);

        // An empty to() gives a collision with no outgoing signals, so left2[7] and right2 both
        // vanish here, as do left and right below.
        sm.rule(left2[side_nbr - 1], right2).to();

        sm.rule(left, right).to();

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        // This extra tick at -1 lies outside the left border at 0.
        run.add_signal(tick, -1);

        run.add_signal(left, 0);
        run.add_signal(zig_r, 5);
        run.add_signal(right, 10);

        // The run advances in two phases, with a removal between them. Steps taken after
        // remove_signal(-2) run without whatever that call removed.
        run.make_collision_step(100 + 30);
        run.remove_signal(-2);
        run.make_collision_step(100);

        // A PDF writer from AGC_Center draws the same run first, under "omega_2__", before the
        // LaTeX export below writes "omega_2".
        I_Driver_Run_Writer_Ancient drv = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        drv.write_diagram(PREFIX_TO_COMPILE + "omega_2__");

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////////////////////////
        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        d_l.set_clip_end(new Rational(13));

        d_l.set_signal_latex_cmd(zig, "\\DrawSigZig");
        d_l.set_signal_latex_cmd(zag, "\\DrawSigZag");

        // zig_r/zig_l and zag_r/zag_l reuse the plain zig/zag commands, so the drawing does not
        // tell the variants apart.
        d_l.set_signal_latex_cmd(zig_r, "\\DrawSigZig");
        d_l.set_signal_latex_cmd(zag_r, "\\DrawSigZag");

        d_l.set_signal_latex_cmd(zig_l, "\\DrawSigZig");
        d_l.set_signal_latex_cmd(zag_l, "\\DrawSigZag");

        d_l.set_signal_latex_cmd(left, "\\DrawSigZZle");
        d_l.set_signal_latex_cmd(right, "\\DrawSigZZri");

        d_l.set_signal_latex_cmd(tick, "\\DrawSigTick");

        // right2 and every left2 signal are drawn with the border commands.
        d_l.set_signal_latex_cmd(right2, "\\DrawSigZZri");

        for (int i = 0; i < side_nbr; i++)
            d_l.set_signal_latex_cmd(left2[i], "\\DrawSigZZle");

        d_l.add_package(H_AGC);
        d_l.add_package(H_COLOR);

        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("2em");

        ///////////////////////////////////////////////////////////////////////////////////////////////////
        ///////////////////////////////////////////////////////////////////////////////////////////////////

        d_l.write_diagram(PREFIX_TO_COMPILE + "omega_2");
    }


    // ---------------------------------------------------------------------------------------------------------------
    private static void generate_zig_zag() throws IOException
    {
        // An agc machine.
        I_Signal_Machine sm = AGC_Center.create_signal_machine();

        // Meta signals.
        I_Meta_Signal zig = sm.add_meta_signal("zig", 4);
        I_Meta_Signal zag = sm.add_meta_signal("zag", -4);
        I_Meta_Signal left = sm.add_meta_signal("left", +1, 2);
        I_Meta_Signal right = sm.add_meta_signal("right", -1, 2);

        // Rules.
        sm.rule(zig, right).to(zag, right);
        sm.rule(zag, left).to(zig, left);

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        run.add_signal(left, 0);
        run.add_signal(zig, 1);
        run.add_signal(right, 10);

        run.make_collision_step(30);

        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        // These commands are the defaults that the customizer receives as cmd. It replaces them
        // only for segments above height 4.
        d_l.set_signal_latex_cmd(zig, "\\DrawSigZigLUAbove");
        d_l.set_signal_latex_cmd(zag, "\\DrawSigZagLUAbove");

        d_l.set_signal_latex_cmd(left, "\\DrawSigZZleLLeft");
        d_l.set_signal_latex_cmd(right, "\\DrawSigZZriLRight");

        // Above height 4, segments are drawn with the plain commands.
        d_l.set_command_customizer((meta_signal, cmd, x1, y1, x2, y2) ->
        {
            // A segment is switched only when both end heights exceed 4. For example y1 = 5, y2 =
            // 6 gets the plain command, while y1 = 3, y2 = 5 keeps cmd.
            if (4 < y1 && 4 < y2)
            {
                // Identity comparison works because the meta signal objects are the same ones
                // returned by add_meta_signal above.
                if (meta_signal == zig)
                    return "\\DrawSigZig";

                if (meta_signal == zag)
                    return "\\DrawSigZag";

                if (meta_signal == left)
                    return "\\DrawSigZZle";

                // Any signal other than zig, zag and left falls through here, which in this
                // machine leaves right.
                return "\\DrawSigZZri";
            }
            else
                return cmd;
        });

        d_l.add_package(H_AGC);
        d_l.add_package(H_COLOR);

        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("1.2em");

        d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation" + "_" + "zig_zag");
    }

    // ---------------------------------------------------------------------------------------------------------------
    private static final String SIG_ZIG = "\\DrawSigZig";
    /**
     * These constants serve the three augmented generators. generate_omega_2 and generate_zig_zag
     * spell out their own literals, so editing a constant does not change those two diagrams.
     */
    private static final String SIG_ZAG = "\\DrawSigZag";
    private static final String SIG_ZZ_LE = "\\DrawSigZZle";
    private static final String SIG_ZZ_RI = "\\DrawSigZZri";
    private static final String SIG_TICK = "\\DrawSigTick";

    private static void generate_zig_zag_augmented() throws IOException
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
        sm.rule(zag, left).to(zig, left, tick);

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        run.add_signal(left, 0);
        run.add_signal(zig, 1);
        run.add_signal(right, 10);

        run.make_collision_step(20);

        // These removals are applied after the 20 collision steps and before the driver is
        // created.
        run.remove_signal(11);
        run.remove_signal(11);
        run.remove_signal(11);

        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        d_l.set_clip_end(new Rational(12));

        d_l.set_signal_latex_cmd(zig, SIG_ZIG);
        d_l.set_signal_latex_cmd(zag, SIG_ZAG);

        d_l.set_signal_latex_cmd(left, SIG_ZZ_LE);
        d_l.set_signal_latex_cmd(right, SIG_ZZ_RI);

        d_l.set_signal_latex_cmd(tick, SIG_TICK);

        d_l.add_package(H_AGC);
        d_l.add_package(H_COLOR);

        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("1em");

        d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation_" + "zig_zag_augmented");
    }

    // ---------------------------------------------------------------------------------------------------------------
    private static void generate_zig_zag_augmented_left_right() throws IOException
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
        sm.rule(zag_r, left).to(zig_r, left);

        sm.rule(zig_l, right).to(zag_l, right);
        sm.rule(zag_l, left).to(zig_l, left, tick);

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        run.add_signal(left, 0);
        run.add_signal(zig_r, 5);
        run.add_signal(right, 10);

        // A shift of 11 places the second group at 11, 16 and 21, and the clip end below is 11 + 2
        // = 13.
        int shift = 12 - 1;
        run.add_signal(left, 0 + shift);
        run.add_signal(zig_l, 5 + shift);
        run.add_signal(right, 10 + shift);

        run.make_collision_step(20);

        // The removals with 1 and with -1 each follow the collision steps, before the LaTeX driver
        // reads the run.
        run.remove_signal(1);
        run.remove_signal(1);
        run.remove_signal(1);

        run.remove_signal(-1);
        run.remove_signal(-1);
        run.remove_signal(-1);

        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        d_l.set_clip_end(new Rational(shift + 2));

        d_l.set_signal_latex_cmd(zig_r, SIG_ZIG);
        d_l.set_signal_latex_cmd(zag_r, SIG_ZAG);

        d_l.set_signal_latex_cmd(zig_l, SIG_ZIG);
        d_l.set_signal_latex_cmd(zag_l, SIG_ZAG);

        d_l.set_signal_latex_cmd(left, SIG_ZZ_LE);
        d_l.set_signal_latex_cmd(right, SIG_ZZ_RI);

        d_l.set_signal_latex_cmd(tick, SIG_TICK);

        d_l.add_package(H_AGC);
        d_l.add_package(H_COLOR);

        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("1em");

        d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation_" + "zig_zag_augmented_left_right");
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////

    // ---------------------------------------------------------------------------------------------------------------
    private static void generate_zig_zag_augmented_right_right() throws IOException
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
        sm.rule(zag_r, left).to(zig_r, left);

        sm.rule(zig_l, right).to(zag_l, right);
        sm.rule(zag_l, left).to(zig_l, left, tick);

        // A configuration (usually more complicated than a simple run)...
        I_Run run = sm.create_configuration().run();
        run.add_signal(left, 0);
        // Both groups start with zig_l, so only the zig_l/zag_l rules apply, and a tick appears
        // only where zag_l meets left.
        run.add_signal(zig_l, 5);
        run.add_signal(right, 10);

        int shift = 12 - 1;
        run.add_signal(left, 0 + shift);
        run.add_signal(zig_l, 5 + shift);
        run.add_signal(right, 10 + shift);

        run.make_collision_step(20);

        // The removal sequence here differs from generate_zig_zag_augmented_left_right even though
        // both place six signals.
        run.remove_signal(10);
        run.remove_signal(10);
        run.remove_signal(10);
        run.remove_signal(10);

        run.remove_signal(-1);
        run.remove_signal(-1);
        run.remove_signal(-1);

        Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

        d_l.set_clip_end(new Rational(shift + 2));

        d_l.set_signal_latex_cmd(zig_r, SIG_ZIG);
        d_l.set_signal_latex_cmd(zag_r, SIG_ZAG);

        d_l.set_signal_latex_cmd(zig_l, SIG_ZIG);
        d_l.set_signal_latex_cmd(zag_l, SIG_ZAG);

        d_l.set_signal_latex_cmd(left, SIG_ZZ_LE);
        d_l.set_signal_latex_cmd(right, SIG_ZZ_RI);

        d_l.set_signal_latex_cmd(tick, SIG_TICK);

        d_l.add_package(H_AGC);
        d_l.add_package(H_COLOR);

        d_l.add_input(LTX_INPUT_VOCABULARY);

        d_l.set_unit("1em");

        d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation_" + "zig_zag_augmented_right_right");
    }

    // ---------------------------------------------------------------------------------------------------------------
    public static void main(String[] args) throws RecognitionException, IOException {
        // This call is outside the try, so a failure to create the directory ends main with the
        // exception and no diagram is written.
        Files.createDirectories(Paths.get(OUT_DIR));
        // The order sets which diagrams are still produced: an IOException in one generator skips
        // the ones after it.
        try
        {
            generate_zig_zag();

            generate_zig_zag_augmented();
            generate_zig_zag_augmented_left_right();
            generate_zig_zag_augmented_right_right();
            generate_omega_2();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Printed whether or not a generator failed, since the catch only prints the stack trace.
        System.out.println("## END Generated for " + get_conference_id());
    }
}
