/*
 * Holds a two-counter program as one ordered list in which label markers sit among real
 * instructions. Alongside it, a map sends each label to the 1-based number of the real instruction
 * that follows it. Builder methods append in program order, and only non-label instructions
 * advance the line count, so numbering skips labels. check_labels confirms that every branch
 * target was declared, and get_nth_instruction turns a line number back into an instruction by
 * walking the list.
 */
package fr.lorridor.jdl.two_counter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Two_Counter implements Iterable<Two_Counter_Instruction> {

	/**
	 * Wraps the list's iterator but refuses removal with E_Two_Counter_Runtime, so iterating can
	 * never shift line numbers away from the label map.
	 */
	public class Two_Counter_Iterator implements Iterator<Two_Counter_Instruction> {

		private Iterator<Two_Counter_Instruction> it;

		public Two_Counter_Iterator() {
			it = instructions.iterator();
		}

		@Override
		public boolean hasNext() {
			return it.hasNext();
		}

		@Override
		public Two_Counter_Instruction next() {
			return it.next();
		}

		@Override
		public void remove() {
			throw new E_Two_Counter_Runtime("Removing is not allowed");
		}
	}

	private final List<Two_Counter_Instruction> instructions = new LinkedList<>();
	private final Map<String, Integer> labels = new HashMap<>();
	private int line_number_total = 0;

	public List<Two_Counter_Instruction> get_instructions() {
		return instructions;
	}

	public void add_label(String s) {
		// A label points at the number the next instruction will get: after three instructions it
		// maps to 4. Declaring a label twice overwrites its number but leaves both markers in the
		// list.
		labels.put(s, line_number_total + 1);
		instructions.add(new Two_Counter_Instruction.Label(s));
	}

	private void add_single_instruction(Two_Counter_Instruction i) {
		line_number_total++;
		instructions.add(i);
	}

	public void add_app() {
		add_single_instruction(Two_Counter_Instruction.SimpleInstruction.APP);
	}

	public void add_amm() {
		add_single_instruction(Two_Counter_Instruction.SimpleInstruction.AMM);
	}

	public void add_bpp() {
		add_single_instruction(Two_Counter_Instruction.SimpleInstruction.BPP);
	}

	public void add_bmm() {
		add_single_instruction(Two_Counter_Instruction.SimpleInstruction.BMM);
	}

	public void add_stop() {
		add_single_instruction(Two_Counter_Instruction.SimpleInstruction.STOP);
	}

	public void add_a_n_zero(String s) {
		add_single_instruction(new Two_Counter_Instruction.Anz(s));
	}

	public void add_b_n_zero(String s) {
		add_single_instruction(new Two_Counter_Instruction.Bnz(s));
	}

	public int get_line_number_total() {
		return line_number_total;
	}

	public int get_line_number(Object o) {
		// An undeclared label makes get return null, and unboxing that to int throws
		// NullPointerException.
		return labels.get(o);
	}

	/**
	 * Stops at the first undefined branch target, prints it on stderr and returns false; a program
	 * without branches passes.
	 */
	public boolean check_labels() {
		for (Two_Counter_Instruction st: instructions) {
			Two_Counter_Instruction instruction = st;
			if (instruction instanceof Two_Counter_Instruction.Nz) {
				String lab = ((Two_Counter_Instruction.Nz) instruction).getBranchLabel();
				if (labels.get(lab) == null) {
					System.err.println("ERROR -- Undefined label: " + lab);
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public Iterator<Two_Counter_Instruction> iterator() {
		return new Two_Counter_Iterator();
	}

	public Two_Counter_Instruction get_nth_instruction(int n) {
		// n counts from 1 over non-label instructions only; n at or below zero never reaches zero
		// after decrementing, so it returns null, as does n past the end.
		for (Two_Counter_Instruction inst: instructions)
			if (!(inst instanceof Two_Counter_Instruction.Label))
				if (--n == 0)
					return inst;
		return null;
	}

	public boolean is_nth_instuction_stop(int n) {
		Two_Counter_Instruction inst = get_nth_instruction(n);
		// A missing instruction counts as a stop, so jumping or running past the last line halts.
		if (inst == Two_Counter_Instruction.SimpleInstruction.STOP || inst == null)
			return true;
		return false;
	}
}
