/*
 * Entry point that runs the discretization test on one example module with one two-collision
 * meta-module. It makes 800 steps at width 800, draws no display and dumps no rules or states.
 */
package fr.solraVik.besson.discretization.modularity_methods.tests;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class Test_CA {

	public static void main(String[] args) throws FileNotFoundException, IOException {
		// Test complex CA discretization
		ArrayList<String> list = new ArrayList<>() ;
		list.add("./Data/Test/Language/Modularity/Meta-modules/basic_two_collision.modu");
		
		Test.test("./Data/Test/Language/Modularity/Modules/complex_example.agc", list, "./Output/Test/Discretization/complex_example.png",false,800,800,false,false);
	}
}
