/*
 * Wraps one signal of a configuration as a script-language value, so scripts can read its birth
 * date, birth position and meta-signal. One constructor creates a new signal in the configuration
 * from a meta-signal wrapper and a numeric position. The other wraps an existing signal. Both
 * register the wrapper with the configuration wrapper. Equality and hashing follow the wrapped
 * signal, and predefined fields are computed when asked for.
 */
package fr.solraVik.jdl.OLD.language.library.agc;

import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Rational;

import java.util.Map;
import java.util.function.Function;

public class AGC_Signal_OLD extends Value_Context {

    final I_Signal_OLD signal;
    final AGC_Meta_Signal_OLD meta_signal;
    final AGC_Configuration_OLD context_conf;

    AGC_Signal_OLD(I_Chunk_Origin origin, AGC_Configuration_OLD context_conf, AGC_Meta_Signal_OLD m_s, Value_Number p_s) {
        super(Library_Main.ORIGIN);
        // The position must be a Value_Rational or a Value_Integer. Any other Value_Number subtype
        // makes the cast below throw ClassCastException. An integer is turned into a Rational from
        // its big integer, so 3 becomes 3/1.
        if (p_s instanceof Value_Rational vr) {
            signal = context_conf.conf.add_signal(m_s.meta_signal, vr.get_rational_value());
        } else {
            signal = context_conf.conf.add_signal(m_s.meta_signal, new Rational(((Value_Integer) p_s).bi));
        }
        meta_signal = m_s;
        this.context_conf = context_conf;
        // Registration happens only after all fields are set, so the configuration never sees a
        // half-built wrapper.
        context_conf.register_signal(this);
    }

    AGC_Signal_OLD(I_Chunk_Origin origin, AGC_Configuration_OLD context_conf, I_Signal_OLD i_s) {
        super(origin);
        signal = i_s;
        // The meta-signal wrapper is found through the id of the underlying meta-signal.
        meta_signal = context_conf.context_machine.get_agc_meta_signal(i_s.get_meta_signal().get_id());
        this.context_conf = context_conf;
        context_conf.register_signal(this);
    }

    /**
     * Each entry builds a fresh value from the signal's current state on every lookup. Nothing is
     * cached. An id not in this map falls through to null in get_predefined.
     */
    private static Map<String, Function<AGC_Signal_OLD, Value>> value_predefined = Map.ofEntries(
            Map.entry("birth_date", (Function<AGC_Signal_OLD, Value>) (agc_signal) -> new Value_Rational(Library_Main.ORIGIN, agc_signal.signal.get_date_start())),
            Map.entry("birth_position", (Function<AGC_Signal_OLD, Value>) (agc_signal) -> new Value_Rational(Library_Main.ORIGIN, agc_signal.signal.get_position_start())),
            Map.entry("meta_signal", (Function<AGC_Signal_OLD, Value>) (agc_signal) -> agc_signal.meta_signal)
    );

    @Override
    public boolean equals(Object obj) {
        // Two wrappers are equal when their wrapped signals are equal, even if they were built
        // through different constructors. hashCode uses the same signal so it stays consistent
        // with this.
        if (obj instanceof AGC_Signal_OLD s) {
            return signal.equals(s.signal);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return signal.hashCode();
    }

    @Override
    public String to_string(Context_To_String_Code ctsc) {
        return signal.toString();
    }


    @Override
    protected Value_Holder_Abstract get_predefined(String id) {
        var gen = value_predefined.get(id);
        if (gen != null) {
            // The generated value is wrapped as a predefined constant. Each lookup of "birth_date"
            // therefore yields a new holder.
            return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
        }
        return null;
    }
}
