/*
 * Unchecked exception for a rule rejected as non-conservative. Its message lists the input
 * signals, the output signals and the energy gap, each on its own line.
 */
package fr.lorridor.jdl.agc.conservative;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;

public class Exception_Non_Conservative_Rule extends IllegalArgumentException {

    private static final long serialVersionUID = 5559489101996540815L;

    /**
     * energy_gap is only printed in the message.
     */
    public Exception_Non_Conservative_Rule(I_Rule_In in,
            I_Meta_Signal[] rule_out, int energy_gap) {
        super("Non conservative rule:\n" + Util_Meta_Signal.to_string(in) + "\n" //$NON-NLS-1$ //$NON-NLS-2$
                + Util_Meta_Signal.to_string(rule_out)
                + "\nThe gap is " + energy_gap); //$NON-NLS-1$
    }
}
