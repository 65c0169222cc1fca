/*
 * Root of the holder chain: it wraps an associative context and checks built-in predefined
 * functions after its own labels. It serves as its own function-call context and reports itself as
 * top so that association lookups stop here.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Chunk_Origin_CONTANT;
import fr.lorridor.jdl.language.Constant_Function_Predefined;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Undefined_Id;
import fr.lorridor.jdl.language.exception.Language_Throwable;

public class Value_Context_Holder_Top extends Value_Context_Holder_Abstract{
    public Value_Context_Holder_Top() {
        super(Chunk_Origin_CONTANT.ORIGIN_TOP_LEVEL, null, new Value_Context_Associative(Chunk_Origin_CONTANT.ORIGIN_TOP_LEVEL));
    }

    @Override
    public Value_Context_Holder_Abstract get_function_context_call() {
        return this;
    }

    @Override
    public Value_Holder_Abstract get_label (I_Chunk_Origin origin, String id) {
        Value_Holder_Abstract lab = context.get_label_here(id);
        if (lab == null) lab = Constant_Function_Predefined.get_predefined(id);
        // An unknown id gets a new Value_Label bound to the top context without going through
        // create_label.
        if (lab == null) lab = new Value_Label(origin, id, context);
        return lab;
    }

    @Override
    boolean is_top() {
        return true;
    }

    @Override
    protected Value_Holder_Abstract get_label_existing(String id) throws Language_Throwable {
        Value_Holder_Abstract lab = context.get_label_here(id);
        lab = lab != null ? lab : Constant_Function_Predefined.get_predefined(id);
        // This ends the outward search: a name found neither here nor among the predefined
        // functions raises Exception_Undefined_Id.
        if (lab == null) throw new Exception_Undefined_Id(origin, id);
        return lab;
    }



}
