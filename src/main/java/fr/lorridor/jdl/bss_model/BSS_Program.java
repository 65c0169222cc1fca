package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * A program is a singly linked chain of instructions in creation order, plus the initial register
 * values. Instructions are inner classes, so each one belongs to the program that created it.
 */
public class BSS_Program {
	private BSS_Instruction	first_instruction;
	
	public abstract class BSS_Instruction {
		BSS_Instruction next_instruction = null;
		private LinkedList<String> list_label = null;
		/**
		 * This runs before the subclass constructor body, so the instruction is already linked and
		 * counted when the subclass checks its register numbers.
		 */
		protected BSS_Instruction() {
			add_instruction(this);
		}
		public BSS_Instruction get_next_instruction() {
			return next_instruction;
		}
		/**
		 * The list is created on first use, and one instruction may carry several labels.
		 */
		public void add_label(String label) {
			if(list_label == null)
				list_label = new LinkedList<String>();
			list_label.add(label);
		}
		/**
		 * An unlabelled instruction gets a two-space indent; a labelled one gets each label on its
		 * own line and no indent.
		 */
		public String toString() {
			if(list_label == null)
				return "  ";
			StringBuilder sb = new StringBuilder();
			for(String label: list_label)
				sb.append(label+" :\n");
			return sb.toString();
		}
		/**
		 * 
		 * @return true if this instruction is "valid"
		 */
		public boolean check() {
			// Only branch instructions override this; the other instructions have no labels to
			// resolve.
			return true;
		}
	}
	
	public class BSS_Instruction_Add_Constant extends BSS_Instruction {
		public final int register_number;
		public final Rational value;
		public BSS_Instruction_Add_Constant(final int register_number, final Rational value) {
			super();
			check_register_number(register_number);
			this.register_number = register_number;
			this.value = value;
		}
		public String toString() {
			return super.toString()+register_to_string(register_number)+" += "+value;
		}
	}
	public class BSS_Instruction_Add_Register extends BSS_Instruction {
		public final int register_number_from;
		public final int register_number_to;
		/**
		 * @brief Add register a to register b
		 * @param register_number_to The result's register
		 * @param register_number_from Another register
		 */
		public BSS_Instruction_Add_Register(final int register_number_to,final int register_number_from) {
			super();
			check_register_number(register_number_to);
			check_register_number(register_number_from);
			this.register_number_to = register_number_to;
			this.register_number_from = register_number_from;
		}
		public String toString() {
			return super.toString()+register_to_string(register_number_to)+" += "+register_to_string(register_number_from);
		}
	}
	public class BSS_Instruction_Mul_Constant extends BSS_Instruction {
		public final int register_number;
		public final Rational value;
		public BSS_Instruction_Mul_Constant(final int register_number, final Rational value) {
			super();
			check_register_number(register_number);
			this.register_number = register_number;
			this.value = value;
		}
		public String toString() {
			return super.toString()+register_to_string(register_number)+" *= "+value;
		}
	}
	public class BSS_Instruction_Mul_Register extends BSS_Instruction {
		public final int register_number_from;
		public final int register_number_to;
		/**
		 * 
		 * @param register_number_to The destination's register
		 * @param register_number_from the source's register
		 */
		public BSS_Instruction_Mul_Register(final int register_number_to,final int register_number_from) {
			super();
			check_register_number(register_number_to);
			check_register_number(register_number_from);
			is_linear = false;
			this.register_number_to = register_number_to;
			this.register_number_from = register_number_from;
		}
		public String toString() {
			return super.toString()+register_to_string(register_number_to)+" *= "+register_to_string(register_number_from);
		}
	}
	public class BSS_Instruction_Set_To_Constant extends BSS_Instruction {
		public final int register_number;
		public final Rational value;
		public BSS_Instruction_Set_To_Constant(final int register_number, final Rational value) {
			super();
			check_register_number(register_number);
			this.register_number = register_number;
			this.value = value;
		}
		public String toString() {
			return super.toString()+register_to_string(register_number)+" := "+value;
		}
	}
	public class BSS_Instruction_Set_To_Register extends BSS_Instruction {
		public final int register_number_from;
		public final int register_number_to;
		/**
		 * 
		 * @param register_number_to the destination's register index
		 * @param register_number_from the source's register index
		 */
		public BSS_Instruction_Set_To_Register(final int register_number_to,final int register_number_from) {
			super();
			check_register_number(register_number_to);
			check_register_number(register_number_from);
			this.register_number_to = register_number_to;
			this.register_number_from = register_number_from;
		}
		public String toString() {
			return super.toString()+register_to_string(register_number_to)+" := "+register_to_string(register_number_from);
		}
	}
	public class BSS_Instruction_Test_Branch extends BSS_Instruction {
		public final int register_number;
		public final String label_true;
		public final String label_false;
		
		/**
		 * 
		 * @param register_number the checked register number
		 * @param label_true the next's instruction label if register_number's content > 0
		 * @param label_false the next's instruction if register_number's content <= 0
		 */
		public BSS_Instruction_Test_Branch(final int register_number, final String label_true, final String label_false) {
			super();
			// This is only enforced when assertions are enabled. label_false may be null, meaning
			// no else branch, and toString then omits it.
			assert(label_true != null);
			check_register_number(register_number);
			this.register_number = register_number;
			this.label_true = label_true;
			this.label_false = label_false;
		}
		public String toString() {
			return super.toString()+"if 0 < "+register_to_string(register_number)+" then "+label_true+
					(label_false != null ? " else "+label_false : "");
		}
		
