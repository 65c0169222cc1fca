package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Argument_Already_Present;
import fr.lorridor.jdl.language.exception.Exception_Argument_Missing;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Return_Throw;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * value functions
 */
public class Value_Function extends Value_Function_Abstract
{
	/**
	 * list of parameter identifiers
	 */
	final List<String> args;

	/**
	 * context of the function (where it has been defined)
	 */
	protected Value_Context_Holder_Abstract
		context_definition;

	/**
	 * function body
	 */
	private Chunk expression;

	/**
	 * construct an empty function (without body, without arguments)
	 * @param origin
	 */
	public Value_Function
		(I_Chunk_Origin origin)
	{
		// A new function has no parameters and no body; the body is expected through
		// set_expression before any call.
		super(origin);
		this.args = new LinkedList<>();
	}

	/**
	 * copy a function
	 * @param vf
	 */
	private Value_Function(Value_Function vf)
	{
		super(vf.origin);
		// The copy shares the parameter list and body with the original, but its
		// context_definition starts null, so its eval captures the current block.
		this.args = vf.args;
		this.expression = vf.expression;
	}

	/**
	 * add a function argument
	 * @param arg
	 */
	public void add_arg(String arg)
	{
		// Duplicate parameter names are rejected so each name binds exactly one argument value.
		if (args.contains(arg))
			throw new Exception_Argument_Already_Present(origin, arg);
		else
			this.args.add(arg);
	}

	@Override
	public Value call(
		I_Chunk_Origin origin_call,
		Eval_Context e_c,
		List<Value> args_val)
		throws Language_Throwable
	{
		/* get the current context to change it */
		Value_Context_Holder_Abstract context_call
			= e_c.get_current_block();

		/* create the new eval context (starting from context at definition */
		Value_Context_Holder_Function_Call c_v
			= new Value_Context_Holder_Function_Call(
				origin_call,
				context_definition,
				context_call);

		/* initialize the context given the argument names and values */
		Iterator<Value> val = args_val.iterator();

		// Values are bound to parameters in order; values beyond the parameter count are ignored,
		// and too few values raise Exception_Argument_Missing.
		for(String id : args)
		{
			if (!val.hasNext())
				throw new Exception_Argument_Missing(
					origin_call,
					expression.toString(),
					id);

			// Bindings go into the fresh call context, so they never reach the definition context.
			c_v.set_label_here(origin_call, id, val.next());
		}

		/* evaluate the expression in this new context */
		e_c.push_block(c_v);

		Value res;

		/* return the result */
		try {
			// Language errors pass through unchanged; any other Java exception becomes an
			// Exception_Library tied to the call site.
			try {
			res = expression.eval(e_c);
			}
			catch(Language_Throwable e)
			{
				throw e;
			}
			catch(Exception e)
			{
				/* catch any Java exception raised from the evaluation
				 * and transform it into a language exception, so that
				 * operators need not check for Java exceptions themselves.
				 */
				throw new Exception_Library(origin_call, e);
			}
		} catch (Return_Throw ret)
		{
			// A Return_Throw from the body ends the call early, and its value becomes the result.
			res = ret.get_val();
		}
		finally
		{
			// Pops the block pushed above on every exit path, including errors.
			e_c.pop_block();
		}
		return res;
	}

	@Override
	public Value eval(Eval_Context e_c)
	{
		/* get a default context, when created */
		if (context_definition == null)
		{
			// The first evaluation captures the enclosing block as the definition context and
			// returns the function itself.
			context_definition = e_c.get_current_block();
			return this;
		}
		else
		/* make a copy and recall the function (useful in case of heavy
		 * recursive functions) (otherwise context_definition becomes
		 * the last call, which will be next be the father of its
		 * sub-calls.
		 */
		{
			// Later evaluations return a fresh copy bound to the current block, so each evaluation
			// keeps its own definition context.
			return new Value_Function(this).eval(e_c);
		}
	}

	/**
	 * set the expression
	 * @param expression new expression
	 */
	public void set_expression(
		Chunk expression)
	{
		// The body may be set only once.
		assert(this.expression == null);
		this.expression = expression;
	}

	@Override
	public String to_code(Context_To_String_Code tcc)
	{
		// Parameters x and y with body b give "( x , y ) -> b"; no parameters give "() -> b".
		return (this.args.isEmpty() ? "() " :"( " + String.join(" , ", args) + " ) ")
			+ "-> "
			+ expression.to_code(tcc);
	}

	@Override
	public String to_string(Context_To_String_Code tsc)
	{
		return (this.args.isEmpty() ? "() " :"( " + String.join(" , ", args) + " ) ")
			+ "-> "
			+ expression.to_string(tsc);
	}
}
