package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Class creating the configuration of a signal machine that implements
 * the qsat solving algorithm for one QSAT formula
 * 
 */
public class QSAT_Generic_Transformer implements I_Directory_Constant {


    /**
     * Relative path, resolved against the process working directory.
     */
    public static final String FILE_AGC_GENERIC_QSAT = DIR_DATA_INPUT_SAT + "qsat_generic";


    // the compiled formula
    public final QSAT_Formula qsat_formula;
    // the signal machine
    public final I_Signal_Machine sig_mach;
    // the resulting configuration
    public final I_Configuration conf;

    // controler

    public static final String ID_aRR = "aRR";
    public final I_Meta_Signal ms_aRR;
    public static final String ID_aR = "aR";
    public final I_Meta_Signal ms_aR;
    public static final String ID_w = "w";
    public final I_Meta_Signal ms_w;

    // host a formula

    public static final String ID_zR = "zR"; // end of formula
    public final I_Meta_Signal ms_zR;
    public static final String ID_zetaR = "zetaR"; // for every var
    public final I_Meta_Signal ms_zetaR;
    public static final String ID_alphaR = "alphaR"; // for every var
    public final I_Meta_Signal ms_alphaR;
    public static final String ID_ConjR = "ConjR"; // closing conjunction
    public final I_Meta_Signal ms_ConjR;
    public static final String ID_DisjR = "DisjR"; // closing disjunction
    public final I_Meta_Signal ms_DisjR;
    public static final String ID_NegR = "NegR"; // closing negation
    public final I_Meta_Signal ms_NegR;
    public static final String ID_gammaoffR = "gammaoffR"; // off for every
                                                                     // bracket
    public final I_Meta_Signal ms_gammaoffR;

    // skipping a variable in formula tree

    public static final String ID_xR = "xR"; // evaluating
    public final I_Meta_Signal ms_xR;
    public static final String ID_betaR = "betaR"; // skipping off
    public final I_Meta_Signal ms_betaR;

    // QBF blocks

    public static final String ID_storeR = "storeR";
    public final I_Meta_Signal ms_storeR;
    public static final String ID_collectR = "collectR";
    public final I_Meta_Signal ms_collectR;
    public static final String ID_existR = "oneR";
    public final I_Meta_Signal ms_existR;
    public static final String ID_allR = "allR";
    public final I_Meta_Signal ms_allR;


    public QSAT_Generic_Transformer(final QSAT_Formula qsat_formula) throws SAXException, IOException {
        this(qsat_formula, Rational.ZERO, Rational.ONE);
    }


