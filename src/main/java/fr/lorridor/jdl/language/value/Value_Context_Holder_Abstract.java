/*
 * Links a context into a chain of enclosing holders through father, and name lookups walk outward
 * along that chain. get_label_existing checks this context and defers to the father when the id is
 * missing or its label is not tangible. get_label uses that search and creates the label in this
 * context if the search fails. eval_extra resolves an operator name to a function and calls it
 * with the two operands.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;

import java.util.LinkedList;

public abstract class Value_Context_Holder_Abstract extends Value {
    public final Value_Context context;
    public final Value_Context_Holder_Abstract father;

    protected Value_Context_Holder_Abstract(I_Chunk_Origin origin, Value_Context_Holder_Abstract father, Value_Context context) {
        super(origin);
        this.father = father;
        this.context = context;
    }
    public Value eval_extra(Eval_Context e_c, String op, Value value_left, Value value_right) throws Language_Throwable {
        // Throws if op is defined nowhere up the chain; the top holder raises
        // Exception_Undefined_Id.
        Value_Holder_Abstract lab_va = get_label_existing (op);
        Value fct = lab_va.get_ground_value();
        if (! (fct instanceof Value_Function_Abstract))
            throw_type_error(
                    "does not define a function "+op
            );
        Value_Function_Abstract f = (Value_Function_Abstract)fct;
        // The arguments are passed in order, left operand first and then right.
        LinkedList<Value> args_val = new LinkedList<>();
        args_val.add(value_left);
        args_val.add(value_right);
        return f.call(origin, e_c, args_val);
    }


    public Value_Context get_context () {
        return context;
    }

    public Value_Context_Holder_Abstract get_function_context_call() {
        // Walks up until a holder overrides this, such as a function-call holder or the top level.
        return father.get_function_context_call();
    }

    public Value_Holder_Abstract get_label (I_Chunk_Origin origin, String id) {
        Value_Holder_Abstract lab;
        try {
            lab = get_label_existing(id);
        }
        catch (Language_Throwable e) {
            lab = null;
        }
        if (lab == null) lab = context.create_label (origin, id);
        return lab;
    }

    public Value_Label_Abstract get_label_association (Value va) {
        var vla = context.get_label_association(va);
        // The search stops at the top holder, and returns null when no context up the chain gives
        // an association.
        if (vla == null) return is_top() ? null : father.get_label_association(va);
        return vla;
    }

    protected Value_Holder_Abstract get_label_existing(String id) throws Language_Throwable {
        Value_Holder_Abstract lab = context.get_label_here(id);
        // A label here that is not tangible is passed over, so a tangible label with the same id
        // in an outer scope wins.
        return ( (lab == null) || ! lab.is_tangible()) ? father.get_label_existing(id) : lab;
    }

    boolean is_top() {
        return false;
    }


    @Override
    public String to_string(Context_To_String_Code tsc) {
        return context.to_string(tsc);
    }
}
