/*
 * Models the language's booleans as two singletons, TRUE and FALSE. Their and/or methods take a
 * supplier for the right operand, so that operand is computed only when it can change the result.
 * FALSE.and and TRUE.or return at once without calling the supplier; TRUE.and and FALSE.or return
 * the supplier's result cast to Value_Boolean. value_of maps a Java boolean onto the singletons,
 * so each boolean value in use is one of these two objects.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;

public abstract class Value_Boolean extends Value_Atomic {
    private static final class Value_False extends Value_Boolean {
        @Override
        public Value_Boolean and(Value_Supplier vb) throws Language_Throwable {
            return FALSE;
        }

        @Override
        public boolean get_value_bool() {
            return false;
        }

        @Override
        public Value_Boolean not() {
            return TRUE;
        }

        @Override
        public Value_Boolean or(Value_Supplier vb) throws Language_Throwable {
            // The result is whatever the right operand evaluates to, so false or true gives TRUE
            // and false or false gives FALSE.
            return (Value_Boolean) vb.get();
        }

        @Override
        public String to_code(Context_To_String_Code tcc) {
            return "false";
        }

        @Override
        public String to_string(Context_To_String_Code tsc) {
            return "false";
        }

    }

    private static final class Value_True extends Value_Boolean {
        @Override
        public Value_Boolean and(Value_Supplier vb) throws Language_Throwable {
            return (Value_Boolean) vb.get();
        }

        @Override
        public boolean get_value_bool() {
            return true;
        }

        @Override
        public Value_Boolean not() {
            return FALSE;
        }

        @Override
        public Value_Boolean or(Value_Supplier vb) throws Language_Throwable {
            return TRUE;
        }

        @Override
        public String to_code(Context_To_String_Code tcc) {
            return "true";
        }

        @Override
        public String to_string(Context_To_String_Code tsc) {
            return "true";
        }
    }

    /**
     * These are the only instances of the nested classes, and both are built with a null origin
     * through the private constructor.
     */
    public static final Value_Boolean FALSE = new Value_False();
    public static final Value_Boolean TRUE = new Value_True();

    public static Value_Boolean value_of(boolean b) {
        return b ? TRUE : FALSE;
    }

    /**
     * Lets subclasses declared outside this class attach a source origin.
     */
    protected Value_Boolean(I_Chunk_Origin origin) {
        super(origin);
    }

    /**
     * The nested singletons reach this constructor through their implicit default constructors, so
     * they carry no origin.
     */
    private Value_Boolean() {
        super(null);
    }

    public abstract Value_Boolean and(Value_Supplier vb) throws Language_Throwable;

    public abstract boolean get_value_bool();

    public abstract Value_Boolean not();

    public abstract Value_Boolean or(Value_Supplier vb) throws Language_Throwable;

}
