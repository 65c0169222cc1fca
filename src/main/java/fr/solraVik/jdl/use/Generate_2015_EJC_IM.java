package fr.solraVik.jdl.use;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.operator.Scale_Bounded_Freeze;
import fr.lorridor.jdl.agc.operator.Scale_Bounded_Freeze_Iterated;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.sat.QSAT_Formula;
import fr.lorridor.jdl.sat.QSAT_Transformer;
import fr.lorridor.jdl.sat.SAT_Transformer;
import fr.lorridor.jdl.use.Generate;

import java.awt.Color;
import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Generate the figures for the 2015 EJC IM document.
 */
public class Generate_2015_EJC_IM extends Generate {



   /**
    * The conference identifier, used in the output file names.
    * 
    */
   private final static String CONFERENCE_ID = Generate_2015_EJC_IM
         .get_conference_id();

   private final static int GOTO_COLLISION_NBR = 15;

   private final static String GOTO_FILE = "goto-color";

   private final static String IN_DIR = "./Data/Use/" + CONFERENCE_ID + "/";

   /**
    * The output directory name.
    * 
    */
   private final static String OUT_DIR = "./Output/Use/" +
         Generate_2015_EJC_IM.CONFERENCE_ID + "/";



   /**
    * The basic file prefix for output file that won't need to be compile later
    * with <i>pdflatex</i> and generate the associated pdf picture file.
    * <p>
    * 
    * Those figures usually consumes a huge amount a CPU's time. So they are
    * written and this program output <i>coarse-grained</i> files adapted to the
    * <i>make</i> design.
    * 
    */
   private final static String PREFIX_NOT_TO_COMPILE = OUT_DIR + "fig___" +
         Generate_2015_EJC_IM.CONFERENCE_ID + "_";



   /**
    * The basic file prefix for output file that <i>will</i> be compile later
    * with <i>pdflatex</i> and generate the associated pdf picture file.
    * 
    * @note Those figures usually consumes small amount a CPU's time. So they
    *       are not written and this program output <i>LaTeX file</i>.
    */
   private final static String PREFIX_TO_COMPILE = OUT_DIR + "fig_K_" +
         Generate_2015_EJC_IM.CONFERENCE_ID + "_";



   /**
    * The QSAT formula, expressed in <i>Syracuse</i> syntax, to generate the
    * picture.
    */
   private final static String FORMULA = "E x1 F x2 F x3  x1 . " +
         "( - x2 + x3 )";



   /**
    * Generate: ${OUT_DIR}fig___${CONFERENCE_ID}_ followed by
    * {@link #GOTO_FILE}, as a PDF picture.
    * 
    * @throws IOException
    *            when the machine cannot be loaded or the picture cannot be
    *            written.
    */
   @SuppressWarnings("deprecation")
   private static void generate_goto_color() throws IOException {

      // Load a machine from its file.
      Driver_Load_Save.AGC_Loaded_SM load = Driver_Load_Save.load_SM(IN_DIR + GOTO_FILE);

      // Select one configuration by its order of appearance.
      I_Configuration conf = load.get_configuration().findFirst().get();

      // findFirst().get() throws NoSuchElementException if the loaded file holds no configuration.
      I_Run p = conf.run();

      // Make the collisions happen.
      p.make_collision_step(GOTO_COLLISION_NBR);

      // Export to PDF.
      I_Driver_Run_Writer_Ancient d_pdf =
         AGC_Center.create_driver_export_run_writer_ancient("PDF", p);

      d_pdf.set_scale(new Rational(5));

      // Write the output. Only its basename.
      String pdf_filename = PREFIX_NOT_TO_COMPILE + GOTO_FILE;

      d_pdf.write_diagram(pdf_filename);
   }



