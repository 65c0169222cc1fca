/*
 * Continuous syntactic consequence for a side frontier that only forwards its frontier and
 * expression to the parent constructor, so checking and rendering behave exactly as there.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.consequences.syntactic;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_Continuous_Frontier;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Reg_Ex;

public class Continuous_Side_Syntactic_Consequence extends Continuous_Syntactic_Consequence {

    public Continuous_Side_Syntactic_Consequence(Argument_Continuous_Frontier conf, Continuous_Syntactic_Reg_Ex reg_ex) {
        super(conf, reg_ex);
    }

}
