/*
 * Pairs a branch instruction with a label string, both fixed once constructed.
 */
package fr.lorridor.jdl.bss_model;

class Couple_Br_St {
	final BSS_Instruction_Branch_Positive i_br;
	final String lab_br;

	public Couple_Br_St(BSS_Instruction_Branch_Positive i_br, String lab_br) {
		this.i_br = i_br;
		this.lab_br = lab_br;
	}
}