   /**
    * Generate, depending on the parameter <i>is_iterated</i>, the LaTeX file
    * ${OUT_DIR}fig_K_${CONFERENCE_ID}_scale_bounded_freeze or
    * ${OUT_DIR}fig_K_${CONFERENCE_ID}_scale_bounded_freeze_iterated, together
    * with a test PDF picture. When not iterated, the diagram without scaling
    * (${OUT_DIR}fig_K_${CONFERENCE_ID}_temoin) is also generated.
    * <p>
    * 
    * A top driver for {@link Scale_Bounded_Freeze}. It creates this three
    * meta-signals:
    * <ul>
    * <li>tst</li>
    * <li>tst-R</li>
    * <li>tst-L</li>
    * </ul>
    * 
    * @param [in]
    *        is_iterated
    * 
    */
   @SuppressWarnings("deprecation")
   private static void generate_scale_bounded(boolean is_iterated)
      throws IOException {

      I_Signal_Machine sm = AGC_Center.create_signal_machine();

      // "Witness". The observed signal.
      I_Meta_Signal ms_tst = sm.add_meta_signal("tst", 0);

      // The basic signal moving right.
      I_Meta_Signal ms_tst_right = sm.add_meta_signal("tst-R", 3);

      // The basic signal moving left.
      I_Meta_Signal ms_tst_left = sm.add_meta_signal("tst-L", -3);

      // Speeds are 0, 3 and -3, so the witness stays put and the moving signals bounce back on
      // meeting it.
      sm.rule(ms_tst_right, ms_tst).to(ms_tst, ms_tst_left);
      sm.rule(ms_tst, ms_tst_left).to(ms_tst_right, ms_tst);

      Scale_Bounded_Freeze sbf;
      if (is_iterated) {
         sbf = new Scale_Bounded_Freeze_Iterated(sm, Rational.ONE);
      }
      else {
         sbf = new Scale_Bounded_Freeze(sm, Rational.ONE);
      }

      sbf.set_color_scale_freeze(Color.red);

      // A local class captures sm, the three meta-signals and sbf, so the same ribbon can be
      // rebuilt for the unscaled witness run.
      class Action {

         public I_Run init_ribbon() {

            // Rapid initialization.
            I_Run run = sm.create_configuration().run();

            // The witness on the left.
            run.add_signal(ms_tst, new Rational(5, 10));

            // Alternating left and right signals every 7/10, from 2.7 to 6.2, all between the
            // witnesses at 0.5 and 9.5.
            run.add_signal(ms_tst_left, new Rational(27, 10));
            run.add_signal(ms_tst_right, new Rational(34, 10));
            run.add_signal(ms_tst_left, new Rational(41, 10));
            run.add_signal(ms_tst_right, new Rational(48, 10));
            run.add_signal(ms_tst_left, new Rational(55, 10));
            run.add_signal(ms_tst_right, new Rational(62, 10));

            // The witness on the right.
            run.add_signal(ms_tst, new Rational(95, 10));

            return run;
         }



         /**
          * Create a the driver {@link Driver_Export_LaTeX}, with the LaTeX
          * commands of the witness and scaling signals.
          */
         public Driver_Export_LaTeX init_d_ltx(I_Run run) {

            Driver_Export_LaTeX d_ltx = new Driver_Export_LaTeX(run);

            make_latex_basic(d_ltx);

            // The same date scale, 2, is set on every PDF test and LaTeX driver of this method, so
            // the outputs match.
            d_ltx.set_scale_date(2);

            d_ltx.set_signal_latex_cmd(ms_tst_left, "\\DrawSigTemoinL");
            d_ltx.set_signal_latex_cmd(ms_tst_right, "\\DrawSigTemoinR");

            d_ltx.set_signal_latex_cmd(sbf.start,
                                       "\\DrawSigContractionDebut");

            d_ltx.set_signal_latex_cmd(sbf.slow,
                                       "\\DrawSigContractionLent");

            d_ltx.set_signal_latex_cmd(sbf.fast_L,
                                       "\\DrawSigContractionRapideL");
            d_ltx.set_signal_latex_cmd(sbf.fast_R,
                                       "\\DrawSigContractionRapideR");

            d_ltx.set_signal_latex_cmd(sbf.border,
                                       "\\DrawSigContractionBord");

            return d_ltx;
         }
      }

      Action init = new Action();
      I_Run run = init.init_ribbon();

      // The start signal at -1 lies left of the borders at 0 and 10, which enclose both witnesses.
      run.add_signal(sbf.start, new Rational(-10, 10));
      run.add_signal(sbf.border, new Rational(10));

      run.add_signal(sbf.border, new Rational(0, 100));

      // The iterated version gets 150 collision steps, the plain one 66.
      run.make_collision_step(is_iterated
                                            ? 150
                                            : 66);

      // A failed test PDF is only printed, so the LaTeX file below is still written.
      try {
         I_Driver_Run_Writer_Ancient d_pdf =
            AGC_Center.create_driver_export_run_writer_ancient("PDF", run);

         d_pdf.set_scale_date(2);

         // Only the basename. There is no compilation.
         d_pdf.write_diagram(OUT_DIR + "test-scale_bounded_freeze" +
                  (is_iterated
                                 ? "_iterated"
                                 : "") +
                  "-scl");
      }
      catch (IOException e) {

         e.printStackTrace();
      }

      Driver_Export_LaTeX d_ltx = init.init_d_ltx(run);

      if (is_iterated) {

         // The cast holds because sbf was built as a Scale_Bounded_Freeze_Iterated exactly when
         // is_iterated is true.
         d_ltx.set_signal_latex_cmd(((Scale_Bounded_Freeze_Iterated) sbf).restart,
                                    "\\DrawSigContractionRedemmare");
      }

      // Only the basename. It will be compiled in an upper Makefile.
      d_ltx.write_diagram(PREFIX_TO_COMPILE + "scale_bounded_freeze" +
               (is_iterated
                              ? "_iterated"
                              : ""));

      if (!is_iterated) {

         // Rapid initialization.
         run = init.init_ribbon();

         run.make_collision_step(50);

         try {
            I_Driver_Run_Writer_Ancient d_pdf =
               AGC_Center.create_driver_export_run_writer_ancient("PDF", run);

            d_pdf.set_scale_date(2);

            // Only the basename. There is no compilation.
            d_pdf.write_diagram(OUT_DIR + "test-temoin" +
                     (is_iterated
                                    ? "_iterated"
                                    : "") +
                     "-scl");
         }
         catch (IOException e) {

            e.printStackTrace();
         }

         d_ltx = init.init_d_ltx(run);

         // Only the basename. It will be compiled in an upper Makefile.
         d_ltx.write_diagram(PREFIX_TO_COMPILE + "temoin");
      }
   }



