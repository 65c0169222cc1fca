package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Undefined_Id;

/**
 * Abstract class for value holders.
 * get_ground_value goes up the chain of held values to the underlying value.
 */
public abstract class Value_Holder_Abstract
	extends Value
{

	protected Value_Holder_Abstract(I_Chunk_Origin origin)
	{
		super(origin);
	}

	@Override
	public abstract Value get_ground_value();

	abstract boolean is_constant();

	/**
	 * Holders count as tangible unless a subclass overrides this.
	 */
	boolean is_tangible()
	{
		return true;
	}
		
	/**
	 * get a value_number (calling get_ground_value)
	 * @return a Value_Number
	 * @throws Exception_Undefined_Id
	 */
	@Override
	public Value_Number get_number()
		throws Exception_Undefined_Id
	{
		// Delegates to the value at the end of the holder chain, so a holder never returns itself
		// as the number.
		return get_ground_value().get_number();
	}

}
