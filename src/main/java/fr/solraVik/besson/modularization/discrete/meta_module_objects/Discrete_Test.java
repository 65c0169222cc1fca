/*
 * Command-line entry that takes exactly one file path, parses it as a discrete meta-module and
 * prints its LaTeX if the file could be read.
 */
package fr.solraVik.besson.modularization.discrete.meta_module_objects;

import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;

import java.io.File;

public class Discrete_Test {

	public static void main(String[] args) {
		// Any argument count other than exactly one prints the usage line.
		if (args.length == 0 || args.length > 1){
			System.out.println("Usage : path to the file you want to parse");
		}else {
		Meta_Module m = new Discrete_Meta_Module(new File(args[0]));
		if (m.check_Correctness() )
			System.out.println(m.toLatex());
		}
		
		
	}
	
}
