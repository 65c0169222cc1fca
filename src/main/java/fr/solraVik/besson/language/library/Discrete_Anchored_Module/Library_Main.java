/*
 * Library entry point exposing one name, discrete_anchored_module, whose value is the static
 * creator function of Discrete_Anchored_Module_Module.
 */
package fr.solraVik.besson.language.library.Discrete_Anchored_Module;

import fr.lorridor.jdl.language.Chunk_Origin_Libray;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.Map;
import java.util.function.Supplier;

public class Library_Main extends Library_Abstract {

    /**
     * Origin tag shared by this library's predefined values, including the creator and the member
     * functions looked up on each wrapper.
     */
    static final Chunk_Origin_Libray ORIGIN = new Chunk_Origin_Libray("Library_Discrete_Anchored_Module");


    public Library_Main(I_Chunk_Origin origin) {
        super(origin);
    }

    private static Map<String, Supplier<Value>>
            value_predefined
            = Map.ofEntries(
            Map.entry(Discrete_Anchored_Module_Module.ID, ()->Discrete_Anchored_Module_Module.creator )
            );

    @Override
    public Value_Holder_Abstract get_predefined(String id) {
        // Each lookup wraps the same static creator in a new predefined constant; any other name
        // returns null.
        Supplier<Value> gen = value_predefined.get(id);
        if(gen != null) {
            return new Value_Constant_Predefined(ORIGIN, gen.get());
        }
        return null;
    }

}
