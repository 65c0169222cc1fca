/*
 * Entry point of the CA library. It resolves the single predefined name "ca" to the automaton
 * creator, wrapped as a predefined constant tagged with this library's origin.
 */
package fr.solraVik.besson.language.library.CA;

import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.Map;
import java.util.function.Supplier;

public class Library_Main extends Library_Abstract {
	static final Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("Library_CA");
	private static Map<String, Supplier<Value>> value_predefined =
		Map.ofEntries(Map.entry("ca",() -> CA_Cellular_Automaton.creator));


	public Library_Main(I_Chunk_Origin origin) { super(origin); }
	
	@Override
	public Value_Holder_Abstract get_predefined(String id)
	{
		// Any id other than "ca" returns null. Each hit wraps the same static creator in a new
		// holder.
		Supplier<Value> gen = value_predefined.get(id);
		if( gen != null )
			return new Value_Constant_Predefined(ORIGIN,gen.get());
		return null;
	}
}
