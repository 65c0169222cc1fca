/*
 * Base for instructions that update a single window variable from its own current value: operate
 * reads it, lets the subclass compute the new value, writes it back and returns the successor.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;

public abstract class BSS_Instruction_Unary extends BSS_Instruction
{
  public final int variable_index_in_window;
  
  protected BSS_Instruction_Unary(BSS_Instruction next_instruction, String label, int variable_index_in_window)
  {
    super(next_instruction, label);
      this.variable_index_in_window = variable_index_in_window;
  }
  
  abstract Rational compute_next_value(Rational previous_value);

  public BSS_Instruction operate(BSS_Rational_Configuration conf)
  {
    conf.set_in_window(variable_index_in_window, compute_next_value(conf.get_in_window(variable_index_in_window)));
    return get_next_instruction();
  }
}
