/*
 * Language token for one rule of the signal machine: an in set of meta-signals leading to an out
 * set. A rule written in code is created in the machine from the sorted meta-signals of both sets,
 * then registered with the machine context. A rule taken from the machine gets its in and out
 * lists rebuilt by looking up each meta-signal wrapper by id. Scripts reach the two sets through
 * the predefined names in and out. Rendering reads the ids from the machine rule rather than from
 * the script values.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;
import fr.lorridor.jdl.language.Chunk_Origin_CONTANT;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.value.I_Value_Iterable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_List;
import fr.lorridor.jdl.language.value.Value_String;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/** This class is not an ambient value but the token of a rule.
 * 
 */
public class AGC_Rule extends Value_Context {
	/**
	 * Keys of the predefined map; each maps to the rule's stored set object.
	 */
	public static final String KW_IN = "in";
	public static final String KW_OUT = "out";

	/* ----------------------------------------------------------------------------------------------
	 * Private static Operations 
	 * ---------------------------------------------------------------------------------------------- */

	private static Map<String, Function<AGC_Rule, Value>> value_predefined = Map
			.ofEntries(Map.entry(KW_IN, (r) -> (Value) r.in), Map.entry(KW_OUT, (r) -> (Value) r.out));

	/**
	 * Produce the sorted array of the meta-signals held by the set
	 * @param set
	 * @return
	 */
	static I_Meta_Signal[] to_I_MS(I_Value_Iterable set) {
		// Every element of the set must be an AGC_Meta_Signal, because each is cast to reach its
		// meta-signal. The array is sized from set.size().
		int size = set.size();
		I_Meta_Signal[] ms_t = new I_Meta_Signal[size];
		int i = 0;
		for (Value m : set) {
			ms_t[i] = ((AGC_Meta_Signal) m).meta_signal;
			i++;
		}
		// Sorting gives the machine the same ordering whatever order the set yields.
		Util_Meta_Signal.sort(ms_t);
		return ms_t;
	}


	private static String to_string_meta_signal_set(List<I_Meta_Signal> set) {
		// An empty list gives "[]"; ids a and b give [ "a" , "b" ] with each id protected.
		return "[" + ((set.isEmpty()) ? "" :
			" \"" + set.stream().map((ms)-> Value_String.protect(ms.id())).collect(Collectors.joining("\" , \"")) + "\" ")
		+ "]";
	}
	 
	public static String to_string_rule(List<I_Meta_Signal> key, List<I_Meta_Signal> value) {
		// For example, in a and out b render as [ "a" ], then a tab, "--> " and [ "b" ].
		return to_string_meta_signal_set(key) + "\t--> " + to_string_meta_signal_set(value);
	}
	
	
	/* ----------------------------------------------------------------------------------------------
	 * Attributes 
	 * ---------------------------------------------------------------------------------------------- */

	final I_Value_Iterable in;
	
	/**
	 * Output meta-signals as given in code, or as rebuilt from the machine rule.
	 */
	final I_Value_Iterable out;
	
	/**
	 * Machine context used to create the rule and to look up meta-signal wrappers.
	 */
	final AGC_Signal_Machine context_machine;

	/** The inner representation of the rule in the signal machine */
	final I_Rule rule ;
	
	/* ----------------------------------------------------------------------------------------------
	 * Constructor 
	 * ---------------------------------------------------------------------------------------------- */

	AGC_Rule(I_Chunk_Origin origin, AGC_Signal_Machine context_machine, I_Value_Iterable set_in, I_Value_Iterable set_out) {
		// The machine rule is created from the sorted in array, then its outputs are set with to.
		// Registration comes last, once every field is set.
		super(origin);
		this.in = set_in;
		this.out = set_out;
		this.context_machine = context_machine;
		// Define the rule in the signal machine
		this.rule = context_machine.mach.rule(to_I_MS(set_in));
		this.rule.to(to_I_MS(set_out));
		context_machine.register(this);
	}

	/* A rule that comes from the signal machine and not from a statement of the code */
	AGC_Rule(AGC_Signal_Machine context_machine, I_Rule rule) {
		super(Library_Main.CHUNK_ORIGIN_OBJECT);
		this.context_machine = context_machine;
		this.rule = rule;
		// The in and out lists hold the machine's existing wrappers, looked up by each meta-signal
		// id, rather than new ones.
		Value_List rin = new Value_List(Chunk_Origin_CONTANT.ORIGIN_TOP_LEVEL);
		rule.in().stream().forEach((ms) -> rin.add(context_machine.get_agc_meta_signal(ms.id())));
		this.in = rin;
		Value_List rout = new Value_List(Chunk_Origin_CONTANT.ORIGIN_TOP_LEVEL);
		rule.out().stream().forEach((ms) -> rout.add(context_machine.get_agc_meta_signal(ms.id())));
		this.out = rout;
	}
	

	/* ----------------------------------------------------------------------------------------------
	 * Public Operations 
	 * ---------------------------------------------------------------------------------------------- */

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// in and out return the stored set objects, wrapped as constants.
		Function<AGC_Rule, Value> gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		return null;
	}

	@Override
	public String to_string(Context_To_String_Code ctsc) {
		// The formatting context is ignored, so a rule always renders as its in and out ids.
		return to_string_id();
	}

	private String to_string(I_Rule_Out ro) {
		// An empty output set renders as "[]".
		if (ro.size() == 0) 
			return "[]";
		return "[ \"" +
				ro.stream().map(I_Meta_Signal::id).collect(Collectors.joining("\" , \"")) + "\" ]";
	}
	
	private String to_string(I_Rule_In in) {
		// Ids are joined with quotes but, unlike to_string_meta_signal_set, are not passed through
		// protect.
		return "[ \"" +
				in.stream().map(I_Meta_Signal::id).collect(Collectors.joining("\" , \"")) + "\" ]";		
	}


	public String to_string_id() {
		// The in set and out set are joined by a tab and "--> ".
		return to_string(rule.in()) + "\t--> " + to_string(rule.out());
	}
}
