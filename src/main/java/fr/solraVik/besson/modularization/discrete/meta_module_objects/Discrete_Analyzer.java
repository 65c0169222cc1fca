/*
 * Walks a parsed discrete meta-module as a listener, extending the generic Analyzer with cellular
 * automata, discrete frontiers, CA signals and states. Argument declarations go into symbol_Table,
 * and their errors into basic_errors, until enterDiscretization_information sets
 * discretisation_info; from then on arguments and rules are only collected into
 * necessary_arguments and necessary_rules. Frontier expressions are built bottom-up as
 * Discrete_Syntactic_Condition objects in exitDiscrete_frontier_expression, and the enclosing
 * condition or output rule then attaches the named frontier and files the result under conditions
 * or consequences. Normality conditions and continuous meta-module references are gathered as
 * "path.format" strings in the lists the second constructor supplies.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects;

import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Abstract_Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_CASignal;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_Cellular_Automata;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_Discrete_Frontier;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.CASignal_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.Rule_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.normality.Normality_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Side_Syntactic_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Syntactic_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.consequences.syntactic.Discrete_Side_Syntactic_Consequence;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Greatest_Common_Divisor_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Least_Common_Multiplier_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Period_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Phase_Function;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Semantic_Expression_Ceil;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.semantic_expression.Semantic_Expression_Floor;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Analyzer;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.local_variables.Abstract_Local_Variable;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Conditions;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Enum_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Consequences;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.IncorrectTypeError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.InexistentArgumentError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.WrongMetaModuleVersionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Speed_Function;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Class that analyzes the Meta-Module with basic expressions and discrete computations
 */
public class Discrete_Analyzer extends Analyzer {

    /**
     * Prefix shared by the error messages below, so each reads "Argument <id> ...".
     */
    private static final String S_ARGUMENT = "Argument ";
    /**
     * This and the next three lists are only assigned by the second constructor; the methods that
     * add to them need that constructor to have been used.
     */
    private List<Normality_Condition> normalities;
    private List<Abstract_Argument> necessary_arguments;
    private List<Rule_Condition> necessary_rules;
    private List<String> continuous_meta_modules;
    /**
     * Once set by enterDiscretization_information, nothing in this class sets it back to false, so
     * every later argument and CA rule goes to the necessary_* lists instead of the symbol table.
     */
    private boolean discretisation_info = false;

    /**
     * Leaves normalities, necessary_arguments, necessary_rules and continuous_meta_modules null,
     * so this form only suits input with no normality conditions, continuous meta-modules or
     * discretization section.
     */
    public Discrete_Analyzer(HashMap<String, Abstract_Argument> symbol_Table, HashMap<String, Abstract_Local_Variable> local_variables, Conditions conditions, Consequences consequences) {
        super(symbol_Table, local_variables, conditions, consequences);
    }

    /**
     * Stores the caller's list references, so whatever the listener adds is visible to the caller
     * after the walk.
     */
    public Discrete_Analyzer(HashMap<String, Abstract_Argument> symbol_Table, HashMap<String, Abstract_Local_Variable> local_variables, Conditions conditions, Consequences consequences, List<Normality_Condition> normalities, List<Abstract_Argument> necessary_arguments, List<Rule_Condition> necessary_rules, List<String> continuous_meta_modules) {
        super(symbol_Table, local_variables, conditions, consequences);
        this.normalities = normalities;
        this.necessary_arguments = necessary_arguments;
        this.necessary_rules = necessary_rules;
        this.continuous_meta_modules = continuous_meta_modules;
    }

