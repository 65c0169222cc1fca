/*
 * Evaluates list indexing. It returns a Value_List_Cell that refers to one position of a list
 * instead of the element's value, typed as a variable. The list expression is evaluated and
 * checked first, then the index, which must be an integer.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_List;
import fr.lorridor.jdl.language.value.Value_List_Cell;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Variable_Abstract;

public class OP_List_Cell extends OP {
	private final Chunk cell_index;
	private final Chunk list_ch;
	
	public OP_List_Cell(I_Chunk_Origin origin, Chunk list, Chunk cell_index) {
		super(origin);
		this.list_ch=list;
		this.cell_index=cell_index;
	}
	
	@Override
	 public Value_Variable_Abstract eval(Eval_Context e_c) throws Language_Throwable {
		// Narrows the return type to Value_Variable_Abstract, so callers get the cell reference
		// without casting.
		return eval_label(e_c);
	}
	
	protected Value_Variable_Abstract eval_label(Eval_Context e_c) throws Language_Throwable{
		// The list is evaluated and type checked before the index, so a non-list list expression
		// fails before the index is evaluated.
		final Value list=list_ch.eval(e_c).get_ground_value();
		
		if(!(list instanceof Value_List))
			throw_type_error("Is not a list "+list_ch);
		// The index goes through get_number rather than get_ground_value, and only integer numbers
		// pass the check below.
		final Value_Number index=cell_index.eval(e_c).get_number();
		if(!(index instanceof Value_Integer))
			throw_type_error("Is not an integer "+cell_index);
		
		// No bounds check is made here; the cell just pairs the list and the index.
		return new Value_List_Cell(origin,(Value_List)list, (Value_Integer)index);
	}

	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_LABEL;
	}

	@Override
	public String to_code(Context_To_String_Code tcc) {
		// Prints as "list [ index ] " with a trailing space.
		return list_ch.to_code(tcc)+" [ "+cell_index.to_code(tcc)+" ] ";
	}
	
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return list_ch.to_string(tcc)+" [ "+cell_index.to_string(tcc)+" ] ";
	}
}
