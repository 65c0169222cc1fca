/*
 * Builds several small signal machines and Turing-machine simulations, runs each for a fixed
 * number of collision steps, and exports the resulting space-time diagrams as LaTeX and PDF files
 * under an output directory named after the conference id. main calls the builders one after
 * another, and each builder creates its own machine and run and writes its own files, so nothing
 * is shared between them except the static path constants and make_latex_basic. Some calls instead
 * print signals and collisions to standard output and open Swing windows that draw a run. The
 * output directory must exist before any writer runs, which is why main creates it first.
 */
package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Graphics2D_Ancient;
import fr.lorridor.jdl.agc.three_speed.Signal_Machine_Find_Middle_Speed;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.Turing_Machine;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_Reader;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Latex;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine_3_Any_Speed;
import fr.lorridor.jdl.turing_machine.driver.Turing_Machine_To_Signal_Machine_4_Speed;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JFrame;

import org.antlr.v4.runtime.RecognitionException;
import org.xml.sax.SAXException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Generate_2015_MCU_informal extends Generate {

private static final String LTX_INPUT_VOCABULARY = "../Vocabulary.tex";
/**
 * Must stay above the path constants that concatenate it, since Java rejects a forward reference
 * to a static field in an initializer.
 */
private static final String CONFERENCE_ID = get_conference_id();
private static final String IN_DIR_DATA_LOCATION = "./Data/Use/"+CONFERENCE_ID+"/";
//TM
private static final String FILES_TM = "2015_MCU.tm";
//OUT
private static final String OUT_DIR = "./Output/Use/"+CONFERENCE_ID+"/";
/**
 * The "pic___" prefix receives the PDF exports and the Turing-machine run tables; the "pic_K_"
 * prefix below receives only the diagrams written by Driver_Export_LaTeX.
 */
private static final String PREFIX_NOT_TO_COMPILE = OUT_DIR+"pic___"+CONFERENCE_ID+"_";
private static final String PREFIX_TO_COMPILE     = OUT_DIR+"pic_K_"+CONFERENCE_ID+"_";

//================================================================================
//================================================================================
private static void generate_frac_golden(final int nb_col, 
                                         final boolean is_labelled) 
        throws IOException {
    // Cell, border and vertical get the value 0, left gets -2 and right gets 2, so only left and
    // right move across the diagram.
    final I_Signal_Machine sm = AGC_Center.create_signal_machine();
    final I_Meta_Signal sm_cell   = sm.add_meta_signal("cell",    0, Color.BLACK);
    final I_Meta_Signal sm_border = sm.add_meta_signal("border",  0, Color.BLACK);
    final I_Meta_Signal sm_vertical   = sm.add_meta_signal("vert",    0, Color.BLUE);
    final I_Meta_Signal sm_left   = sm.add_meta_signal("left",   -2, Color.GREEN);
    final I_Meta_Signal sm_right  = sm.add_meta_signal("right",   2, Color.RED);

    // Each rule lists the signals meeting at a collision from left to right, then the signals
    // leaving it. A right signal reaching the border leaves as left, a left reaching a cell leaves
    // as right, and right meeting vertical or left produces left, a new cell and right.
    sm.rule(sm_border,   sm_right).to(sm_border,  sm_left);
    sm.rule(sm_cell,     sm_left ).to(sm_cell,    sm_right);
    sm.rule(sm_vertical, sm_right).to(sm_left,    sm_cell, sm_right);
    sm.rule(sm_right,    sm_left ).to(sm_left,    sm_cell, sm_right);
    final I_Run run = sm.create_configuration().run();
    run.add_signal(sm_cell,     0L);
    // The two-long form is a fraction here: right starts at 1/3 and the border at 26180/10000,
    // that is 2.618.
    run.add_signal(sm_right,    1L, 3L);
    run.add_signal(sm_vertical, 1L);
    run.add_signal(sm_border,   26180L, 10000L);
    // main passes 28 steps, so the diagram stops after the 28th collision.
    run.make_collision_step(nb_col);
    
    final Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
    make_latex_basic(d_l);
    d_l.set_signal_latex_cmd(sm_vertical, "\\DrawSigGRFVerticalLBelowU");
    d_l.set_signal_latex_cmd(sm_left,     "\\DrawSigGRFLeftLAboveU");
    d_l.set_signal_latex_cmd(sm_right,    "\\DrawSigGRFRightLAboveU");
    d_l.set_signal_latex_cmd(sm_cell,     "\\DrawSigGRFCellLAboveU");
    d_l.set_signal_latex_cmd(sm_border,   "\\DrawSigGRFBorderBelowU");
    
    // When labelled, only segments lying entirely above date 4 lose their labels
    d_l.set_command_customizer((meta_signal, cmd,  x1,y1, x2,y2) -> {
        // Any meta-signal not matched above can only be sm_cell, so the final return gives the
        // cell command. Example: a segment from date 3 to date 5 keeps its labelled command,
        // because y1 is not above 4.
        if (!is_labelled || ((4 < y1) && (4 < y2))) {
            if (meta_signal == sm_vertical) {return "\\DrawSigGRFVertical";}
            if (meta_signal == sm_left  ) {return "\\DrawSigGRFLeft";}
            if (meta_signal == sm_right ) {return "\\DrawSigGRFRight";}
            if (meta_signal == sm_border) {return "\\DrawSigGRFBorder";}
            return "\\DrawSigGRFCell";
        }
        return cmd;
    });
    // The wider unit gives the labels more room, while the unlabelled version stays compact.
    d_l.set_unit(is_labelled ? "8em" : "4.5em");
    d_l.write_diagram(PREFIX_TO_COMPILE+"fractal_golden"+(is_labelled ? "_labelled" : ""));
    
    // The same run is exported a second time as a PDF at scale 2 under the other prefix, so the
    // LaTeX and PDF files show identical collisions.
    final I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);  
    d_pdf.set_scale(2);
    d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"fractal_golden"+(is_labelled ? "_labelled" : ""));    
}

