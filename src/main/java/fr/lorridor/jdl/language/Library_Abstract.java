/*
 * Base for libraries that hand out predefined value holders by name. A library is a Chunk, but it
 * cannot be evaluated or printed: eval and to_string throw IllegalAccessError.
 */
package fr.lorridor.jdl.language;

import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

public abstract class Library_Abstract extends Chunk {
	
	public Library_Abstract(I_Chunk_Origin origin) {
		super(origin);
	}
	
	/**
	 * Looks up the value holder this library predefines under the given name.
	 */
	public abstract Value_Holder_Abstract get_predefined(String name);   
	
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		throw new IllegalAccessError("Unimplemented eval in "+   getClass().toString());
	}
	@Override
	public String to_string(Context_To_String_Code tcc) {
		throw new IllegalAccessError("Unimplemented to_string in " + getClass().toString());
	}
	

}
