/*
 * Library entry point that resolves exactly one name, the module ID, to the shared static creator
 * of floating module wrappers, wrapped as a predefined constant carrying this library's origin.
 */
package fr.solraVik.besson.language.library.Continuous_Floating_Module;

import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.Map;
import java.util.function.Supplier;

/** 
 * The Floating Module Library
 */
public class Library_Main extends Library_Abstract {
	/** Origin */
	static final Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("Library_Continuous_Floating_Module");

	/** Code to predefined values */
	private static Map<String,Supplier<Value>> value_predefined = Map.ofEntries(
			Map.entry(Continuous_Floating_Module_Module.ID, ()->{return Continuous_Floating_Module_Module.creator;})
	);

	/** Constructor.
	 * @param origin Origin
	 */
	public Library_Main(I_Chunk_Origin origin) {
		super(origin);
	}

	@Override
	public Value_Holder_Abstract get_predefined(String id) {
		// The supplier returns the same creator object on every lookup; only the constant wrapper
		// around it is new each time.
		Supplier<Value> vget= value_predefined.get(id);
		if(vget != null) {
			return new Value_Constant_Predefined(ORIGIN, vget.get());
		}
		// Any other id gives null.
		return null;		
	}

}
