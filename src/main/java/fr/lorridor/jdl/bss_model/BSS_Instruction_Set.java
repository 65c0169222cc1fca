/*
 * Instruction that overwrites one window variable with a fixed rational constant;
 * compute_next_value ignores the previous value, so the unary base's read only feeds a discarded
 * argument.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public class BSS_Instruction_Set extends BSS_Instruction_Unary
{
  final Rational	new_value;

  public BSS_Instruction_Set(BSS_Instruction next_instruction,
      String label,
      int index_in_window,
      Rational new_value)
  {
    super(next_instruction, label, index_in_window);

    this.new_value = new_value;
  }

  Rational compute_next_value(Rational previous_value)
  {
    return new_value;
  }

  public String toString()
  {
    return super.toString() + "x" + variable_index_in_window + " := " + new_value;
  }
}
