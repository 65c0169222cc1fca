/*
 * Checks whether a meta-module's conditions hold for a signal cellular automaton, and computes the
 * rational values of the semantic expressions those conditions compare. check_meta_module runs in
 * a fixed order: annotations_value fills the annotation-to-position map, phases_values fills the
 * annotation-to-iteration-expression map, and only then are machine and semantic conditions
 * compared, because Position_Function and Phase_Function read those maps. Speed_Function and
 * Period_Function look signals up in the inherited others map by parameter id. A failed condition
 * labelled SCALE only raises scale_error, while any other failed condition makes the check return
 * false.
 */
package fr.solraVik.besson.modularization.discrete.module_objects;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Abstract_Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.CASignal_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Syntactic_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Greatest_Common_Divisor_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Least_Common_Multiplier_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Period_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Phase_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Semantic_Expression_Ceil;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Semantic_Expression_Floor;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.OP_Comparison;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition_Label;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Position_Function;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Speed_Function;
import fr.solraVik.besson.modularization.generic.module_objects.Floating_Module;
import fr.lorridor.jdl.base.Rational;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Discrete_Floating_Module extends Floating_Module {
    
    private CA_Signal_Cellular_Automaton ca;
    /**
     * Maps each annotation to its position inside its syntactic condition. The position is the sum
     * of the lengths of the elements before it, or PLUS_INFINITY for a duration or width element.
     * annotations_value fills it and Position_Function reads it.
     */
    private HashMap<Syntactic_Annotation, Rational> annotations_association;
    /**
     * Maps an annotation to the iteration expression of its signal state. It stores the expression
     * itself, so Phase_Function evaluates it each time it is asked for a value.
     */
    private HashMap<Syntactic_Annotation, Semantic_Expression> phase_association;
    /**
     * Set when a condition labelled SCALE fails. Only the constructor sets it to false, so once
     * set it stays true through later checks on this module.
     */
    public boolean scale_error;

    public Discrete_Floating_Module(CA_Signal_Cellular_Automaton ca, String name){
        super(name);
        this.annotations_association = new HashMap<>();
        this.phase_association = new HashMap<>();
        this.scale_error = false;
        // All six frontiers are the discrete kind, keyed by rational position and holding CA_State
        // values, so toString prints them as dot-joined state names.
        this.ca = ca;
        in = new Discrete_Module_Frontier();
        inR = new Discrete_Module_Frontier();
        inL = new Discrete_Module_Frontier();
        out = new Discrete_Module_Frontier();
        outR = new Discrete_Module_Frontier();
        outL = new Discrete_Module_Frontier();
        // others starts empty. Speed_Function and Period_Function later look entries up in it by
        // parameter id and cast them to CA_Signal.
        others = new HashMap<>();
    }

    public CA_Signal_Cellular_Automaton getCa() {
        return ca;
    }

    @Override
    public boolean check_meta_module(){
        // Both maps must be filled before any condition is compared. Machine conditions are
        // checked first, so if one fails the semantic conditions are never evaluated.
        annotations_value();
        phases_values();
        if(!check_semantic_conditions(meta_module.getConditions().getMachine_conditions())) return false;
        return check_semantic_conditions(meta_module.getConditions().getSemantic_conditions());
    }

    @Override
    public String toString() {
        String s_others = "";
        // Signals and states print by name; any other value prints with its own toString.
        for(Map.Entry e : others.entrySet()){
            if(e.getValue() instanceof CA_Signal) 
                s_others += e.getKey().toString() + " : " + ((CA_Signal)e.getValue()).getName() + "\n";
            else if(e.getValue() instanceof CA_State) 
                s_others += e.getKey().toString() + " : " + ((CA_State)e.getValue()).getName() + "\n";
            else s_others += e.getKey().toString() + " : " + e.getValue().toString() + "\n";
        }
        return "Meta-module : " + "\n" + meta_module + "\n" +
                "\n" + "Cellular automata : " + "\n" + ca + "\n" +
                "\n" + "Input bottom frontier : " + "\n" + in + "\n" +
                "\n" + "Input left frontier : "  + "\n" +inL + "\n" +
                "\n" + "Input right frontier : " + "\n" + inR + "\n" +
                "\n" + "Output top frontier : " + "\n" + out + "\n" +
                "\n" + "Output left frontier : " + "\n" + outL + "\n" +
                "\n" + "Output right frontier : "  + "\n" +outR + "\n" +
                "\n" + "Others : " + "\n" + s_others + "\n" + "\n";
    }

    @Override
    public Rational semantic_expression_rational_value(Semantic_Expression se){
        if(se instanceof Speed_Function){
            Speed_Function sf = (Speed_Function) se;
            // The entry found under the parameter id must be a CA_Signal; any other value fails
            // the cast.
            return ((CA_Signal)others.get(sf.getParameter().getId())).getSpeed();
        }
        if(se instanceof Position_Function){
            Position_Function pf = (Position_Function) se;
            // Searches the keys one by one with equals. If no key matches, control falls through
            // the later instanceof checks to the superclass evaluation.
            for(Map.Entry<Syntactic_Annotation,Rational> e : annotations_association.entrySet()){
                if(e.getKey().equals(pf.getAnnotation()))
                    return annotations_association.get(e.getKey());
            }
        } if(se instanceof Phase_Function){
            Phase_Function pf = (Phase_Function) se;
            for(Map.Entry<Syntactic_Annotation,Semantic_Expression> e : phase_association.entrySet()){
                // The stored iteration expression is evaluated recursively, so it may itself
                // contain speeds, positions or other functions.
                if(e.getKey().equals(pf.getAnnotation()))
                    return semantic_expression_rational_value(phase_association.get(e.getKey()));
            }
        }
        if(se instanceof Period_Function){
            Period_Function pf = (Period_Function) se;
            // The period is the denominator of the signal's speed; a speed held as 2/3 gives 3.
            return new Rational(((CA_Signal)others.get(pf.getParameter().getId())).getSpeed().get_denominator());
        }
        if(se instanceof Greatest_Common_Divisor_Function){
            Greatest_Common_Divisor_Function gcdf = (Greatest_Common_Divisor_Function) se;

            Rational left = semantic_expression_rational_value(gcdf.getLeft());
            Rational right = semantic_expression_rational_value(gcdf.getRight());

            // Both operands are rounded to longs before BigInteger.gcd, so the result is always a
            // whole number; operands 6 and 4 give 2.
            BigInteger b1 = BigInteger.valueOf(left.round());
            BigInteger b2 = BigInteger.valueOf(right.round());
            
            return new Rational(b1.gcd(b2));
        }
        if(se instanceof Least_Common_Multiplier_Function){
            Least_Common_Multiplier_Function lcmf = (Least_Common_Multiplier_Function) se;

            Rational left = semantic_expression_rational_value(lcmf.getLeft());
            Rational right = semantic_expression_rational_value(lcmf.getRight());

            BigInteger b1 = BigInteger.valueOf(left.round());
            BigInteger b2 = BigInteger.valueOf(right.round());

            // The lcm is computed as b1 times b2 divided by their gcd; for 6 and 4 that is 24 / 2
            // = 12. BigInteger keeps the product from overflowing a long.
            BigInteger gcd = b1.gcd(b2);

            BigInteger aux = b1.multiply(b2);

            return new Rational(aux.divide(gcd));
        }
        if(se instanceof Semantic_Expression_Ceil){
            Semantic_Expression_Ceil sep_ceil = (Semantic_Expression_Ceil) se;
            // The inner expression is evaluated first, and its ceiling is wrapped back into a
            // Rational; Floor below works the same way.
            return new Rational(semantic_expression_rational_value(sep_ceil.getExpression()).ceil());
        }
        if(se instanceof Semantic_Expression_Floor){
            Semantic_Expression_Floor sep_floor = (Semantic_Expression_Floor) se;
            return new Rational(semantic_expression_rational_value(sep_floor.getExpression()).floor());
        }
        return super.semantic_expression_rational_value(se);
    }

    /**
     * Walks every syntactic condition, whose elements pair a state with an argument and line up by
     * index with the annotation list. It gives each annotated element the offset at which it
     * starts.
     */
    private void annotations_value(){
        for(Syntactic_Condition dsc : meta_module.getConditions().getSyntactic_conditions()){
            Discrete_Syntactic_Condition c = (Discrete_Syntactic_Condition) dsc;
            // The running offset restarts at zero for each syntactic condition.
            Rational r = new Rational(0L);
            for(int i = 0; i < c.getCond().size(); ++i){
                if(c.getCond().get(i).getValue() instanceof Argument_Duration || 
                    c.getCond().get(i).getValue() instanceof Argument_Width){
                    // Duration and width elements do not advance the offset; their annotation is
                    // placed at infinity instead.
                    if(c.getAnnotations().get(i) != null)
                        annotations_association.put(c.getAnnotations().get(i), Rational.PLUS_INFINITY);
                } else {
                    if(c.getAnnotations().get(i) != null)
                    annotations_association.put(c.getAnnotations().get(i), new Rational(r.get_numerator(),r.get_denominator()));
                    // An element with no argument counts as length one; otherwise its
                    // Argument_Rational value is added. For example, values null, 3, null with
                    // annotations a, b, c give a=0, b=1 and c=4.
                    if(c.getCond().get(i).getValue() != null) r = r.add(((Argument_Rational)c.getCond().get(i).getValue()).value);
                    else r = r.add(Rational.ONE);
                }
            }
        }
    }

    /**
     * Walks the same syntactic conditions as annotations_value, but reads the state half of each
     * element instead of the argument half.
     */
    private void phases_values(){
        for(Syntactic_Condition dsc : meta_module.getConditions().getSyntactic_conditions()){
            Discrete_Syntactic_Condition c = (Discrete_Syntactic_Condition) dsc;
            for(int i = 0; i < c.getCond().size(); ++i){
                Abstract_Argument_State arg = c.getCond().get(i).getKey();
                // Only annotated signal states that carry an iteration expression get a phase entry.
                if(arg instanceof CASignal_State && ((CASignal_State)arg).getIteration_expression() != null
                        && c.getAnnotations().get(i) != null){
                    phase_association.put(c.getAnnotations().get(i), ((CASignal_State)arg).getIteration_expression());
                }
            }
        }
    }

    @Override
    public boolean check_semantic_conditions(List<Semantic_Condition> conditions){
        for(Abstract_Condition ac : conditions){
            // Duration and Width conditions are not compared numerically here; they are skipped.
            if (ac instanceof Duration || ac instanceof Width){
                continue;
            }
            Semantic_Condition c = (Semantic_Condition) ac;
            Rational left = semantic_expression_rational_value(c.getLeft_expr());
            Rational right = semantic_expression_rational_value(c.getRight_expr());

            // Each of the four checks fires only when its comparison is broken: DIFFERENT when the
            // values are equal, EQUALS when they differ, LESS when left >= right, and
            // LESS_OR_EQUAL when left > right.
            if(c.getOp().equals(OP_Comparison.DIFFERENT) && left.compareTo(right) == 0){
                if(c.getLabel().equals(Semantic_Condition_Label.SCALE)){
					// A failed SCALE condition only raises the flag, and the loop goes on to the
					// next condition.
					scale_error = true;
				} else {
					// Any other failed label is reported on standard error and ends the check at
					// once, leaving the later conditions unchecked.
					System.err.println("The condition " + c + " has an incorrect implementation");
					return false;
				}
            }

            if(c.getOp().equals(OP_Comparison.EQUALS) && left.compareTo(right) != 0){
                if(c.getLabel().equals(Semantic_Condition_Label.SCALE)){
					scale_error = true;
				} else {
					System.err.println("The condition " + c + " has an incorrect implementation");
					return false;
				}
            }

            if(c.getOp().equals(OP_Comparison.LESS) && left.compareTo(right) >= 0){
                if(c.getLabel().equals(Semantic_Condition_Label.SCALE)){
					scale_error = true;
				} else {
					System.err.println("The condition " + c + " has an incorrect implementation");
					return false;
				}
            }

            if(c.getOp().equals(OP_Comparison.LESS_OR_EQUAL) && left.compareTo(right) > 0){
                if(c.getLabel().equals(Semantic_Condition_Label.SCALE)){
					scale_error = true;
				} else {
					System.err.println("The condition " + c + " has an incorrect implementation");
					return false;
				}
            }

            // TO DO : others possibilities

        }
        // Reached when no condition without the SCALE label failed, even if scale_error was set
        // along the way. Operators other than the four above are not checked.
        return true;
    }

}
