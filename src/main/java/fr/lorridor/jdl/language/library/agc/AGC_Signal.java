/*
 * Wraps one signal of a configuration as a language context whose predefined members give its
 * birth date, birth position and meta signal. One constructor creates a new signal in the
 * configuration at a given position, and the other wraps a signal that already exists. Both
 * constructors register the wrapper with the configuration. Equality and hashing follow the
 * underlying signal, so two wrappers of the same signal compare equal.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Rational;

import java.util.Map;
import java.util.function.Function;

public class AGC_Signal extends Value_Context {

	/**
	 * Each entry computes its value from the wrapped signal at lookup time, and dates and
	 * positions are returned as rationals.
	 */
	private static Map<String, Function<AGC_Signal, Value>> value_predefined = Map.ofEntries(
			Map.entry("birth_date", agc_signal -> new Value_Rational(Library_Main.ORIGIN, agc_signal.signal.get_date_start())),
			Map.entry("birth_position",	agc_signal -> new Value_Rational(Library_Main.ORIGIN, agc_signal.signal.get_position_start())),
			Map.entry("meta_signal", 	agc_signal -> agc_signal.meta_signal)); 

	final AGC_Configuration context_conf;
	final AGC_Meta_Signal meta_signal;
	final I_Signal signal;

	/**
	 * Adds a new signal of meta signal ms at position pos to the configuration and wraps it.
	 */
	AGC_Signal(I_Chunk_Origin origin, AGC_Configuration context_conf, AGC_Meta_Signal ms, Value_Number pos) {
		super(Library_Main.ORIGIN);
		// A rational position is used as is. Otherwise pos is taken as an integer and its big
		// integer is turned into a Rational, so 3 becomes 3/1.
		if( pos instanceof Value_Rational vr )
			this.signal = context_conf.conf.add_signal(ms.meta_signal, vr.get_rational_value());
		else
			this.signal = context_conf.conf.add_signal(ms.meta_signal, new Rational(((Value_Integer)pos).bi));
		this.meta_signal = ms;
		this.context_conf = context_conf;
		context_conf.register_signal(this);
	}
	
	/**
	 * Wraps an existing signal. Its meta signal is found by the id of the signal's meta signal.
	 */
	AGC_Signal(I_Chunk_Origin origin, AGC_Configuration context_conf, I_Signal signal) {
		super(origin);
		this.signal = signal;
		this.meta_signal = context_conf.context_machine.get_agc_meta_signal(signal.get_meta_signal().id());
		this.context_conf = context_conf;
		context_conf.register_signal(this);
	}

	
	@Override
	public boolean equals(Object obj) {
		// Against another wrapper only the wrapped signals are compared. hashCode uses the same
		// signal, so equal wrappers hash alike.
		if(obj instanceof AGC_Signal s) {
			return this.signal.equals(s.signal);
		}else
			return super.equals(obj);
	}

	@Override
	public int hashCode() {
		return signal.hashCode();
	}


	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// Unknown names yield null here and are not passed to the parent's get_predefined.
		Function<AGC_Signal, Value> gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		return null;
	}

	@Override
	public String to_string(Context_To_String_Code ctsc) {
		return signal.toString();
	}
}