//================================================================================
private static void generate_zig_zag(final int drift, 
                                     final boolean is_labelled) 
        throws IOException {
    final I_Signal_Machine sm = AGC_Center.create_signal_machine();
    // Every value is shifted by drift. With drift 0, zig is 4, zag is -4, left is 1/2 and right is
    // -1/2. With drift 1 they become 5, -3, 3/2 and 1/2.
    final I_Meta_Signal zig   = sm.add_meta_signal("zig",    4+drift, Color.RED);
    final I_Meta_Signal zag   = sm.add_meta_signal("zag",   -4+drift, Color.BLUE);
    final I_Meta_Signal left  = sm.add_meta_signal("left",   1+drift*2,   2, Color.BLACK);
    final I_Meta_Signal right = sm.add_meta_signal("right", -1+drift*2,   2, Color.ORANGE);

    // Only zig and zag change at a collision. Zig meeting right turns into zag, zag meeting left
    // turns into zig, and left and right pass through unchanged, so zig and zag bounce between the
    // two outer signals.
    sm.rule(zig,  right).to(zag,  right);
    sm.rule(zag,  left ).to(zig,  left);
    final I_Run run = sm.create_configuration().run();
    // Left starts at 0 and right at 10, and they close in at a rate of 1 whatever the drift, so
    // they meet at date 10. For drift 0 zig first hits right when 1+4t = 10-t/2, which gives date
    // 2 at position 9.
    run.add_signal(left,  0L);
    run.add_signal(zig,   1L);
    run.add_signal(right, 10L);
    // 25 collision steps record many bounces, and each bounce is shorter as the outer signals
    // converge.
    run.make_collision_step(25L);

    final Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);
    make_latex_basic(d_l);
    d_l.set_signal_latex_cmd(zig,  "\\DrawSigISZigLAboveU");
    d_l.set_signal_latex_cmd(zag,  "\\DrawSigISZagLAboveU");
    d_l.set_signal_latex_cmd(left, "\\DrawSigISLeftLLeft");
    d_l.set_signal_latex_cmd(right,"\\DrawSigISRightLRight");
    
    // When labelled, only segments lying entirely above date 4 lose their labels
    d_l.set_command_customizer((meta_signal, cmd,  x1,y1, x2,y2) -> {
        if (!is_labelled || ((4 < y1) && (4 < y2))) {
            if (meta_signal == zig) return "\\DrawSigISZig";
            if (meta_signal == zag) return "\\DrawSigISZag";
            if (meta_signal == left) return "\\DrawSigISLeft";
            return "\\DrawSigISRight";
        }
        return cmd;
    });
    d_l.set_unit("1em");
    // The header line is added to the LaTeX preamble so that the diagram can use the TikZ arrows
    // library.
    d_l.add_header("\\usetikzlibrary{arrows}");
    d_l.write_diagram(PREFIX_TO_COMPILE+"accumulation_zig_zag_"+drift+(is_labelled ? "_labelled" : ""));
}


