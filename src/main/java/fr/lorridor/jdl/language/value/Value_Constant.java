/*
 * Holds a fixed value and forwards both code and string rendering to it, using an undefined value
 * when none was given.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Value_Constant extends Value_Holder_Abstract {
    
    @Override
    boolean is_constant() {
        return true;
    }
	
	protected final Value value;
	
	public Value_Constant(I_Chunk_Origin origin, Value value) {
	    super(origin);
		this.value = value;
	}
	
	@Override
	public Value get_ground_value() {
		// A null value yields a new Value_Undefined on every call, carrying this constant's
		// origin.
		return (value == null) ? new Value_Special.Value_Undefined(origin) : value;
	}
	
	@Override
	public String to_code(Context_To_String_Code ctsc) {
		return get_ground_value().to_code(ctsc);
	}
	
	@Override
	public String to_string(Context_To_String_Code ctsc) {
	    return get_ground_value().to_string(ctsc);
	}	
}