   private static class Producer {

      /**
       * These defaults are what set_clip compares against; a bound equal to one of them is never
       * sent to the driver.
       */
      private final static double DEFAULT_CLIP_X_MAX = 11;

      private final static double DEFAULT_clip_y_max = 30;

      private final static double DEFAULT_clip_y_min = 0;

      private final static double DEFAULT_clip_x_min = 0;

      double clip_x_max = DEFAULT_CLIP_X_MAX;

      double clip_y_max = DEFAULT_clip_y_max;

      double clip_x_min = DEFAULT_clip_x_min;

      double clip_y_min = DEFAULT_clip_y_min;

      /**
       * A flag indicating that there is actually no machine to show. To display
       * a QBF evaluation the process must represent all the membership answer
       * brought by the scale process. This lead to a huge number of signal. But
       * they may be removed when it became certain that there is no answer: a
       * "false" signal is release or a "true emptiness" is detected. The
       * diagram represents what happens then.
       */
      boolean is_empty = false;

      /**
       * Scale applied to the QSAT PDF; the goto picture uses 5.
       */
      Rational scale_rat = new Rational(10);

      SAT_Transformer sft;



      /**
       * Create and display to a file a QBF machine.
       * 
       * @param formula_string
       *        a QBF formula, expressed in <i>Syracuse</i> syntax. See
       *        {@link QSAT_Formula}.
       * @param name
       *        the name of the output file.
       * 
       * @throws IOException
       *         if it could not be created.
       */
      void produce_latex(String formula_string, String name)
         throws IOException {

         try {

            QSAT_Formula formula =
               QSAT_Formula.generate_qsat_formula(formula_string);

            // "vide" marks runs where signals are removed, so the two kinds of output can be told
            // apart in the log.
            System.out.println("LaTeX [" + ((
                                                this.is_empty
                                                             ? "vide"
                                                             : "")) +
                  "]: " + formula_string + " => " + formula);

            I_Signal_Machine sm_sat = AGC_Center.create_signal_machine();

            this.sft = new QSAT_Transformer(formula, sm_sat);

            I_Run run = sm_sat.create_configuration().run();

            // The machine is laid out from -10/9 to 100/9, about -1.11 to 11.11.
            this.sft.set_at_no_magic(run, new Rational(-10, 9),

                                     new Rational(100, 9));

            if (this.is_empty) {

               // Each removal follows one collision; the second index applies to the run as it
               // stands after the first removal and the next collision.
               run.make_next_collision();
               run.remove_signal(2);

               run.make_next_collision();
               run.remove_signal(3);
            }

            // The PDF driver is attached after these 2010 steps, and 250 more are made before the
            // diagram is written.
            run.make_collision_step(2010);

            I_Driver_Run_Writer_Ancient d_pdf =
               AGC_Center.create_driver_export_run_writer_ancient("PDF", run);

            d_pdf.set_scale(this.scale_rat);

            run.make_collision_step(250);

            set_clip(d_pdf);

            d_pdf.write_diagram(PREFIX_NOT_TO_COMPILE + name);
         }
         catch (RecognitionException e) {

            // A formula that cannot be parsed is only reported here, so no exception reaches the
            // caller and the next generation still runs.
            System.err.println("" + formula_string);

            e.printStackTrace();
         }
      }