private static void animate_zig_zag(final int drift) 
        throws IOException {
    // Builds the same machine as generate_zig_zag, but with zig at 4 and right at 5. For drift 2
    // zig reaches right when 4+6t = 5+3t/2, at date 2/9.
    final I_Signal_Machine sm = AGC_Center.create_signal_machine();
    final I_Meta_Signal zig   = sm.add_meta_signal("zig",    4+drift, Color.RED);
    final I_Meta_Signal zag   = sm.add_meta_signal("zag",   -4+drift, Color.BLUE);
    final I_Meta_Signal left  = sm.add_meta_signal("left",   1+drift*2,   2, Color.BLACK);
    final I_Meta_Signal right = sm.add_meta_signal("right", -1+drift*2,   2, Color.ORANGE);

    sm.rule(zig,  right).to(zag,  right);
    sm.rule(zag,  left ).to(zig,  left);
    final I_Run run = sm.create_configuration().run();
    run.add_signal(left,  0L);
    run.add_signal(zig,   4L);
    run.add_signal(right, 5L);
    // The run is advanced 20 collision steps, and no file is written.
    run.make_collision_step(20L);
}

//================================================================================
public static void main(final String[] args) 
        throws RecognitionException, IOException, SAXException {
    // createDirectories does nothing when the directory already exists. It must come before every
    // writer, since they all write under OUT_DIR.
    Files.createDirectories(Paths.get(OUT_DIR));
    System.out.println("## START Generation for "+CONFERENCE_ID);

    // The Swing windows opened from here do not block, so main carries on generating files while
    // they stay open.
    test_3_speed_any_place();
    animate_zig_zag(2);
    generate_zig_zag(0, true);
    // The values 0, 2 and -1 are tried in all six orders, and each order opens its own window.
    test_Signal_Machine_Find_Middle_Speed(new Rational(0L, 1L), new Rational(2L, 1L), new Rational(-1L, 1L));

    make_TM_simulation("tur_mach_1", true, 16);
    make_TM_simulation("tur_mach_2", false, 27);
    generate_frac_golden(28, false);
    generate_zig_zag(0, true);
    generate_zig_zag(0, false);
    generate_zig_zag(1, false);
    
    make_TM_simulation_4_speed("tur_mach_1_4-speed", true, 16, 0);
    make_TM_simulation_4_speed("tur_mach_1_no-border", true, 13, 2);
    make_rational_cases("rat_1", "V V R L L V",   43);
    make_rational_cases("rat_2", "V V R L L V",   43);
    
    System.out.println("## END Generation for "+CONFERENCE_ID);
}

//================================================================================
private static void make_rational_cases(String out_file, String conf, final int nb_col_step) {
    final I_Signal_Machine sm = AGC_Center.create_signal_machine();
    // The four-argument form gives le the value 1/2, while ve has 0 and ri has -1.
    final I_Meta_Signal le  = sm.add_meta_signal("le", 1, 2, Color.BLUE);
    final I_Meta_Signal ve  = sm.add_meta_signal("ve", 0,    Color.BLACK);
    final I_Meta_Signal ri = sm.add_meta_signal("ri", -1,    Color.RED);

    // Every rule, whichever two or three signals meet, produces the same trio le, ve, ri.
    sm.rule(le,  ve, ri).to(le,  ve, ri);
    sm.rule(ve,  ri    ).to(le,  ve, ri);
    sm.rule(le,  ri    ).to(le,  ve, ri);
    sm.rule(le,  ve    ).to(le,  ve, ri);

    final I_Run run = sm.create_configuration().run();
    
    Rational pos = Rational.ZERO;
    // Characters are placed from the last to the first, one unit apart, ending at position 0. Any
    // character other than L, R or V places nothing but still uses up a position. For "V V R L L
    // V" (11 characters), the final V lands at 0 and the first V at -10, and pos ends at -11.
    for(int i = conf.length()-1; 0 <= i; i--) {
        final I_Meta_Signal ms;
        switch(conf.charAt(i)) {
        case 'L': ms = le; break;
        case 'R': ms = ri; break;
        case 'V': ms = ve; break;
        default: ms = null;
        }
        if (ms != null) run.add_signal(ms, pos);
        pos = pos.subtract(Rational.ONE);
    }
    
    run.make_collision_step(nb_col_step);
    
    final I_Driver_Run_Writer_Ancient de_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
    // The clip starts 5 units left of the first character, at -16 in the example, and ends at 6,
    // so the whole configuration and some margin are drawn.
    de_pdf.set_clip_min(pos.add(-5L));
    de_pdf.set_clip_max(new Rational(6L));
    de_pdf.set_scale(new Rational(1L,2L));
    
    // The failure is caught and printed here, so one failed PDF does not stop the remaining calls
    // in main.
    try { de_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+out_file); } 
    catch (IOException e) { e.printStackTrace(); }
}


