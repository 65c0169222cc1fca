/*
 * Wraps a signal-machine meta-signal as a language context value, so scripts can read and write
 * its properties and query its id and speed. The names get, id, speed and to_string are built on
 * demand from a static map. Any other label or string key becomes a Value_Label_MS that reads and
 * writes the property of that name on the wrapped meta-signal; it is cached in associations. Each
 * constructor registers the new wrapper with its AGC_Signal_Machine once its fields are set. The
 * rendering methods turn the meta-signal back into add_meta_signal code.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Label_Abstract;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Rational;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Context value that represents a Meta Signal
 * 
 */
public class AGC_Meta_Signal extends Value_Context {

	/**
	 * Keywords whose strings equal the keys of the predefined map below.
	 */
	public static final String KW_GET = "get";
	public static final String KW_ID = "id";
	public static final String KW_SPEED = "speed";
	
	/**
	 * Script function bound to one meta-signal that looks up a property of it by key.
	 */
	static class Get extends Value_Function {
		
		final AGC_Meta_Signal ms;
		
		Get (AGC_Meta_Signal ms) {
			super(Library_Main.ORIGIN);
			this.ms = ms;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			// Check the arguments
			if (1 != args_val.size()) {
				// Exactly one argument is accepted; any other count is reported as a type error.
				throw_type_error("argument should be ( <number of steps> : integral )");
				return null;
			}
			// The single argument is taken out of the list and used as the property key.
			return ms.get(args_val.remove(0));
		}

	}

	/**
	 * Script function bound to one meta-signal that returns its full add_meta_signal code as a
	 * string.
	 */
	static class To_String extends Value_Function {
		
		final AGC_Meta_Signal context_sm;
		
		To_String (AGC_Meta_Signal context_sm) {
			super(context_sm.origin);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			// Check the arguments
			if (!args_val.isEmpty()) {
				throw_type_error("There must be no argument");
			}
			// A new Context_To_String_Code is used rather than one from the caller.
			return new Value_String(origin, 
					AGC_Meta_Signal.to_string_meta_signal(new Context_To_String_Code(), context_sm.meta_signal));
		}

	}

	/* ----------------------------------------------------------------------------------------------
	 *  Value_Label_MS
	 * ---------------------------------------------------------------------------------------------- */

	/** Value association to a Meta Signal
	 * 
	 */
	protected class Value_Label_MS extends Value_Label_Abstract {
		
		final String id ;
		
		/**
		 * The label adds itself to the enclosing wrapper's associations map, so later lookups of
		 * the same name reuse it.
		 */
		public Value_Label_MS(I_Chunk_Origin origin, String id) {
			super(origin);
			this.id = id ;
			associations.put(id, this);
		}

		@Override
		public Value get_ground_value() {
			// The ground value is the property's text, or Undefined when the meta-signal has no
			// such property.
			Object val = meta_signal.get_property(id);
			return (val != null) ? new Value_String(origin, val.toString()) : new Value_Special.Value_Undefined(origin);
		}

		@Override
		public void set_value(Value val_v) throws Exception_Constant_Assignment, Exception_Type_Error,
				Exception_Impossible_Operation {
			// The superclass check runs first; if it throws, the property is left unchanged.
			super.set_value(val_v);
			String val_loc = null ;
			// A label with no value stores its own name, so assigning the bare label foo stores
			// "foo". A label with a value stores that value's text.
			if (val_v instanceof Value_Label vl) {
				Value v = val_v.get_ground_value();
				val_loc = v instanceof Value_Special.Value_Undefined ? vl.id : v.toString();
			} else if (val_v instanceof Value_String vs) {
				// Strings store their raw content rather than their toString form.
				val_loc = vs.str ;
			} else {
				val_loc = val_v.toString();
			}
			meta_signal.set_property(id, val_loc);
		}

		@Override
		public String to_string(Context_To_String_Code ctsc) {
			Value val = get_ground_value();
			// Renders as the protected id, a tab, then "=> " and the property value.
			return Value_String.protect(id) + "\t=> " + ((val==null)? "undef" : val) ;
		}

