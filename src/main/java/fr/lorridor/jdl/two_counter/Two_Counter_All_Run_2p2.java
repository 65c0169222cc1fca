/*
 * Joins two two-counter machines into one signal machine with prefixed signal ids: an update
 * machine built from a fixed program, and a base machine read from a file. The constructor adds
 * replication signals and rules. When the update machine stops, a leftward copier reflects off a
 * stationary left signal. It then sweeps right across the seven stationary model signals, losing
 * one unit of energy at each. Every crossing sends a copy left that bounces and is turned into the
 * matching base signal. The borderRi copy emits a base instruction signal, and the base machine's
 * stop signal, meeting the middle signal, restarts the update machine.
 */
package fr.lorridor.jdl.two_counter;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.agc.operator.Signal_Machine_Union_2p2;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.stream.Stream;

public class Two_Counter_All_Run_2p2 {
    
    final static String FILE_NAME_UPDATE_COUNTER = "tcarc_updateCounter";
    
    /**
     * Each component's meta-signal ids are looked up in the union as prefix plus id, so these
     * prefixes must match the ones given to the union and be used for every lookup.
     */
    final static String PREF_UPDATE = "update-";
    final static String PREF_BASE = "base-";
    final static Color 
            COLOR_REPLIQUE = Color.BLACK,
            COLOR_MODEL = Color.CYAN,
            COLOR_COPY = Color.BLUE,
            COLOR_STRUCTURE = Color_Constant.get_color("darkPurple"),
            COLOR_STOP = Color.RED
            ;

    /**
     * Writer for the update machine; its fields give the ids of its border, counter, stop and
     * first-instruction signals.
     */
    private Two_Counter_Machine_Writer_2p2 tcm_updateCounter;
    private Two_Counter_Iter_Continuously_2p2 tcicc_base;
    /**
     * Signal machines of the two components and of their union; every rule added below goes into
     * mach_built.
     */
    protected Signal_Machine_2p2 mach_updateCounter;
    Signal_Machine_2p2 mach_base, mach_built;
    /**
     * Handles into mach_built: signals added here, then update_ and base_ signals resolved under
     * their prefixes.
     */
    final I_Meta_Signal
        replique_left, replique_middle, 
        model_scaleHi, model_scaleLo, model_borderRi,
        copy_scaleHiR, copy_scaleLoR, 
        copy_borderRiR, copy_border0R, copy_aR, copy_bR, copy_border1R,
        copy_scaleHiL, copy_scaleLoL, 
        copy_borderRiL, copy_border0L, copy_aL, copy_bL, copy_border1L,
        model_copierL, model_copierRset, model_copierR8, 
        model_copierR7, model_copierR6, model_copierR5, model_copierR4,
        model_copierR3, model_copierR2, model_copierR1,
        
        update_stop,
        update_border0,
        update_border1,
        update_a,
        update_b,
        update_instruction1,
        
        base_stop,
        base_border0,
        base_border1,
        base_a,
        base_b,
        base_scaleHi,
        base_scaleLo,
        base_borderRi,
        base_instruction1,
        base_stop_L
            ;
    /**
     * speedCopier is three times speedCopierThird, so copies moving right catch up with
     * model_copierRset; speedCopierNeg gives leftward signals the same magnitude.
     */
    final Rational speedCopier, speedCopierThird, speedCopierNeg;
    
