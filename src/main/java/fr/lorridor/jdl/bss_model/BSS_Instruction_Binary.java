/*
 * Base for instructions combining two window variables: operate reads both, lets the subclass
 * combine them, writes the result back into the first and always falls through to the next
 * instruction.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public abstract class BSS_Instruction_Binary extends BSS_Instruction
{
  public final int variable_index_in_window, variable_operand_index_in_window;

  protected BSS_Instruction_Binary(BSS_Instruction next_instruction, String label, int variable_index_in_window, int variable_to_add_index_in_window)
  {
    super(next_instruction, label);
      this.variable_index_in_window = variable_index_in_window;
      this.variable_operand_index_in_window = variable_to_add_index_in_window;
  }
  
  abstract Rational operation_on_two_variables(Rational op1, Rational op2);

  public BSS_Instruction operate(BSS_Rational_Configuration conf)
  {
    // Both operands are read before the write, so an instruction naming the same variable twice,
    // as x1 += x1, uses the old value for each and doubles x1.
    conf.set_in_window(variable_index_in_window, 
	operation_on_two_variables(conf.get_in_window(variable_index_in_window), conf.get_in_window(variable_operand_index_in_window)));
    return get_next_instruction();
  }
}
