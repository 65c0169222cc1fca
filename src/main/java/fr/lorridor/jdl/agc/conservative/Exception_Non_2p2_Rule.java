/*
 * Unchecked exception for a rule rejected as non-2P2. Its message gives the rule's input signals
 * and output signals, each formatted by Util_Meta_Signal on its own line.
 */
package fr.lorridor.jdl.agc.conservative;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;

public class Exception_Non_2p2_Rule extends IllegalArgumentException {

    private static final long serialVersionUID = 5559489101996540815L;

    public Exception_Non_2p2_Rule(I_Rule_In in, I_Meta_Signal[] rule_out) {
        super("Non 2P2 rule:\n" + Util_Meta_Signal.to_string(in) + "\n" + Util_Meta_Signal.to_string(rule_out)); // NON-NLS
    }
}
