/*
 * Instruction that adds a fixed rational constant to one window variable; the shared
 * read-compute-write step and the fall-through to the next instruction come from the unary base.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public class BSS_Instruction_Add_Cte extends BSS_Instruction_Unary
{
  final Rational	terme;

  public BSS_Instruction_Add_Cte(BSS_Instruction next_instruction,
      String label,
      int variable_index_in_window,
      Rational terme)
  {
    super(next_instruction, label, variable_index_in_window);

    this.terme = terme;
  }

  Rational compute_next_value(Rational previous_value)
  {
    return previous_value.add(terme);
  }

  public String toString()
  {
    return super.toString() + "x" + variable_index_in_window + " += " + terme;
  }
}
