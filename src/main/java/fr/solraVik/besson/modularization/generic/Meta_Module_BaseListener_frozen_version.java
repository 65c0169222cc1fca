/*
 * Gives every callback of Meta_Module_Listener_frozen_version a body that does nothing, so a
 * subclass can override just the rules it needs and inherit no-ops for the rest. A ParseTreeWalker
 * walking a Meta_Module_Parser_frozen_version tree calls enterEveryRule, then the rule's own enter
 * method, then walks the children left to right, then the rule's own exit method, then
 * exitEveryRule. Token leaves reach visitTerminal, and nodes built during error recovery reach
 * visitErrorNode. The class holds no fields, so one instance can be reused across any number of
 * walks.
 */
package fr.solraVik.besson.modularization.generic;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

/**
 * This class provides an empty implementation 
 * of {@link Meta_Module_Listener_frozen_version},
 * which can be extended to create a listener which only needs to handle a subset
 * of the available methods.
 */
public class Meta_Module_BaseListener_frozen_version implements Meta_Module_Listener_frozen_version {
	/**
	 * Called when the walker reaches a Generic_meta_moduleContext, before any of its children are
	 * visited, which makes it the place for a subclass to set up per-node state.
	 */
	@Override
	public void enterGeneric_meta_module(Meta_Module_Parser_frozen_version.Generic_meta_moduleContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Runs only after every descendant of the node has been entered and exited, so anything a
	 * subclass gathered from the children is complete here.
	 */
	@Override
	public void exitGeneric_meta_module(Meta_Module_Parser_frozen_version.Generic_meta_moduleContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Each ArgumentsContext in the tree yields exactly one enter call and one matching exit call,
	 * even when the node has no children.
	 */
	@Override
	public void enterArguments(Meta_Module_Parser_frozen_version.ArgumentsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitArguments(Meta_Module_Parser_frozen_version.ArgumentsContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * A subclass may override only this enter hook; the paired exit then stays a no-op, and the
	 * walk is unaffected.
	 */
	@Override
	public void enterMain_arguments(Meta_Module_Parser_frozen_version.Main_argumentsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitMain_arguments(Meta_Module_Parser_frozen_version.Main_argumentsContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Local_variablesContext nodes arrive here in source order, because the walker visits siblings
	 * left to right.
	 */
	@Override
	public void enterLocal_variables(Meta_Module_Parser_frozen_version.Local_variablesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitLocal_variables(Meta_Module_Parser_frozen_version.Local_variablesContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Left empty so a subclass that ignores argument definitions still satisfies the interface
	 * without writing its own body.
	 */
	@Override
	public void enterArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Every callback for nodes below this ConditionsContext is delivered between this call and
	 * exitConditions.
	 */
	@Override
	public void enterConditions(Meta_Module_Parser_frozen_version.ConditionsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitConditions(Meta_Module_Parser_frozen_version.ConditionsContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Nothing happens on entry; a subclass that needs the node's text can read it from ctx here or
	 * wait for the exit.
	 */
	@Override
	public void enterAutomata_conditions(Meta_Module_Parser_frozen_version.Automata_conditionsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitAutomata_conditions(Meta_Module_Parser_frozen_version.Automata_conditionsContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * If a node of this rule contains another node of the same rule, the enter and exit calls nest
	 * the same way. A subclass tracking depth must therefore increment here and decrement in the
	 * exit.
	 */
	@Override
	public void enterMachine_conditions(Meta_Module_Parser_frozen_version.Machine_conditionsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitMachine_conditions(Meta_Module_Parser_frozen_version.Machine_conditionsContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Called with the Machine_conditionContext before its children; ctx stays the same object when
	 * the matching exit is called.
	 */
	@Override
	public void enterMachine_condition(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitMachine_condition(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Receives each Ca_ruleContext on the way down; the corresponding exit comes after all of that
	 * node's descendants.
	 */
	@Override
	public void enterCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Empty so that walking a tree does nothing unless a subclass overrides this hook.
	 */
	@Override
	public void enterCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * If the interface gains a method, this class must gain a matching empty body, or it stops
	 * compiling.
	 */
	@Override
	public void enterSyntactic_side(Meta_Module_Parser_frozen_version.Syntactic_sideContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSyntactic_side(Meta_Module_Parser_frozen_version.Syntactic_sideContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Called once per SyntacticContext; returning normally lets the walker continue into the
	 * children.
	 */
	@Override
	public void enterSyntactic(Meta_Module_Parser_frozen_version.SyntacticContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSyntactic(Meta_Module_Parser_frozen_version.SyntacticContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * A subclass that builds a model from the tree usually creates its object here and fills it in
	 * through the children's callbacks.
	 */
	@Override
	public void enterSemantic(Meta_Module_Parser_frozen_version.SemanticContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSemantic(Meta_Module_Parser_frozen_version.SemanticContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Entry hook with no effect; the node's children are visited right after it returns.
	 */
	@Override
	public void enterSemantic_condition(Meta_Module_Parser_frozen_version.Semantic_conditionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSemantic_condition(Meta_Module_Parser_frozen_version.Semantic_conditionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterSemantic_sides(Meta_Module_Parser_frozen_version.Semantic_sidesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSemantic_sides(Meta_Module_Parser_frozen_version.Semantic_sidesContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Fires for every DurationContext in the tree, regardless of where in the tree it sits.
	 */
	@Override
	public void enterDuration(Meta_Module_Parser_frozen_version.DurationContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitDuration(Meta_Module_Parser_frozen_version.DurationContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * No-op entry for WidthContext; override together with the exit when both ends of the node
	 * matter.
	 */
	@Override
	public void enterWidth(Meta_Module_Parser_frozen_version.WidthContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitWidth(Meta_Module_Parser_frozen_version.WidthContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterConsequences(Meta_Module_Parser_frozen_version.ConsequencesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitConsequences(Meta_Module_Parser_frozen_version.ConsequencesContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * The walker passes the concrete OutputContext, so an override has typed access to its
	 * children without casting.
	 */
	@Override
	public void enterOutput(Meta_Module_Parser_frozen_version.OutputContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitOutput(Meta_Module_Parser_frozen_version.OutputContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Both this hook and exitOutput_sides are empty, so an unmodified subclass skips these nodes
	 * silently while still visiting their children.
	 */
	@Override
	public void enterOutput_sides(Meta_Module_Parser_frozen_version.Output_sidesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitOutput_sides(Meta_Module_Parser_frozen_version.Output_sidesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Any exception thrown by an override here stops the whole walk, since the walker does not
	 * catch it.
	 */
	@Override
	public void enterSemantic_properties(Meta_Module_Parser_frozen_version.Semantic_propertiesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSemantic_properties(Meta_Module_Parser_frozen_version.Semantic_propertiesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterSemantic_property(Meta_Module_Parser_frozen_version.Semantic_propertyContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSemantic_property(Meta_Module_Parser_frozen_version.Semantic_propertyContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Called on entry to a Side_semantic_propertiesContext, after enterEveryRule has already seen
	 * the same node.
	 */
	@Override
	public void enterSide_semantic_properties(Meta_Module_Parser_frozen_version.Side_semantic_propertiesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSide_semantic_properties(Meta_Module_Parser_frozen_version.Side_semantic_propertiesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterSide_semantic_property(Meta_Module_Parser_frozen_version.Side_semantic_propertyContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitSide_semantic_property(Meta_Module_Parser_frozen_version.Side_semantic_propertyContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Nested expression nodes are exited innermost first, so a subclass evaluating bottom-up
	 * should combine child results in the exit method rather than here.
	 */
	@Override
	public void enterMachine_condition_expression(Meta_Module_Parser_frozen_version.Machine_condition_expressionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitMachine_condition_expression(Meta_Module_Parser_frozen_version.Machine_condition_expressionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Entry for a product node; in a bottom-up evaluation, its operands are not yet available at
	 * this point.
	 */
	@Override
	public void enterMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterMachine_condition_expression_value(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * By the time this exit runs, every value node below has already been exited, so a pushed
	 * result stack is ready to pop.
	 */
	@Override
	public void exitMachine_condition_expression_value(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Formula nodes follow the same enter-children-exit order as every other rule, so the
	 * expression pattern above applies unchanged.
	 */
	@Override
	public void enterFormula_definition(Meta_Module_Parser_frozen_version.Formula_definitionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitFormula_definition(Meta_Module_Parser_frozen_version.Formula_definitionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterFormula_value(Meta_Module_Parser_frozen_version.Formula_valueContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitFormula_value(Meta_Module_Parser_frozen_version.Formula_valueContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Left blank; a subclass that needs configuration expressions overrides this pair.
	 */
	@Override
	public void enterConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterConfiguration_expression_annoted(Meta_Module_Parser_frozen_version.Configuration_expression_annotedContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitConfiguration_expression_annoted(Meta_Module_Parser_frozen_version.Configuration_expression_annotedContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Entered before any token leaf below it reaches visitTerminal.
	 */
	@Override
	public void enterDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * No state is touched, so calling this directly outside a walk is harmless.
	 */
	@Override
	public void enterNormality(Meta_Module_Parser_frozen_version.NormalityContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitNormality(Meta_Module_Parser_frozen_version.NormalityContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Override point for the node's data; reading ctx here sees the full subtree, because parsing
	 * finished before the walk began.
	 */
	@Override
	public void enterDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * When several Continuous_meta_moduleContext children sit below this node, each one's enter
	 * and exit calls fall between this call and exitContinuous_meta_modules.
	 */
	@Override
	public void enterContinuous_meta_modules(Meta_Module_Parser_frozen_version.Continuous_meta_modulesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitContinuous_meta_modules(Meta_Module_Parser_frozen_version.Continuous_meta_modulesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * The default does nothing, so a subclass that only validates other rules can ignore this
	 * node.
	 */
	@Override
	public void enterNecessary_elements(Meta_Module_Parser_frozen_version.Necessary_elementsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitNecessary_elements(Meta_Module_Parser_frozen_version.Necessary_elementsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterNecessary_arguments(Meta_Module_Parser_frozen_version.Necessary_argumentsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitNecessary_arguments(Meta_Module_Parser_frozen_version.Necessary_argumentsContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterNecessary_rules(Meta_Module_Parser_frozen_version.Necessary_rulesContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitNecessary_rules(Meta_Module_Parser_frozen_version.Necessary_rulesContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * The rational hooks fire like any other rule; a subclass turning text into numbers usually
	 * does so in the exits.
	 */
	@Override
	public void enterRational_big_integer(Meta_Module_Parser_frozen_version.Rational_big_integerContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitRational_big_integer(Meta_Module_Parser_frozen_version.Rational_big_integerContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterRational_form(Meta_Module_Parser_frozen_version.Rational_formContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitRational_form(Meta_Module_Parser_frozen_version.Rational_formContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Entry for RationalContext; an override returning early does not skip the children, because
	 * the walker, not this method, drives the descent.
	 */
	@Override
	public void enterRational(Meta_Module_Parser_frozen_version.RationalContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitRational(Meta_Module_Parser_frozen_version.RationalContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void enterRational_integer(Meta_Module_Parser_frozen_version.Rational_integerContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitRational_integer(Meta_Module_Parser_frozen_version.Rational_integerContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Blank entry for a negative-integer node; its sign token still reaches visitTerminal during
	 * the walk.
	 */
	@Override
	public void enterRational_integer_negative(Meta_Module_Parser_frozen_version.Rational_integer_negativeContext ctx) { 
		/* Intentionally blank */
	}
	@Override
	public void exitRational_integer_negative(Meta_Module_Parser_frozen_version.Rational_integer_negativeContext ctx) { 
		/* Intentionally blank */
	}

	/**
	 * Called for every rule node just before its rule-specific enter method, so one override here
	 * sees every node, for example to log or count depth.
	 */
	@Override
	public void enterEveryRule(ParserRuleContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Called after the rule-specific exit method, so it sees a node only once all of that node's
	 * own handling is done.
	 */
	@Override
	public void exitEveryRule(ParserRuleContext ctx) { 
		/* Intentionally blank */
	}
	/**
	 * Receives each token leaf of the tree in source order, interleaved with the enter and exit
	 * calls of the rules around it.
	 */
	@Override
	public void visitTerminal(TerminalNode node) { 
		/* Intentionally blank */
	}
	/**
	 * Receives nodes the parser created while recovering from errors; left empty, so a walk over a
	 * tree with errors proceeds quietly unless a subclass overrides it.
	 */
	@Override
	public void visitErrorNode(ErrorNode node) { 
		/* Intentionally blank */
	}
}