//================================================================================
private static void test_Signal_Machine_Find_Middle_Speed_order(final Rational sp_1, final Rational sp_2, final Rational sp_3) {
    // Signals and forecasted collisions are printed before stepping, so the output shows the
    // starting configuration. The date printed after 3 steps is when the third collision happened.
    final Signal_Machine_Find_Middle_Speed sm = new Signal_Machine_Find_Middle_Speed(sp_1, sp_2, sp_3);
    final I_Run run = sm.create_initial_configuration().run();
    Util_Print.print_present_signals(run);
    Util_Print.print_forecasted_collisions(run);
    run.make_collision_step(3L);
    System.out.println(run.get_date());
    test_awt_swing(run);
}

private static void test_Signal_Machine_Find_Middle_Speed(final Rational sp_1, final Rational sp_2, final Rational sp_3) {
    // Covers all 3! = 6 orderings of the three speeds.
    test_Signal_Machine_Find_Middle_Speed_order(sp_1, sp_2, sp_3);
    test_Signal_Machine_Find_Middle_Speed_order(sp_1, sp_3, sp_2);
    test_Signal_Machine_Find_Middle_Speed_order(sp_2, sp_1, sp_3);
    test_Signal_Machine_Find_Middle_Speed_order(sp_2, sp_3, sp_1);
    test_Signal_Machine_Find_Middle_Speed_order(sp_3, sp_1, sp_2);
    test_Signal_Machine_Find_Middle_Speed_order(sp_3, sp_2, sp_1);
}

//================================================================================

private static void make_latex_basic(final Driver_Export_LaTeX dltx) {
    // Shared preamble for the fractal and zig-zag diagrams. The vocabulary path is relative, so it
    // resolves from wherever the LaTeX file is compiled.
    dltx.add_package("h_couleur");
    dltx.add_package("h_agc");
    dltx.add_input(LTX_INPUT_VOCABULARY);
}

