/*
 * Meta-modules, continuous (.mm) and discrete (.modu): the text that rebuildInput writes.
 * The listeners Continuous_Analyzer and Discrete_Analyzer read the labels and return values below.
 */
parser grammar Meta_Module_Parser_frozen_version;

options { tokenVocab = Meta_Module_Lexer; }

@header {
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Semantic_Expression;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Syntactic_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Abstract_Argument_State;
}

@members {
/**
 * Set once a DFrontier argument is declared: the frontier expressions are then read as discrete
 * ones (a\i1 is a continuous meta-signal or a discrete annotated state).
 */
private boolean discrete_module = false;
}

generic_meta_module
	: arguments conditions consequences discretization_information? EOF
	;

arguments
	: SECTION_ARGUMENTS main_arguments local_variables
	;

main_arguments
	: SUBSECTION_MAIN arguments_definition*
	;

local_variables
	: SUBSECTION_LOCAL_VARIABLES arguments_definition*
	;

arguments_definition
	: name=(ID | EPSILON) COLON
	  ( TYPE_SIGNAL_MACHINE | TYPE_CFRONTIER | TYPE_META_SIGNAL | TYPE_RATIONAL | TYPE_DURATION | TYPE_WIDTH
	  | TYPE_CELLULAR_AUTOMATA | TYPE_DFRONTIER {discrete_module = true;} | TYPE_CASIGNAL | TYPE_STATE )
	  (IN in=ID)? SEMICOLON
	;

conditions
	: SECTION_CONDITIONS machine_conditions syntactic semantic duration width normality?
	;

automata_conditions
	: ca_rule SEMICOLON
	;

machine_conditions
	: SUBSECTION_MACHINE (machine_condition SEMICOLON | automata_conditions)*
	;

machine_condition returns [Semantic_Condition cond]
	: left=machine_condition_expression op=(EQUALS | LESS | LESS_OR_EQUAL | DIFFERENT) right=machine_condition_expression
	| BRACE_OPEN id_in_list+=ID (COMMA id_in_list+=ID)* BRACE_CLOSE ARROW
	  BRACE_OPEN (id_out_list+=ID (COMMA id_out_list+=ID)*)? BRACE_CLOSE IN id_sm=ID
	;

ca_rule
	: BRACE_OPEN in_left=ca_rule_element COMMA in_middle=ca_rule_element COMMA in_right=ca_rule_element BRACE_CLOSE
	  ARROW out=ca_rule_element (IN id_ca=ID)?
	;

ca_rule_element returns [Abstract_Argument_State state]
	: id=ID (QUOTE expr=formula_definition)?
	| EPSILON
	;

syntactic_side
	: SUBSUBSECTION_SIDES (syntactic_side_conditions SEMICOLON)*
	;

syntactic_side_conditions
	: id=ID CONFORM frontier=configuration_expression
	;

syntactic
	: SUBSECTION_SYNTACTIC (syntactic_condition SEMICOLON)* syntactic_side
	;

syntactic_condition
	: id=ID CONFORM frontier=configuration_expression
	;

semantic
	: SUBSECTION_SEMANTIC (semantic_condition SEMICOLON)* semantic_sides
	;

semantic_condition returns [Semantic_Condition cond]
	: (BRACKET_OPEN label=LABEL BRACKET_CLOSE)? left=formula_definition
	  op=(EQUALS | LESS | LESS_OR_EQUAL | DIFFERENT) right=formula_definition
	;

semantic_sides
	: SUBSUBSECTION_SIDES (semantic_condition SEMICOLON)*
	;

duration
	: SUBSECTION_DURATION (cond+=semantic_condition SEMICOLON)*
	;

width
	: SUBSECTION_WIDTH (cond+=semantic_condition SEMICOLON)*
	;

consequences
	: SECTION_CONSEQUENCES output semantic_properties
	;

output
	: SUBSECTION_OUTPUT (output_condition SEMICOLON)* output_sides
	;

output_condition
	: id=ID CONFORM frontier=configuration_expression
	;

output_sides
	: SUBSUBSECTION_SIDES (output_side SEMICOLON)*
	;

output_side
	: id=ID CONFORM frontier=configuration_expression
	;

semantic_properties
	: SUBSECTION_PROPERTIES (semantic_property SEMICOLON)* side_semantic_properties
	;

semantic_property
	: cond=semantic_condition
	;

side_semantic_properties
	: SUBSUBSECTION_SIDES (side_semantic_property SEMICOLON)*
	;

side_semantic_property
	: cond=semantic_condition
	;

machine_condition_expression returns [Semantic_Expression value]
	: left=machine_condition_expression op=(PLUS | MINUS) right=machine_condition_expression
	| prod=machine_condition_expression_product
	;

