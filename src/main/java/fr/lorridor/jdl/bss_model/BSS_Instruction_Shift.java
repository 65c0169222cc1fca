/*
 * Instruction that changes no variable but adds its signed amount to the configuration's shift
 * through add_to_shift, then falls through to the next instruction.
 */
package fr.lorridor.jdl.bss_model;

public class BSS_Instruction_Shift extends BSS_Instruction
{
  final int shift_value;

  public BSS_Instruction_Shift(BSS_Instruction next_instruction, String label,
			       int shift_value)
  {
    super(next_instruction, label);
    this.shift_value = shift_value;
  }

  public BSS_Instruction operate(BSS_Rational_Configuration conf)
  {
    conf.add_to_shift(shift_value);

    return get_next_instruction();
  }

  public String toString()
  {
    return super.toString() + "shift " + shift_value;
  }
}