      private void set_clip(I_Driver_Run_Writer_Ancient dri) {

         // Each bound reaches the driver only when it differs from its default, so setting a field
         // back to its default leaves the driver's own clip in place.
         if (this.clip_x_max != DEFAULT_CLIP_X_MAX) {

            // The value is truncated to thousandths: 5 becomes 5000/1000, and any digits past the
            // third decimal are dropped.
            dri.set_clip_max(new Rational((int) (this.clip_x_max * 1_000),
                                          1_000));
         }

         if (this.clip_y_max != DEFAULT_clip_y_max) {

            dri.set_clip_end(new Rational((int) (this.clip_y_max * 1_000),
                                          1_000));
         }

         if (this.clip_x_min != DEFAULT_clip_x_min) {

            dri.set_clip_min(new Rational((int) (this.clip_x_min * 1_000),
                                          1_000));
         }

         if (this.clip_y_min != DEFAULT_clip_y_min) {

            dri.set_clip_start(new Rational((int) (this.clip_y_min * 1_000),
                                          1_000));
         }
      }

   }



   /**
    * Generate: ${OUT_DIR}fig___${CONFERENCE_ID}_QSAT_diagram_entier, the
    * clipped diagram of the whole QSAT process.
    * 
    * @throws IOException
    *         when it cannot be created.
    * 
    */
   private static void generate_SAT_whole() throws IOException {

      Producer pro = new Producer();

      // Only these three bounds differ from the Producer defaults, so clip_x_max is not passed to
      // the driver.
      pro.clip_x_min = 5;
      pro.clip_y_min = 10.6;
      pro.clip_y_max = 16.2;

      pro.produce_latex(FORMULA,
                        "QSAT_diagram_entier");

   }



