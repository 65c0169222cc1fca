package fr.solraVik.besson.modularization.generic.meta_module_objects;

import fr.solraVik.besson.modularization.generic.Meta_Module_Lexer;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.local_variables.Abstract_Local_Variable;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Conditions;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Consequences;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

/**
 * Main component of the Meta-Modular architecture. Each of these "modules" can
 * be given an input threw an Input_Argument and have a consequence promised
 * thanks to the Consequences. The Conditions block is used for the Meta-Modular
 * dynamic to check the correctness of their combination. Every Meta_Module
 * contains a file used to build its consequence as well
 * 
 */
public abstract class Meta_Module {

/**
* Used to represent an interface of the global meta_architecture
*/
protected HashMap<String, Abstract_Argument> symbol_Table;

protected HashMap<String, Abstract_Local_Variable> local_variables;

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
* Used to parse accordingly the input file to an ANTLR parser
*/
protected Analyzer analyzer;

/**
* Used to locate the beginning and the end of sections that can be distinguished
* in the parsing phase
*/
protected static final String SYMBOL_SECTION = "**";

/**
 * Each marker is a prefix of the next, so a contains test for a shorter one also matches deeper
 * levels. Analyzer matches the same "***" text.
 */
protected static final String SYMBOL_SUBSECTION = "***";

protected static final String SYMBOL_SUBSUBSECTION = "****";

/**
* This bolean serves to check if one only compute once the correctness via the
* check_Correctness method
*/
private boolean already_checked;

/**
 * Meaningful only once already_checked is true; it defaults to false.
 */
private boolean already_checked_result;

/**
* The file on which the Meta_Module is based upon
*/
protected File file;

public Conditions getConditions() {
return conditions;
}

public Consequences getConsequences() {
return consequences;
}

public HashMap<String, Abstract_Argument> getSymbol_Table() {
return symbol_Table;
}

/**
* Checks the correctness of the blocks with the symbol table filled
* by the Analyzer
* 
* @return true if the result is a success (so the block will not produce any
*         error or bug from this point)
*/
public boolean check_Correctness() {
// return if already computed
if (already_checked) {
	// The file is parsed at most once per instance. Later calls return the first result even if
	// the file changed.
	return already_checked_result;
}
// Set before parsing, so if the parse throws, later calls return false without retrying.
already_checked = true;
// Read the file
FileInputStream fis = null;
try {
	// A missing file is printed and the check returns false; a later call tries again.
	fis = new FileInputStream(file);
} catch (FileNotFoundException e1) {
	e1.printStackTrace();
	already_checked = false;
	return false;
}
Meta_Module_Lexer lexer = null;
try {
	lexer = new Meta_Module_Lexer(CharStreams.fromStream(fis));
} catch (IOException e1) {
	e1.printStackTrace();
}
CommonTokenStream tokens = new CommonTokenStream(lexer);
Meta_Module_Parser_frozen_version parser = new Meta_Module_Parser_frozen_version(tokens);
Meta_Module_Parser_frozen_version.Generic_meta_moduleContext context = parser.generic_meta_module();
ParseTreeWalker walker = new ParseTreeWalker();
// The walk appends to the shared conditions and consequences, so walking twice would duplicate
// them. The guard above prevents that.
walker.walk(analyzer, context);
// Check errors of the conditions
if (analyzer.getBasic_errors().size() > 0) {
	for (SemanticError e : analyzer.getBasic_errors()) {
		System.err.println(e);
	}
	already_checked_result = false;
	return false;
}
// Check errors of the consequences
try {
	// Only the first SemanticError thrown by consequences is reported.
	consequences.check_Correctness(symbol_Table);
} catch (SemanticError e) {
	System.err.println(e);
	already_checked_result = false;
	return false;
}
already_checked_result = true;
return true;
}

/**
* Used to transform the meta_module to Latex.
* 
* @return the latex expression corresponding to the meta_module function
*/
public abstract String toLatex();

/**
* Write the latex file corresponding to the meta_module
* 
* @param path
* 			the path of the file
*/
public abstract void writeMetaModuleLatex(String path);

/**
* Opposite function to the constructor: build the text corresponding to the
* meta_module
* 
* @return the text
*/
public abstract String rebuildInput();

/**
* Used to rebuild a meta-module prepared earlier
* 
* @param input
*            a string obtained from the rebuildInput() method
*/
public abstract void rebuildMetaModule(String input);

/**
* Getter
* 
* @return the file used to build the Meta_Module
*/
public File getFile() {
return file;
}

@Override
public String toString() {
// The text form is the subclass's rebuilt input.
return rebuildInput();
}
}