private static void make_TM_simulation_4_speed(final String out_file, final boolean put_label, final int nbr_iterations,
        final int extra_empty) {
    try {
        // The machine file is read again on each call, so every simulation starts from the file's
        // initial tape and state.
        final Turing_Machine tm = Turing_Machine_Reader.read(IN_DIR_DATA_LOCATION+FILES_TM);
        final Turing_Machine_To_Signal_Machine_4_Speed sm = 
                new Turing_Machine_To_Signal_Machine_4_Speed(tm);
        final I_Run run = sm.create_configuration().run();
        // The initial signals are placed before the LaTeX table is written, and the collisions are
        // only run after the optional padding below.
        sm.put_initial_signals(run);
        
        final Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
        tm_l.set_state_latex(0, "\\SigStateZero");
        tm_l.set_state_latex(1, "\\SigStateOne");
        tm_l.set_symbol_latex(0, "\\SigSymbolZero");
        tm_l.set_symbol_latex(1, "\\SigSymbolOne");
        tm_l.set_symbol_latex(2, "\\SigSymbolTwo");
        tm_l.set_symbol_latex(3, "\\SigSymbolThree");
        // The run table is written from the Turing machine itself, not from the signal run.
        tm_l.write_run(PREFIX_NOT_TO_COMPILE+out_file, 11);

        // Replace the rightmost signal by extra empty symbols, evenly spaced
        if (0 < extra_empty) {
            // dist is the gap between the two rightmost signals. Example: with those signals at 5
            // and 4, dist is 1, and extra_empty 2 puts symbol 0 at 5 and at 6, beyond the removed
            // signal's place as well as on it.
            Rational r_left = run.get_rightmost_position();
            run.remove_signal(-1);
            final Rational dist = r_left.subtract(run.get_rightmost_position());
            for(int i = 0; i < extra_empty; i++) {
                run.add_signal(sm.get_ms_symbol(0), r_left);
                r_left = r_left.add(dist);
            }
        }
        run.make_collision_step(nbr_iterations);
        final Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
        d_ltx.add_package("h_agc");
        d_ltx.add_header("\\usetikzlibrary{arrows}");
        d_ltx.add_input(LTX_INPUT_VOCABULARY);
        d_ltx.set_unit("2em");
        // With put_label false every suffix is empty, so each signal gets the bare command without
        // a label.
        final String laba = put_label ? "LAbove"   : "";
        final String labb = put_label ? "LBelow"   : "";
        final String labB = put_label ?  "LBelowU" : "";
        final String labl = put_label ? "LLeft"    : "";
        final String labr = put_label ? "LRight"   : "";

        d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(0),     "\\DrawSigStateZeroL"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(1),     "\\DrawSigStateOneL"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(0),    "\\DrawSigStateZeroR"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(1),    "\\DrawSigStateOneR"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_left_right(0), "\\DrawSigStateZeroLR"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_left_right(1), "\\DrawSigStateOneLR"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(0),         "\\DrawSigSymbolZero"+labl);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(1),         "\\DrawSigSymbolOne"+labl);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(2),         "\\DrawSigSymbolTwo"+labl);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(3),         "\\DrawSigSymbolThree"+labl);
        d_ltx.set_signal_latex_cmd(sm.ms_enlarge_r_slow,      "\\DrawSigEmptyEnlargeRSlow"+labb);
        d_ltx.set_signal_latex_cmd(sm.ms_right_end,           "\\DrawSigRightEnd"+labr);
        d_ltx.set_signal_latex_cmd(sm.ms_empty_enlarge,           "\\DrawSigEmptyEnlarge"+labr);
        d_ltx.set_signal_latex_cmd(sm.ms_enlarge_r,           "\\DrawSigEmptyEnlargeR"+labB);

        // compute_size has to run before get_clip_end is read. The end is then stretched by 1% so
        // the last collisions are not cut at the frame edge.
        d_ltx.compute_size();
        d_ltx.set_clip_end(d_ltx.get_clip_end().multiply(101L,100L));
        d_ltx.set_scale_date(2);
        d_ltx.write_diagram(PREFIX_TO_COMPILE+out_file);
    } catch (final IOException ioe)  {
        System.err.println("FAIL \n"+ioe);
    }    
}

private static void test_awt_swing(final I_Run run) {
    final JFrame frame = new JFrame();
    // EXIT_ON_CLOSE ends the whole JVM when any one of these windows is closed, including windows
    // opened by other calls.
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setSize(600, 900);
    
    // A new Graphics2D driver is built on every paint, so each repaint draws the run as it stands
    // at that moment.
    final JComponent jc = new JComponent() {
        private static final long serialVersionUID = 1L;
        @Override
        public void paint(final Graphics g) {
            final Driver_Graphics2D_Ancient dg = new Driver_Graphics2D_Ancient(run, (Graphics2D) g);
            dg.draw();
        }
    };
    frame.getContentPane().add(jc);
    
    frame.setVisible(true);
}

