/*
 * Walks a parsed meta-module file as an ANTLR listener and turns its expression, condition and
 * property rules into semantic objects, stored in the Conditions and Consequences passed to the
 * constructor. Leaf values are built in the value callbacks, either from literals or from names
 * looked up in the symbol table. Each enclosing exit callback then combines its children's
 * ctx.value, which is already set because the walker exits children before their parent. Problems
 * are appended to basic_errors instead of being thrown, and Meta_Module.check_Correctness reads
 * that list after the walk. Subclasses supply the three abstract hooks.
 */
package fr.solraVik.besson.modularization.generic.meta_module_objects;

import fr.solraVik.besson.modularization.generic.Meta_Module_BaseListener_frozen_version;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.DurationContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Formula_definitionContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Formula_definition_productContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Formula_valueContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Machine_conditionContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Machine_condition_expressionContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Machine_condition_expression_productContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Semantic_conditionContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Semantic_propertyContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.Side_semantic_propertyContext;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version.WidthContext;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument_Function_Parameter;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.local_variables.Abstract_Local_Variable;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Conditions;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.OP_Comparison;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition_Label;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Side_Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Enum_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Consequences;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Semantic_Consequence;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Side_Semantic_Consequence;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.IncorrectTypeError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.InexistentArgumentError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticExpressionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.OP_Expression_Enum;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Position_Function;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Composition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Parenthesized;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression_Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Speed_Function;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The analyzer is the first step of a Meta_Module. It generates and fills every
 * OPERATIONAL component of a Meta_Module (symbol table, conditions and
 * consequences).
 *
 */
