/*
 * A constant for built-in values that always counts as tangible and prints as a fixed placeholder
 * instead of its content.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Value_Constant_Predefined extends Value_Constant {
	
	public static final String TO_STRING_VALUE = "<PREDEFINED>";
	
	public Value_Constant_Predefined(I_Chunk_Origin origin, Value value) {
		super(origin, value);
	}

    @Override
    boolean is_tangible() {
        return true;
    }

	@Override
    boolean is_constant() {
        return true;
    }

	/**
	 * Both string renderings hide the held value, but to_code is inherited from Value_Constant and
	 * still shows it.
	 */
	@Override
	public String to_string(Context_To_String_Code tcc) {
		return TO_STRING_VALUE;
	}

	@Override
	public String toString() {
		return TO_STRING_VALUE;
	}	
}