private static void test_3_speed_any_place() {
    try {
        final Turing_Machine tm = Turing_Machine_Reader.read(IN_DIR_DATA_LOCATION+FILES_TM);
        final Turing_Machine_To_Signal_Machine_3_Any_Speed sm = 
                new Turing_Machine_To_Signal_Machine_3_Any_Speed(tm, new Rational(-7L,3L), new Rational(9L,2L));
        final I_Run run = sm.create_configuration().run();
        // One position per tape cell plus five more, at first the integers 0, 1, 2 and so on. Then
        // the first two become 4/3 and 3/2, and the second-to-last becomes half a unit before its
        // integer. With 8 entries this gives 4/3, 3/2, 2, 3, 4, 5, 11/2, 7.
        final Rational[] pos = new Rational[sm.tm.get_tape().size()+5];
        for(int i= 0; i<pos.length; i++) pos[i] = new Rational(i);
        pos[0] = new Rational(4L,3L);
        pos[1] = new Rational(3L,2L);
        pos[pos.length-2] = new Rational(2L*(pos.length-2)-1L,2L);
        sm.put_initial_signals(run, pos);
        // These 25 transitions run on the Turing machine object directly, separately from the 61
        // collision steps of the signal run.
        for(int i=0; i<25; i++)
            tm.make_transition();
        run.make_collision_step(61L);
        Util_Print.print_forecasted_collisions(run);
        Util_Print.print_present_signals(run);
        test_awt_swing(run);
        
        final I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        // Scale 4 is larger than the other PDF exports, and the file name "exemple" is fixed
        // rather than taken from an argument.
        d_pdf.set_scale(4);
        d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE+"exemple");    

      } catch (final IOException ioe) {
        System.err.println("FAIL \n"+ioe);
    }
}

    
private static void make_TM_simulation(final String out_file, final boolean put_label, final int nbr_iterations) {
    try {
        final Turing_Machine tm = Turing_Machine_Reader.read(IN_DIR_DATA_LOCATION+FILES_TM);
        final Turing_Machine_To_Signal_Machine_3_Any_Speed sm = 
                new Turing_Machine_To_Signal_Machine_3_Any_Speed(tm, new Rational(-5L,3L), new Rational(3L,2L));
        final I_Run run = sm.create_configuration().run();
        sm.put_initial_signals(run);
        
        final Turing_Machine_To_Latex tm_l = new Turing_Machine_To_Latex(tm);
        tm_l.set_state_latex(0, "\\SigStateZero");
        tm_l.set_state_latex(1, "\\SigStateOne");
        tm_l.set_symbol_latex(0, "\\SigSymbolZero");
        tm_l.set_symbol_latex(1, "\\SigSymbolOne");
        tm_l.set_symbol_latex(2, "\\SigSymbolTwo");
        tm_l.set_symbol_latex(3, "\\SigSymbolThree");
        tm_l.write_run(PREFIX_NOT_TO_COMPILE+out_file, 9);

        run.make_collision_step(nbr_iterations);
        final Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);
        d_ltx.add_package("h_agc");
        d_ltx.add_input(LTX_INPUT_VOCABULARY);
        d_ltx.set_unit("55mm");
        final String laba = put_label ? "LAbove"   : "";
        final String labA = put_label ? "LAboveU"  : "";
        final String labb = put_label ? "LBelow"   : "";
        final String labB = put_label ? "LBelowU"  : "";
        final String labl = put_label ? "LLeft"    : "";
        final String labr = put_label ? "LRight"   : "";
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(0),     "\\DrawSigStateZeroL"+laba);
        // State one on the left takes the below label, while the other left and right states take
        // the above label.
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_left(1),     "\\DrawSigStateOneL"+labb);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(0),    "\\DrawSigStateZeroR"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state_right(1),    "\\DrawSigStateOneR"+laba);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state(0),      "\\DrawSigStateZero"+labr);
        d_ltx.set_signal_latex_cmd(sm.get_ms_state(1),      "\\DrawSigStateOne"+labr);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(0),         "\\DrawSigSymbolZero"+labl);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(1),         "\\DrawSigSymbolOne"+labl);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(2),         "\\DrawSigSymbolTwo"+labl);
        d_ltx.set_signal_latex_cmd(sm.get_ms_symbol(3),         "\\DrawSigSymbolThree"+labl);
        d_ltx.set_signal_latex_cmd(sm.ms_border_right,  "\\DrawSigGRFBorder"+labB);
        d_ltx.set_signal_latex_cmd(sm.ms_enlarge_ok_l,  "\\DrawSigEnlargeLL"+labA);
        d_ltx.set_signal_latex_cmd(sm.ms_enlarge_l,     "\\DrawSigEnlargeL"+labB);
        d_ltx.set_signal_latex_cmd(sm.ms_enlarge_bottom_r,      "\\DrawSigEnlargeR"+labB);

        d_ltx.compute_size();
        d_ltx.set_clip_end(d_ltx.get_clip_end().multiply(101L,100L));
        // This variant scales positions by 2, whereas the four-speed one scales dates.
        d_ltx.set_scale_pos(2);
        d_ltx.write_diagram(PREFIX_TO_COMPILE+out_file);
    } catch (final IOException ioe)  {
        System.err.println("FAIL \n"+ioe);
    }
}

}
