package fr.lorridor.jdl.agc.conservative;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_In;

/**
 * A 2p2 signal machine <br>
 * Adds no new functionality but checks that each rule built is 2P2
 * (as many output signals as input signals).
 */
public class Signal_Machine_2p2 extends Signal_Machine_Conservative {

    @Override
    protected void test_rule_valid(I_Rule_In in, I_Meta_Signal[] rule_out) {
        // Only the signal counts are compared here; the energy check of the parent class is not
        // run.
        if (in.size() != rule_out.length) {
            throw new Exception_Non_2p2_Rule(in, rule_out);
        }
    }

}
