/*
 * A plain holder that registers itself as its context's initial holder when built, so building a
 * second one over the same context trips the assertion in set_initial_holder.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Value_Context_Holder_Basic extends Value_Context_Holder_Abstract {
    public Value_Context_Holder_Basic(I_Chunk_Origin origin, Value_Context_Holder_Abstract father, Value_Context context) {
        super(origin, father, context);
        context.set_initial_holder(this);

    }
}