public abstract class Analyzer extends Meta_Module_BaseListener_frozen_version {

/**
 * Prefix of every error message this class builds, giving texts such as "Argument x does not
 * exist".
 */
private static final String S_ARGUMENT = "Argument ";

/**
 * Used to represent an interface of the global meta_architecture
 */
public HashMap<String, Abstract_Argument> symbol_Table;
public HashMap<String, Abstract_Local_Variable> local_variables;
/**
* Used to describe every condition related to a Meta_Module. Can only be
* reached if the Meta_Module has Conditions
*/
protected Conditions conditions;

/**
* Used to describe every consequence related to a Meta_Module. Can only be
* reached if the Meta_Module has Consequences
*/
protected Consequences consequences;

/**
* Provisory list to collect every meta-signals occurring in multiple
* conditions and thus to be linked thereafter
*/
protected LinkedList<String> syntactic_meta_signals;

/**
* Provisory list to collect every separator (intervals) occurring in multiple
* conditions and thus to be linked thereafter + printed in one condition
*/
protected LinkedList<String> syntactic_separators;

/**
 * Starts false; enterWidth sets it true when the walker reaches a width block, and nothing in this
 * class sets it back.
 */
protected boolean enter_width;

/**
 * Passed as the width argument of the Width built in exitWidth; this class does not assign it.
 */
protected Argument_Width w;

/**
 * Passed as the duration argument of the Duration built in exitDuration; this class does not
 * assign it.
 */
protected Argument_Duration d;

/**
 * Collects every encountered error during
 * the creation of the Meta_Module
 */
protected LinkedList<SemanticError> basic_errors;

/**
 * Collects every syntactic annotation on the conditions.
 */
protected ArrayList<Syntactic_Annotation> annotations;

/**
 * The four arguments are kept by reference, so the conditions and consequences added during the
 * walk land in the caller's own objects.
 */
public Analyzer(HashMap<String, Abstract_Argument> symbol_Table,
              HashMap<String, Abstract_Local_Variable> local_variables, Conditions conditions,
              Consequences consequences) {
super();
this.symbol_Table = symbol_Table;
this.local_variables = local_variables;
this.conditions = conditions;
this.consequences = consequences;
// These collectors start empty per analyzer and are not cleared between walks, so a second tree
// walked with the same instance appends to the earlier errors.
this.syntactic_meta_signals = new LinkedList<String>();
this.syntactic_separators = new LinkedList<String>();
this.basic_errors = new LinkedList<SemanticError>();
this.annotations = new ArrayList<Syntactic_Annotation>();
this.enter_width = false;
}

/**
 * Returns the live list; Meta_Module.check_Correctness prints its entries and reports failure if
 * it is not empty.
 */
public LinkedList<SemanticError> getBasic_errors() {
return basic_errors;
}

/**
* Used to create reference to all META_signals used in a machine condition
* 
* @param ctx
*/
protected abstract void machine_function_handling(Machine_condition_expression_valueContext ctx);

/**
 * A leaf is handled on entry because it needs no child values. The walker finishes it before the
 * enclosing product's exit reads mce_value.value. The three ifs are independent, so every field
 * that is present is handled.
 */
@Override
public void enterMachine_condition_expression_value(Machine_condition_expression_valueContext ctx) {
super.enterMachine_condition_expression_value(ctx);
if (ctx.id != null) {
	// This means that the id is regarded as
	// an argument in the symbol table
	if (symbol_Table.get(ctx.id.getText()) == null) {
		basic_errors.add(new InexistentArgumentError(S_ARGUMENT + ctx.id.getText() + " does not exist"));
	}
	// Reached even when the name is missing from the table, so the hook must cope with an unknown
	// name; this branch assigns no ctx.value itself.
	machine_function_handling(ctx);
}
if (ctx.rat != null) {
	// The literal text is parsed by Rational.value_of and wrapped in an Argument_Rational with an
	// empty name, so it needs no symbol table entry.
	ctx.value = new Semantic_Expression_Rational(new Argument_Rational("", Rational.value_of(ctx.rat.getText())));
}
if (ctx.id_rat != null) {
	if (symbol_Table.get(ctx.id_rat.getText()) == null) {
		basic_errors.add(new InexistentArgumentError(S_ARGUMENT + ctx.id_rat.getText() + " does not exist"));
	}
	else {
		// A name bound to another argument kind, such as a width, fails the cast; the type error
		// is recorded and ctx.value stays unassigned.
		try {
			// An unknown name is reported above and yields no expression.
			ctx.value = new Semantic_Expression_Rational((Argument_Rational) symbol_Table.get(ctx.id_rat.getText()));
		} catch (ClassCastException cce) {
			basic_errors.add(
					new IncorrectTypeError(S_ARGUMENT + ctx.id_rat.getText() + " is not of type Rational"));
		}
	}
}
}

/**
 * A single product passes its value up; otherwise left op right becomes a composition, with the
 * operator text mapped by OP_Expression_Enum.op_expression. A child whose leaf failed contributes
 * whatever value it holds.
 */
@Override
public void exitMachine_condition_expression(Machine_condition_expressionContext ctx) {
super.exitMachine_condition_expression(ctx);
if (ctx.prod != null) {
	ctx.value = ctx.prod.value;
}
else {
	ctx.value = new Semantic_Expression_Composition(ctx.left.value,
	                                                       OP_Expression_Enum.op_expression(ctx.op.getText()),
	                                                       ctx.right.value);
}
}

/**
 * Cases are tried in order: binary operator, then bare value, then parenthesized group. If none
 * matches, ctx.value is left unassigned.
 */
@Override
public void exitMachine_condition_expression_product(Machine_condition_expression_productContext ctx) {
super.exitMachine_condition_expression_product(ctx);
if (ctx.op != null) {
	ctx.value = new Semantic_Expression_Composition(ctx.left.value,
	                                                       OP_Expression_Enum.op_expression(ctx.op.getText()),
	                                                       ctx.right.value);
}
else if (ctx.mce_value != null) {
	ctx.value = ctx.mce_value.value;
}
else if (ctx.SYMBOL_PARENTHESIS_OPEN() != null) {
	ctx.value = new Semantic_Expression_Parenthesized(ctx.par.value);
}
}

/**
* Handles a machine condition that has no left expression
*/
protected abstract void sm_collision(Machine_conditionContext ctx);

/**
 * Without a left expression, the subclass's sm_collision decides what to build and store.
 */
@Override
public void exitMachine_condition(Machine_conditionContext ctx) {
super.exitMachine_condition(ctx);
if (ctx.left != null) {
	ctx.cond = new Semantic_Condition(null, ctx.left.value,
	                                         OP_Comparison.op_comparison(ctx.op.getText()), ctx.right.value);
	conditions.getMachine_conditions().add(ctx.cond);
}
else {
	sm_collision(ctx);
}
}

/**
 * The first non-null of id_pos, id_speed, rat and id_rat picks the branch. Unlike machine values,
 * a name here may be bound to a rational, a width or a duration.
 */
@Override
public void exitFormula_value(Formula_valueContext ctx) {
super.enterFormula_value(ctx);
if (ctx.id_pos != null) {
	if (symbol_Table.get(ctx.id_pos.getText()) == null) {
		basic_errors.add(new InexistentArgumentError(S_ARGUMENT + ctx.id_pos.getText() + " does not exist"));
	}
	// A missing name is reported, yet the build below still runs: casting null does not throw, so
	// the Position_Function receives a null argument.
	try {
		// The annotation comes from the ann token and the integer in num. The finished function is
		// then checked against the symbol table, and any SemanticExpressionError is recorded
		// rather than thrown.
		Syntactic_Annotation sa = new Syntactic_Annotation(Enum_Annotation.annotation(ctx.ann.getText()),
		                                                          Integer.parseInt(ctx.num.getText()));
		ctx.value = new Position_Function(
				(Abstract_Argument_Function_Parameter) symbol_Table.get(ctx.id_pos.getText()), sa);
		try {
			ctx.value.check_Correctness(symbol_Table);
		} catch (SemanticExpressionError e) {
			basic_errors.add(e);
		}
	} catch (ClassCastException cce) {
		basic_errors
				.add(new IncorrectTypeError(S_ARGUMENT + ctx.id_pos.getText() + " is not of type MetaSignal"));
	}
} 
else if (ctx.id_speed != null) {
	if (symbol_Table.get(ctx.id_speed.getText()) == null) {
		basic_errors.add(new InexistentArgumentError(S_ARGUMENT+ ctx.id_speed.getText() + " does not exist"));
	}
	// Same cast rule as for positions, but no correctness check follows, so a missing name yields
	// a Speed_Function over null.
	try {
		ctx.value = new Speed_Function((Abstract_Argument_Function_Parameter) symbol_Table.get(ctx.id_speed.getText()));
	} catch (ClassCastException cce) {
		basic_errors.add(
				new IncorrectTypeError(S_ARGUMENT + ctx.id_speed.getText() + " is not a MetaSignal or a CASignal"));
	}
} 
else if (ctx.rat != null) {
	ctx.value = new Semantic_Expression_Rational(new Argument_Rational("", Rational.value_of(ctx.rat.getText())));
} 
else if (ctx.id_rat != null) {
	// instanceof is false for null, so an unknown name falls through to the last branch and is
	// reported as a wrong type, not as missing.
	if (symbol_Table.get(ctx.id_rat.getText()) instanceof Argument_Rational) {
		ctx.value = new Semantic_Expression_Rational((Argument_Rational) symbol_Table.get(ctx.id_rat.getText()));
	}
	else if (symbol_Table.get(ctx.id_rat.getText()) instanceof Argument_Width) {
		ctx.value = new Semantic_Expression_Width((Argument_Width) symbol_Table.get(ctx.id_rat.getText()));
	}
	else if (symbol_Table.get(ctx.id_rat.getText()) instanceof Argument_Duration) {
		ctx.value = new Semantic_Expression_Duration((Argument_Duration) symbol_Table.get(ctx.id_rat.getText()));
	}
	else {
		basic_errors.add(new IncorrectTypeError(S_ARGUMENT + ctx.id_rat.getText()
				+ " is not of type Rational, Width or Duration"));
	}
}
formula_value_function_handling(ctx);
}

/**
* Called at the end of every formula value
*/
protected abstract void formula_value_function_handling(Formula_valueContext ctx);

@Override
public void exitFormula_definition_product(Formula_definition_productContext ctx) {
super.exitFormula_definition_product(ctx);
if (ctx.op != null) {
	ctx.value = new Semantic_Expression_Composition(ctx.left.value,
	                                                       OP_Expression_Enum.op_expression(ctx.op.getText()),
	                                                       ctx.right.value);
}
else if (ctx.f_value != null) {
	ctx.value = ctx.f_value.value;
}
else if (ctx.SYMBOL_PARENTHESIS_OPEN() != null) {
	ctx.value = new Semantic_Expression_Parenthesized(ctx.par.value);
}
}

/**
 * Either passes the single product's value up or composes left op right; both sides were set by
 * their own exits beforehand.
 */
@Override
public void exitFormula_definition(Formula_definitionContext ctx) {
super.exitFormula_definition(ctx);
if (ctx.prod != null) {
	ctx.value = ctx.prod.value;
}
else {
	ctx.value = new Semantic_Expression_Composition(ctx.left.value,
	                                                       OP_Expression_Enum.op_expression(ctx.op.getText()),
	                                                       ctx.right.value);
}
}

/**
 * The class is chosen by substring search in the parent's whole text. A parent containing
 * "***Semantic", "***Duration" or "***Width" yields a Semantic_Condition; anything else yields a
 * Side_Semantic_Condition. A "****" header also matches, since "****Semantic" contains
 * "***Semantic". The label is null when absent.
 */
@Override
public void exitSemantic_condition(Semantic_conditionContext ctx) {
super.exitSemantic_condition(ctx);
if (ctx.parent.getRuleContext().getText().contains("***Semantic")
		|| ctx.parent.getRuleContext().getText().contains("***Duration")
		|| ctx.parent.getRuleContext().getText().contains("***Width")) {
	if (ctx.label != null) {
		ctx.cond = new Semantic_Condition(Semantic_Condition_Label.create_label(ctx.label.getText()),
		                                         ctx.left.value,
		                                         OP_Comparison.op_comparison(ctx.op.getText()),
		                                         ctx.right.value);
	}
	else {
		ctx.cond = new Semantic_Condition(null, ctx.left.value,
		                                         OP_Comparison.op_comparison(ctx.op.getText()), ctx.right.value);
	}
}
else {
	if (ctx.label != null) {
		ctx.cond = new Side_Semantic_Condition(Semantic_Condition_Label.create_label(ctx.label.getText()),
		                                              ctx.left.value,
		                                              OP_Comparison.op_comparison(ctx.op.getText()),
		                                              ctx.right.value);
	}
	else {
		ctx.cond = new Side_Semantic_Condition(null, ctx.left.value,
		                                              OP_Comparison.op_comparison(ctx.op.getText()),
		                                              ctx.right.value);
	}
}
// Width and Duration conditions are stored by exitWidth and exitDuration instead. Any occurrence
// of a Duration or Width subsection header in the parent text excludes the condition. A side
// condition can be added here too.
if (ctx.parent.getText().contains("***") && !ctx.parent.getText().contains("***Duration")
		&& !ctx.parent.getText().contains("***Width")) {
	// A condition whose parent text holds no "***" is built but not stored; it stays reachable
	// through ctx.cond, which the property exits read.
	conditions.getSemantic_conditions().add(ctx.cond);
}
}

/**
 * Copies the child condition's left expression, operator and right expression into a consequence
 * and drops any label. This relies on exitSemantic_condition having set ctx.cond.cond first.
 */
@Override
public void exitSemantic_property(Semantic_propertyContext ctx) {
super.exitSemantic_property(ctx);
Semantic_Consequence sc = new Semantic_Consequence(ctx.cond.cond.getLeft_expr(), ctx.cond.cond.getOp(),
                                                          ctx.cond.cond.getRight_expr());
consequences.getSemantic_consequences().add(sc);
}

/**
 * Built as a side consequence but appended to the same list as plain ones, so the two are told
 * apart by class alone.
 */
@Override
public void exitSide_semantic_property(Side_semantic_propertyContext ctx) {
super.exitSide_semantic_property(ctx);
Side_Semantic_Consequence sc = new Side_Semantic_Consequence(ctx.cond.cond.getLeft_expr(), ctx.cond.cond.getOp(),
                                                                    ctx.cond.cond.getRight_expr());
consequences.getSemantic_consequences().add(sc);
}

@Override
public void enterWidth(WidthContext ctx) {
super.enterWidth(ctx);
enter_width = true;
}

/**
 * All child conditions go into one list, and a new Duration over it is built on each pass; the one
 * kept is from the last pass, when the list holds every condition. For three conditions, three
 * Duration objects are built and the third is set. With no child condition, setDuration receives
 * null.
 */
@Override
public void exitDuration(DurationContext ctx) {
super.exitDuration(ctx);
Duration loc_d = null;
LinkedList<Semantic_Condition> list = new LinkedList<Semantic_Condition>();
for (Semantic_conditionContext s : ctx.cond) {
	list.add(s.cond);
	loc_d = new Duration(list, d);
}
conditions.setDuration(loc_d);
}

/**
 * Same collection as exitDuration, producing a Width with the w argument; with no child condition,
 * setWidth receives null.
 */
@Override
public void exitWidth(WidthContext ctx) {
super.enterWidth(ctx);
Width loc_w = null;
LinkedList<Semantic_Condition> list = new LinkedList<Semantic_Condition>();
for (Semantic_conditionContext s : ctx.cond) {
	list.add(s.cond);
	loc_w = new Width(list, w);
}
conditions.setWidth(loc_w);
}
}
