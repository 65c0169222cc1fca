package fr.solraVik.besson.modularization.generic;

import org.antlr.v4.runtime.tree.ParseTreeListener;

/**
 * This interface defines a complete listener for a parse tree produced by
 * {@link Meta_Module_Parser_frozen_version}.
 */
public interface Meta_Module_Listener_frozen_version extends Meta_Module_Parser_frozen_versionListener {
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#generic_meta_module}.
	 * @param ctx the parse tree
	 */
	void enterGeneric_meta_module(Meta_Module_Parser_frozen_version.Generic_meta_moduleContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#generic_meta_module}.
	 * @param ctx the parse tree
	 */
	void exitGeneric_meta_module(Meta_Module_Parser_frozen_version.Generic_meta_moduleContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#arguments}.
	 * @param ctx the parse tree
	 */
	void enterArguments(Meta_Module_Parser_frozen_version.ArgumentsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#arguments}.
	 * @param ctx the parse tree
	 */
	void exitArguments(Meta_Module_Parser_frozen_version.ArgumentsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#main_arguments}.
	 * @param ctx the parse tree
	 */
	void enterMain_arguments(Meta_Module_Parser_frozen_version.Main_argumentsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#main_arguments}.
	 * @param ctx the parse tree
	 */
	void exitMain_arguments(Meta_Module_Parser_frozen_version.Main_argumentsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#local_variables}.
	 * @param ctx the parse tree
	 */
	void enterLocal_variables(Meta_Module_Parser_frozen_version.Local_variablesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#local_variables}.
	 * @param ctx the parse tree
	 */
	void exitLocal_variables(Meta_Module_Parser_frozen_version.Local_variablesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#arguments_definition}.
	 * @param ctx the parse tree
	 */
	void enterArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#arguments_definition}.
	 * @param ctx the parse tree
	 */
	void exitArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#conditions}.
	 * @param ctx the parse tree
	 */
	void enterConditions(Meta_Module_Parser_frozen_version.ConditionsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#conditions}.
	 * @param ctx the parse tree
	 */
	void exitConditions(Meta_Module_Parser_frozen_version.ConditionsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#automata_conditions}.
	 * @param ctx the parse tree
	 */
	void enterAutomata_conditions(Meta_Module_Parser_frozen_version.Automata_conditionsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#automata_conditions}.
	 * @param ctx the parse tree
	 */
	void exitAutomata_conditions(Meta_Module_Parser_frozen_version.Automata_conditionsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_conditions}.
	 * @param ctx the parse tree
	 */
	void enterMachine_conditions(Meta_Module_Parser_frozen_version.Machine_conditionsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_conditions}.
	 * @param ctx the parse tree
	 */
	void exitMachine_conditions(Meta_Module_Parser_frozen_version.Machine_conditionsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition}.
	 * @param ctx the parse tree
	 */
	void enterMachine_condition(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition}.
	 * @param ctx the parse tree
	 */
	void exitMachine_condition(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#ca_rule}.
	 * @param ctx the parse tree
	 */
	void enterCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#ca_rule}.
	 * @param ctx the parse tree
	 */
	void exitCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#ca_rule_element}.
	 * @param ctx the parse tree
	 */
	void enterCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#ca_rule_element}.
	 * @param ctx the parse tree
	 */
	void exitCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_side}.
	 * @param ctx the parse tree
	 */
	void enterSyntactic_side(Meta_Module_Parser_frozen_version.Syntactic_sideContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_side}.
	 * @param ctx the parse tree
	 */
	void exitSyntactic_side(Meta_Module_Parser_frozen_version.Syntactic_sideContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_side_conditions}.
	 * @param ctx the parse tree
	 */
	void enterSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_side_conditions}.
	 * @param ctx the parse tree
	 */
	void exitSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic}.
	 * @param ctx the parse tree
	 */
	void enterSyntactic(Meta_Module_Parser_frozen_version.SyntacticContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic}.
	 * @param ctx the parse tree
	 */
	void exitSyntactic(Meta_Module_Parser_frozen_version.SyntacticContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_condition}.
	 * @param ctx the parse tree
	 */
	void enterSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#syntactic_condition}.
	 * @param ctx the parse tree
	 */
	void exitSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic}.
	 * @param ctx the parse tree
	 */
	void enterSemantic(Meta_Module_Parser_frozen_version.SemanticContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic}.
	 * @param ctx the parse tree
	 */
	void exitSemantic(Meta_Module_Parser_frozen_version.SemanticContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_condition}.
	 * @param ctx the parse tree
	 */
	void enterSemantic_condition(Meta_Module_Parser_frozen_version.Semantic_conditionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_condition}.
	 * @param ctx the parse tree
	 */
	void exitSemantic_condition(Meta_Module_Parser_frozen_version.Semantic_conditionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_sides}.
	 * @param ctx the parse tree
	 */
	void enterSemantic_sides(Meta_Module_Parser_frozen_version.Semantic_sidesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_sides}.
	 * @param ctx the parse tree
	 */
	void exitSemantic_sides(Meta_Module_Parser_frozen_version.Semantic_sidesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#duration}.
	 * @param ctx the parse tree
	 */
	void enterDuration(Meta_Module_Parser_frozen_version.DurationContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#duration}.
	 * @param ctx the parse tree
	 */
	void exitDuration(Meta_Module_Parser_frozen_version.DurationContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#width}.
	 * @param ctx the parse tree
	 */
	void enterWidth(Meta_Module_Parser_frozen_version.WidthContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#width}.
	 * @param ctx the parse tree
	 */
	void exitWidth(Meta_Module_Parser_frozen_version.WidthContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#consequences}.
	 * @param ctx the parse tree
	 */
	void enterConsequences(Meta_Module_Parser_frozen_version.ConsequencesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#consequences}.
	 * @param ctx the parse tree
	 */
	void exitConsequences(Meta_Module_Parser_frozen_version.ConsequencesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#output}.
	 * @param ctx the parse tree
	 */
	void enterOutput(Meta_Module_Parser_frozen_version.OutputContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output}.
	 * @param ctx the parse tree
	 */
	void exitOutput(Meta_Module_Parser_frozen_version.OutputContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_condition}.
	 * @param ctx the parse tree
	 */
	void enterOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_condition}.
	 * @param ctx the parse tree
	 */
	void exitOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_sides}.
	 * @param ctx the parse tree
	 */
	void enterOutput_sides(Meta_Module_Parser_frozen_version.Output_sidesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_sides}.
	 * @param ctx the parse tree
	 */
	void exitOutput_sides(Meta_Module_Parser_frozen_version.Output_sidesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_side}.
	 * @param ctx the parse tree
	 */
	void enterOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#output_side}.
	 * @param ctx the parse tree
	 */
	void exitOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_properties}.
	 * @param ctx the parse tree
	 */
	void enterSemantic_properties(Meta_Module_Parser_frozen_version.Semantic_propertiesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_properties}.
	 * @param ctx the parse tree
	 */
	void exitSemantic_properties(Meta_Module_Parser_frozen_version.Semantic_propertiesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_property}.
	 * @param ctx the parse tree
	 */
	void enterSemantic_property(Meta_Module_Parser_frozen_version.Semantic_propertyContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#semantic_property}.
	 * @param ctx the parse tree
	 */
	void exitSemantic_property(Meta_Module_Parser_frozen_version.Semantic_propertyContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#side_semantic_properties}.
	 * @param ctx the parse tree
	 */
	void enterSide_semantic_properties(Meta_Module_Parser_frozen_version.Side_semantic_propertiesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#side_semantic_properties}.
	 * @param ctx the parse tree
	 */
	void exitSide_semantic_properties(Meta_Module_Parser_frozen_version.Side_semantic_propertiesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#side_semantic_property}.
	 * @param ctx the parse tree
	 */
	void enterSide_semantic_property(Meta_Module_Parser_frozen_version.Side_semantic_propertyContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#side_semantic_property}.
	 * @param ctx the parse tree
	 */
	void exitSide_semantic_property(Meta_Module_Parser_frozen_version.Side_semantic_propertyContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression}.
	 * @param ctx the parse tree
	 */
	void enterMachine_condition_expression(Meta_Module_Parser_frozen_version.Machine_condition_expressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression}.
	 * @param ctx the parse tree
	 */
	void exitMachine_condition_expression(Meta_Module_Parser_frozen_version.Machine_condition_expressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression_product}.
	 * @param ctx the parse tree
	 */
	void enterMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression_product}.
	 * @param ctx the parse tree
	 */
	void exitMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression_value}.
	 * @param ctx the parse tree
	 */
	void enterMachine_condition_expression_value(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#machine_condition_expression_value}.
	 * @param ctx the parse tree
	 */
	void exitMachine_condition_expression_value(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_definition}.
	 * @param ctx the parse tree
	 */
	void enterFormula_definition(Meta_Module_Parser_frozen_version.Formula_definitionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_definition}.
	 * @param ctx the parse tree
	 */
	void exitFormula_definition(Meta_Module_Parser_frozen_version.Formula_definitionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_definition_product}.
	 * @param ctx the parse tree
	 */
	void enterFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_definition_product}.
	 * @param ctx the parse tree
	 */
	void exitFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_value}.
	 * @param ctx the parse tree
	 */
	void enterFormula_value(Meta_Module_Parser_frozen_version.Formula_valueContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#formula_value}.
	 * @param ctx the parse tree
	 */
	void exitFormula_value(Meta_Module_Parser_frozen_version.Formula_valueContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#configuration_expression}.
	 * @param ctx the parse tree
	 */
	void enterConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#configuration_expression}.
	 * @param ctx the parse tree
	 */
	void exitConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#configuration_expression_annoted}.
	 * @param ctx the parse tree
	 */
	void enterConfiguration_expression_annoted(Meta_Module_Parser_frozen_version.Configuration_expression_annotedContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#configuration_expression_annoted}.
	 * @param ctx the parse tree
	 */
	void exitConfiguration_expression_annoted(Meta_Module_Parser_frozen_version.Configuration_expression_annotedContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#discrete_frontier_expression}.
	 * @param ctx the parse tree
	 */
	void enterDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#discrete_frontier_expression}.
	 * @param ctx the parse tree
	 */
	void exitDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#normality}.
	 * @param ctx the parse tree
	 */
	void enterNormality(Meta_Module_Parser_frozen_version.NormalityContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#normality}.
	 * @param ctx the parse tree
	 */
	void exitNormality(Meta_Module_Parser_frozen_version.NormalityContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#normality_condition}.
	 * @param ctx the parse tree
	 */
	void enterNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#normality_condition}.
	 * @param ctx the parse tree
	 */
	void exitNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#discretization_information}.
	 * @param ctx the parse tree
	 */
	void enterDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#discretization_information}.
	 * @param ctx the parse tree
	 */
	void exitDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#continuous_meta_modules}.
	 * @param ctx the parse tree
	 */
	void enterContinuous_meta_modules(Meta_Module_Parser_frozen_version.Continuous_meta_modulesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#continuous_meta_modules}.
	 * @param ctx the parse tree
	 */
	void exitContinuous_meta_modules(Meta_Module_Parser_frozen_version.Continuous_meta_modulesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#continuous_meta_module}.
	 * @param ctx the parse tree
	 */
	void enterContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#continuous_meta_module}.
	 * @param ctx the parse tree
	 */
	void exitContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_elements}.
	 * @param ctx the parse tree
	 */
	void enterNecessary_elements(Meta_Module_Parser_frozen_version.Necessary_elementsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_elements}.
	 * @param ctx the parse tree
	 */
	void exitNecessary_elements(Meta_Module_Parser_frozen_version.Necessary_elementsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_arguments}.
	 * @param ctx the parse tree
	 */
	void enterNecessary_arguments(Meta_Module_Parser_frozen_version.Necessary_argumentsContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_arguments}.
	 * @param ctx the parse tree
	 */
	void exitNecessary_arguments(Meta_Module_Parser_frozen_version.Necessary_argumentsContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_rules}.
	 * @param ctx the parse tree
	 */
	void enterNecessary_rules(Meta_Module_Parser_frozen_version.Necessary_rulesContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#necessary_rules}.
	 * @param ctx the parse tree
	 */
	void exitNecessary_rules(Meta_Module_Parser_frozen_version.Necessary_rulesContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_big_integer}.
	 * @param ctx the parse tree
	 */
	void enterRational_big_integer(Meta_Module_Parser_frozen_version.Rational_big_integerContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_big_integer}.
	 * @param ctx the parse tree
	 */
	void exitRational_big_integer(Meta_Module_Parser_frozen_version.Rational_big_integerContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_form}.
	 * @param ctx the parse tree
	 */
	void enterRational_form(Meta_Module_Parser_frozen_version.Rational_formContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_form}.
	 * @param ctx the parse tree
	 */
	void exitRational_form(Meta_Module_Parser_frozen_version.Rational_formContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational}.
	 * @param ctx the parse tree
	 */
	void enterRational(Meta_Module_Parser_frozen_version.RationalContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational}.
	 * @param ctx the parse tree
	 */
	void exitRational(Meta_Module_Parser_frozen_version.RationalContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_integer}.
	 * @param ctx the parse tree
	 */
	void enterRational_integer(Meta_Module_Parser_frozen_version.Rational_integerContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_integer}.
	 * @param ctx the parse tree
	 */
	void exitRational_integer(Meta_Module_Parser_frozen_version.Rational_integerContext ctx);
	/**
	 * Enter a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_integer_negative}.
	 * @param ctx the parse tree
	 */
	void enterRational_integer_negative(Meta_Module_Parser_frozen_version.Rational_integer_negativeContext ctx);
	/**
	 * Exit a parse tree produced by {@link Meta_Module_Parser_frozen_version#rational_integer_negative}.
	 * @param ctx the parse tree
	 */
	void exitRational_integer_negative(Meta_Module_Parser_frozen_version.Rational_integer_negativeContext ctx);
}
