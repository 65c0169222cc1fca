/*
 * Holder for one function invocation. It creates a fresh empty context whose father is the
 * definition scope, so name lookups follow the nesting of definitions. The caller's holder is kept
 * separately and is what get_function_context_call returns. set_label_here writes straight into
 * the new context.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;

public class Value_Context_Holder_Function_Call extends Value_Context_Holder_Abstract {
    private final Value_Context_Holder_Abstract context_call;

    public Value_Context_Holder_Function_Call(I_Chunk_Origin origin, Value_Context_Holder_Abstract context_definition, Value_Context_Holder_Abstract context_call) {
        super(origin, context_definition, new Value_Context(origin));
        this.context_call = context_call;
    }

    @Override
    public Value_Context_Holder_Abstract get_function_context_call() {
        return context_call;
    }

    Value_Variable_Abstract set_label_here(I_Chunk_Origin origin, String id, Value val) throws Exception_Type_Error, Exception_Impossible_Operation {
        return context.set_label_here(origin, id, val);
    }
}
