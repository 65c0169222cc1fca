/*
 * Runs a chain of instructions against one configuration: instructions are registered with
 * add_instruction, the first one registered becoming the entry point; initialise resets the
 * current instruction to that entry and sets the configuration, and the transition methods then
 * follow the results of operate until a null successor halts the machine. Linking instructions to
 * one another is not done by add_instruction but through set_next_instruction.
 */
package fr.lorridor.jdl.bss_model;

import java.io.PrintStream;
import java.util.HashMap;

public class BSS_Machine
{
  private static final int						FOREVER	= -2;

  private BSS_Instruction							instruction_first,
      instruction_current;
  private HashMap<String, BSS_Instruction>		labels_to_instruction
      = new HashMap<String, BSS_Instruction>();
  private BSS_Rational_Configuration				conf;

  public void initialise(BSS_Rational_Configuration configuration)
  {
    instruction_current = instruction_first;
    conf=configuration;
  }

  public void make_transition()
  {
    make_transition(1);
  }

  public void run()
  {
    make_transition(FOREVER);
  }

  public boolean has_terminted()
  {
    if(instruction_current==null)
      return true;
    else
      return false;
  }
  
  /**
   * Runs at most steps transitions, stopping early on halt; e.g. steps = 3 performs three operate
   * calls, while 0 or any negative count other than FOREVER performs none.
   */
  public void make_transition(int steps)
  {
    // FOREVER is tested first so that it is never decremented
    while((FOREVER == steps || steps-- > 0) && instruction_current != null)
    {
      instruction_current = instruction_current.operate(conf);
    }
  }

  public BSS_Instruction get_instruction_at(String label)
  {
    return labels_to_instruction.get(label);
  }

  public void add_instruction(BSS_Instruction instruction)
  {
    if(instruction_first == null)
      instruction_first = instruction;
    // A duplicate label raises IllegalArgumentException; unlabelled instructions are reachable
    // only through the successor chain.
    if(instruction.has_label())
      if(labels_to_instruction.put(instruction.label, instruction)!=null)
	throw new IllegalArgumentException("Label multiply defined: " + instruction.label);
  }

  public void print_labels(PrintStream p_s)
  {
    for(String s : labels_to_instruction.keySet())
    {
      p_s.println(s);
    }
  }
  
  public void print_code(PrintStream p_s)
  {
    BSS_Instruction instruction_cur=instruction_first;
    while(instruction_cur!=null)
    {
      p_s.println(instruction_cur);
      instruction_cur = instruction_cur.get_next_instruction();
    }
  }
  
  public void print_configuration(PrintStream p_s)
  {
    conf.print(p_s);
  }
  
  public void print_code()
  {
    print_code(System.out);
  }

  public BSS_Instruction get_instruction_current()
  {
    return instruction_current;
  }

}
