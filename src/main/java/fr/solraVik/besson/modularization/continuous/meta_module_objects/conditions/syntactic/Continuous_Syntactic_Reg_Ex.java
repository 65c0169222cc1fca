/*
 * Represents a sequence of meta signals joined by separators, each signal optionally carrying an
 * annotation, and renders or checks that sequence. The three lists are read in parallel by index:
 * separator i sits between signal i and signal i+1, and annotation i belongs to signal i, with
 * null meaning none. toString and toLatex include annotations, reg_ex leaves them out, and
 * check_Correctness enforces one adjacency rule on repeated signals.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_MetaSignal;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_RegEx;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Separator;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SyntacticExpressionError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Continuous_Syntactic_Reg_Ex extends Syntactic_RegEx {

    private LinkedList<Argument_MetaSignal> meta_signals;

    /**
     * Must hold at least one entry fewer than meta_signals, because a shorter list makes the
     * rendering loops fail with an index error.
     */
    private LinkedList<Syntactic_Separator> separators;

    /**
     * Needs one slot per meta signal, null where a signal has no annotation, because the last
     * annotation is read from the end of this list rather than at the last signal's index.
     */
    private ArrayList<Syntactic_Annotation> annotations;

    public Continuous_Syntactic_Reg_Ex(LinkedList<Argument_MetaSignal> meta_signals,
            LinkedList<Syntactic_Separator> separators, ArrayList<Syntactic_Annotation> annotations) {
        this.meta_signals = meta_signals;
        this.separators = separators;
        this.annotations = annotations;
    }

    public LinkedList<Argument_MetaSignal> getMeta_signals() {
        return this.meta_signals;
    }

    public LinkedList<Syntactic_Separator> getSeparators() {
        return this.separators;
    }

    @Override
    public String toString() {
        // Each signal's id is followed by its annotation, if any, and then by the separator to the
        // next signal, and the last signal gets no separator. For signals a and b, separator s and
        // an annotation n on b only, the result is a, s, b and n joined with no spaces. With no
        // signals the text Empty is returned.
        if (this.meta_signals.size() != 0) {
            String res = "";
            for (int i = 0; i < this.meta_signals.size() - 1; i++) {
                res = res.concat(this.meta_signals.get(i).getId());
                if (this.annotations.get(i) != null) {
                    // concat the annotation
                    res = res.concat(this.annotations.get(i).toString());
                }
                // concat the separator
                res = res.concat(this.separators.get(i).toString());
            }
            res = res.concat(this.meta_signals.get(this.meta_signals.size() - 1).getId());
            if (this.annotations.get(this.annotations.size() - 1) != null) {
                // concat the last annotation
                res = res.concat(this.annotations.get(this.annotations.size() - 1).toString());
            }
            return res;
        }
        return "Empty";
    }

    @Override
    public String reg_ex() {
        // Walks the list like toString but skips annotations, so only ids and separators appear,
        // and an empty expression gives an empty string instead of Empty.
        if (this.meta_signals.size() != 0) {
            String res = "";
            for (int i = 0; i < this.meta_signals.size() - 1; i++) {
                res = res.concat(this.meta_signals.get(i).getId());
                // concat the separator
                res = res.concat(this.separators.get(i).toString());
            }
            res = res.concat(this.meta_signals.get(this.meta_signals.size() - 1).getId());
            return res;
        }
        return "";
    }

    @Override
    public String toLatex() {
        if (this.meta_signals.size() != 0) {
            String res = "";
            for (int i = 0; i < this.meta_signals.size() - 1; i++) {
                res = res.concat(this.meta_signals.get(i).getId());
                // Annotations use their LaTeX form here, while separators keep their plain
                // toString.
                if (this.annotations.get(i) != null) {
                    // concat the annotation
                    res = res.concat(this.annotations.get(i).toLatex());
                }
                // concat the separator
                res = res.concat(this.separators.get(i).toString());
            }
            res = res.concat(this.meta_signals.get(this.meta_signals.size() - 1).getId());
            if (this.annotations.get(this.annotations.size() - 1) != null) {
                // concat the last annotation
                res = res.concat(this.annotations.get(this.annotations.size() - 1).toLatex());
            }
            return res;
        }
        return "Empty";
    }

    @Override
    public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table) throws SyntacticExpressionError {
        // Only neighbouring signals are compared, so a signal repeated with something in between
        // passes. With zero or one signal the bound is at most zero and the loop never runs.
        // Separators other than DOT and SEMICOLON may join two identical signals.
        for (int i = 0; i < this.meta_signals.size() - 1; i++) {
            // 2 meta signals Ms1 : id1 and Ms2 : id2 are declared as
            // separated by a separator s
            Argument_MetaSignal ms1 = this.meta_signals.get(i);
            Argument_MetaSignal ms2 = this.meta_signals.get(i + 1);
            Syntactic_Separator s = this.separators.get(i);

            if (ms1.equals(ms2) && (s.equals(Syntactic_Separator.DOT) || s.equals(Syntactic_Separator.SEMICOLON))) {
                // The same meta signal twice in a row may not be separated by a . or a ;
                throw new SyntacticExpressionError(
                        "Two instances of the same meta signal cannot be separated by a . or a ; (" + ms1.getId()
                                + s.toString() + ms2.getId() + ")");
            }
        }
        return true;
    }

    public ArrayList<Syntactic_Annotation> getAnnotations() {
        return this.annotations;
    }

}
