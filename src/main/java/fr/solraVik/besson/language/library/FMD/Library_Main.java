/*
 * Registers this library's single top-level name, "fmd", which resolves to the static creator of
 * FMD_Fine_Modular_Dynamic. ORIGIN is the chunk origin passed by the creators and predefined
 * wrappers of this package.
 */
package fr.solraVik.besson.language.library.FMD;

import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.Map;
import java.util.function.Supplier;

public class Library_Main extends Library_Abstract{
	/**
	 * the library's name
	 */
	final static Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("Library_Continuous_Anchored_Module");
	/**
	 * a dictionnary with the values predefined by this library
	 * @see FMD_Fine_Modular_Dynamic
	 */
	private static Map<String, Supplier<Value>> value_predefined = Map.ofEntries(
		//defines how to create a fine modular-dynamic
		Map.entry(FMD_Fine_Modular_Dynamic.ID, ()-> FMD_Fine_Modular_Dynamic.creator)
	);

	public Library_Main(I_Chunk_Origin origin) {
		super(origin);
	}

	@Override
	public Value_Holder_Abstract get_predefined(String id) {
		// Each lookup of "fmd" wraps the same shared creator function in a fresh predefined
		// constant; any other id gives null.
		Supplier<Value> gen = value_predefined.get(id);
		if(gen != null) {
			return new Value_Constant_Predefined(ORIGIN, gen.get());
		}else{
			return null;
		}
	}

}
