/*
 * Loads a BSS machine from a data file and initialises it with a new rational configuration. It
 * then prints each current instruction before the step that executes it. The configuration is
 * printed once before the loop and after every transition, until the machine reports that it has
 * terminated.
 */
package fr.lorridor.jdl.test.bss;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.bss_model.BSS_Machine;
import fr.lorridor.jdl.bss_model.BSS_Machine_Reader;
import fr.lorridor.jdl.bss_model.BSS_Rational_Configuration;

import java.io.IOException;

public class Test_BSS_Reader implements I_Directory_Constant {
	public static void main(String[] args) {
		try {
			BSS_Machine_Reader bss_m_r = new BSS_Machine_Reader("./Data/Test/BSS/syntaxe");
			BSS_Machine bss_m = bss_m_r.get_bss_machine();
			bss_m.initialise(new BSS_Rational_Configuration());
			bss_m.print_configuration(System.out);
			while(!bss_m.has_terminted()) {
				System.out.println(bss_m.get_instruction_current());
				bss_m.make_transition();
				bss_m.print_configuration(System.out);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
