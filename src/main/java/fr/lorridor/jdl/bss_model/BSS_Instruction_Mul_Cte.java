/*
 * Instruction that multiplies one window variable by a fixed rational factor, e.g. x0 *= 1/2
 * halves x0, then falls through to the next instruction via the unary base's operate.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public class BSS_Instruction_Mul_Cte extends BSS_Instruction_Unary
{
  final Rational	factor;

  public BSS_Instruction_Mul_Cte(BSS_Instruction next_instruction,
      String label,
      int index_in_window,
      Rational factor)
  {
    super(next_instruction, label, index_in_window);

    this.factor = factor;
  }

  Rational compute_next_value(Rational previous_value)
  {
    return previous_value.multiply(factor);
  }

  public String toString()
  {
    return super.toString() + "x" + variable_index_in_window + " *= " + factor;
  }
}
