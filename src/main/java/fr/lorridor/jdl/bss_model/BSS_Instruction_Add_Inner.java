/*
 * Instruction that adds a second window variable to the first, e.g. x2 += x0 stores x2 + x0 in x2
 * and leaves x0 unchanged; the read and write are done by the binary base.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public class BSS_Instruction_Add_Inner extends BSS_Instruction_Binary
{
  public BSS_Instruction_Add_Inner(BSS_Instruction next_instruction,
      String label,
      int variable,
      int variable_operand_index_in_window)
  {
    super(next_instruction, label, variable, variable_operand_index_in_window);
  }

  Rational operation_on_two_variables(Rational op1, Rational op2)
  {
    return op1.add(op2);
  }

  public String toString()
  {
    return super.toString() + "x" + variable_index_in_window + " += x"
	+ variable_operand_index_in_window;
  }
}
