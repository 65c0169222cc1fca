/*
 * Base for every runtime value of the language: evaluating a value returns the value itself, it
 * binds at atomic priority, and its code form is its toString.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Undefined_Id;

public abstract class Value extends Chunk {
    protected Value(I_Chunk_Origin origin) {
        super(origin);
    }

    @Override
    public Value eval(Eval_Context e_c) {
        return this;
    }

    /**
     * Non-numeric values return null; subclasses that hold numbers override this.
     */
    public Value_Number get_number() throws Exception_Undefined_Id {
        return null;
    }

    @Override
    public Constant_Operator.Priority get_priority() {
        return Constant_Operator.PRIORITY_VALUE_ATOMIC;
    }

    /**
     * A plain value is its own ground value; holders such as Value_Constant override this to
     * return what they wrap.
     */
    public Value get_ground_value() {
        return this;
    }

    @Override
    public String to_code(Context_To_String_Code tcc) {
        return toString();
    }

}
