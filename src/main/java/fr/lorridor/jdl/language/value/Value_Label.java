package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;
import fr.lorridor.jdl.language.exception.Exception_Undefined_Id;
import fr.lorridor.jdl.language.operator.OP_Reopen;

public class Value_Label
	extends Value_Label_Abstract
{
	/**
	 * context defining the label
	 */
	final Value_Context ctx;

	/**
	 * id of the label
	 */
	public final String id;

	/**
	 * constructor (without value)
	 * @param origin
	 * @param id
	 * @param ctx
	 */
	public Value_Label(
		I_Chunk_Origin origin,
		String id,
		Value_Context ctx
	)
	{
		super(origin);
		this.id = id;
		this.ctx = ctx;
	}

	/**
	 * constructor (with val)
	 * @param origin
	 * @param id
	 * @param ctx
	 * @param value
	 * @throws Exception_Type_Error
	 * @throws Exception_Impossible_Operation
	 */
	Value_Label(
		I_Chunk_Origin origin,
		String id,
		Value_Context ctx,
		Value value
	)
		throws Exception_Type_Error,
			   Exception_Impossible_Operation
	{
		this(origin, id, ctx);
		try {
			// The initial value is stored through set_value; a constant-assignment error is only
			// printed, so construction does not fail on it.
			set_value(value);
		} catch (Exception_Constant_Assignment e) {
			/* only reported, as this is an initialization */
			e.printStackTrace();
		}
	}

	public String get_id()
	{
		return id;
	}

	/**
	 * get tangible value
	 * @return value
	 */
	@Override
	public Value_Number get_number()
		throws Exception_Undefined_Id
	{
		// An unset label raises Exception_Undefined_Id carrying its name.
		if (value == null)
			throw new Exception_Undefined_Id(origin, id);
		else
			return value.get_number();
	}

	@Override
	public int hashCode()
	{
		// The hash depends only on id, so labels with the same name hash alike whatever their
		// value or context.
		return this.id.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		// The same name in the same context is the same label, so an unset label used as an
		// association key finds its association again.
		return obj instanceof Value_Label vl && id.equals(vl.id) && ctx == vl.ctx;
	}

	/**
	 * register in current context.
	 * helping method that, given the close dependency,
	 * uses directly ctx.
	 */
	@Override
	protected void register()
	{
		/* add the association in the new context */
		ctx.register_label(this);
	}

	@Override
	public String to_code(Context_To_String_Code tsc)
	{
		// In code form the label is its bare id.
		return this.id;
	}

	@Override
	public String to_string(Context_To_String_Code tsc)
	{
		// Renders as the HERE operator string, the id, a tab, then ":= " and the value, or "undef"
		// when unset.
		return OP_Reopen.OP_Reopen_Type.HERE.op_string
			   + this.id
			   + "\t"
			   + ":= " + (
						 this.value == null
						 ? "undef"
						 : this.value.to_string(tsc));
	}

	@Override
	public String to_string_just_label()
	{
		return id;
	}

}
