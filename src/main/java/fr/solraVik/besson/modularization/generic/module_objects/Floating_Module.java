/*
 * Holds a module's meta-module, six frontiers and a map of extra named values, and checks the
 * module against its meta-module. The frontiers are the bottom, left and right entries and the
 * top, left and right exits. Semantic checks evaluate both sides of each condition to a Rational,
 * recursing over the expression tree, and compare them. Syntactic checks convert all six frontiers
 * and rebuild every pattern, swapping names found in the extra map for signal ids. They then
 * compare the results by position with the frontiers' own patterns. The meta-module, all six
 * frontiers and the extra map must be set before check_syntactic_conditions runs.
 */
package fr.solraVik.besson.modularization.generic.module_objects;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.OP_Comparison;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.OP_Expression_Enum;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Composition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Parenthesized;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Width;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class Floating_Module extends Abstract_Module {

    protected Meta_Module meta_module;
    protected Module_Frontier in, inL, inR, out, outL, outR;
    /**
     * Keys are names that may appear in meta-module patterns, and values there are cast to
     * I_Meta_Signal. The map is null until setAux_Args is called, so put_in_others needs that call
     * first.
     */
    protected HashMap<String,Object> others;
    
    public Floating_Module(String name) { super(name); }

    // getters
    public Meta_Module getMeta_module() { return meta_module; }
    public Module_Frontier getIn() { return in; }
    public Module_Frontier getInL() { return inL; }
    public Module_Frontier getInR() { return inR; }
    public Module_Frontier getOut() { return out; }
    public Module_Frontier getOutL() { return outL; }
    public Module_Frontier getOutR() { return outR; }
    public HashMap<String,Object> getAux_Args() { return others; }
    
    // setters
    public void setMeta_module(Meta_Module meta_module) { this.meta_module = meta_module; }
    public void setIn(Module_Frontier in) { this.in = in; }
    public void setInL(Module_Frontier inL) { this.inL = inL; }
    public void setInR(Module_Frontier inR) { this.inR = inR; }
    public void setOut(Module_Frontier out) { this.out = out; }
    public void setOutL(Module_Frontier outL) { this.outL = outL; }
    public void setOutR(Module_Frontier outR) { this.outR = outR; }
    public void setAux_Args(HashMap<String,Object> aux_Args) { this.others = aux_Args; }
    /**
     * As with HashMap.put, returns the value previously stored under the key, or null if there was
     * none.
     */
    public Object put_in_others(String key, Object value){
        return others.put(key, value);
    }
    
    /**
     * Check if the semantic conditions are respected by the module
     * @param conditions
     * @return true if the conditions are respected, false otherwise.
     */
    public boolean check_semantic_conditions(List<Semantic_Condition> conditions) {
        Rational left, right;
        // Stops at the first condition that fails, so an empty list passes.
        for(Abstract_Condition ac :conditions) {
            // Duration and Width conditions are never evaluated here and cannot cause a failure.
            if(ac instanceof Duration || ac instanceof Width) continue;
            Semantic_Condition c = (Semantic_Condition)ac;
            left = semantic_expression_rational_value(c.getLeft_expr());
            right = semantic_expression_rational_value(c.getRight_expr());
            // Each operator is tested through its negation. For example, LESS with left 3 and
            // right 3 gives compareTo 0, which is >= 0, so the check fails. Operators other than
            // these four always pass.
            if(c.getOp().equals(OP_Comparison.DIFFERENT) && (left.compareTo(right)==0)){
                System.err.println("The condition "+c+" has an incorrect implementation");
                return false;
            }
            if(c.getOp().equals(OP_Comparison.EQUALS) && (left.compareTo(right)!=0)){
                System.err.println("The condition "+c+" has an incorrect implementation");
                return false;
            }
            if(c.getOp().equals(OP_Comparison.LESS) && (left.compareTo(right)>=0)){
                System.err.println("The condition "+c+" has an incorrect implementation");
                return false;
            }
            if(c.getOp().equals(OP_Comparison.LESS_OR_EQUAL) && (left.compareTo(right)>0)){
                System.err.println("The condition "+c+" has an incorrect implementation");
                return false;
            }
        }
        return true;
    }
    
    /**
     * Evaluates the tree bottom-up. For example, a composition 2 PLUS width, with a width of 3,
     * gives 5. It returns null for any expression kind or composition operator not matched below.
     */
    public Rational semantic_expression_rational_value(Semantic_Expression se) {
        if(se instanceof Semantic_Expression_Composition sec) {
            if(sec.getOp().equals(OP_Expression_Enum.PLUS)) 
                return semantic_expression_rational_value(sec.getLeft()).
                        add(semantic_expression_rational_value(sec.getRight()));
            if(sec.getOp().equals(OP_Expression_Enum.MINUS)) 
                return semantic_expression_rational_value(sec.getLeft()).
                        subtract(semantic_expression_rational_value(sec.getRight()));
            if(sec.getOp().equals(OP_Expression_Enum.PRODUCT)) 
                return semantic_expression_rational_value(sec.getLeft()).
                        multiply(semantic_expression_rational_value(sec.getRight()));
            if(sec.getOp().equals(OP_Expression_Enum.DIVIDE)) 
                return semantic_expression_rational_value(sec.getLeft()).
                        divide(semantic_expression_rational_value(sec.getRight()));
            // The right operand is rounded, and the quotient is rounded down to an integer. For
            // example, 7 over a right side that rounds to 2 gives 3.
            if(sec.getOp().equals(OP_Expression_Enum.DIVIDE_INTEGRAL)) 
                return new Rational(semantic_expression_rational_value(sec.getLeft()).
                        divide(semantic_expression_rational_value(sec.getRight()).round()).floor());
            if(sec.getOp().equals(OP_Expression_Enum.MODULO)) 
                return semantic_expression_rational_value(sec.getLeft()).
                        mod(semantic_expression_rational_value(sec.getRight()));
        }
        // Leaves return the value field of their constant, duration or width object.
        if(se instanceof Semantic_Expression_Rational ser) return ser.getValue().value;
        if(se instanceof Semantic_Expression_Duration ser) return ser.getDuration().value;
        if(se instanceof Semantic_Expression_Width ser) return ser.getWidth().value;
        // Parentheses only group, so the inner value is returned unchanged.
        if(se instanceof Semantic_Expression_Parenthesized sep) return semantic_expression_rational_value(sep.getExpression());
        return null;
    }
    
    public abstract boolean check_meta_module();

    /**
     * Check if the module frontiers fit the specification
     * @return true if the module frontiers fit, false otherwise
     */
    protected boolean check_syntactic_conditions() {
        // Every frontier is converted before any comparison so that its reg_ex is filled in; a
        // null frontier throws here.
        in.conversion(); inL.conversion(); inR.conversion();
        out.conversion(); outL.conversion(); outR.conversion();
        // Collects one rewritten pattern per condition, in the order the meta-module lists them.
        ArrayList<String> ins = new ArrayList<>();
        for (Syntactic_Condition sc : meta_module.getConditions().getSyntactic_conditions()) {
            // Every syntactic condition is cast to the continuous kind, so any other kind throws
            // ClassCastException.
            Continuous_Syntactic_Condition c = (Continuous_Syntactic_Condition) sc;
            String reg_ex = c.getReg_ex().reg_ex();
            char[] reg = reg_ex.toCharArray();
            // ms accumulates the current token one character at a time.
            String ms = "";
            String meta_module_reg_ex = "";
            for (int i = 0; i < reg.length; i++) {
                if (reg[i] == ',' || reg[i] == ';' || reg[i] == '.') {
                    // A token that maps to a non-null value in others is replaced by that signal's
                    // id; otherwise it is copied as is, and the separator is kept. For example, if
                    // x maps to a signal with id s1, the pattern x,y becomes s1,y.
                    if (others.get(ms) != null) {
                        meta_module_reg_ex += ((I_Meta_Signal)others.get(ms)).id() + reg[i];
                    } else {
                        meta_module_reg_ex += ms + reg[i];
                    }
                    ms = "";
                } else {
                    ms += reg[i];
                }
            }
            // The last token has no separator after it, so it is flushed after the loop. An empty
            // pattern adds the empty token.
            if (others.get(ms) != null) {
                meta_module_reg_ex += ((I_Meta_Signal)others.get(ms)).id();
            } else {
                meta_module_reg_ex += ms;
            }
            ins.add(meta_module_reg_ex);
        }
        // Patterns are matched by position: the first to the bottom entry, the second to the right
        // entry and the third to the left entry. Fewer than three conditions throws
        // IndexOutOfBoundsException, and any beyond the third are ignored.
        if(!ins.get(0).equals(in.getReg_ex())) {
            System.err.println("The bottom entry frontier does not fit the meta-module");
            return false;
        }
        if(!ins.get(1).equals(inR.getReg_ex())) {
            System.err.println("The right entry frontier does not fit the meta-module");
            return false;
        }
        if(!ins.get(2).equals(inL.getReg_ex())) {
            System.err.println("The left entry frontier does not fit the meta-module");
            return false;
        }
        ArrayList<String> outs = new ArrayList<>();
        // Consequences are rewritten exactly as conditions are, token by token.
        for (Syntactic_Condition sc : meta_module.getConsequences().getSyntactic_consequences()) {
            Continuous_Syntactic_Condition c = (Continuous_Syntactic_Condition) sc;
            String reg_ex = c.getReg_ex().reg_ex();
            char[] reg = reg_ex.toCharArray();
            String ms = "";
            String meta_module_reg_ex = "";
            for (int i = 0; i < reg.length; i++) {
                if (reg[i] == ',' || reg[i] == ';' || reg[i] == '.') {
                    if (others.get(ms) != null) {
                        meta_module_reg_ex += ((I_Meta_Signal)others.get(ms)).id() + reg[i];
                    } else {
                        meta_module_reg_ex += ms + reg[i];
                    }
                    ms = "";
                } else {
                    ms += reg[i];
                }
            }
            if (others.get(ms) != null) {
                meta_module_reg_ex += ((I_Meta_Signal)others.get(ms)).id();
            } else {
                meta_module_reg_ex += ms;
            }
            outs.add(meta_module_reg_ex);
        }
        // Exits are compared in the order top, right, then left, and the first mismatch ends the
        // check with false.
        if(!outs.get(0).equals(out.getReg_ex())) {
            System.err.println("The top exit frontier does not fit the meta-module");
            return false;
        }
        if(!outs.get(1).equals(outR.getReg_ex())) {
            System.err.println("The right exit frontier does not fit the meta-module");
            return false;
        }
        if(!outs.get(2).equals(outL.getReg_ex())) {
            System.err.println("The left exit frontier does not fit the meta-module");
            return false;
        }
        return true;
    }
    
}
