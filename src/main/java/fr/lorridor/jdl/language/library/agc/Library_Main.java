/*
 * Exposes the library's entry points to the language. A lookup of either machine-creation keyword
 * returns a constant holder around that class's shared creator, and any other name gives null.
 * ORIGIN and CHUNK_ORIGIN_OBJECT are origins shared by values built in this package.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.language.Chunk_Origin_Input;
import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.solraVik.jdl.OLD.language.library.agc.AGC_Signal_Machine_OLD;

import java.util.Map;
import java.util.function.Supplier;

public class Library_Main extends Library_Abstract {

	/**
	 * The origin given to machines wrapped from an existing I_Signal_Machine object.
	 */
	public static Chunk_Origin_Input CHUNK_ORIGIN_OBJECT = new Chunk_Origin_Input( "Generated from I_S_M object" , 0 );

	public Library_Main(I_Chunk_Origin origin) {
		super(origin);
	}

	public static final Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("Library_AGC");
	
	/**
	 * Only create_signal_machine and create_signal_machine_OLD are exposed at library level. Every
	 * lookup wraps the same shared creator.
	 */
	private static Map<String, Supplier<Value > > value_predefined = Map.ofEntries(
		Map.entry(AGC_Signal_Machine.KW_CREATE , () -> AGC_Signal_Machine.creator),
		Map.entry(AGC_Signal_Machine_OLD.KW_CREATE , () -> AGC_Signal_Machine_OLD.creator)

	);

	
	@Override
	public Value_Holder_Abstract get_predefined(String id) {
		// Each hit wraps the shared creator in a new holder with this library's origin.
		var gen = value_predefined.get(id);
		if(gen != null)
			return new Value_Constant_Predefined( ORIGIN, gen.get() );
		return null;
	}

}