machine_condition_expression_product returns [Semantic_Expression value]
	: left=machine_condition_expression_product op=(PRODUCT | DIVIDE | MODULO | DIVIDE_INTEGRAL)
	  right=machine_condition_expression_product
	| mce_value=machine_condition_expression_value
	| SYMBOL_PARENTHESIS_OPEN par=machine_condition_expression SYMBOL_PARENTHESIS_CLOSE
	| SYMBOL_ROUND_UP_LEFT par=machine_condition_expression SYMBOL_ROUND_UP_RIGHT
	| SYMBOL_ROUND_DOWN_LEFT par=machine_condition_expression SYMBOL_ROUND_DOWN_RIGHT
	;

machine_condition_expression_value returns [Semantic_Expression value]
	: SPEED_FUNCTION SYMBOL_PARENTHESIS_OPEN id=ID SYMBOL_PARENTHESIS_CLOSE
	| PERIOD_FUNCTION SYMBOL_PARENTHESIS_OPEN id=ID SYMBOL_PARENTHESIS_CLOSE
	| rat=rational
	| id_rat=ID
	;

formula_definition returns [Semantic_Expression value]
	: left=formula_definition op=(PLUS | MINUS) right=formula_definition
	| prod=formula_definition_product
	;

formula_definition_product returns [Semantic_Expression value]
	: left=formula_definition_product op=(PRODUCT | DIVIDE | MODULO | DIVIDE_INTEGRAL) right=formula_definition_product
	| f_value=formula_value
	| SYMBOL_PARENTHESIS_OPEN par=formula_definition SYMBOL_PARENTHESIS_CLOSE
	| SYMBOL_ROUND_UP_LEFT par=formula_definition SYMBOL_ROUND_UP_RIGHT
	| SYMBOL_ROUND_DOWN_LEFT par=formula_definition SYMBOL_ROUND_DOWN_RIGHT
	;

formula_value returns [Semantic_Expression value]
	: POSITION_FUNCTION SYMBOL_PARENTHESIS_OPEN id_pos=ID ann=ANNOTATION num=INT SYMBOL_PARENTHESIS_CLOSE
	| SPEED_FUNCTION SYMBOL_PARENTHESIS_OPEN id_speed=ID SYMBOL_PARENTHESIS_CLOSE
	| PHASE_FUNCTION SYMBOL_PARENTHESIS_OPEN id_phase=ID ann=ANNOTATION num=INT SYMBOL_PARENTHESIS_CLOSE
	| PERIOD_FUNCTION SYMBOL_PARENTHESIS_OPEN id_period=ID SYMBOL_PARENTHESIS_CLOSE
	| LCM_FUNCTION SYMBOL_PARENTHESIS_OPEN lcm_form_left=formula_definition COMMA lcm_form_right=formula_definition SYMBOL_PARENTHESIS_CLOSE
	| GCD_FUNCTION SYMBOL_PARENTHESIS_OPEN gcd_form_left=formula_definition COMMA gcd_form_right=formula_definition SYMBOL_PARENTHESIS_CLOSE
	| rat=rational
	| id_rat=ID
	;

// Continuous meta-signals separated by , . ; (or Empty) or, in a module with a DFrontier, a discrete
// frontier. The first alternative after the recursive one carries no predicate: ANTLR drops the
// predicate of that alternative during prediction.
configuration_expression returns [Syntactic_Condition sc]
	: configuration_expression sep=(COMMA | DOT | SEMICOLON) configuration_expression
	| EMPTY
	| {!discrete_module}? id=ID (annotation_type=ANNOTATION annotation_number=INT)?
	| {discrete_module}? discrete=discrete_frontier_expression
	;

configuration_expression_annoted
	: id=ID (QUOTE expr=formula_definition)?
	;

// States joined by '.': s'expr, s'expr^r, #, #^r and annotated x\i1 or s'expr\i1.
discrete_frontier_expression returns [Discrete_Syntactic_Condition cond]
	: left_expr=discrete_frontier_expression DOT right_expr=discrete_frontier_expression
	| id=ID QUOTE expr=formula_definition (REPETITION rep=formula_value)?
	| expr_annot=configuration_expression_annoted annotation_type=ANNOTATION annotation_number=INT
	| EPSILON (REPETITION rep=formula_value)?
	;

normality
	: SUBSECTION_NORMALITY (normality_condition SEMICOLON)*
	;

normality_condition
	: cond=semantic_condition ELSE path=ID DOT format=ID
	;

discretization_information
	: SECTION_DISCRETIZATION continuous_meta_modules necessary_elements
	;

continuous_meta_modules
	: SUBSECTION_CONTINUOUS_MODULES (continuous_meta_module SEMICOLON)*
	;

continuous_meta_module
	: path=ID DOT format=ID
	;

necessary_elements
	: necessary_arguments? necessary_rules?
	;

necessary_arguments
	: SUBSECTION_NECESSARY_ARGUMENTS arguments_definition*
	;

necessary_rules
	: SUBSECTION_NECESSARY_RULES (ca_rule SEMICOLON)*
	;

rational_big_integer
	: rational_integer
	| rational_integer_negative
	;

rational_form
	: rational_big_integer DIVIDE rational_big_integer
	;

rational
	: rational_form
	| rational_big_integer
	;

rational_integer
	: INT
	;

rational_integer_negative
	: MINUS INT
	;
