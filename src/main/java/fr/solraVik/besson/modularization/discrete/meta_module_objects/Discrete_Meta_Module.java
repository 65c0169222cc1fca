/*
 * Models a discrete meta-module read from one file. The constructor seeds a symbol table with a
 * "#" state argument and creates empty collections, then hands those same objects to a
 * Discrete_Analyzer. check_Correctness parses the file and walks the tree with that analyzer,
 * which fills the collections. toLatex and rebuildInput then read the collections and render them
 * as LaTeX macro arguments or as starred-heading text. Both renderers split each condition and
 * consequence list by type, so side entries land in their own section and the rest in the module
 * body.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_MetaSignal;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_SignalMachine;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Side_Syntactic_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.consequences.syntactic.Continuous_Side_Syntactic_Consequence;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.arguments.Argument_State;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.Rule_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.normality.Normality_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.conditions.syntactic.Discrete_Side_Syntactic_Condition;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.consequences.syntactic.Discrete_Side_Syntactic_Consequence;
import fr.solraVik.besson.modularization.generic.Meta_Module_Lexer;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.local_variables.Abstract_Local_Variable;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Abstract_Machine_Specific_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Conditions;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Side_Semantic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Consequences;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Semantic_Consequence;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Side_Semantic_Consequence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

public class Discrete_Meta_Module extends Meta_Module {

	/**
	 * LTX_ITEM prefixes each itemize entry. LTX_ITEM_NL is a bare item, written when a section has
	 * nothing to list so the block is not left empty.
	 */
	private static final String LTX_ITEM 				= "\\item ";
	private static final String LTX_ITEM_NL 			= LTX_ITEM + "\n";

	/**
	 * Normality conditions collected by the analyzer. toLatex and rebuildInput print them with
	 * toString, not toLatex.
	 */
	private List<Normality_Condition> normalities;	
	/**
	 * Shared with the analyzer by reference. No method in this class reads it.
	 */
	private List<Abstract_Argument> necessary_arguments;
	/**
	 * Shared with the analyzer by reference. No method in this class reads it.
	 */
	private List<Rule_Condition> necessary_rules;
	/**
	 * Names of continuous meta-modules, printed as plain strings under the discretisation section
	 * of both renderers.
	 */
	private List<String> continuous_meta_modules;

	public Discrete_Meta_Module(File fichier) {
		symbol_Table = new LinkedHashMap<String,Abstract_Argument>();				
		// Because the table is a LinkedHashMap, "#" keeps first place in iteration order and is
		// always the first argument printed by toLatex.
		symbol_Table.put("#", new Argument_State("#") );
		local_variables = new LinkedHashMap<String,Abstract_Local_Variable>();
		conditions = new Conditions();
		consequences = new Consequences();
		file = fichier;
		normalities = new LinkedList<Normality_Condition>();
		necessary_arguments = new LinkedList<Abstract_Argument>();
		necessary_rules = new LinkedList<Rule_Condition>();
		continuous_meta_modules = new LinkedList<String>();
		// The analyzer gets these exact collection objects, so whatever it adds during
		// check_Correctness is what the renderers read. Reassigning any of these fields later
		// would detach it from the analyzer.
		analyzer = new Discrete_Analyzer(symbol_Table,local_variables,conditions,consequences,normalities,necessary_arguments,necessary_rules,continuous_meta_modules);
	}


	/**
	 * Returns the live list, so callers' changes show up in both renderers.
	 */
	public List<String> getContinuous_meta_modules() {
		return continuous_meta_modules;
	}

	public List<Normality_Condition> getNormalities() {
		return normalities;
	}

	/**
	 * Returns the result of List.add, which for a LinkedList is always true.
	 */
	public boolean addNormality_Condition(Normality_Condition nc) {
		return normalities.add(nc);
	}

	@Override
	public String toLatex() {
		// Each block below closes the previous macro argument with "}" and opens the next, so the
		// order of the blocks decides which argument each section fills.
		String res = new String();

		//Arguments
		res += "\\CAModuleArguments{\n\\begin{itemize}\n";
		// Arguments are written with their own LaTeX form followed by their type name.
		for ( Map.Entry<String,Abstract_Argument> e : symbol_Table.entrySet() ) {				
			res += LTX_ITEM + e.getValue().toLatex() + " : " + e.getValue().type() + '\n'; 				
		}
		res += "\\end{itemize}\n}\n{\n";
		// Local variables are written by their map key, not by a LaTeX form of the value.
		for ( Map.Entry<String,Abstract_Local_Variable> e : local_variables.entrySet() ) {				
			res += LTX_ITEM + e.getKey() + " : " + e.getValue().type() + '\n'; 				
		}
		
		//Side syntax
		res += "\n}\n\\CAModuleSideSyntax{\n";
		for ( Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
			// Side conditions are printed only here. The opposite test in the module
			// body keeps each condition in exactly one place.
			if (sc instanceof Discrete_Side_Syntactic_Condition){				
				res += "$" + sc.toLatex() + "$\n" + "\n";
			}
		}
		
		//Side semantic
		res += "}\n\\CAModuleSideSemantic{\n";
		for ( Semantic_Condition sc : conditions.getSemantic_conditions() ) {
			if (sc instanceof Side_Semantic_Condition){				
				res += "$" + sc.toLatex() + "$\n" + "\n";
			}
		}			
		
		//Output side syntactic
		res += "}\n\\CAModuleOutputSideSyntactic{\n";
		// Only side syntactic consequences go here; the rest are printed later under the output
		// consequences block.
		for ( Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
			if (sc instanceof Discrete_Side_Syntactic_Consequence){				
				res += "$" + sc.toLatex() + "$\n" + "\n";
			}
		}		
		
		//output side semantic
		res += "}\n\\CAModuleOutputSideSemantic{\n";
		for ( Semantic_Consequence sc : consequences.getSemantic_consequences() ) {
			if (sc instanceof Side_Semantic_Consequence){				
				res += "$" + sc.toLatex() + "$\n" + "\n";
			}
		}
		
		//name of the module	
		String fic = file.getName();
		// Removes the first dot and the non-whitespace run after it, then spaces out underscores:
		// "my_module.dmm" gives "my module", and "a.b.c" gives "a".
		fic = fic.replaceFirst("\\.\\S+", "");		
		fic = fic.replace("_", " ");						
		
		//Discretisation Infos
		res += "}\n\\DiscretisationInformation{\n";
		res += "\\begin{itemize}\n";
		for (String s : continuous_meta_modules) {
			res += LTX_ITEM + s + "\n";
		}
		res += "\\end{itemize}\n";
		
		// Meta Module extreme values
		res += "}\\CAMetaModuleExtreme{\n";
		res += "\\begin{itemize}\n";
		for (Normality_Condition nc : normalities) {
			// Each normality condition is printed with its toString form inside the itemize.
			res += LTX_ITEM + nc + "\n";
		}
		res += "\\end{itemize}\n";
		
		//Meta module
		
		res += "}\n\\CAModule{" + fic + "}\n{\n\\begin{itemize}\n";

		// An empty machine-condition list writes one bare item, so the module's first itemize
		// always has an entry before the machine-specific conditions are added.
		if(!conditions.getMachine_conditions().isEmpty()){
			for ( Semantic_Condition sc : conditions.getMachine_conditions() ) {
				if ( ! (sc instanceof Side_Semantic_Condition) ) {
					res += LTX_ITEM + "$" + sc.toLatex() + "$\n";
				}
			}
		}else
			res += LTX_ITEM_NL;
		
		// Machine-specific conditions are printed in full, with no side filtering.
		for ( Abstract_Machine_Specific_Condition cc : conditions.getMachine_specific_conditions() ) {
			res += LTX_ITEM + "$" + cc.toLatex() + "$\n";
		}

		//Syntactic conditions
		res += "\n\\end{itemize}\n}\n{\n";
		// Non-side syntactic conditions are written as bare math lines with no \item prefix.
		if (!conditions.getSyntactic_conditions().isEmpty()){
			for ( Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
				if ( ! (sc instanceof Discrete_Side_Syntactic_Condition) ) {
					res += "$" + sc.toLatex() + "$\n";
				}
			}
		}else
			res += LTX_ITEM_NL;

		//Semantic conditions
		res += "}\n{\n\\begin{itemize}\n";

		if(!conditions.getSemantic_conditions().isEmpty()){
			// The length is recorded so that an empty item is still added when every semantic
			// condition was a side one. For example, two side conditions append nothing, the
			// length is unchanged, and one "\item" is written.
			int before = res.length();
			for ( Semantic_Condition sc : conditions.getSemantic_conditions() ) {
				if ( ! (sc instanceof Side_Semantic_Condition) ) {
					res += LTX_ITEM + "$" + sc.toLatex() + "$\n";
				}
			}
			if (res.length() == before)
				res += LTX_ITEM_NL;
		}else
			res += LTX_ITEM_NL;

		//Duration
		res += "\\end{itemize}\n}\n{\n\\begin{itemize}\n";

		// Duration and width conditions have no side variants and are printed in full, or as one
		// bare item when empty.
		if (!conditions.getDuration().getConditions().isEmpty()){
			for ( Semantic_Condition sc : conditions.getDuration().getConditions() ) {				
				res += LTX_ITEM + "$" + sc.toLatex() + "$\n";
			}
		}else
			res += LTX_ITEM_NL;

		//Width
		res += "\\end{itemize}\n}\n{\n\\begin{itemize}\n";

		if (!conditions.getWidth().getConditions().isEmpty()){
			for ( Semantic_Condition sc : conditions.getWidth().getConditions() ) {
				res += LTX_ITEM + "$" + sc.toLatex() + "$\n";				
			}
		}else
			res += LTX_ITEM_NL;


		// Output Consequences
		res += "\\end{itemize}\n}\n{\n";
		// Non-side syntactic consequences are written as bare math lines, like the syntactic
		// conditions above.
		if(!consequences.getSyntactic_consequences().isEmpty()){			
			for ( Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
				if ( ! (sc instanceof Discrete_Side_Syntactic_Consequence) ) {
					res += "$" + sc.toLatex() + "$\n";
				}
			}
		}else
			res += LTX_ITEM_NL;

		//Properties
		res += "}\n{\n\\begin{itemize}\n";
		if (!consequences.getSemantic_consequences().isEmpty()){			
			for ( Semantic_Consequence sc : consequences.getSemantic_consequences()) {	
				if ( ! (sc instanceof Side_Semantic_Consequence) ) {
					res += LTX_ITEM + "$" + sc.toLatex() + "$\n";
				}
			}
		}else
			res += LTX_ITEM_NL;
		// Closes the properties itemize and adds a final empty argument to the module macro.
		res += "\\end{itemize}\n}\n{}";
		return res;
	}

	@Override
	public void writeMetaModuleLatex(String ficName) {			}

	@Override
	public String rebuildInput() {
		// Emits "**" sections, "***" subsections and "****Sides" sub-subsections. Each split list
		// is walked twice: first for non-side entries, then for side entries.
		String res = "";
		res += "**Arguments\n***Main\n";
		for ( Map.Entry<String,Abstract_Argument> e : symbol_Table.entrySet()) {
			// Signal-machine arguments go under Main first, whatever their position in the map;
			// every other argument follows in a second pass.
			if (e.getValue() instanceof Argument_SignalMachine){
				res += e.getKey() + " : " + e.getValue().type() + ";\n";
			}
		}

		for ( Map.Entry<String,Abstract_Argument> e : symbol_Table.entrySet()) {
			if ( ! (e.getValue() instanceof Argument_SignalMachine)){
				// A meta-signal argument is written with its "in" target's id, and is left out of
				// the output when that target is null.
				if (e.getValue() instanceof Argument_MetaSignal){
					if(((Argument_MetaSignal) e.getValue()).getIn()!=null)
						res += e.getKey() + " : " + e.getValue().type()+ " in " +((Argument_MetaSignal) e.getValue()).getIn().getId() + ";\n";
				}else
					res += e.getKey() + " : " + e.getValue().type() + ";\n";				
			}
		}
		res += "***Local variables\n";
		for ( Map.Entry<String,Abstract_Local_Variable> e : local_variables.entrySet()) {
			res += e.getKey() + " : " + e.getValue().type() + ";\n";
		}
		res += "**Conditions\n***Machine\n";		
		// Entries are written with their toString form followed by ";".
		for ( Semantic_Condition sc : conditions.getMachine_conditions() ) {
			if ( ! (sc instanceof Side_Semantic_Condition) ) {
				res += sc + ";\n";
			}
		}
		for ( Abstract_Machine_Specific_Condition cc : conditions.getMachine_specific_conditions() ) {
			res += cc + ";\n";
		}

		res += "***Syntactic\n";
		for ( Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
			if ( ! (sc instanceof Discrete_Side_Syntactic_Condition) ) {
				res += sc + ";\n";
			}
		}
		res += "****Sides\n";
		for ( Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
			if (sc instanceof Discrete_Side_Syntactic_Condition){
				res += sc + ";\n";
			}
		}

		res += "***Semantic\n";
		for ( Semantic_Condition sc : conditions.getSemantic_conditions() ) {
			if ( ! (sc instanceof Side_Semantic_Condition) ) {
				res += sc + ";\n";
			}
		}
		res += "****Sides\n";
		for ( Semantic_Condition sc : conditions.getSemantic_conditions() ) {
			if (sc instanceof Side_Semantic_Condition){
				res += sc + ";\n";
			}
		}

		res += "***Duration\n";
		for ( Semantic_Condition sc : conditions.getDuration().getConditions() ) {
			res += sc + ";\n";		
		}
		res += "***Width\n";
		for ( Semantic_Condition sc : conditions.getWidth().getConditions() ) {
			res += sc + ";\n";						
		}
		res += "***Normality\n";
		for ( Normality_Condition nc : normalities ) {
			res += nc + ";\n";
		}
		res += "**Consequences\n";
		res += "***Output\n";
		for ( Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
			if ( ! (sc instanceof Discrete_Side_Syntactic_Consequence) ) {
				res += sc + ";\n" ;
			}
		}
		res += "****Sides\n";
		for ( Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
			if (sc instanceof Discrete_Side_Syntactic_Consequence){
				res += sc + ";\n" ;
			}
		}
		res += "***Properties\n";	
		for ( Semantic_Consequence sc : consequences.getSemantic_consequences()) {				
			if ( ! (sc instanceof Side_Semantic_Consequence) ) {
				res += sc + ";\n" ;
			}
		}
		res += "****Sides\n";	
		for ( Semantic_Consequence sc : consequences.getSemantic_consequences()) {				
			if (sc instanceof Side_Semantic_Consequence){
				res += sc + ";\n" ;
			}
		}
		res += "**Discretization informations\n";
		res += "***Continuous meta-modules\n";
		for (String s : continuous_meta_modules) {
			res += s + ";\n";
		}
		return res;
	}


	@Override
	public void rebuildMetaModule(String fileName) {	}

	/**
	 * Parses the file and walks the tree with the analyzer built in the constructor. This is the
	 * only place the analyzer runs, so call it before toLatex or rebuildInput. Returns false if
	 * the file cannot be read, true otherwise.
	 */
	@Override
	public boolean check_Correctness(){		
		FileInputStream fis = null;
		try {
			// A missing file prints a stack trace and returns false before any lexing.
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		Meta_Module_Lexer lexer = null;
		try {
			// An IOException while reading the whole stream into a char stream also prints a trace
			// and returns false.
			lexer = new Meta_Module_Lexer( CharStreams.fromStream(fis));
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}

		CommonTokenStream tokens = new CommonTokenStream(lexer);

		Meta_Module_Parser_frozen_version parser = new Meta_Module_Parser_frozen_version(tokens);
		// generic_meta_module is the start rule. ANTLR's default error handling reports syntax
		// errors to standard error and recovers, so a malformed file still reaches the walk and
		// returns true.
		Meta_Module_Parser_frozen_version.Generic_meta_moduleContext context = parser.generic_meta_module();

		ParseTreeWalker walker = new ParseTreeWalker();
		// The walker fires the analyzer's listener callbacks in tree order, and these fill the
		// collections shared in the constructor.
		walker.walk(analyzer, context);
		return true;

	}


}
