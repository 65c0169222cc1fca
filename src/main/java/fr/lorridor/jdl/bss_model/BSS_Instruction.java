/*
 * Base of the machine's instructions: each holds an optional label and a link to its successor,
 * and operate applies its effect to a configuration and returns the instruction to run next, null
 * meaning halt.
 */
package fr.lorridor.jdl.bss_model;

public abstract class BSS_Instruction
{
  private BSS_Instruction	next_instruction;
  public final String		label;

  public static final int	 COLUMNS_FOR_LABELLING	= 12;
  
  public abstract BSS_Instruction operate(BSS_Rational_Configuration conf);

  protected BSS_Instruction(BSS_Instruction next_instruction, String label)
  {
    super();
    this.next_instruction = next_instruction;
    this.label = ("".equals(label)) ? null : label;
  }

  final BSS_Instruction get_next_instruction()
  {
    return next_instruction;
  }

  final void set_next_instruction(BSS_Instruction next_instruction)
  {
    this.next_instruction = next_instruction;
  }

  public final boolean has_label()
  {
    if(label!=null)
      return true;
    else
      return false;
  }

  public String toString()
  {							
    // Right-aligns the label prefix in 12 columns, e.g. "loop : " gets five leading spaces; an
    // empty label was turned into null, so it prints only blanks.
    return String.format("%"+COLUMNS_FOR_LABELLING+"s", ((has_label()) ? (label + " : ")
	: ""));
  }
}
