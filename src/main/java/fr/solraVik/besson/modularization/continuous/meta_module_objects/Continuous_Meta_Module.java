/*
 * Holds one continuous meta-module: its arguments, local variables, conditions and consequences,
 * in collections shared with a Continuous_Analyzer. The output methods read whatever those
 * collections hold when they are called. toLatex renders the content as a chain of AGCModule LaTeX
 * macro argument groups. rebuildInput writes the same content back as a text listing with starred
 * headings. Both methods split most lists by instanceof into side and non-side entries and place
 * the two kinds in different sections. writeMetaModuleLatex and rebuildMetaModule write those
 * strings to a path in UTF-8, and toString returns rebuildInput.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_MetaSignal;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_SignalMachine;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Side_Syntactic_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.consequences.syntactic.Continuous_Side_Syntactic_Consequence;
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
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Continuous_Meta_Module extends Meta_Module {

	/**
	 * Placeholder item written into a section whose list is empty, so that the surrounding braces
	 * or itemize are not left bare.
	 */
	private static final String LTX_ITEM = "\\item \n";
	
	/**
	 * Constructor
	 * 
	 * @param file
	 */
	public Continuous_Meta_Module(File file) {
		// LinkedHashMap keeps insertion order, so arguments and local variables are printed in the
		// order they were added, in both outputs.
		this.symbol_Table = new LinkedHashMap<>();
		this.local_variables = new LinkedHashMap<>();
		this.conditions = new Conditions();
		this.consequences = new Consequences();
		// The collections are created first and the same references are handed to the analyzer, so
		// this object and the analyzer share them; if these assignments came after this call, the
		// analyzer would receive nulls.
		this.analyzer = new Continuous_Analyzer(symbol_Table,
		                                        local_variables,
		                                        conditions,
		                                        consequences);
		this.file = file;
	}
	
	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module#toLatex()
	 */
	@Override
	public String toLatex() {
		String res = new String();
		res += "\\AGCModuleArguments{\n\\begin{itemize}\n";
		for(Map.Entry<String, Abstract_Argument> e : symbol_Table.entrySet()) {
			// A meta-signal whose getIn is null is left out of the argument list entirely; with it
			// set, the line reads, for example, "\item s : MetaSignal in M".
			if(e.getValue() instanceof Argument_MetaSignal) {
				if(((Argument_MetaSignal)e.getValue()).getIn() != null) {
					res += "\\item " + e.getKey() + " : " + e.getValue().type()
							+ " in " + ((Argument_MetaSignal)e.getValue()).getIn().getId() + "\n";
				}
			}
			else {
				res += "\\item " + e.getKey() + " : " + e.getValue().type()
					+ "\n";
			}
		}
		// Closes the argument itemize and opens the local-variable group; its \item lines are
		// written straight into the braces, with no itemize of their own.
		res += "\\end{itemize}\n}\n{\n";
		for(Map.Entry<String, Abstract_Local_Variable> e : local_variables.entrySet()) {
			res += "\\item " + e.getKey() + " : " + e.getValue().type() + "\n";
		}
		res += "\n}\n\\AGCModuleSideSyntax{\n";
		// Only side syntactic conditions go here, each as inline math followed by a blank line;
		// the non-side ones are written in a later group.
		for(Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
			if(sc instanceof Continuous_Side_Syntactic_Condition) {
				res += "$" + sc.toLatex() + "$\n\n";
			}
		}
		res += "}\n\\AGCModuleSideSemantic{\n";
		for(Semantic_Condition sc : conditions.getSemantic_conditions()) {
			if(sc instanceof Side_Semantic_Condition) {
				res += "$" + sc.toLatex() + "$\n\n";
			}
		}
		res += "}\n\\AGCModuleOutputSideSyntactic{\n";
		for(Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
			if(sc instanceof Continuous_Side_Syntactic_Consequence) {
				res += "$" + sc.toLatex() + "$\n\n";
			}
		}
		res += "}\n\\AGCModuleOutputSideSemantic{\n";
		for(Semantic_Consequence sc : consequences.getSemantic_consequences()) {
			if(sc instanceof Side_Semantic_Consequence) {
				res += "$" + sc.toLatex() + "$\n\n";
			}
		}
		// The module title comes from the file name: replaceFirst drops the first dot and the
		// non-space run after it, then underscores become spaces; for example, "my_module.txt"
		// gives "my module".
		String fic = file.getName();
		fic = fic.replaceFirst("\\.\\S+", "");
		fic = fic.replace("_", " ");
		res += "}\n\\AGCModule{" + fic + "}\n{\n\\begin{itemize}\n";
		// An empty list gets a lone item placeholder, because LaTeX rejects an itemize with no
		// item. The placeholder depends on the whole list being empty, not on every entry being
		// filtered out, except for the semantic conditions.
		if(!conditions.getMachine_conditions().isEmpty()) {
			for(Semantic_Condition sc : conditions.getMachine_conditions()) {
				if(!(sc instanceof Side_Semantic_Condition)) {
					res += "\\item $" + sc.toLatex() + "$\n";
				}
			}
		}
		else {
			res += LTX_ITEM;
		}
		// Machine-specific conditions are appended unfiltered after the machine conditions, or
		// after their placeholder.
		for(Abstract_Machine_Specific_Condition cc : conditions.getMachine_specific_conditions()) {
			res += "\\item $" + cc.toLatex() + "$\n";
		}
		res += "\n\\end{itemize}\n}\n{\n";
		// Non-side syntactic conditions are written as bare math lines without \item, and the
		// group has no itemize.
		if(!conditions.getSyntactic_conditions().isEmpty()) {
			for(Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
				if(!(sc instanceof Continuous_Side_Syntactic_Condition)) {
					res += "$" + sc.toLatex() + "$\n";
				}
			}
		}
		else {
			res += LTX_ITEM;
		}
		res += "}\n{\n\\begin{itemize}\n";
		if(!conditions.getSemantic_conditions().isEmpty()) {
			// The length before the loop detects whether anything was written; for example, a list
			// holding only side conditions adds nothing, the length stays equal, and the
			// placeholder is added.
			int before = res.length();
			for(Semantic_Condition sc : conditions.getSemantic_conditions()) {
				if(!(sc instanceof Side_Semantic_Condition)) {
					res += "\\item $" + sc.toLatex() + "$\n";
				}
			}
			if(res.length() == before) {
				res += LTX_ITEM;
			}
		}
		else {
			res += LTX_ITEM;
		}
		res += "\\end{itemize}\n}\n{\n\\begin{itemize}\n";
		// Duration and width conditions are not split into side and non-side entries; every entry
		// is listed.
		if(!conditions.getDuration().getConditions().isEmpty()) {
			for(Semantic_Condition sc : conditions.getDuration().getConditions()) {
				res += "\\item $" + sc.toLatex() + "$\n";
			}
		}
		else {
			res += LTX_ITEM;
		}
		res += "\\end{itemize}\n}\n{\n\\begin{itemize}\n";
		if(!conditions.getWidth().getConditions().isEmpty()) {
			for(Semantic_Condition sc : conditions.getWidth().getConditions()) {
				res += "\\item $" + sc.toLatex() + "$\n";
			}
		}
		else {
			res += LTX_ITEM;
		}
		res += "\\end{itemize}\n}\n{\n";
		if(!consequences.getSyntactic_consequences().isEmpty()) {
			for(Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
				if(!(sc instanceof Continuous_Side_Syntactic_Consequence)) {
					res += "$" + sc.toLatex() + "$\n";
				}
			}
		}
		else {
			res += LTX_ITEM;
		}
		res += "}\n{\n\\begin{itemize}\n";
		if(!consequences.getSemantic_consequences().isEmpty()) {
			for(Semantic_Consequence sc : consequences.getSemantic_consequences()) {
				if(!(sc instanceof Side_Semantic_Consequence)) {
					res += "\\item $" + sc.toLatex() + "$\n";
				}
			}
		}
		else {
			res += LTX_ITEM;
		}
		// The module macro ends with an empty last argument group.
		res += "\\end{itemize}\n}\n{}";
		return res;
	}

	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module#writeMetaModuleLatex(java.lang.String)
	 */
	@Override
	public void writeMetaModuleLatex(String path) {
		try {
			// PrintWriter creates or truncates the file at path; an open or encoding failure is
			// only printed by printStackTrace, and the method returns normally with nothing
			// written.
			PrintWriter writer = new PrintWriter(path, "UTF-8");
			writer.print(toLatex());
			writer.close();
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module#rebuildInput()
	 */
	@Override
	public String rebuildInput() {
		String res = "";
		// Signal-machine arguments are written in a first pass, so each one precedes any
		// meta-signal that names it with "in", whatever the map order;
		// Argument_MetaSignal.check_Correctness needs the machine to exist already.
		res += "**Arguments\n***Main\n";
		for(Map.Entry<String, Abstract_Argument> e : symbol_Table.entrySet()) {
			if(e.getValue() instanceof Argument_SignalMachine) {
				res += e.getKey() + " : " + e.getValue().type() + ";\n";
			}
		}
		for(Map.Entry<String, Abstract_Argument> e : symbol_Table.entrySet()) {
			if(!(e.getValue() instanceof Argument_SignalMachine)) {
				// As in toLatex, a meta-signal without an in machine is omitted from the listing.
				if(e.getValue() instanceof Argument_MetaSignal) {
					if(((Argument_MetaSignal)e.getValue()).getIn() != null) {
						res += e.getKey() + " : " + e.getValue().type()
								+ " in " + ((Argument_MetaSignal)e.getValue()).getIn().getId() + ";\n";
					}
				}
				else {
					res += e.getKey() + " : " + e.getValue().type()
							+ ";\n";
				}
			}
		}
		res += "***Local variables\n";
		for(Map.Entry<String, Abstract_Local_Variable> e : local_variables.entrySet()) {
			res += e.getKey() + " : " + e.getValue().type() + ";\n";
		}
		// Each entry is written with its toString followed by ";"; each mixed list is walked
		// twice, non-side entries under the main heading and side entries under the "****Sides"
		// subheading that follows.
		res += "**Conditions\n***Machine\n";
		for(Semantic_Condition sc : conditions.getMachine_conditions()) {
			if(!(sc instanceof Side_Semantic_Condition)) {
				res += sc + ";\n";
			}
		}
		for(Abstract_Machine_Specific_Condition cc : conditions.getMachine_specific_conditions()) {
			res += cc + ";\n";
		}
		res += "***Syntactic\n";
		for(Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
			if(!(sc instanceof Continuous_Side_Syntactic_Condition)) {
				res += sc + ";\n";
			}
		}
		res += "****Sides\n";
		for(Syntactic_Condition sc : conditions.getSyntactic_conditions()) {
			if(sc instanceof Continuous_Side_Syntactic_Condition) {
				res += sc + ";\n";
			}
		}
		res += "***Semantic\n";
		for(Semantic_Condition sc : conditions.getSemantic_conditions()) {
			if(!(sc instanceof Side_Semantic_Condition)) {
				res += sc + ";\n";
			}
		}
		res += "****Sides\n";
		for(Semantic_Condition sc : conditions.getSemantic_conditions()) {
			if(sc instanceof Side_Semantic_Condition) {
				res += sc + ";\n";
			}
		}
		// Duration and width lists have no Sides subheading, so every entry is written here.
		res += "***Duration\n";
		for(Semantic_Condition sc : conditions.getDuration().getConditions()) {
			res += sc + ";\n";
		}
		res += "***Width\n";
		for(Semantic_Condition sc : conditions.getWidth().getConditions()) {
			res += sc + ";\n";
		}
		res += "**Consequences\n";
		res += "***Output\n";
		for(Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
			if(!(sc instanceof Continuous_Side_Syntactic_Consequence)) {
				res += sc + ";\n";
			}
		}
		res += "****Sides\n";
		for(Syntactic_Condition sc : consequences.getSyntactic_consequences()) {
			if(sc instanceof Continuous_Side_Syntactic_Consequence) {
				res += sc + ";\n";
			}
		}
		res += "***Properties\n";
		for(Semantic_Consequence sc : consequences.getSemantic_consequences()) {
			if(!(sc instanceof Side_Semantic_Consequence)) {
				res += sc + ";\n";
			}
		}
		res += "****Sides\n";
		for(Semantic_Consequence sc : consequences.getSemantic_consequences()) {
			if(sc instanceof Side_Semantic_Consequence) {
				res += sc + ";\n";
			}
		}
		return res;
	}

	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module#rebuildMetaModule(java.lang.String)
	 */
	@Override
	public void rebuildMetaModule(String path) {
		try {
			// Same write-and-report behaviour as writeMetaModuleLatex, but with the rebuilt input
			// text.
			PrintWriter writer = new PrintWriter(path, "UTF-8");
			writer.print(rebuildInput());
			writer.close();
		} catch (FileNotFoundException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Printing the object gives exactly the text that rebuildMetaModule writes to a file.
		return rebuildInput();
	}
}
