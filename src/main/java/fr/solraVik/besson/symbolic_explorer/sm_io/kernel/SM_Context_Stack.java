/*
 * Holds the state shared during evaluation: a signal machine with its run, a stack of variable
 * scopes, a stack of Boolean flags and a map of named scopes kept between blocks. The constructor
 * creates only the scope stack and the named map, so init must run before the machine, run, flags
 * or matching are used. matching reads and writes the scope on top of the stack.
 */
package fr.solraVik.besson.symbolic_explorer.sm_io.kernel;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;

public class SM_Context_Stack
{
  private Deque<SM_Context> context;
  private Deque<Boolean> evaluate;
  private I_Run i_run;
  private I_Signal_Machine i_sm;
  /**
   * Named scopes, read through stackrun and filled through the map that getStackrun returns.
   */
  private HashMap<String, SM_Context> stackrun;
  
	public SM_Context_Stack()
  {
	  stackrun = new HashMap<String, SM_Context>();
    context = new ArrayDeque<SM_Context>();
  }
	
	/**
	 * Rebuilds a run on a copy of its machine. Each initial signal is added by its meta-signal id
	 * at its position at date 0, then collisions are replayed up to the source run's date.
	 */
	public I_Run copy(I_Run sm)
	{
	  I_Signal_Machine loc_i_sm = copy(sm.get_signal_machine());
	  I_Run loc_i_run = loc_i_sm.create_configuration().run();
	  
	  for(I_Signal sig : sm.get_initial_configuration().get_signals())
	  {
      loc_i_run.add_signal(loc_i_sm.get_meta_signal(sig.get_meta_signal().id()), sig.get_position_at(new Rational(0L)));
    }
	  
    loc_i_run.make_collision_until(sm.get_date());
    
    return loc_i_run;
	}
	
	public I_Signal_Machine copy(I_Signal_Machine sm)
	{
	  I_Signal_Machine loc_i_sm = AGC_Center.create_signal_machine();
	  
	  for(I_Meta_Signal m : sm.get_meta_signal_iterable())
	    loc_i_sm.add_meta_signal(m.id(), m.speed(), m.get_color());
	  
	  for(I_Rule rule : sm.get_rule_iterable())
	    loc_i_sm.rule(rule.in().stream()).to(rule.out().stream());
	  
	  return loc_i_sm;
	}
	
	/**
	 * Drops the named scopes and every scope on the stack, but keeps the machine, run and flags.
	 * matching fails until init or push adds a scope again.
	 */
	public void empty()
	{
	  stackrun.clear();
		while(!context.isEmpty())
			context.pop();
	}
	
	public void endEval()
	{
		evaluate.pop();
	}
	
	public Boolean evaluate()
	{
		return evaluate.peek();
	}
	
	public void evaluate(Boolean expr)
	{
		evaluate.push(expr);
	}
	
	public HashMap<String, SM_Context> getStackrun()
  {
    return stackrun;
  }
	
	public I_Run i_run()
  {
    return i_run;
  }
	
	public I_Signal_Machine i_sm()
  {
    return i_sm;
  }

	/**
	 * Replaces the machine and run and pushes one empty scope above any scopes left on the stack.
	 * The flag stack restarts with a single true.
	 */
	public void init()
	{
	  i_sm = AGC_Center.create_signal_machine();
	  i_run = i_sm.create_configuration().run();
	  
		SM_Context cont = new SM_Context(new HashMap<String, Object>());
		context.push(cont);
		
		evaluate = new ArrayDeque<Boolean>();
		evaluate.push(true);
	}
	
	public HashMap<String, Object> matching()
	{
	  return context.peek().getMatching();
	}
	
	public void new_context()
	{
		context.push(new SM_Context(new HashMap<String, Object>()));
	}
	
	public SM_Context peek()
	{
		return context.peek();
	}
	
	public SM_Context pop()
	{
	  return context.pop();
	}
	
	public void push( HashMap<String, Object> match)
	{
	  context.push( new SM_Context( match));
	}
	
	public void push( SM_Context cont )
	{
	  context.push( cont);
	}
	
	public SM_Context stackrun(String string)
  {
    return stackrun.get(string);
  }
	
}
