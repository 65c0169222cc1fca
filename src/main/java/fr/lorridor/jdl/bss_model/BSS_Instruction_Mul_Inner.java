/*
 * Instruction that multiplies the first window variable by a second one and stores the product in
 * the first, e.g. x1 *= x1 squares x1 since both operands are read before the write.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public class BSS_Instruction_Mul_Inner extends BSS_Instruction_Binary
{
  public BSS_Instruction_Mul_Inner(BSS_Instruction next_instruction,
      String label,
      int variable,
      int variable_operand_index_in_window)
  {
    super(next_instruction, label, variable, variable_operand_index_in_window);
  }

  Rational operation_on_two_variables(Rational op1, Rational op2)
  {
    return op1.multiply(op2);
  }

  public String toString()
  {
    return super.toString() + "x" + variable_index_in_window + " *= x"
	+ variable_operand_index_in_window;
  }
}
