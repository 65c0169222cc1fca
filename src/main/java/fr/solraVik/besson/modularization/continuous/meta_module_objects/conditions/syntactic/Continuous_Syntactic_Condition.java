/*
 * Ties a continuous frontier to a syntactic expression over meta signals, stating that the
 * frontier matches that expression. Correctness checks are delegated entirely to the expression.
 * Both parts are exposed through the generic getFrontier and getReg_ex accessors.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_Continuous_Frontier;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Frontier;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_RegEx;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SyntacticExpressionError;

import java.util.HashMap;

public class Continuous_Syntactic_Condition extends Syntactic_Condition {

    private Argument_Continuous_Frontier conf;

    private Continuous_Syntactic_Reg_Ex reg_ex;

    public Continuous_Syntactic_Condition(Argument_Continuous_Frontier conf, Continuous_Syntactic_Reg_Ex reg_ex) {
        this.conf = conf;
        this.reg_ex = reg_ex;
    }

    @Override
    public Syntactic_RegEx getReg_ex() {
        return this.reg_ex;
    }

    @Override
    public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws SyntacticExpressionError {
        // The symbol table is passed through unchanged, and any SyntacticExpressionError comes
        // from the expression itself.
        return this.reg_ex.check_Correctness(symbol_Table);
    }

    @Override
    public String toString() {
        return this.conf + " ~= " + this.reg_ex;
    }

    @Override
    public String toLatex() {
        // The text form uses ~= while LaTeX uses the \ModuleConfModels macro, and only the
        // expression gets its LaTeX rendering, so the frontier uses its toString in both.
        return this.conf + " \\ModuleConfModels " + this.reg_ex.toLatex();
    }

    @Override
    public Abstract_Frontier getFrontier() {
        return this.conf;
    }
}
