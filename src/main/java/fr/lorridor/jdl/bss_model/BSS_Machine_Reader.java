/*
 * Parses a line-oriented text program into a BSS_Machine in a single pass during construction:
 * each non-empty line, after '#' comments are cut and an optional "label :" prefix is split off,
 * must match one of the instruction patterns, and the built instruction is linked after the
 * previous one and registered with the machine. Branches to labels not yet seen are queued and
 * resolved after the last line, so jumps may point forward. Syntax errors and undefined branch
 * targets raise IOException.
 */
package fr.lorridor.jdl.bss_model;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BSS_Machine_Reader
{
  private BSS_Machine	bss_m = new BSS_Machine();
  /**
   * Pairs a branch whose target label was not defined yet with that label's name, waiting for the
   * end-of-input resolution.
   */
  private class Couple_Br_St
  {
    public final BSS_Instruction_Branch_Positive	i_br;
    public final String								lab_br;

    public Couple_Br_St(BSS_Instruction_Branch_Positive i_br, String lab_br)
    {
      super();
      this.i_br = i_br;
      this.lab_br = lab_br;
    }
  }

  private LinkedList<Couple_Br_St>	undefined_branch = new LinkedList<Couple_Br_St>();
  /**
   * Optionally signed integer, used for variable indices and shift amounts, so x-1 and shift -2
   * are accepted.
   */
  private static final String		NUMBER_RELAVITE = "(?:|-)\\d+";
  private static final String		re_label = "([a-zA-Z]\\w*)";
  /**
   * The text after the colon may not start with ':' or '=', so that an assignment such as x0 := 5
   * is not mistaken for a label x0.
   */
  private static final String		re_label_def = re_label + " *: *" + "([^:=].*)";
  private static final String		re_var = "[xX]" + "(" + NUMBER_RELAVITE + ")";
  

  public BSS_Machine_Reader(String fileName) throws IOException
  {
    read(new FileReader(File_Util.ensureSuffix(fileName, ".bss_asm")));
  }

  public BSS_Machine_Reader(Reader reader) throws IOException
  {
    read(reader);
  }

  public BSS_Machine get_bss_machine()
  {
    return bss_m;
  }

  private static final Pattern	p_label_def = Pattern.compile(re_label_def);
  private static final Pattern	p_if = Pattern.compile("[iI][fF] +" + re_var + " +" + re_label);
  private static final Pattern	p_add_inner = Pattern.compile(re_var + " *\\+= *"+ re_var);
  /**
   * Constant operand: an optional minus, an integer without leading zeros, and an optional nonzero
   * denominator after a slash, e.g. -3, 0 or 3 / -4.
   */
  private static final Pattern	p_add_cte = Pattern.compile(re_var + " *\\+= *"+ "((?:|-)(?:0|[1-9][0-9]*)(?:| */ *(?:|-)[1-9][0-9]*))");
  private static final Pattern	p_mul_inner = Pattern.compile(re_var + " *\\*= *"+ re_var);
  private static final Pattern	p_mul_cte = Pattern.compile(re_var + " *\\*= *"+ "((?:|-)(?:0|[1-9][0-9]*)(?:| */ *(?:|-)[1-9][0-9]*))");
  private static final Pattern p_copy = Pattern.compile(re_var + " *:= *"+ re_var);
  private static final Pattern p_set = Pattern.compile(re_var + " *:= *"+ "((?:|-)(?:0|[1-9][0-9]*)(?:| */ *(?:|-)[1-9][0-9]*))");
  private static final Pattern PATTERN_SHIFT = Pattern.compile(" *[sS][hH][iI][fF][tT] *"+ "(" + NUMBER_RELAVITE + ")");

  private void read(Reader reader) throws IOException
  {
    BufferedReader br = new BufferedReader(reader);
    String st_init;
    int line_number=0;
    BSS_Instruction bss_i_pred = null;
    while((st_init = br.readLine())!=null)
    {
      line_number++;
      int pos;
      String st, label;
      // Everything from the first '#' on is a comment; blank or comment-only lines are skipped but
      // still counted in line_number for error messages.
      if((pos=st_init.indexOf('#'))!=-1)
    	  st_init = st_init.substring(0, pos);
      st = st_init.trim();
      if(st.equals(""))
	continue;
      Matcher m;
      if((m =  p_label_def.matcher(st)).matches())
      {
	label = m.group(1);
	st = m.group(2);
      }
      else
      {
	label = null;
      }
      BSS_Instruction bss_i;
      if((m =  p_if.matcher(st)).matches())
      {
	String label_branch = m.group(2);
	BSS_Instruction i_branch = bss_m.get_instruction_at(label_branch);
	bss_i = new BSS_Instruction_Branch_Positive(null, label,
		      Integer.parseInt(m.group(1)),
		      i_branch);
	// Target not yet defined: the branch is built with a null target and queued for resolution
	// after the whole input is read.
	if(i_branch == null)
	  undefined_branch.add(new Couple_Br_St((BSS_Instruction_Branch_Positive) bss_i, label_branch));
      }
      else if((m =  p_add_inner.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Add_Inner(null, label,
	      Integer.parseInt(m.group(1)),
	      Integer.parseInt(m.group(2)));
      }
      else if((m =  p_add_cte.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Add_Cte(null, label,
	      Integer.parseInt(m.group(1)),
	      Rational.value_of(m.group(2)));
      }
      else if((m =  p_mul_inner.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Mul_Inner(null, label,
	      Integer.parseInt(m.group(1)),
	      Integer.parseInt(m.group(2)));
      }
      else if((m =  p_mul_cte.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Mul_Cte(null, label,
	      Integer.parseInt(m.group(1)),
	      Rational.value_of(m.group(2)));
      }
      else if((m =  p_copy.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Copy(null, label,
	      Integer.parseInt(m.group(1)),
	      Integer.parseInt(m.group(2)));
      }
      else if((m =  p_set.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Set(null, label,
	      Integer.parseInt(m.group(1)),
	      Rational.value_of(m.group(2)));
      }
      else if((m =  PATTERN_SHIFT.matcher(st)).matches())
      {
	bss_i = new BSS_Instruction_Shift(null, label, Integer.parseInt(m.group(1)));
      }
      else throw new IOException("Syntax error at line " + line_number + " => " + st_init);
      
      // Each instruction is created without a successor and linked here from its predecessor; the
      // last one keeps null, which halts the machine after it runs.
      if(bss_i_pred != null)
	bss_i_pred.set_next_instruction(bss_i);
      // Throws IllegalArgumentException, not IOException, when the label was already used.
      bss_m.add_instruction(bss_i);
      bss_i_pred = bss_i;
    }
    // Forward targets are looked up once every label is registered; one still missing aborts
    // reading.
    for(Couple_Br_St c : undefined_branch)
    {
      BSS_Instruction i_branch = bss_m.get_instruction_at(c.lab_br);
      if(i_branch == null)
	throw new IOException("Label not defined "+c.lab_br);
      c.i_br.set_branch_instruction(i_branch);
    }
  }

}
