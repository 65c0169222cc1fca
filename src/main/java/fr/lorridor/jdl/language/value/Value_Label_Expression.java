package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;

/**
 * labels with an expression in $[ .. ]: automaticly associated:
 * $[ .. ] -> value instead of a key
 */
public class Value_Label_Expression
										extends Value_Label_Abstract
{
	private final Value_Context_Associative ctx_assoc;
	final
	/**
	 * label expression (without the $)
	 */
	Value label_expression;

	public Value_Label_Expression(
			I_Chunk_Origin origin,
			Value_Context_Associative ctx_assoc,
			Value label_expression
	)
	{
		super(origin);
		this.ctx_assoc = ctx_assoc;
		this.label_expression = label_expression;
	}

	@Override
	public boolean equals(Object obj) {
		// Two expression labels are equal when their key expressions are equal; any other object
		// falls back to the inherited equals.
		if (obj instanceof Value_Label_Expression le)
			return le.label_expression.equals(this.label_expression);
		return super.equals(obj);
	}
	
	/**
	 * get associated context
	 * @return associated context
	 */
	public Value_Context_Associative get_context_association()
	{
		return ctx_assoc;
	}
	
	/**
	 * Registers in the associative context as a keyed association rather than as a named label.
	 */
	@Override
	protected void register()
	{
		/* add the association in the new context */
		ctx_assoc.register_association(this);
	}


	@Override
	public String to_string(Context_To_String_Code tsc)
	{
		String lab;

		// A plain label used as a key is shown by its name only, not by its value.
		if (this.label_expression instanceof Value_Label vl)
			lab = vl.to_string_just_label();
		else
			lab = this.label_expression.to_string(tsc);

		return lab
				+ "\t"
				+ "=> " + (
						this.value == null
								? "undef"
								: this.value.to_string(tsc));
	}

	@Override
	public String to_string_just_label()
	{
		// Has no plain name, so null is returned; to_string builds the display from the key
		// expression instead.
		return null;
	}

}
