/*
 * Stores the value of a named variable and handles reading and assigning it. Subclasses supply the
 * label's printed name through to_string_just_label and override register to join their context.
 * Reads never call register; set_value calls it just before storing.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;

/**
 * A variable that is named (by an id or by a key). It is registered in its context only when it is
 * first assigned, so reading an unknown name creates nothing.
 */
public abstract class Value_Label_Abstract extends Value_Variable_Abstract {

	/**
	 * ground value held, null when unset
	 */
	protected Value value;

	protected Value_Label_Abstract(I_Chunk_Origin origin) {
		super(origin);
	}

	/**
	 * Makes the label known to its context; nothing to do by default.
	 */
	protected void register() {
	}

	public abstract String to_string_just_label();

	@Override
	public Value get_ground_value() {
		// An unset label reads as a fresh Value_Undefined built with this label's origin; a set
		// label returns the ground value of what it holds.
		return (value == null) ? new Value_Special.Value_Undefined(origin) : value.get_ground_value();
	}

	@Override
	public void set_value(Value v) throws Exception_Constant_Assignment, Exception_Type_Error, Exception_Impossible_Operation {
		// The constant check comes first, so a constant label is neither registered nor changed.
		// register runs on every assignment, not only the first, so an override has to cope with
		// being called again.
		if (is_constant()) throw new Exception_Constant_Assignment(origin, to_string_just_label());
		register();
		// Only the ground value of v is kept, so if v is itself a variable, a later change to v
		// does not reach this label.
		value = v.get_ground_value();
	}
}
