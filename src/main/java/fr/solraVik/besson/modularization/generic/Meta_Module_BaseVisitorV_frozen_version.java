package fr.solraVik.besson.modularization.generic;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

/**
 * This class provides an empty implementation of {@link Meta_Module_Visitor_frozen_version},
 * which can be extended to create a visitor which only needs to handle a subset
 * of the available methods.
 *
 * @param <T> The return type of the visit operation. Use {@link Void} for
 * operations with no return type.
 */
public class Meta_Module_BaseVisitorV_frozen_version<T> extends AbstractParseTreeVisitor<T> implements Meta_Module_Visitor_frozen_version<T> {
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitGeneric_meta_module(Meta_Module_Parser_frozen_version.Generic_meta_moduleContext ctx) {
		// Returns whatever aggregateResult makes of the children's results. With the inherited
		// aggregateResult that is the last child's result: three children giving a, b and c yield
		// c. A node with no children yields defaultResult, which is null unless a subclass
		// overrides it.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitArguments(Meta_Module_Parser_frozen_version.ArgumentsContext ctx) {
		// The loop stops before the next child as soon as shouldVisitNextChild returns false. A
		// subclass can therefore cut this rule's traversal short without overriding this method.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMain_arguments(Meta_Module_Parser_frozen_version.Main_argumentsContext ctx) {
		// An override that neither calls super nor visitChildren skips the whole subtree below
		// this rule. That includes any overridden visit methods for the rules nested inside it.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitLocal_variables(Meta_Module_Parser_frozen_version.Local_variablesContext ctx) {
		// Children are visited in parse order, left to right. State a subclass builds up while
		// visiting them therefore sees earlier children first.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx) {
		// Terminal children go to visitTerminal and error nodes to visitErrorNode rather than to a
		// rule method. Their results are folded into the aggregate the same way as rule children.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitConditions(Meta_Module_Parser_frozen_version.ConditionsContext ctx) {
		// Because the inherited default result is null, a subclass whose T must not be null should
		// override defaultResult or aggregateResult before relying on this return value.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitAutomata_conditions(Meta_Module_Parser_frozen_version.Automata_conditionsContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMachine_conditions(Meta_Module_Parser_frozen_version.Machine_conditionsContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMachine_condition(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCa_rule(Meta_Module_Parser_frozen_version.Ca_ruleContext ctx) {
		// An intermediate child result is dropped unless aggregateResult is overridden to combine
		// it. A subclass that needs every child's value should either collect them itself or
		// override aggregateResult.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitCa_rule_element(Meta_Module_Parser_frozen_version.Ca_rule_elementContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSyntactic_side(Meta_Module_Parser_frozen_version.Syntactic_sideContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSyntactic(Meta_Module_Parser_frozen_version.SyntacticContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSemantic(Meta_Module_Parser_frozen_version.SemanticContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSemantic_condition(Meta_Module_Parser_frozen_version.Semantic_conditionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSemantic_sides(Meta_Module_Parser_frozen_version.Semantic_sidesContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDuration(Meta_Module_Parser_frozen_version.DurationContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitWidth(Meta_Module_Parser_frozen_version.WidthContext ctx) {
		// The ctx passed in is the node produced by the parser. Nothing here copies it, so changes
		// a subclass makes to it are seen by later visits of the same tree.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitConsequences(Meta_Module_Parser_frozen_version.ConsequencesContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitOutput(Meta_Module_Parser_frozen_version.OutputContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitOutput_sides(Meta_Module_Parser_frozen_version.Output_sidesContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSemantic_properties(Meta_Module_Parser_frozen_version.Semantic_propertiesContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSemantic_property(Meta_Module_Parser_frozen_version.Semantic_propertyContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSide_semantic_properties(Meta_Module_Parser_frozen_version.Side_semantic_propertiesContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitSide_semantic_property(Meta_Module_Parser_frozen_version.Side_semantic_propertyContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMachine_condition_expression(Meta_Module_Parser_frozen_version.Machine_condition_expressionContext ctx) {
		// The walk is recursive, so each level of expression nesting adds frames to the Java call
		// stack.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMachine_condition_expression_product(Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitMachine_condition_expression_value(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitFormula_definition(Meta_Module_Parser_frozen_version.Formula_definitionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitFormula_definition_product(Meta_Module_Parser_frozen_version.Formula_definition_productContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitFormula_value(Meta_Module_Parser_frozen_version.Formula_valueContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitConfiguration_expression_annoted(Meta_Module_Parser_frozen_version.Configuration_expression_annotedContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDiscrete_frontier_expression(Meta_Module_Parser_frozen_version.Discrete_frontier_expressionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNormality(Meta_Module_Parser_frozen_version.NormalityContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNormality_condition(Meta_Module_Parser_frozen_version.Normality_conditionContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitDiscretization_information(Meta_Module_Parser_frozen_version.Discretization_informationContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitContinuous_meta_modules(Meta_Module_Parser_frozen_version.Continuous_meta_modulesContext ctx) {
		// With T bound to Void every method here can only return null. A Void visitor does its
		// work through side effects in its overrides.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitContinuous_meta_module(Meta_Module_Parser_frozen_version.Continuous_meta_moduleContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNecessary_elements(Meta_Module_Parser_frozen_version.Necessary_elementsContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNecessary_arguments(Meta_Module_Parser_frozen_version.Necessary_argumentsContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitNecessary_rules(Meta_Module_Parser_frozen_version.Necessary_rulesContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRational_big_integer(Meta_Module_Parser_frozen_version.Rational_big_integerContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRational_form(Meta_Module_Parser_frozen_version.Rational_formContext ctx) {
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRational(Meta_Module_Parser_frozen_version.RationalContext ctx) {
		// Nested rule nodes are reached through accept, which dispatches back to the matching
		// visit method of this same visitor. Overrides for rules deeper in the tree still run when
		// this default is used.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRational_integer(Meta_Module_Parser_frozen_version.Rational_integerContext ctx) {
		// Each rule method is dispatched separately. Overriding visitRational_integer leaves
		// visitRational_integer_negative and visitRational on this default traversal.
		return visitChildren(ctx);
	}
	/**
	 * {@inheritDoc}
	 * <p>
	 * The default implementation returns the result of calling
	 * {@link #visitChildren} on {@code ctx}.
	 * </p>
	 */
	@Override
	public T visitRational_integer_negative(Meta_Module_Parser_frozen_version.Rational_integer_negativeContext ctx) {
		return visitChildren(ctx);
	}
}