		@Override
		public String to_string_just_label() {
			return id;
		}
		
	}
	
	
	/* ----------------------------------------------------------------------------------------------
	 * Predefined
	 * ---------------------------------------------------------------------------------------------- */
	

    private static Map<String,Function<AGC_Meta_Signal,Value>> value_predefined = Map.ofEntries(
    		Map.entry("to_string", 	(ms) -> new To_String(ms)),
    		Map.entry("speed", 		(ms) -> new Value_Rational(Library_Main.ORIGIN, ms.meta_signal.speed())),
    		Map.entry("id", 		(ms) -> new Value_String(Library_Main.ORIGIN, ms.meta_signal.id())),
			Map.entry("get", 		(ms) -> new Get(ms))
    		);

    
	
	/* ----------------------------------------------------------------------------------------------
	 * Language functions
	 * ---------------------------------------------------------------------------------------------- */

    
    /** Produce a string to represent a meta-signal
     * 
     * @param ctsc
     * @param ms
     * @return the code that defines the meta-signal with its properties
     */
    public static String to_string_meta_signal (Context_To_String_Code ctsc, I_Meta_Signal ms) {
    	// The ctsc argument's prefix is raised and popped again, which yields an indentation one
    	// level deeper while leaving ctsc as it was.
    	String pref_base = ctsc.get_prefix();
		ctsc.increase_prefix();
    	String pref = ctsc.get_prefix();
		ctsc.pop_prefix();
    	// A null stream means no properties, which gives "add_meta_signal ( id , speed ) {}".
    	Stream<Map.Entry<String,Object>> stream = ms.get_property_stream(); 
    	// Each property becomes its own line: the deeper prefix, the protected key, a tab, "=> ",
    	// the protected value and " ;". The base prefix is added before the closing brace.
    	String property_string = (stream == null) ? "" : "\n" + stream.map( e ->
    		pref + Value_String.protect(e.getKey()) + "\t=> " + Value_String.protect(e.getValue().toString()) + " ;\n")
    			.collect(Collectors.joining("")) + pref_base;
    	return 	"add_meta_signal ( "+ Value_String.protect(ms.id()) 
    			+ " , " + ms.speed().toString(":") + " ) {"
				+ property_string + "}";
    }

	
    /* ----------------------------------------------------------------------------------------------
	 * Attributes
	 * ---------------------------------------------------------------------------------------------- */
    
    private final HashMap<String,Value_Label_MS> associations = new HashMap<>();
    
	/**
	 * Machine this wrapper is registered with; it also supplies the signal machine for the third
	 * constructor.
	 */
	final AGC_Signal_Machine context_machine;

	/**
	 * The wrapped meta-signal; equality, hashing and all property access go through it.
	 */
	final I_Meta_Signal meta_signal;
	
	/* ----------------------------------------------------------------------------------------------
	 * Constructor
	 * ---------------------------------------------------------------------------------------------- */
	
	public AGC_Meta_Signal(AGC_Signal_Machine context_machine, I_Meta_Signal ms) {
		// Uses the library's object origin for wrappers built from existing meta-signals.
		this(Library_Main.CHUNK_ORIGIN_OBJECT , context_machine, ms);
	}
	
	public AGC_Meta_Signal(I_Chunk_Origin origin, AGC_Signal_Machine context_machine, I_Meta_Signal ms) {
		super(origin);
		this.context_machine = context_machine;
		this.meta_signal = ms ;
		context_machine.register(this);
	}
	
