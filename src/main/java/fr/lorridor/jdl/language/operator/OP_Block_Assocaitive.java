/*
 * A block that evaluates like OP_Block but runs its chunks in a Value_Context_Associative and
 * prints with "{{" and "}}" delimiters and no extra text.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.value.Value_Context_Associative;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;

public class OP_Block_Assocaitive extends OP_Block {

	public OP_Block_Assocaitive(I_Chunk_Origin origin) {
		super(origin);
	}

	@Override
	protected Value_Context_Holder_Abstract create_new_context(Eval_Context e_c) {
		return new Value_Context_Holder_Basic(origin, e_c.get_current_block(), new Value_Context_Associative(origin));
	}

	@Override
	protected String to_code_addition() {
		return "";
	}
	
	@Override
	protected String to_code_closing() {
		return "}}";
	}
	
	@Override
	protected String to_code_opening() {
		return "{{";
	}

	@Override
	protected String to_string_addition() {
		return "";
	}
	
	@Override
	protected String to_string_closing() {
		return "}}";
	}
	
	@Override
	protected String to_string_opening() {
		return "{{";
	}

}
