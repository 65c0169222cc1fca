package fr.solraVik.besson.modularization.generic;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link Meta_Module_Parser}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface Meta_Module_Visitor_frozen_version<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#generic_meta_module}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneric_meta_module(Meta_Module_Parser.Generic_meta_moduleContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArguments(Meta_Module_Parser.ArgumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#main_arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMain_arguments(Meta_Module_Parser.Main_argumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#local_variables}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocal_variables(Meta_Module_Parser.Local_variablesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#arguments_definition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArguments_definition(Meta_Module_Parser.Arguments_definitionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConditions(Meta_Module_Parser.ConditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#automata_conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAutomata_conditions(Meta_Module_Parser.Automata_conditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#machine_conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_conditions(Meta_Module_Parser.Machine_conditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#machine_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition(Meta_Module_Parser.Machine_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#ca_rule}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCa_rule(Meta_Module_Parser.Ca_ruleContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#ca_rule_element}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCa_rule_element(Meta_Module_Parser.Ca_rule_elementContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#syntactic_side}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic_side(Meta_Module_Parser.Syntactic_sideContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#syntactic_side_conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic_side_conditions(Meta_Module_Parser.Syntactic_side_conditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#syntactic}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic(Meta_Module_Parser.SyntacticContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#syntactic_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic_condition(Meta_Module_Parser.Syntactic_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#semantic}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic(Meta_Module_Parser.SemanticContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#semantic_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_condition(Meta_Module_Parser.Semantic_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#semantic_sides}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_sides(Meta_Module_Parser.Semantic_sidesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#duration}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDuration(Meta_Module_Parser.DurationContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#width}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWidth(Meta_Module_Parser.WidthContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#consequences}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConsequences(Meta_Module_Parser.ConsequencesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#output}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput(Meta_Module_Parser.OutputContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#output_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput_condition(Meta_Module_Parser.Output_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#output_sides}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput_sides(Meta_Module_Parser.Output_sidesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#output_side}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput_side(Meta_Module_Parser.Output_sideContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#semantic_properties}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_properties(Meta_Module_Parser.Semantic_propertiesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#semantic_property}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_property(Meta_Module_Parser.Semantic_propertyContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#side_semantic_properties}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSide_semantic_properties(Meta_Module_Parser.Side_semantic_propertiesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#side_semantic_property}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSide_semantic_property(Meta_Module_Parser.Side_semantic_propertyContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#machine_condition_expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition_expression(Meta_Module_Parser.Machine_condition_expressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#machine_condition_expression_product}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition_expression_product(Meta_Module_Parser.Machine_condition_expression_productContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#machine_condition_expression_value}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition_expression_value(Meta_Module_Parser.Machine_condition_expression_valueContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#formula_definition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula_definition(Meta_Module_Parser.Formula_definitionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#formula_definition_product}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula_definition_product(Meta_Module_Parser.Formula_definition_productContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#formula_value}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula_value(Meta_Module_Parser.Formula_valueContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#configuration_expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConfiguration_expression(Meta_Module_Parser.Configuration_expressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#configuration_expression_annoted}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConfiguration_expression_annoted(Meta_Module_Parser.Configuration_expression_annotedContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#discrete_frontier_expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDiscrete_frontier_expression(Meta_Module_Parser.Discrete_frontier_expressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#normality}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNormality(Meta_Module_Parser.NormalityContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#normality_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNormality_condition(Meta_Module_Parser.Normality_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#discretization_information}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDiscretization_information(Meta_Module_Parser.Discretization_informationContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#continuous_meta_modules}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitContinuous_meta_modules(Meta_Module_Parser.Continuous_meta_modulesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#continuous_meta_module}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitContinuous_meta_module(Meta_Module_Parser.Continuous_meta_moduleContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#necessary_elements}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNecessary_elements(Meta_Module_Parser.Necessary_elementsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#necessary_arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNecessary_arguments(Meta_Module_Parser.Necessary_argumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#necessary_rules}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNecessary_rules(Meta_Module_Parser.Necessary_rulesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#rational_big_integer}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_big_integer(Meta_Module_Parser.Rational_big_integerContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#rational_form}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_form(Meta_Module_Parser.Rational_formContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#rational}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational(Meta_Module_Parser.RationalContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#rational_integer}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_integer(Meta_Module_Parser.Rational_integerContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser#rational_integer_negative}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_integer_negative(Meta_Module_Parser.Rational_integer_negativeContext ctx);
}