	AGC_Meta_Signal(I_Chunk_Origin origin, AGC_Signal_Machine context_machine, 
			Value_String id, Value_Number v_speed) throws Language_Throwable {
		super(origin);
		this.context_machine = context_machine;
		// v_speed must be a Value_Rational or a Value_Integer; an integer n becomes the rational
		// built from its big integer.
		Rational speed = (v_speed instanceof Value_Rational vr) ? vr.get_rational_value() :
			new Rational(((Value_Integer)v_speed).bi);
		// Any exception from creating the meta-signal is rethrown as Exception_Library with this
		// origin, and the wrapper is then never registered.
		try {
			this.meta_signal = context_machine.get_signal_machine().add_meta_signal(id.str, speed) ;
		} catch (Exception e) {
			throw new Exception_Library(origin, e);
		}
		context_machine.register(this);
	}
	
	

	/* ----------------------------------------------------------------------------------------------
	 * Public operation
	 * ---------------------------------------------------------------------------------------------- */

	@Override
	public boolean equals(Object obj) {
		// Two wrappers are equal when they wrap equal meta-signals; other objects fall back to the
		// superclass test.
		return (obj instanceof AGC_Meta_Signal ms) ? meta_signal.equals(ms.meta_signal) : super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: the hash comes from the wrapped meta-signal alone.
		return meta_signal.hashCode();
	}
	
    public Value_String get(Value val_key) {
    	// The key is the text of the argument's ground value.
    	String key = val_key.get_ground_value().toString();
    	Object val = meta_signal.get_property(key);
    	// A missing property yields the string "undef", not an Undefined value as label lookup
    	// gives.
    	return (val != null) ? new Value_String(origin, meta_signal.get_property(key).toString()) :
    		new Value_String(origin, "undef");
    }
    
	public String get_id() {
		return meta_signal.id();
	}
	
	
	@Override
	public Value_Label_Abstract get_label_association(Value v) {
		String lab = null ;
		// Labels and strings share one namespace: the label foo and the string "foo" reach the
		// same association. Other values go to the superclass.
		if (v instanceof Value_Label vl) {
			lab = vl.id; 
		} else if (v instanceof Value_String vs) {
			lab = vs.str;
		} else {
			return super.get_label_association(v);
		}
		Value_Label_MS vle = associations.get(lab);
		if (vle == null) {
			// No explicit put is needed, because the Value_Label_MS constructor registers itself
			// in associations.
			vle = new Value_Label_MS(origin, lab);
		}
		return vle;
	}

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// Each lookup of a predefined name builds a new constant from the meta-signal's current
		// state. Names outside the map give null.
		Function<AGC_Meta_Signal,Value> gen = value_predefined.get(id);
		return (gen != null) ? new Value_Constant_Predefined(origin, gen.apply(this)) : null;
	}

	@Override
	public String to_string(Context_To_String_Code ctsc) {
		// Labels are rendered one level deeper than the current prefix.
		ctsc.increase_prefix();
		String labels = to_string_labels(ctsc);
		ctsc.pop_prefix();
    	// Braces are added only when there are labels; unlike to_string_meta_signal, this form
    	// omits the speed.
    	return 	"add_meta_signal ( "+ Value_String.protect(meta_signal.id()) + " )"
    			+ ((labels.isEmpty()) ? "" : " {\n" + labels + ctsc.get_prefix() + "}");
	}
	
	@Override
	protected String to_string_addition(Context_To_String_Code tsc) {
		// Each association becomes one line: the prefix, its code and " ;". HashMap iteration
		// leaves the line order unspecified.
		if (associations.isEmpty())
			return "";
		String pref = tsc.get_prefix();
		return associations.entrySet().stream().map(e -> pref + e.getValue().to_code(tsc) + " ;\n")
				.collect(Collectors.joining(""));
	}

	@Override
	protected String to_string_closing() {
		// Closes the brace opened by the label block.
		return "}";
	}
	

	/** Produce a string to represent a meta-signal
	 * 
	 * @param ctsc
	 * @return the code that defines the meta-signal with its properties
	 */
	public String to_string_meta_signal(Context_To_String_Code ctsc) {
		// Renders the wrapped meta-signal with the caller's formatting context.
		return AGC_Meta_Signal.to_string_meta_signal(ctsc, meta_signal);
	}
	
}