    public Two_Counter_All_Run_2p2(String fileName) throws IOException {
        // Steps the pair (a, b) along diagonals: with a > 0 it moves one unit from a to b, e.g.
        // (2,1) to (1,2); with a = 0 it empties b into a plus one, e.g. (0,3) to (4,0) by a++ then
        // three loop passes, each doing b-- and a++.
        Reader rBase = new StringReader("a != 0 notZero\n"
                + "a++\n"
                + "loopExt :\n"
                + "b != 0 loop\n"
                + "a != 0 fin\n"
                + "loop :\n"
                + "b --\n"
                + "a ++\n"
                + "a != 0 loopExt\n"
                + "notZero :\n"
                + "a--\n"
                + "b++\n"
                + "fin : stop\n") ;
        Two_Counter_Reader tcr_base = new Two_Counter_Reader(rBase);
        tcm_updateCounter = new Two_Counter_Machine_Writer_2p2(tcr_base.get_two_counter(), new Rational(4)) ;
        tcicc_base = new Two_Counter_Iter_Continuously_2p2(fileName, new Rational(2, 5));
        // The casts need both writers to return Signal_Machine_2p2 instances; otherwise
        // construction throws ClassCastException.
        mach_updateCounter = (Signal_Machine_2p2)tcm_updateCounter.get_signal_machine();
        mach_base = (Signal_Machine_2p2)tcicc_base.get_signal_machine();
        mach_built = new Signal_Machine_Union_2p2(mach_updateCounter, PREF_UPDATE, mach_base, PREF_BASE);
        // Takes index 2 of the base machine's speed array, scaled by multiply(6, 5); the copier
        // speeds therefore depend on the loaded base program.
        speedCopierThird = mach_base.get_min_max_abs_speed()[2].multiply(6, 5) ;
        speedCopier = speedCopierThird.multiply(3);
        speedCopierNeg = speedCopier.negate();

        replique_left = mach_built.add_meta_signal("replicate-left", Rational.ZERO, COLOR_REPLIQUE);
        replique_middle = mach_built.add_meta_signal("replicate-middle", Rational.ZERO, COLOR_REPLIQUE);
        model_scaleHi = mach_built.add_meta_signal("model-scaleHi", Rational.ZERO, COLOR_STRUCTURE);
        model_scaleLo = mach_built.add_meta_signal("model-scaleLo", Rational.ZERO, COLOR_STRUCTURE);
        model_borderRi = mach_built.add_meta_signal("model-borderRi", Rational.ZERO, COLOR_STRUCTURE);
        // The energy property counts down from 8 to 1 as the rightward copier crosses the seven
        // model signals.
        model_copierL = mach_built.add_meta_signal("model-copier-R", speedCopierNeg, COLOR_STOP).set_property("energy", 8);
        model_copierRset = mach_built.add_meta_signal("model-copier-Rset", speedCopierThird, COLOR_STOP).set_property("energy", 8);
        model_copierR8 = mach_built.add_meta_signal("model-copier-R8", speedCopier, COLOR_STOP).set_property("energy", 8);
        model_copierR7 = mach_built.add_meta_signal("model-copier-R7", speedCopier, COLOR_STOP).set_property("energy", 7);
        model_copierR6 = mach_built.add_meta_signal("model-copier-R6", speedCopier, COLOR_STOP).set_property("energy", 6);
        model_copierR5 = mach_built.add_meta_signal("model-copier-R5", speedCopier, COLOR_STOP).set_property("energy", 5);
        model_copierR4 = mach_built.add_meta_signal("model-copier-R4", speedCopier, COLOR_STOP).set_property("energy", 4);
        model_copierR3 = mach_built.add_meta_signal("model-copier-R3", speedCopier, COLOR_STOP).set_property("energy", 3);
        model_copierR2 = mach_built.add_meta_signal("model-copier-R2", speedCopier, COLOR_STOP).set_property("energy", 2);
        model_copierR1 = mach_built.add_meta_signal("model-copier-R1", speedCopier, COLOR_STOP).set_property("energy", 1);
        copy_scaleHiR = mach_built.add_meta_signal("copier-scaleHiR", speedCopier, COLOR_STRUCTURE);
        copy_scaleLoR = mach_built.add_meta_signal("copier-scaleLoR", speedCopier, COLOR_STRUCTURE);
        copy_borderRiR = mach_built.add_meta_signal("copier-borderRiR", speedCopier, COLOR_STRUCTURE);
        copy_border0R = mach_built.add_meta_signal("copier-border0R", speedCopier, COLOR_COPY);
        copy_aR = mach_built.add_meta_signal("copier-aR", speedCopier, COLOR_COPY);
        copy_bR = mach_built.add_meta_signal("copier-bR", speedCopier, COLOR_COPY);
        copy_border1R = mach_built.add_meta_signal("copier-border1R", speedCopier, COLOR_COPY);
        copy_scaleHiL = mach_built.add_meta_signal("copier-scaleHiL", speedCopierNeg, COLOR_STRUCTURE);
        copy_scaleLoL = mach_built.add_meta_signal("copier-scaleLoL", speedCopierNeg, COLOR_STRUCTURE);
        copy_borderRiL = mach_built.add_meta_signal("copier-borderRiL", speedCopierNeg, COLOR_STRUCTURE);
        copy_border0L = mach_built.add_meta_signal("copier-border0L", speedCopierNeg, COLOR_COPY);
        copy_aL = mach_built.add_meta_signal("copier-aL", speedCopierNeg, COLOR_COPY);
        copy_bL = mach_built.add_meta_signal("copier-bL", speedCopierNeg, COLOR_COPY);
        copy_border1L = mach_built.add_meta_signal("copier-border1L", speedCopierNeg, COLOR_COPY);
        
        // Resolves update-machine signals by their prefixed ids in the union, since the union
        // holds renamed copies rather than the writer's own meta-signals.
        update_stop = mach_built.get_meta_signal(PREF_UPDATE + tcm_updateCounter.m_s_stop_L.id());
        update_border0 = mach_built.get_meta_signal(PREF_UPDATE + tcm_updateCounter.m_s_border0.id());
        update_border1 = mach_built.get_meta_signal(PREF_UPDATE + tcm_updateCounter.m_s_border1.id());
        update_a = mach_built.get_meta_signal(PREF_UPDATE + tcm_updateCounter.m_s_A.id());
        update_b = mach_built.get_meta_signal(PREF_UPDATE + tcm_updateCounter.m_s_B.id());
        update_instruction1 = mach_built.get_meta_signal(PREF_UPDATE + tcm_updateCounter.m_s_instruction_1.id());
        
        // The scale and borderRi signals come from tcicc_base.isc, which the update machine lacks,
        // so the model_ signals stand in for them on the update side.
        base_stop = mach_built.get_meta_signal(PREF_BASE + tcicc_base.m_s_stop_L.id());
        base_border0 = mach_built.get_meta_signal(PREF_BASE + tcicc_base.m_s_border0.id());
        base_border1 = mach_built.get_meta_signal(PREF_BASE + tcicc_base.m_s_border1.id());
        base_a = mach_built.get_meta_signal(PREF_BASE + tcicc_base.m_s_A.id());
        base_b = mach_built.get_meta_signal(PREF_BASE + tcicc_base.m_s_B.id());
        base_scaleHi = mach_built.get_meta_signal(PREF_BASE + tcicc_base.isc.scaleHi.id());
        base_scaleLo = mach_built.get_meta_signal(PREF_BASE + tcicc_base.isc.scaleLo.id());
        base_borderRi = mach_built.get_meta_signal(PREF_BASE + tcicc_base.isc.borderRi.id());
        base_instruction1 = mach_built.get_meta_signal(PREF_BASE + tcicc_base.m_s_instruction_1.id());
        base_stop_L = base_stop;

        // Starting sequence of copy
        mach_built.rule(update_border0, update_stop).to(update_border0, model_copierL);
        // The left end reflects the copier as R8, starting the rightward sweep.
        mach_built.rule(replique_left, model_copierL).to(replique_left, model_copierR8);
        // After seven crossings the copier reaches the middle as R1 and becomes the slower Rset,
        // which turns each copy it meets into a base signal.
        mach_built.rule(model_copierR1, replique_middle).to(replique_middle, model_copierRset);

        // One call per model signal, seven in all, matching the energy steps from R8 down to R1.
        make_collision_rule_start_copy(update_border0, copy_border0L, copy_border0R, base_border0);
        make_collision_rule_start_copy(update_a, copy_aL, copy_aR, base_a);
        make_collision_rule_start_copy(update_b, copy_bL, copy_bR, base_b);
        make_collision_rule_start_copy(update_border1, copy_border1L, copy_border1R, base_border1);
        make_collision_rule_start_copy(model_scaleHi, copy_scaleHiL, copy_scaleHiR, base_scaleHi);
        make_collision_rule_start_copy(model_scaleLo, copy_scaleLoL, copy_scaleLoR, base_scaleLo);
        make_collision_rule_start_copy(model_borderRi, copy_borderRiL, copy_borderRiR, base_borderRi);

        // Ending sequence of copy
        mach_built.rule(copy_borderRiR, model_copierRset).to(base_borderRi, base_instruction1);
        // The base machine's stop meeting the middle signal emits update_instruction1, so the
        // update machine runs again while replique_middle stays.
        mach_built.rule(replique_middle, base_stop_L).to(update_instruction1, replique_middle);
    }

