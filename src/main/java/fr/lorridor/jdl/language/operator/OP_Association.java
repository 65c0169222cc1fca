/*
 * Evaluates "label => expression" by binding a value to a key in the current search's label
 * associations. The label is evaluated first to pick the key, then the expression, and the value
 * is stored in the association object, which is what gets returned.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Label_Abstract;
import fr.lorridor.jdl.language.value.Value_Special;

public class OP_Association extends OP {
	final Chunk   label_chunk,
				  expression_chunk;

	public OP_Association(I_Chunk_Origin origin, Chunk label_chunk, Chunk expression_chunk) {
		super(origin);
		this.label_chunk      = label_chunk;
		this.expression_chunk = expression_chunk;
	}

	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Value           v   = label_chunk.eval(e_c),
						v_v = v.get_ground_value();
						// Key choice: the label's ground value is used unless it is undefined, in
						// which case the label value itself is the key. For example, a label whose
						// ground value is 3 keys on 3, while an unbound label keys on itself.
						v_v = (v_v instanceof Value_Special.Value_Undefined) ? v : v_v;
		Value_Label_Abstract va = e_c.get_current_search().get_label_association(v_v);
		// The expression is evaluated only after the association is fetched, so the label is
		// resolved before the right-hand side runs.
		Value        val = expression_chunk.eval(e_c);
		va.set_value(val);
		return va;
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// Neither side goes through the parenthesis helper, so children are printed without added
		// parentheses.
		return label_chunk.to_code(tcc) + " => " + expression_chunk.to_code(tcc);
	}

	@Override
	public String to_string(Context_To_String_Code tcs) {
		return label_chunk.to_string(tcs) + " => " + expression_chunk.to_string(tcs);
	}
}
