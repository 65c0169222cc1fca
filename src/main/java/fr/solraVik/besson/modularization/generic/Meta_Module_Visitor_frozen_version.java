package fr.solraVik.besson.modularization.generic;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

/**
 * This interface defines a complete generic visitor for a parse tree produced
 * by {@link Meta_Module_Parser_frozen_version}.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public interface Meta_Module_Visitor_frozen_version<T> extends ParseTreeVisitor<T> {
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#generic_meta_module}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitGeneric_meta_module(Meta_Module_Parser_frozen_version.Generic_meta_moduleContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArguments(Meta_Module_Parser_frozen_version.ArgumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#main_arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMain_arguments(Meta_Module_Parser_frozen_version.Main_argumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#local_variables}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitLocal_variables(Meta_Module_Parser_frozen_version.Local_variablesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#arguments_definition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConditions(Meta_Module_Parser_frozen_version.ConditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#automata_conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitAutomata_conditions(Meta_Module_Parser_frozen_version.Automata_conditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_conditions(Meta_Module_Parser_frozen_version.Machine_conditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#ca_rule}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#ca_rule_element}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_side}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic_side(Meta_Module_Parser_frozen_version.Syntactic_sideContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_side_conditions}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic(Meta_Module_Parser_frozen_version.SyntacticContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic(Meta_Module_Parser_frozen_version.SemanticContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_condition(Meta_Module_Parser_frozen_version.Semantic_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_sides}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_sides(Meta_Module_Parser_frozen_version.Semantic_sidesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#duration}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDuration(Meta_Module_Parser_frozen_version.DurationContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#width}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitWidth(Meta_Module_Parser_frozen_version.WidthContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#consequences}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConsequences(Meta_Module_Parser_frozen_version.ConsequencesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput(Meta_Module_Parser_frozen_version.OutputContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_sides}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput_sides(Meta_Module_Parser_frozen_version.Output_sidesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_side}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_properties}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_properties(Meta_Module_Parser_frozen_version.Semantic_propertiesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_property}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSemantic_property(Meta_Module_Parser_frozen_version.Semantic_propertyContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#side_semantic_properties}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSide_semantic_properties(Meta_Module_Parser_frozen_version.Side_semantic_propertiesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#side_semantic_property}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitSide_semantic_property(Meta_Module_Parser_frozen_version.Side_semantic_propertyContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition_expression(Meta_Module_Parser_frozen_version.Machine_condition_expressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression_product}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression_value}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitMachine_condition_expression_value(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_definition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula_definition(Meta_Module_Parser_frozen_version.Formula_definitionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_definition_product}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_value}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitFormula_value(Meta_Module_Parser_frozen_version.Formula_valueContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#configuration_expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#configuration_expression_annoted}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitConfiguration_expression_annoted(Meta_Module_Parser_frozen_version.Configuration_expression_annotedContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#discrete_frontier_expression}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#normality}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNormality(Meta_Module_Parser_frozen_version.NormalityContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#normality_condition}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#discretization_information}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#continuous_meta_modules}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitContinuous_meta_modules(Meta_Module_Parser_frozen_version.Continuous_meta_modulesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#continuous_meta_module}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_elements}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNecessary_elements(Meta_Module_Parser_frozen_version.Necessary_elementsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_arguments}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNecessary_arguments(Meta_Module_Parser_frozen_version.Necessary_argumentsContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_rules}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitNecessary_rules(Meta_Module_Parser_frozen_version.Necessary_rulesContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_big_integer}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_big_integer(Meta_Module_Parser_frozen_version.Rational_big_integerContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_form}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_form(Meta_Module_Parser_frozen_version.Rational_formContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational(Meta_Module_Parser_frozen_version.RationalContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_integer}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_integer(Meta_Module_Parser_frozen_version.Rational_integerContext ctx);
	/**
	 * Visit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_integer_negative}.
	 * @param ctx the parse tree
	 * @return the visitor result
	 */
	T visitRational_integer_negative(Meta_Module_Parser_frozen_version.Rational_integer_negativeContext ctx);
}
