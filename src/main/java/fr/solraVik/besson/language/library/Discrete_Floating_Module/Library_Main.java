/*
 * Library entry point that resolves the identifier discrete_floating_module to the shared
 * module-creator function, wrapped as a predefined constant.
 */
package fr.solraVik.besson.language.library.Discrete_Floating_Module;

import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.Map;
import java.util.function.Supplier;

public class Library_Main extends Library_Abstract {
	static final Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("Library_Discrete_Floating_Module");


	private static Map<String, Supplier<Value>> value_predefined = Map.ofEntries(
			Map.entry(Discrete_Floating_Module_Module.ID, (Supplier<Value>) () -> Discrete_Floating_Module_Module.creator)
            );

	public Library_Main(I_Chunk_Origin origin) {
		super(origin);
	}
	
	@Override
	public Value_Holder_Abstract get_predefined(String id) {
		// Any other identifier yields null, and each successful lookup wraps the same creator
		// instance.
		Supplier<Value> gen=value_predefined.get(id);
		if (gen!=null) 
			return new Value_Constant_Predefined(ORIGIN, gen.get());
		return null; 
	}

}