		/**
		 * @brief Print an error if no label have been already defined to label_true or label_false
		 */
		public boolean check() {
			// The && short-circuits, so when label_true is undefined, label_false is not looked up
			// and only the first undefined label is reported.
			if(check_label(label_true) && (label_false == null || check_label(label_false)))
				return true;
			return false;
		}
		private boolean check_label(String label) {
			// The label is looked up in the program's label table at check time, so a label
			// defined after this branch is accepted.
			if(labels.get(label) == null) {
				System.err.println("Undefined label: "+label);
				return false;
			}
			return true;
		}
	}
	public class BSS_Instruction_Shift extends BSS_Instruction {
		public final int shift_value;
		/**
		 * 
		 * @param shift_value the value to shift the configuration's tape's reading index
		 */
		public BSS_Instruction_Shift(final int shift_value) {
			super();
			// Any shift, even shift 0, clears is_shiftless, and only shifts outside -1..1 clear
			// is_atomic. These flags only ever go from true to false.
			is_shiftless = false;
			if(shift_value < -1 || 1 < shift_value)
				is_atomic = false;
			this.shift_value = shift_value;
		}
		public String toString() {
			return super.toString()+"shift "+shift_value;
		}
	}
	
	private boolean is_atomic = true;
	private boolean is_linear = true;
	private boolean is_shiftless = true;
	private BSS_Instruction last_instruction;
	private LinkedList<Rational> register_initial_values = new LinkedList<Rational>();

	/**
	 * This starts at 1 and only grows. It is the largest register number seen by
	 * check_register_number; for example, registers 3 and 7 give 7.
	 */
	private int window_size = 1;
	private int instruction_number = 0;
	public int get_instruction_number() { return instruction_number; }
	private HashMap<String,BSS_Instruction> labels = new HashMap<String,BSS_Instruction>();
	/**
	 * 
	 * @param label the new label
	 * @param instruction the instruction to label
	 * @throws IllegalArgumentException if the label is already defined
	 */
	public void add_label(String label, BSS_Instruction instruction) throws IllegalArgumentException {
		// put returns the previous mapping, so a non-null result means the label was already in
		// the table.
		if(labels.put(label, instruction) != null)
			throw new IllegalArgumentException("Label already defined: "+label);
		instruction.add_label(label);
	}
	/**
	 * 
	 * @param instruction the next instruction added
	 */
	public void add_instruction(BSS_Instruction instruction) {
		// New instructions are appended at last_instruction, and instruction_number counts every
		// appended instruction.
		if(first_instruction == null)
			last_instruction = first_instruction = instruction;
		else
			last_instruction.next_instruction = instruction;
		last_instruction = instruction;
		instruction_number++;
	}
	/**
	 * 
	 * @param value the next register's content
	 */
	public void add_next_register_initial_values(Rational value) {
		register_initial_values.add(value);
	}

	/**
	 * 
	 * @return the first instruction of this program
	 */
	public BSS_Instruction get_first_instruction() {
		return first_instruction;
	}

	/**
	 * This zero-length array only gives toArray its element type, so each call returns a new
	 * array.
	 */
	private Rational[] array_rational_for_type = new Rational[0];
	/**
	 * 
	 * @return the initial_configuration of this program
	 */
	public Rational[] get_initial_configuration() {
		return register_initial_values.toArray(array_rational_for_type);
	}
	
	/**
	 * 
	 * @return the window_size of this program (i.e. The maximal index of registers manipulated by this program).
	 */
	public int get_window_size() {
		return window_size;
	}
	/**
	 * 
	 * @return true if this program is atomic, false otherwise (i.e. this program "never shift or shift +1 (or -1)".
	 */
	public boolean is_atomic() {
		return is_atomic;
	}
	/**
	 * 
	 * @return true if this program is linear, false otherwise
	 */
	public boolean is_linear() {
		return is_linear;
	}
	/**
	 * 
	 * @return true if this program never shift, false otherwise
	 */
	public boolean is_shiftless() {
		return is_shiftless;
	}
	
	/**
	 * @brief Print the configuration+instructions in the given printStream.
	 * @param ps_out the printStream.
	 */
	public void print(PrintStream ps_out) {
		String sep = ""; 
		ps_out.print("[ ");
		for(Rational r: register_initial_values) {
			ps_out.print(sep+r);
			sep = " ; ";
		}
		ps_out.println(" ]");
		// This walks the chain through next_instruction, from the first added instruction to the
		// last.
		for(BSS_Instruction curent_instruction = first_instruction; curent_instruction != null; curent_instruction = curent_instruction.next_instruction)
			ps_out.println(curent_instruction);
	}
	
	/**
	 * 
	 * @param register_number the register_number to print
	 * @return the String reprensentation of the given register_number
	 */
	private String register_to_string(int register_number) {
		return "@"+register_number;
	}
	/**
	 * @brief if register_number is not positive, throw an IllegalArgumentException. Moreover: update the window_size of this program. 
	 * @param register_number the register_number to check
	 */
	private void check_register_number(int register_number) {
		// Registers are numbered from 1. Zero and negative numbers are rejected before window_size
		// is updated.
		if(register_number < 1)
			throw new IllegalArgumentException("Register number must be positive: "+register_number);
		if(window_size < register_number)
			window_size = register_number;
	}

	/**
	 * 
	 * @return the string representation of statistics for this program.
	 */
	public String informations() {
		return "Instruction number:"+instruction_number+"\nWindow size: "+window_size;
	}
	
	/**
	 * @brief Check that each used label is defined.
	 * @return return true iff all labels are valid
	 */
	public boolean check() {
		BSS_Instruction current_instruction = first_instruction;
		boolean check_positive = true;
		while(current_instruction != null)  {
			// &= does not short-circuit, so every instruction is checked and every undefined label
			// is printed, not only the first.
			check_positive &= current_instruction.check();
			current_instruction = current_instruction.next_instruction;
		}
		return check_positive;
	}
}
