/*
 * Gives in-place access to one slot of a Value_List. The index is fixed at construction, but it is
 * checked against the list's current size on every read and write. A cell can therefore fall in or
 * out of range as the list changes. A read outside the range gives Value_Undefined, while a write
 * outside it throws rather than growing the list.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;

/**
 * The cell list [ index ] of a list (indices start at 0), read or assigned in place.
 */
public class Value_List_Cell extends Value_Variable_Abstract {

	private final Value_List list;
	private final long index;

	public Value_List_Cell(I_Chunk_Origin origin, Value_List list, Value_Integer index) {
		super(origin);
		this.list = list;
		// The index is kept as a long. It is cast to int only after is_in_range has bounded it by
		// the list size, so a large index cannot wrap around into range.
		this.index = index.get_int_value();
	}

	private boolean is_in_range() {
		// A negative index always counts as out of range; indices start at 0.
		return 0 <= index && index < list.list_value.size();
	}

	@Override
	public Value get_ground_value() {
		return is_in_range() ? list.list_value.get((int) index).get_ground_value() : new Value_Special.Value_Undefined(origin);
	}

	@Override
	public void set_value(Value v) throws Exception_Constant_Assignment, Exception_Impossible_Operation {
		if (is_constant()) throw new Exception_Constant_Assignment(origin, "[ " + index + " ]");
		if (! is_in_range()) throw new Exception_Impossible_Operation(origin, "index out of list " + index);
		// This replaces the element in the shared list itself, so every holder of that Value_List
		// sees the new ground value.
		list.list_value.set((int) index, v.get_ground_value());
	}

	@Override
	public String to_string(Context_To_String_Code tsc) {
		return get_ground_value().to_string(tsc);
	}
}
