/*
 * Models a collision of meta signals inside a signal machine, made of a list of incoming meta
 * signals, a list of outgoing ones and the machine they meet in, all fixed at construction.
 * check_Correctness rejects any meta signal listed twice on the same side. toString and toLatex
 * render the same data in the form {inputs} --> {outputs} in machine. The constructor stores the
 * given lists as they are and the getters hand them back, so the caller and this object share
 * them.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_MetaSignal;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_SignalMachine;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Machine_Specific_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.CollisionConditionError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class Collision_Condition extends Abstract_Machine_Specific_Condition {

    private LinkedList<Argument_MetaSignal> input_signals;

    private LinkedList<Argument_MetaSignal> output_signals;

    private Argument_SignalMachine signal_machine;

    /**
     * Compares every pair of positions i < j with equals, first within the inputs and then within
     * the outputs, and throws on the first repeat found. A signal that appears once as input and
     * once as output is not checked here, and the symbol table is not consulted. Empty lists pass.
     * For inputs [a, b, a] the pair (0,2) matches and the error names a.
     */
    @Override
    public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws CollisionConditionError {
        for (int i = 0; i < this.input_signals.size(); i++) {
            Argument_MetaSignal arg1 = this.input_signals.get(i);
            for (int j = i + 1; j < this.input_signals.size(); j++) {
                Argument_MetaSignal arg2 = this.input_signals.get(j);
                if (arg1.equals(arg2)) {
                    throw new CollisionConditionError("There cannot be 2 of the same meta signal (" + arg1.getId()
                            + ") in the input signals of a collision");
                }
            }
        }
        for (int i = 0; i < this.output_signals.size(); i++) {
            Argument_MetaSignal arg1 = this.output_signals.get(i);
            for (int j = i + 1; j < this.output_signals.size(); j++) {
                Argument_MetaSignal arg2 = this.output_signals.get(j);
                if (arg1.equals(arg2)) {
                    throw new CollisionConditionError("There cannot be 2 of the same meta signal (" + arg1.getId()
                            + ") in the output signals of a collision");
                }
            }
        }
        return true;
    }

    public LinkedList<Argument_MetaSignal> getInput_signals() {
        return this.input_signals;
    }

    public LinkedList<Argument_MetaSignal> getOutput_signals() {
        return this.output_signals;
    }

    public Argument_SignalMachine getSignal_machine() {
        return this.signal_machine;
    }

    /**
     * Nothing is copied or checked here, so duplicates only surface when check_Correctness runs.
     */
    public Collision_Condition(LinkedList<Argument_MetaSignal> input_signals,
            LinkedList<Argument_MetaSignal> output_signals, Argument_SignalMachine signal_machine) {
        this.input_signals = input_signals;
        this.output_signals = output_signals;
        this.signal_machine = signal_machine;
    }

    @Override
    public String toString() {
        String res = "{";
        Iterator<Argument_MetaSignal> it = this.input_signals.iterator();
        while (it.hasNext()) {
            Argument_MetaSignal aux = it.next();
            // Only the last input closes the brace, so inputs a and b give {a,b}.
            if (it.hasNext()) {
                res += (aux + ",");
            } else {
                res += (aux + "}");
            }
        }
        res += (" --> {");
        it = this.output_signals.iterator();
        while (it.hasNext()) {
            Argument_MetaSignal aux = it.next();
            if (it.hasNext()) {
                res += (aux + ",");
            } else {
                res += (aux);
            }
        }
        res += ("}");
        // The machine appears by its id, while each signal uses its own toString, so inputs a and
        // b with output c in machine M give {a,b} --> {c} in M.
        res += " in " + this.signal_machine.getId();
        return res;
    }

    @Override
    public String toLatex() {
        String res = "\\{";
        Iterator<Argument_MetaSignal> it = this.input_signals.iterator();
        while (it.hasNext()) {
            Argument_MetaSignal aux = it.next();
            if (it.hasNext()) {
                res += (aux + ",");
            } else {
                res += (aux + "\\}");
            }
        }
        res += (" \\rightarrow \\{");
        it = this.output_signals.iterator();
        while (it.hasNext()) {
            Argument_MetaSignal aux = it.next();
            if (it.hasNext()) {
                res += (aux + ",");
            } else {
                res += (aux);
            }
        }
        res += ("\\}");
        // Backslashes escape the LaTeX braces and spaces, so the same example gives \{a,b\}
        // \rightarrow \{c\}\ in\ M.
        res += "\\ in\\ " + this.signal_machine.getId();
        return res;
    }

}
