/*
 * Continuous syntactic condition for a side frontier that adds no behaviour and passes its
 * frontier and expression straight to its parent.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_Continuous_Frontier;

public class Continuous_Side_Syntactic_Condition extends Continuous_Syntactic_Condition {

    public Continuous_Side_Syntactic_Condition(Argument_Continuous_Frontier conf, Continuous_Syntactic_Reg_Ex reg_ex) {
        super(conf, reg_ex);
    }
}
