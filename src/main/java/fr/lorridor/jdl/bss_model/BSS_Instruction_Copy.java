/*
 * Instruction that copies one window variable into another: it reuses the binary
 * read-combine-write step with a combination that discards the destination's old value and returns
 * the source.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public class BSS_Instruction_Copy extends BSS_Instruction_Binary 
{
  public BSS_Instruction_Copy(BSS_Instruction next_instruction, String label, int index_in_window, int copy_from_index_in_window)
  {
    super(next_instruction, label, index_in_window, copy_from_index_in_window);
  }

  Rational operation_on_two_variables(Rational op1, Rational op2)
  {
    return op2;
  }

  public String toString()
  {
    return super.toString() + "x" + variable_index_in_window + " := x" + variable_operand_index_in_window;
  }
}