    /**
     * Layout from left to right: left end at 0, scale models at 600 and 700, update border0 at
     * 1000, copier at 1300 heading left, border1 at 2000, counters at 2200 and 2500, borderRi at
     * 3000, middle at 5000. The copier is placed already launched; moving left it reaches 0 and
     * returns as R8, crossing 600, 700, 1000, 2000, 2200, 2500 and 3000 to arrive at 5000 as R1.
     */
    public I_Configuration make_start() {
        I_Configuration conf = mach_built.create_configuration();
        conf.add_signal(replique_left, 0);
        conf.add_signal(model_scaleHi, 600);
        conf.add_signal(model_scaleLo, 700);
        conf.add_signal(PREF_UPDATE + tcm_updateCounter.m_s_border0.id(), 1000);
        conf.add_signal(model_copierL, 1300);
        conf.add_signal(PREF_UPDATE + tcm_updateCounter.m_s_border1.id(), 2000);
        conf.add_signal(PREF_UPDATE + tcm_updateCounter.m_s_A.id(), 2200);
        conf.add_signal(PREF_UPDATE + tcm_updateCounter.m_s_B.id(), 2500);
        conf.add_signal(model_borderRi, 3000);
        conf.add_signal(replique_middle, 5000);
        return conf;
    }

    // Lets k pass through every collision of the base machine unchanged
    private void make_invisible_to_base(I_Meta_Signal k) {
        // For every base rule, adds a rule with the same prefixed inputs plus k that gives the
        // same prefixed outputs plus k; k crosses base collisions and leaves them as it found
        // them.
        for (I_Rule r : mach_base.get_rule_iterable()) {
            mach_built.rule_id(prefix_and_add(r.in(), PREF_BASE, k)).to_id(prefix_and_add(r.out(), PREF_BASE, k));
        }
    }
    