    @Override
    public void enterArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx) {

        // Stays null if none of the seven type tokens below is present on the context.
        Abstract_Argument arg = null;
        super.enterArguments_definition(ctx);

        if (ctx.TYPE_CELLULAR_AUTOMATA() != null) {

            arg = new Argument_Cellular_Automata(ctx.name.getText());
        } else if (ctx.TYPE_DFRONTIER() != null) {
            arg = new Argument_Discrete_Frontier(ctx.name.getText());
        } else if (ctx.TYPE_CASIGNAL() != null) {

            // A CA signal may name an extra token through ctx.in; its text goes to the
            // two-argument constructor.
            if (ctx.in != null) {

                arg = new Argument_CASignal(ctx.name.getText(), ctx.in.getText());
            } else {

                arg = new Argument_CASignal(ctx.name.getText());
            }
        } else if (ctx.TYPE_STATE() != null) {

            arg = new Argument_State(ctx.name.getText());
        } else if (ctx.TYPE_RATIONAL() != null) {
            arg = new Argument_Rational(ctx.name.getText());
        } else if (ctx.TYPE_DURATION() != null) {
            arg = new Argument_Duration(ctx.name.getText());
            d = (Argument_Duration) arg;
        } else if (ctx.TYPE_WIDTH() != null) {
            arg = new Argument_Width(ctx.name.getText());
            w = (Argument_Width) arg;
        }

        if (!discretisation_info) {
            try {
                // The argument enters the table only if check_Correctness returns true; a
                // SemanticError is kept in basic_errors so the walk goes on and reports every bad
                // declaration.
                if (arg.check_Correctness(symbol_Table)) {
                    symbol_Table.put(arg.getId(), arg);
                }
            } catch (SemanticError e) {
                basic_errors.add(e);
            }
        } else {
            // Arguments in the discretization section skip the correctness check and never reach
            // symbol_Table.
            necessary_arguments.add(arg);
        }
    }

    @Override
    public void exitCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx) {
        super.enterCa_rule(ctx);
        if (!discretisation_info) {
            // The three input states and the output state were set on the element contexts by
            // exitCa_rule_element, which runs before the enclosing rule exits; the named cellular
            // automaton is looked up by id and cast, so an id bound to another argument type
            // throws ClassCastException.
            Rule_Condition rule = new Rule_Condition(ctx.in_left.state, ctx.in_middle.state, ctx.in_right.state, ctx.out.state, ((Argument_Cellular_Automata) symbol_Table.get(ctx.id_ca.getText())));

            conditions.getMachine_specific_conditions().add(rule);
        } else {
            // In the discretization section no automaton is attached, the rule only records its
            // four states.
            Rule_Condition rule = new Rule_Condition(ctx.in_left.state, ctx.in_middle.state, ctx.in_right.state, ctx.out.state, null);
            necessary_rules.add(rule);
        }
    }

    @Override
    public void exitCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx) {
        super.enterCa_rule_element(ctx);
        // Three shapes of element: a signal at an expression value, a plain state name, or the
        // epsilon state stored under "#".
        if (ctx.ID() != null) {
            if (ctx.expr != null) {

                // ctx.expr.value was computed when the expression child exited, so it is ready
                // here.
                ctx.state = new CASignal_State(((Argument_CASignal) symbol_Table.get(ctx.id.getText())), ctx.expr.value);
            } else {
                ctx.state = ((Argument_State) symbol_Table.get(ctx.id.getText()));
            }
        } else {
            //Epsilon loader from HashTable to get as instance
            ctx.state = ((Argument_State) symbol_Table.get("#"));
        }
    }

    // Override to deal with SpeedFunction or PeriodFunction
    @Override
    protected void machine_function_handling(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx) {

        // A ClassCastException from either cast is turned into an IncorrectTypeError; an id
        // missing from the table gives null, which the cast lets through, so no error is recorded
        // for it here.
        try {
            if (ctx.SPEED_FUNCTION() != null) {
                ctx.value = new Speed_Function(((Argument_CASignal) symbol_Table.get(ctx.id.getText())));
            } else if (ctx.PERIOD_FUNCTION() != null) {
                ctx.value = new Period_Function(((Argument_CASignal) symbol_Table.get(ctx.id.getText())));
            }
        } catch (ClassCastException cce) {
            basic_errors.add(new IncorrectTypeError(S_ARGUMENT + ctx.id.getText() + " is not of type MetaSignal"));
        }

    }

    @Override
    public void exitOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx) {
        super.exitOutput_condition(ctx);
        // The discrete condition was already built by exitDiscrete_frontier_expression on the
        // child; here the frontier named by ctx.id is attached before the condition is added as a
        // syntactic consequence.
        ctx.frontier.discrete.cond.setFrontier((Argument_Discrete_Frontier) symbol_Table.get(ctx.id.getText()));
        consequences.getSyntactic_consequences().add(ctx.frontier.discrete.cond);
    }

    @Override
    public void exitOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx) {
        super.exitOutput_side(ctx);
        // Same attaching step as exitOutput_condition, but the condition is wrapped as a side
        // consequence before being added.
        ctx.frontier.discrete.cond.setFrontier((Argument_Discrete_Frontier) symbol_Table.get(ctx.id.getText()));
        Discrete_Side_Syntactic_Consequence cons = new Discrete_Side_Syntactic_Consequence(ctx.frontier.discrete.cond);

        consequences.getSyntactic_consequences().add(cons);
    }

    @Override
    public void exitSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx) {
        super.exitSyntactic_condition(ctx);
        // Attaches the named frontier and records the condition under the syntactic conditions of
        // the module.
        ctx.frontier.discrete.cond.setFrontier((Argument_Discrete_Frontier) symbol_Table.get(ctx.id.getText()));
        conditions.getSyntactic_conditions().add(ctx.frontier.discrete.cond);
    }

    @Override
    public void exitSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx) {
        super.exitSyntactic_side_conditions(ctx);
        // Side variant of exitSyntactic_condition: the frontier condition is wrapped as a
        // Discrete_Side_Syntactic_Condition before being recorded.
        ctx.frontier.discrete.cond.setFrontier((Argument_Discrete_Frontier) symbol_Table.get(ctx.id.getText()));
        Discrete_Side_Syntactic_Condition cons = new Discrete_Side_Syntactic_Condition(ctx.frontier.discrete.cond);

        conditions.getSyntactic_conditions().add(cons);
    }

    @Override
    public void exitConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx) {
        super.exitConfiguration_expression(ctx);
        // Exposes the discrete child's condition as sc so enclosing rules can read it.
        ctx.sc = ctx.discrete.cond;
    }

    @Override
    public void exitDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx) {
        super.exitDiscrete_frontier_expression(ctx);
        // A fresh condition is made on every exit; the combining branch below replaces it with the
        // left child's object.
        ctx.cond = new Discrete_Syntactic_Condition();
        if (ctx.ID() != null) {
            // An identifier without an expression adds nothing, leaving the condition empty.
            if (ctx.expr != null) {

                // With rep present, the signal state is paired with the rational argument named by
                // rep, giving the repetition; without it the pair holds null.
                if (ctx.rep != null) {
                    CASignal_State casignal_state = new CASignal_State(((Argument_CASignal) symbol_Table.get(ctx.id.getText())), ctx.expr.value);
                    Map.Entry<Abstract_Argument_State, Argument_Rational> e = new AbstractMap.SimpleEntry<>(casignal_state, (Argument_Rational) symbol_Table.get(ctx.rep.getText()));
                    ctx.cond.addCondition(e, null);
                } else {
                    CASignal_State casignal_state = new CASignal_State(((Argument_CASignal) symbol_Table.get(ctx.id.getText())), ctx.expr.value);
                    Map.Entry<Abstract_Argument_State, Argument_Rational> e = new AbstractMap.SimpleEntry<>(casignal_state, null);
                    ctx.cond.addCondition(e, null);
                }

            }
        } else if (ctx.left_expr != null) {

            // Concatenation mutates the left child's condition in place: left [(a, null)] and
            // right [(b, r)] give [(a, null), (b, r)], left entries first, and annotations are
            // appended in the same order.
            ctx.left_expr.cond.getCond().addAll(ctx.right_expr.cond.getCond());
            ctx.left_expr.cond.getAnnotations().addAll(ctx.right_expr.cond.getAnnotations());
            ctx.cond = ctx.left_expr.cond;
        } else if (ctx.expr_annot != null) {
            // An annotated element is handled only when the argument is a CASignal or a State; any
            // other type, or an unknown id, adds nothing to the condition.
            Abstract_Argument argument = symbol_Table.get(ctx.expr_annot.id.getText());
            if (argument instanceof Argument_CASignal) {
                // The annotation is built from the annotation type text and its integer number,
                // then also added to the signal's own annotation list, so it stays with the
                // argument beyond this condition.
                Syntactic_Annotation sa = new Syntactic_Annotation(Enum_Annotation.annotation(ctx.annotation_type.getText()), Integer.valueOf(ctx.annotation_number.getText()));
                ((Argument_CASignal) argument).getAnnotations().add(sa);
                // The signal state uses the value of the annotated expression, and the annotation
                // travels with the entry through addCondition.
                CASignal_State casignal_state = new CASignal_State(((Argument_CASignal) argument), ctx.expr_annot.expr.value);

                Map.Entry<Abstract_Argument_State, Argument_Rational> e = new AbstractMap.SimpleEntry<>(casignal_state, null);
                ctx.cond.addCondition(e, sa);
            }
            if (argument instanceof Argument_State) {
                // Same steps for a plain state, except that the state argument itself is the entry
                // key, with no expression value.
                Syntactic_Annotation sa = new Syntactic_Annotation(Enum_Annotation.annotation(ctx.annotation_type.getText()), Integer.valueOf(ctx.annotation_number.getText()));
                ((Argument_State) argument).getAnnotations().add(sa);

                Map.Entry<Abstract_Argument_State, Argument_Rational> e = new AbstractMap.SimpleEntry<>(((Argument_State) argument), null);
                ctx.cond.addCondition(e, sa);
            }

        } else {
            // Remaining alternative is the epsilon state "#", optionally paired with a repetition
            // rational as in the signal case.
            if (ctx.rep != null) {
                Map.Entry<Abstract_Argument_State, Argument_Rational> e = new AbstractMap.SimpleEntry<>(((Argument_State) symbol_Table.get("#")), (Argument_Rational) symbol_Table.get(ctx.rep.getText()));
                ctx.cond.addCondition(e, null);
            } else {
                Map.Entry<Abstract_Argument_State, Argument_Rational> e = new AbstractMap.SimpleEntry<>(((Argument_State) symbol_Table.get("#")), null);
                ctx.cond.addCondition(e, null);
            }
        }

    }

    @Override
    public void exitNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx) {
        super.exitNormality_condition(ctx);
        // The key is the path text joined to the format text by a dot, e.g. path "lib/m" and
        // format "mm" give "lib/m.mm".
        Normality_Condition nc = new Normality_Condition(ctx.cond.cond, ctx.path.getText() + "." + ctx.format.getText());
        normalities.add(nc);
    }

    @Override
    public void enterDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx) {
        super.enterDiscretization_information(ctx);
        // Set on enter, so the argument and rule listeners inside this section already see the
        // flag.
        discretisation_info = true;
    }

    @Override
    public void exitContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx) {
        super.exitContinuous_meta_module(ctx);
        // Stored with the same "path.format" joining as normality conditions.
        continuous_meta_modules.add(ctx.path.getText() + "." + ctx.format.getText());
    }

    // Override to avoid params for collisions in Machine_Conditions
    @Override
    protected void sm_collision(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx) {
        // Every collision in a machine condition is reported as a version error, whatever its
        // parameters, since the discrete analyzer does not accept them.
        basic_errors.add(new WrongMetaModuleVersionError("Continuous collisions are used only for continuous meta-modules"));
    }

    @Override
    protected void formula_value_function_handling(Meta_Module_Parser_frozen_version.Formula_valueContext ctx) {

        // The four function checks are separate ifs; if more than one token were present, the last
        // matching one would set ctx.value.
        if (ctx.PHASE_FUNCTION() != null) {
            // A missing argument is reported, but the Phase_Function is still built below with a
            // null signal, since casting null does not throw.
            if (symbol_Table.get(ctx.id_phase.getText()) == null) {
                basic_errors.add(new InexistentArgumentError(S_ARGUMENT + ctx.id_phase.getText() + " does not exist"));
            }
            try {
                // The phase takes an annotation made from the ann text and the integer in num, in
                // the same way as the annotated frontier elements.
                Syntactic_Annotation sa = new Syntactic_Annotation(Enum_Annotation.annotation(ctx.ann.getText()), Integer.parseInt(ctx.num.getText()));
                ctx.value = new Phase_Function(((Argument_CASignal) symbol_Table.get(ctx.id_phase.getText())), sa);
            } catch (ClassCastException cce) {
                basic_errors.add(new IncorrectTypeError(S_ARGUMENT + ctx.id_phase.getText()
                        + " is not a MetaSignal or a CASignal"));
            }

        }

        // Same existence and type checks as for the phase, but the Period_Function needs only the
        // signal.
        if (ctx.PERIOD_FUNCTION() != null) {
            if (symbol_Table.get(ctx.id_period.getText()) == null) {
                basic_errors.add(new InexistentArgumentError(S_ARGUMENT + ctx.id_period.getText() + " does not exist"));
            }
            try {
                ctx.value = new Period_Function(((Argument_CASignal) symbol_Table.get(ctx.id_period.getText())));
            } catch (ClassCastException cce) {
                basic_errors.add(new IncorrectTypeError(S_ARGUMENT + ctx.id_period.getText()
                        + " is not a MetaSignal or a CASignal"));
            }

        }

        if (ctx.LCM_FUNCTION() != null) {
            // Both operand values come from child formula contexts, which have exited before this
            // node, so they are already computed.
            ctx.value = new Least_Common_Multiplier_Function(ctx.lcm_form_left.value, ctx.lcm_form_right.value);
        }

        if (ctx.GCD_FUNCTION() != null) {
            ctx.value = new Greatest_Common_Divisor_Function(ctx.gcd_form_left.value, ctx.gcd_form_right.value);
        }

    }

    /**
     * Handles ceil and floor in machine condition products.
     */
    @Override
    public void exitMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx) {

        // Ceil or floor wraps the value of the parenthesised child; it is set before delegating,
        // so the superclass runs with ctx.value already assigned.
        if (ctx.SYMBOL_ROUND_UP_LEFT() != null) {
            ctx.value = new Semantic_Expression_Ceil(ctx.par.value);
        }

        if (ctx.SYMBOL_ROUND_DOWN_LEFT() != null) {
            ctx.value = new Semantic_Expression_Floor(ctx.par.value);
        }

        super.exitMachine_condition_expression_product(ctx);
    }

    /**
     * Handles ceil and floor in formula definition products.
     */
    @Override
    public void exitFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx) {

        // Unlike the machine condition version, ceil and floor are exclusive here through else-if,
        // and the value is likewise set before the superclass call.
        if (ctx.SYMBOL_ROUND_UP_LEFT() != null) {
            ctx.value = new Semantic_Expression_Ceil(ctx.par.value);

        } else if (ctx.SYMBOL_ROUND_DOWN_LEFT() != null) {
            ctx.value = new Semantic_Expression_Floor(ctx.par.value);
        }

        super.exitFormula_definition_product(ctx);
    }

}