    /**
	 * @param qsat_formula the formula to compile
	 * @param left_end     the left end of the segment where to put the formula
	 * @param rigt_end     the right end of the segment where to put the ancillary signals
	 */
    public QSAT_Generic_Transformer(final QSAT_Formula qsat_formula, final Rational left_end, final Rational rigt_end)
            throws SAXException, IOException {
		this.qsat_formula = qsat_formula;
        // Every ID_ constant below must name a meta-signal defined in this file.
        sig_mach = Driver_Load_Save.load_SM(FILE_AGC_GENERIC_QSAT).get_signal_machine();
		conf = sig_mach.create_configuration();

        ms_aR = sig_mach.get_meta_signal(ID_aR);
        ms_aRR = sig_mach.get_meta_signal(ID_aRR);
        ms_w = sig_mach.get_meta_signal(ID_w);

        ms_zR = sig_mach.get_meta_signal(ID_zR);
        ms_zetaR = sig_mach.get_meta_signal(ID_zetaR);
        ms_alphaR = sig_mach.get_meta_signal(ID_alphaR);
        ms_ConjR = sig_mach.get_meta_signal(ID_ConjR);
        ms_DisjR = sig_mach.get_meta_signal(ID_DisjR);
        ms_NegR = sig_mach.get_meta_signal(ID_NegR);
        ms_gammaoffR = sig_mach.get_meta_signal(ID_gammaoffR);

        ms_xR = sig_mach.get_meta_signal(ID_xR);
        ms_betaR = sig_mach.get_meta_signal(ID_betaR);

        ms_storeR = sig_mach.get_meta_signal(ID_storeR);
        ms_collectR = sig_mach.get_meta_signal(ID_collectR);
        ms_existR = sig_mach.get_meta_signal(ID_existR);
        ms_allR = sig_mach.get_meta_signal(ID_allR);

		// put the walls and ancillaries structure
        conf.add_signal(ms_w, rigt_end);
        // The left wall sits at (2*left_end + rigt_end)/3, a third of the way in. With the
        // defaults 0 and 1 it is at 1/3.
        final Rational pos_left_wall = left_end.add(left_end).add(rigt_end).divide(3L);
        conf.add_signal(ms_w, pos_left_wall);
        conf.add_signal(ms_aR, pos_left_wall);
        conf.add_signal(ms_aRR, pos_left_wall);

        // Starting on the wall makes the first add_signal_left land one step to its left, not on
        // the wall.
        pos_last = pos_left_wall; // no need to use add_signal_left to avoid null step
        // The first step is 1/30 of the wall-to-left_end distance, 1/90 with the defaults. Steps
        // shrink by 29/30, so the steps sum to at most that distance. Every signal, however many,
        // stays to the right of left_end.
        next_step = pos_left_wall.subtract(left_end).multiply(Rational.ONE.subtract(PROGRESSION_FACTOR));

        // put the universal block

        final int nb_val = qsat_formula.get_formula().get_var_index_max();
        // Universal block, laid right to left: nb_val zetaR, one zR, then nb_val alphaR.
        for( int i = nb_val; i>0;i-- )
            add_signal_left( ms_zetaR);
        add_signal_left( ms_zR);
        for( int i = nb_val; i>0; i--)
            add_signal_left( ms_alphaR);

        // put the SAT block

        compile_formula( qsat_formula.get_formula(), 0);
        
        // put the QBF block

        add_signal_left( ms_storeR);

        // One quantifier signal per variable, from index 1 leftwards. Indices not in the universal
        // set get existR.
        for( int i = 1 ; i <= nb_val;i++)
            add_signal_left( qsat_formula.is_universally_quantified( i) ? ms_allR : ms_existR);

        // collectR ends up as the leftmost signal of the whole configuration.
        add_signal_left( ms_collectR);
	}


    /**
     * A subtree is emitted right to left: right operand, left operand, then its own skip signals
     * and operator leftmost. The right operand gets one gammaoffR per operator of the left
     * operand.
     */
    private void compile_formula( final SAT_Formula formula, final int skip_op_nbr) {
        if( formula instanceof SAT_Binary_Operator f) {
            compile_formula( f.formula_right, f.formula_left.get_operateur_count());
            compile_formula( f.formula_left, 0);
            put_skip_op( skip_op_nbr);
            add_signal_left( formula instanceof SAT_Conjunction ? ms_ConjR : ms_DisjR);
        } else if( formula instanceof SAT_Negation) {
            compile_formula( ((SAT_Negation)formula).formula, 0);
            put_skip_op( skip_op_nbr);
            add_signal_left( ms_NegR);

        } else if( formula instanceof SAT_Variable) {
            put_skip_op( skip_op_nbr);
            // A variable of index k gets k-1 betaR before its xR; index 1 gets none.
            for( int i = ((SAT_Variable)formula).index-1; i >0; i--)
                add_signal_left( ms_betaR);
            add_signal_left( ms_xR);
        } else {
            // Only conjunction, disjunction, negation and variable are compiled; any other formula
            // class is rejected.
            throw new IllegalArgumentException("Untreated compilation case: " + formula);
        }
    }


    private void put_skip_op( final int skip_op_nbr) {
        for( int i = skip_op_nbr; i > 0; i--) {
            add_signal_left( ms_gammaoffR);
        }
    }


    // =================================================
    // == working over the string
    // =================================================
    // =================================================

    // the exponential reduction factor of tape x, is in [0,1[
    public static final Rational PROGRESSION_FACTOR = new Rational( 29L, 30L);

    // the last set signal on the tape, i.e. the far most left
    private Rational pos_last;
    // the step to the left to reach the next position
    private Rational next_step;

    // add a signal alone in a meta signal at a position euqal to the last set
    // signal minus the appropriate step, following a geometrical serie.
    private void add_signal_left( final I_Meta_Signal ms) {
        // next_step stays positive, so each call places its signal strictly left of the previous
        // one. Call order is right-to-left order.
        this.pos_last = pos_last.subtract( next_step);
        conf.add_signal( ms, pos_last);
        next_step = next_step.multiply( PROGRESSION_FACTOR);
    }

}