    /**
     * Used on both a rule's inputs and its outputs: prefixes each signal id and appends k's id
     * unprefixed, since k was added to the union directly.
     */
    private Stream<String> prefix_and_add(I_Rule_Out r_o, String pref, I_Meta_Signal k) {
        return Stream.concat(r_o.stream().map((ms) -> pref + ms.id()), 
                Stream.of(k.id()));
    }
    
    public Signal_Machine get_signal_machine() {
        return mach_built;
    }
    
    private void make_collision_rule_start_copy(I_Meta_Signal update_model, 
            I_Meta_Signal copyL, I_Meta_Signal copyR, I_Meta_Signal base_destin) {
        // Each rung consumes one energy level: R8 crossing the first model gives R7, and so on, so
        // a copier only copies seven models and emerges as R1.
        mach_built.rule(model_copierR8, update_model).to(copyL, update_model, model_copierR7);
        mach_built.rule(model_copierR7, update_model).to(copyL, update_model, model_copierR6);
        mach_built.rule(model_copierR6, update_model).to(copyL, update_model, model_copierR5);
        mach_built.rule(model_copierR5, update_model).to(copyL, update_model, model_copierR4);
        mach_built.rule(model_copierR4, update_model).to(copyL, update_model, model_copierR3);
        mach_built.rule(model_copierR3, update_model).to(copyL, update_model, model_copierR2);
        mach_built.rule(model_copierR2, update_model).to(copyL, update_model, model_copierR1);
        // The leftward copy bounces at the left end as a rightward copy.
        mach_built.rule(replique_left, copyL).to(replique_left, copyR);
        // Called once per copyR, so the rules are added seven times, once for each copy signal.
        make_invisible_to_base(copyR);
        // Rset turns the arriving copy into the base signal where they meet and keeps moving to
        // meet the next copy.
        mach_built.rule(copyR, model_copierRset).to(base_destin, model_copierRset);
    }

}
