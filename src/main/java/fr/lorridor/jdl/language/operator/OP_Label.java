/*
 * Resolves a bare identifier by asking the current search holder of the Eval_Context for the label
 * named id. The same name can therefore resolve differently depending on which holders are pushed
 * at that moment. It prints as id alone in both forms, and at VALUE_ATOMIC it never needs
 * parentheses as an operand.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.value.Value;

/**
 * A name in the code: evaluates to the label it designates, looked up from the current search
 * context (an unknown name gives a new, still unregistered label).
 */
public class OP_Label extends OP {
	final String id;

	public OP_Label(I_Chunk_Origin origin, String id) {
		super(origin);
		this.id = id;
	}

	@Override
	public Value eval(Eval_Context e_c) {
		// The lookup uses the search stack, not the block stack, so a holder added with
		// push_search is consulted even though new blocks are made elsewhere.
		return e_c.get_current_search().get_label(origin, id);
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_VALUE_ATOMIC;
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		return id;
	}

	@Override
	public String to_string(Context_To_String_Code tcc) {
		return id;
	}
}
