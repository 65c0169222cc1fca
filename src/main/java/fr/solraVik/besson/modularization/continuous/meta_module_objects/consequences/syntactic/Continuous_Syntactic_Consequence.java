/*
 * Reuses a continuous syntactic condition unchanged as a consequence: the constructor forwards
 * frontier and expression, and the correctness check, rendering with ~= and the frontier accessor
 * are all inherited.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.consequences.syntactic;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_Continuous_Frontier;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Reg_Ex;

public class Continuous_Syntactic_Consequence extends Continuous_Syntactic_Condition {

    public Continuous_Syntactic_Consequence(Argument_Continuous_Frontier conf, Continuous_Syntactic_Reg_Ex reg_ex) {
        super(conf, reg_ex);
    }

}
