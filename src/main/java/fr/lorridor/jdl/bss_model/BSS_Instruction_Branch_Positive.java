/*
 * Conditional jump: operate leaves the configuration untouched and returns the branch target when
 * the tested window variable is strictly positive, otherwise the following instruction.
 */
package fr.lorridor.jdl.bss_model;

public class BSS_Instruction_Branch_Positive extends BSS_Instruction
{
  private BSS_Instruction	branch_instruction;
  final int				test_index_in_window;

  final void set_branch_instruction(BSS_Instruction branch_instruction)
  {
    // The target may be left null at construction and filled in once later, when a forward label
    // is resolved; a second assignment is refused.
    if(this.branch_instruction != null)
      throw new IllegalArgumentException("Branching label already defined");
    this.branch_instruction = branch_instruction;
  }

  public BSS_Instruction_Branch_Positive(BSS_Instruction next_instruction, String label,
      int test_index_in_window, 
      BSS_Instruction branch_instruction)
  {
    super(next_instruction, label);
    this.branch_instruction = branch_instruction;
    this.test_index_in_window = test_index_in_window;
  }

  public BSS_Instruction operate(BSS_Rational_Configuration conf)
  {
    // Zero counts as not positive, so a variable holding 0 falls through to the next instruction.
    return (conf.get_in_window(test_index_in_window).signum() > 0) 
    			? branch_instruction
			: get_next_instruction();
  }

  public String toString()
  {
    return super.toString() + "if x" + test_index_in_window + " " + branch_instruction.label;
  }
}
