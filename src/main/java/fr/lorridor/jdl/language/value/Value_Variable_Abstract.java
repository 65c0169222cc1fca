/*
 * Base for variables holding a value, with a constant flag that starts false and that
 * turn_constant sets; no shown code clears it again.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;

public abstract class Value_Variable_Abstract extends Value_Holder_Abstract {

	private boolean is_constant = false;


	protected Value_Variable_Abstract(final I_Chunk_Origin origin) {
		super(origin);
	}


	@Override
	boolean is_constant() {
		return is_constant;
	}


	abstract public void set_value(final Value value) throws Language_Throwable;


	public void turn_constant() throws Language_Throwable {
		is_constant = true;
	}

}