   /**
    * Generate, depending on the parameter <i>is_labelled</i>:
    * <ul>
    * <li>
    * ${OUT_DIR}fig_K_${CONFERENCE_ID}_accumulation_zig_zag</li>
    * <li>
    * ${OUT_DIR}fig_K_${CONFERENCE_ID}_accumulation_zig_zag_labelled</li>
    * </ul>
    * <p>
    * 
    * The zig-zag accumulation.
    * 
    * 
    * @param [in]
    *        is_labelled
    * 
    * @throws IOException
    */
   private static void generate_zig_zag(boolean is_labelled)
      throws IOException {

      I_Signal_Machine sm = AGC_Center.create_signal_machine();

      // The "zig" signal, moving right.
      I_Meta_Signal zig = sm.add_meta_signal("zig", 4, Color.RED);

      // The "zag" signal, moving left.
      I_Meta_Signal zag = sm.add_meta_signal("zag", -4, Color.BLUE);

      // The evaluation tape: left to right signal.
      I_Meta_Signal left = sm.add_meta_signal("left", 1, 2, Color.BLACK);

      // The evaluation tape: right to left signal.
      I_Meta_Signal right = sm.add_meta_signal("right", -1, 2, Color.ORANGE);

      // zig turns into zag on meeting right, and zag back into zig on meeting left, so the signal
      // keeps bouncing between the two tape ends.
      sm.rule(zig, right).to(zag, right);
      sm.rule(zag, left).to(zig, left);

      I_Run run = sm.create_configuration().run();

      // left at 0 with speed 1 and right at 10 with speed -1 meet at position 5, date 5; the
      // bounces get shorter as they approach that point.
      run.add_signal(left, 0);

      run.add_signal(zig, 1);

      run.add_signal(right, 10);

      run.make_collision_step(20);

      Driver_Export_LaTeX d_l = new Driver_Export_LaTeX(run);

      make_latex_basic(d_l);

      d_l.set_signal_latex_cmd(zig, "\\DrawSigZigZagZigLAboveU");
      d_l.set_signal_latex_cmd(zag, "\\DrawSigZigZagZagLAboveU");
      d_l.set_signal_latex_cmd(left, "\\DrawSigZigZagGaucheLLeft");
      d_l.set_signal_latex_cmd(right, "\\DrawSigZigZagDroiteLRight");

      // Labelled version: only the segments starting below date 4 keep their
      // labelled command.
      d_l.set_command_customizer((meta_signal, cmd, x1, y1, x2, y2) ->
      {
         // Plain commands are used unless labelled and a segment touches date 4, i.e. y1 <= 4 or
         // y2 <= 4; only then is the labelled command from above kept, so a segment ending at date
         // 5 with y1 = 3 stays labelled.
         if (!is_labelled || (4 < y1 && 4 < y2)) {

            if (meta_signal == zig) {
               return "\\DrawSigZigZagZig";
            }
            if (meta_signal == zag) {
               return "\\DrawSigZigZagZag";
            }
            if (meta_signal == left) {
               return "\\DrawSigZigZagGauche";
            }
            return "\\DrawSigZigZagDroite";
         }
         return cmd;
      }
            );

      // Lengths are in em, and the arrows library is loaded in the header.
      d_l.set_unit("1em");
      d_l.add_header("\\usetikzlibrary{arrows}");

      // Only the basename. It will be compiled in an upper Makefile.
      d_l.write_diagram(PREFIX_TO_COMPILE + "accumulation_zig_zag" +
               (is_labelled
                              ? "_labelled"
                              : ""));
   }



   /**
    * Main. Input/output errors are reported on the standard error.
    * 
    */
   public static void main(String[] args) throws IOException {
		Files.createDirectories(Paths.get(OUT_DIR));

      // An IOException from any step skips every later generation; the test PDFs in
      // generate_scale_bounded are caught locally and do not.
      try {

         generate_SAT_whole();

         generate_zig_zag(true);

         generate_goto_color();

         generate_scale_bounded(false);

         generate_scale_bounded(true);

      }

      catch (IOException ioe) {

         System.err.println("FAIL opening / reading\n" + ioe);

         ioe.printStackTrace();
      }

      System.out.println("### FINISHED ###");
   }



   /**
    * The basic set of packages and inputs of a TikZ picture in this document.
    * 
    */
   private static void make_latex_basic(Driver_Export_LaTeX d_ltx) {

      d_ltx.add_package("amsmath");
      d_ltx.add_package("amsthm");
      d_ltx.add_package("xspace");

      // These inputs are relative, so the generated file must be compiled from a directory whose
      // parent holds them.
      d_ltx.add_input("../dev_Newcommand.tex");
      d_ltx.add_input("../dev_sty_agc.tex");
      d_ltx.add_input("../dev_Vocabulaire.tex");

   }
}



// Emacs Configuration
//
// Local Variables:
// mode: java
// mode: hs-minor
// c-basic-offset: 3
// fill-column: 80
// End:
