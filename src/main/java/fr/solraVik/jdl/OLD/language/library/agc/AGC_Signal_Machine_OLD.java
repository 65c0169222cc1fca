/*
 * Provides a script-level object that wraps one signal machine created by AGC_Center_OLD and lets
 * scripts declare meta-signals, collision rules and configurations on it and query them. A script
 * name is resolved through get_predefined, which builds a new function object bound to this
 * instance from the value_predefined table. Those functions turn script values into
 * AGC_Meta_Signal_OLD objects through to_AGC_meta_signal and build meta-signals or AGC_Rule_OLD
 * rules. The register methods store entries in three places: meta_signal_map by id,
 * collision_rule_map keyed by input meta-signal arrays, and configuration_list in insertion order.
 * The special label undefined_rule installs the machine's handler for collisions that have no
 * declared rule, given as a Java class name or as a script function, and to_string_method rebuilds
 * script text from the machine.
 */
package fr.solraVik.jdl.OLD.language.library.agc;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Undefined_Collision_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Rule_Comparator_OLD;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.value.I_Value_Iterable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Label;
import fr.lorridor.jdl.language.value.Value_Label_Abstract;
import fr.lorridor.jdl.language.value.Value_List;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Script context for one signal machine; each instance owns its own mach and its own collections,
 * so two create_signal_machine_OLD calls share no state.
 */
public class AGC_Signal_Machine_OLD extends Value_Context {
	/**
	 * Function bound to the symbol -->: takes an input collection and an output collection of
	 * meta-signals and builds an AGC_Rule_OLD for this machine.
	 */
	static class Add_Collision_Rule extends Value_Function {
		static final public String SYMBOL_AGC_RULE = "-->";
		final AGC_Signal_Machine_OLD context_sm;

		Add_Collision_Rule(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			// Both arguments are removed from the front of args_val, so the caller's list is
			// consumed, input set first and output set second; the assertion checks the count only
			// when assertions are enabled.
			assert (2 == args_val.size());
			I_Value_Iterable set_in = context_sm.to_AGC_meta_signal_set(args_val.remove(0));
			I_Value_Iterable set_out = context_sm.to_AGC_meta_signal_set(args_val.remove(0));
			return new AGC_Rule_OLD(origin, context_sm, set_in, set_out);
		}
	}

	static class Add_Meta_Signal extends Value_Function {
		final public static String KW = "add_meta_signal";
		static final String MESSAGE_ERROR_TYPE = "Arguents for " + KW + " are" + " ( :String , :Rational )" + " or ( :String)";
		final AGC_Signal_Machine_OLD context_sm;

		Add_Meta_Signal(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			// A single String argument does not create anything: it goes through
			// to_AGC_meta_signal, which returns the meta-signal declared here or adopts one known
			// to mach, and fails for any other id.
			if (1 == args_val.size()) {
				Value name_arg = args_val.get(0);
				if (name_arg instanceof Value_String)
					return context_sm.to_AGC_meta_signal(name_arg);
			}
			// Two arguments, a String id and a number, always construct a new AGC_Meta_Signal_OLD,
			// e.g. ("b", 1/2).
			if (2 == args_val.size()) {
				Value name_arg = args_val.get(0);
				Value rational_arg = args_val.get(1);
				if (name_arg instanceof Value_String name_value)
					if (rational_arg instanceof Value_Number rational_value)
						return new AGC_Meta_Signal_OLD(origin, context_sm, name_value, rational_value);
			}
			// Any other count or type ends in the type error; the null return only satisfies the
			// compiler.
			throw_type_error(MESSAGE_ERROR_TYPE);
			return null;
		}
	}

	private static class Get_Meta_Signal extends Value_Function {
		final public static String KW = "get_meta_signal";
		final AGC_Signal_Machine_OLD context_sm;

		Get_Meta_Signal(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			assert (1 == args_val.size());
			// Lookup uses the grounded argument's toString and reads only meta_signal_map, so a
			// meta-signal known only to mach is not found; a miss yields Void, not null.
			AGC_Meta_Signal_OLD val = context_sm.meta_signal_map.get(args_val.get(0)
					.get_ground_value()
					.toString());
			return val == null ? new Value_Special.Value_Void(origin) : val;
		}
	}

	private static class Get_Meta_Signal_List extends Value_Function {
		final public static String KW = "get_meta_signal_list";
		final AGC_Signal_Machine_OLD context_sm;

		Get_Meta_Signal_List(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			assert (args_val.isEmpty());
			Value_List vl = new Value_List(Library_Main.ORIGIN);
			// Order follows HashMap iteration, so it is unspecified and need not match declaration
			// order.
			context_sm.meta_signal_map.forEach((k, ms) -> vl.add(ms));
			return vl;
		}
	}

	private static class Get_Rule_Output extends Value_Function {
		final public static String KW = "get_rule_output";
		final AGC_Signal_Machine_OLD context_sm;

		Get_Rule_Output(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			assert (1 == args_val.size());
			Value arg = args_val.get(0)
					.get_ground_value();
			// The argument becomes a list of meta-signals and then an I_Meta_Signal_OLD[] key; the
			// TreeMap matches keys through Rule_Comparator_OLD rather than array identity, so a
			// freshly built array finds a registered key that compares equal.
			Value_List key = context_sm.to_AGC_meta_signal_set(arg);
			I_Meta_Signal_OLD[] key_array = AGC_Rule_OLD.to_I_MS(key);
			AGC_Rule_OLD rule = context_sm.collision_rule_map.get(key_array);
			// Returns the matched rule's out field as a Value, or Void when no rule has that
			// input.
			return rule == null ? new Value_Special.Value_Void(origin) : (Value) rule.out;
		}
	}

	private static class Get_Rule_List extends Value_Function {
		final public static String KW = "get_rule_list";
		final AGC_Signal_Machine_OLD context_sm;

		Get_Rule_List(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			assert (args_val.isEmpty());
			Value_List vl = new Value_List(Library_Main.ORIGIN);
			// Rules come out in the comparator's key order.
			context_sm.collision_rule_map.forEach((k, r) -> vl.add(r));
			return vl;
		}
	}

	static class To_String extends Value_Function {
		final AGC_Signal_Machine_OLD context_sm;

		To_String(AGC_Signal_Machine_OLD context_sm) {
			super(Library_Main.ORIGIN);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			if (!args_val.isEmpty())
				throw_type_error("There must be no argument");
			return new Value_String(origin, context_sm.to_string_method());
		}
	}

	/**
	 * Entry point for KW_CREATE: each call builds a new, empty machine bound to the caller's
	 * Eval_Context, which is later used to evaluate a script function set as the undefined rule.
	 */
	public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN) {
		@Override
		public Value call(
				I_Chunk_Origin origin,
				Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			if (!args_val.isEmpty())
				throw_type_error("Does not take any argument: " + KW_CREATE);
			return new AGC_Signal_Machine_OLD(origin, e_c);
		}
	};
	final static public String KW_CREATE = "create_signal_machine_OLD";
	public static final String LABEL_UNDEFINED_RULE = "undefined_rule";
	/**
	 * Maps each script name to a constructor taking the owning machine; get_predefined applies it
	 * on each lookup, so every lookup gets a fresh function bound to that instance. Map.ofEntries
	 * makes the table immutable and rejects duplicate keys when the class loads.
	 */
	private static Map<String, Function<AGC_Signal_Machine_OLD, Value>> value_predefined = Map.ofEntries(
			Map.entry(Add_Meta_Signal.KW, (Function<AGC_Signal_Machine_OLD, Value>) Add_Meta_Signal::new),
			Map.entry("create_configuration", (Function<AGC_Signal_Machine_OLD, Value>) AGC_Configuration_OLD.Creator_Configuration::new),
			Map.entry(Add_Collision_Rule.SYMBOL_AGC_RULE, (Function<AGC_Signal_Machine_OLD, Value>) Add_Collision_Rule::new),
			Map.entry("to_string", (Function<AGC_Signal_Machine_OLD, Value>) To_String::new),
			Map.entry(Get_Meta_Signal.KW, (Function<AGC_Signal_Machine_OLD, Value>) Get_Meta_Signal::new),
			Map.entry(Get_Meta_Signal_List.KW, (Function<AGC_Signal_Machine_OLD, Value>) Get_Meta_Signal_List::new),
			Map.entry(Get_Rule_Output.KW, (Function<AGC_Signal_Machine_OLD, Value>) Get_Rule_Output::new),
			Map.entry(Get_Rule_List.KW, (Function<AGC_Signal_Machine_OLD, Value>) Get_Rule_List::new));

	/**
	 * Wraps the body as "create_signal_machine_OLD () {...} ;" with one indent level from a fresh
	 * context; an empty body gives "create_signal_machine_OLD () {} ;", a non-empty one gets a
	 * newline before the closing brace.
	 */
	public static String to_string_method(I_Signal_Machine_OLD sm, List<AGC_Configuration_OLD> configuration_list) {
		Context_To_String_Code ctsc = new Context_To_String_Code();
		ctsc.increase_prefix();
		String inner = to_string_method_inner(ctsc, sm, configuration_list);
		return KW_CREATE
				+ " () {"
				+ (inner.isEmpty() ? inner : inner + "\n")
				+ "} ;";
	}

	/**
	 * Each entry starts on a new line at the current prefix: meta-signals first, then rules, then
	 * configurations, each ended by " ;". Meta-signals and rules are read from sm, not from
	 * meta_signal_map or collision_rule_map.
	 */
	private static String to_string_method_inner(Context_To_String_Code ctsc, I_Signal_Machine_OLD sm, List<AGC_Configuration_OLD> configuration_list) {
		String pref = "\n" + ctsc.get_prefix();
		StringBuilder res = new StringBuilder(
				sm.get_meta_signal_stream()
						.map(ms -> pref + AGC_Meta_Signal_OLD.to_string_meta_signal(ctsc, ms) + " ;")
						.collect(Collectors.joining())
				+ sm.get_rule_stream()
						.map(rule -> pref + AGC_Rule_OLD.to_string_rule(rule.getKey(), rule.getValue()) + " ;")
						.collect(Collectors.joining())
		);
		// Configurations are numbered from 1 in list order inside a comment line, e.g. the second
		// one is preceded by "// <its KW> ( 2 )", matching the count returned by
		// register(AGC_Configuration_OLD).
		int i = 1;
		for(AGC_Configuration_OLD conf: configuration_list) {
			res.append(
				pref + "// " + conf.get_KW() + " ( " +i+ " )"
				+ pref + conf.to_string_conf(ctsc)  + " ;");
			i++;
		}
		return res.toString();
	}

	/**
	 * Arrays have no value equality, so the comparator alone decides which input keys are the
	 * same; registering a rule whose input compares equal replaces the earlier rule.
	 */
	private final TreeMap<I_Meta_Signal_OLD[], AGC_Rule_OLD> collision_rule_map = new TreeMap<>(new Rule_Comparator_OLD());

	
	/**
	 * The pure configurations with concrete meta-signals
	 */
	List<AGC_Configuration_OLD> configuration_list = new LinkedList<>();
	/**
	 * Created on the first lookup of undefined_rule and reused for every later lookup.
	 */
	private Value_Label_Abstract label_udefined_rule;

	/**
	 * Created once per instance at field initialization; id fallback, undefined rule and text
	 * export all go through it.
	 */
	final I_Signal_Machine_OLD mach = AGC_Center_OLD.create_signal_machine_OLD();

	/**
	 * Keyed by id; registering a second meta-signal with the same id replaces the first.
	 */
	private final HashMap<String, AGC_Meta_Signal_OLD> meta_signal_map = new HashMap<>();
	/**
	 * Null when built through the one-argument constructor; the function-based undefined rule
	 * passes it to the script function's call.
	 */
	private final Eval_Context e_c;

	public AGC_Signal_Machine_OLD(
			I_Chunk_Origin origin,
			Eval_Context e_c) {
		super(origin);
		this.e_c = e_c;
	}

	public AGC_Signal_Machine_OLD(I_Chunk_Origin origin) {
		this(origin, null);
	}

	public AGC_Meta_Signal_OLD get_agc_meta_signal(String id) {
		return meta_signal_map.get(id);
	}

	/**
	 * The long index is cast to int and must lie in 0..size-1; since register returns a 1-based
	 * count, configuration n is fetched with n-1.
	 */
	public AGC_Configuration_OLD get_configuration(long i) {
		return configuration_list.get((int) i);
	}

	/**
	 * Maps each wrapper to its machine-level configuration, lazily and in list order.
	 */
	public Stream<I_Configuration_OLD> get_configuration_stream() {
		return configuration_list.stream()
				.map(AGC_Configuration_OLD::get_configuration);
	}

	@Override
	public Value_Label_Abstract get_label_association(Value v) {
		// A label gives its id and any other value is grounded and used only if it is a string;
		// otherwise lab stays null and the lookup falls to the superclass.
		String lab = null;
		if (v instanceof Value_Label label)
			lab = label.id;
		else {
			Value v_grnd = v.get_ground_value();
			if (v_grnd instanceof Value_String str_value)
				lab = str_value.str;
		}
		if (LABEL_UNDEFINED_RULE.equals(lab)) {
			if (label_udefined_rule == null)
				label_udefined_rule = new Value_Label(Library_Main.ORIGIN, LABEL_UNDEFINED_RULE, this) {
					@Override
					protected void register() {
						AGC_Signal_Machine_OLD.this.register_label(this);
					}

					/**
					 * A string names a Java class to instantiate as the undefined rule; a
					 * function is wrapped to compute the output of undefined collisions.
					 */
					@Override
					public void set_value(Value val) throws Exception_Constant_Assignment, Exception_Type_Error, Exception_Impossible_Operation {
						if (val instanceof Value_String vs) {
							String name = vs.str;
							try {
								// Declared constructors are tried in the order reflection returns
								// them; the first taking exactly an I_Signal_Machine_OLD receives
								// mach, or the first no-argument one is used, and the loop stops
								// after either.
								Class<?> cla = Class.forName(name);
								Class<? extends I_Undefined_Rule_Function> ufrc_class = (Class<? extends I_Undefined_Rule_Function>) cla;
								for (Constructor<?> constructor : ufrc_class.getDeclaredConstructors()) {
									if (1 == constructor.getParameterCount() && I_Signal_Machine_OLD.class == constructor.getParameterTypes()[0]) {
										I_Undefined_Collision_Rule_OLD ucrf = (I_Undefined_Collision_Rule_OLD) constructor.newInstance(mach);
										mach.set_undefined_rule(ucrf);
										break;
									} else if (constructor.getParameterCount() == 0) {
										I_Undefined_Collision_Rule_OLD ucrf = (I_Undefined_Collision_Rule_OLD) constructor.newInstance();
										mach.set_undefined_rule(ucrf);
										break;
									}
								}
							} catch (Exception e) {
								// Failures such as an unknown class, an instance of the wrong type
								// or a throwing constructor are printed and reported as an
								// impossible operation.
								e.printStackTrace();
								throw_operation_impossible("Impossible to load the class " + name);
							}
						} else if (val instanceof Value_Function vf) {
							// The script function is wrapped so mach can call it once per
							// undefined collision.
							mach.set_undefined_rule(new I_Undefined_Collision_Rule_OLD() {
								final Value_Function fct = vf;

								@Override
								public I_Meta_Signal_OLD[] get_undefined_rule_output(I_Collision_OLD enc) {
									// The single argument is a list of script meta-signals looked
									// up by id in meta_signal_map, one per incoming signal, in the
									// order get_signals_in yields them.
									Value_List ms_list = new Value_List(origin);
									for (I_Signal_OLD signal: enc.get_signals_in()) {
										ms_list.add(get_agc_meta_signal(signal.get_meta_signal().get_id()));
									}
									ArrayList<Value> args = new ArrayList<>();
									args.add(ms_list);
									Value res;
									// An evaluation error is printed and the method returns null
									// instead of propagating it.
									try {
										res = fct.call(origin, e_c, args);
									} catch (Language_Throwable e) {
										e.printStackTrace();
										System.err.println("Impossible to evaluate the default collision rule");
										return null;
									}
									// Each item is grounded and unwrapped from a basic context
									// holder; a meta-signal contributes its meta_signal and a
									// string is looked up in mach by id. One item of another type
									// rejects the whole list, e.g. ["a", 3] fails while ["a",
									// ms_b] yields two outputs.
									if (res instanceof Value_List res_vl) {
										boolean is_ok = true;
										ArrayList<I_Meta_Signal_OLD> ms_out_list = new ArrayList<>();
										for (Value item: res_vl) {
											Value grounded = item.get_ground_value();
											if (grounded instanceof Value_Context_Holder_Basic holder) {
												grounded = holder.context;
											}
											if (grounded instanceof AGC_Meta_Signal_OLD ms) {
												ms_out_list.add(ms.meta_signal);
											} else if (grounded instanceof Value_String vs) {
												ms_out_list.add(mach.get_meta_signal(vs.str));
											} else {
												is_ok = false;
											}
										}
										if (is_ok) {
											return ms_out_list.toArray(new I_Meta_Signal_OLD[ms_out_list.size()]);
										}
									}
									// Reached for a non-list result or any rejected item; the
									// output is null.
									System.err.println("The default collision rule function should return a list of meta-signals and strings (id's):\n\t" + v);
									return null;
								}
							});
						} else {
							// Values that are neither strings nor functions are refused.
							throw_type_error("This is a special assing, only string (to design a java class) or a function are allowed");
						}
					}

					@Override
					public String to_string(Context_To_String_Code ctsc) {
						// Prints the label followed by the class name of the installed rule in
						// quotes.
						return to_string_just_label()
								+ "\""
								+ mach.get_undefined_rule().getClass().getName()
								+ "\"";
					}

					@Override
					public String to_string_just_label() {
						return LABEL_UNDEFINED_RULE;
					}
				};
			return label_udefined_rule;
		}
		return super.get_label_association(v);
	}

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// Unknown ids give null; a match wraps a newly built function in a constant holder.
		Function<AGC_Signal_Machine_OLD, Value> gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		return null;
	}

	public I_Signal_Machine_OLD get_signal_machine() {
		return mach;
	}

	void register(AGC_Rule_OLD rule) {
		// Indexed by the rule's key_in array, so equality follows the comparator of
		// collision_rule_map.
		collision_rule_map.put(rule.key_in, rule);
	}

	int register(AGC_Configuration_OLD configuration) {
		configuration_list.add(configuration);
		// The new size is this configuration's 1-based number, the same one shown in the exported
		// comment.
		return configuration_list.size();
	}

	void register(AGC_Meta_Signal_OLD ms) {
		meta_signal_map.put(ms.get_id(), ms);
	}

	/**
	 * Returns the AGC_Meta_Signal_OLD given directly, held by a context holder, or
	 * designated by its id (declared here or known to the signal machine)
	 */
	AGC_Meta_Signal_OLD to_AGC_meta_signal(Value a_in) throws Language_Throwable {
		try {
			// Checks run on the grounded value, so labels and holders around a meta-signal are
			// looked through first.
			Value ground = a_in.get_ground_value();
			if (ground instanceof AGC_Meta_Signal_OLD ms)
				return ms;
			// A holder whose context is not a meta-signal skips the string branch and reaches the
			// type error below.
			if (ground instanceof Value_Context_Holder_Abstract ch) {
				Value_Context ctx = ch.get_context();
				if (ctx instanceof AGC_Meta_Signal_OLD ctx_ms)
					return ctx_ms;
			} else if (ground instanceof Value_String vs) {
				String id = vs.str;
				AGC_Meta_Signal_OLD ams = meta_signal_map.get(id);
				if (ams != null)
					return ams;
				else {
					// An id known only to mach is wrapped in a new AGC_Meta_Signal_OLD on every
					// call, so two lookups give distinct objects.
					I_Meta_Signal_OLD i_ms = mach.get_meta_signal(id);
					if (i_ms != null)
						return new AGC_Meta_Signal_OLD(origin, i_ms, this);
					throw_type_error("Does not refer to a meta-signal" + ground);
					return null;
				}
			}
			throw_type_error(a_in.origin, "Must be a meta-signal: " + a_in);
		} catch (Exception ex) {
			// Exceptions raised during these checks are rewrapped as Exception_Library at the
			// argument's origin.
			throw new Exception_Library(a_in.origin, ex);
		}
		return null;
	}

	Value_List to_AGC_meta_signal_set(Value val) throws Language_Throwable {
		// Any iterable is accepted; e.g. ["a", "b"] gives a Value_List of two meta-signals in
		// iteration order, and duplicates are kept.
		if (!(val instanceof I_Value_Iterable))
			throw_type_error("Must be a set of meta-signals: " + val);
		Value_List l_ms = new Value_List(origin);
		for (Value element: (I_Value_Iterable) val) {
			try {
				l_ms.add(to_AGC_meta_signal(element));
			} catch (Language_Throwable e) {
				e.printStackTrace();
				// A failing element aborts the whole conversion, reported at the collection's
				// origin.
				throw new Exception_Library(val.origin, e);
			}
		}
		return l_ms;
	}

	@Override
	protected String to_string_closing() {
		return "}";
	}

	public String to_string_method() {
		// Uses this instance's machine and configuration list with a fresh indentation context.
		return to_string_method(mach, configuration_list);
	}

	@Override
	protected String to_string_opening(Context_To_String_Code ctsc) {
		// Adds the indent to the caller's ctsc and pops it afterwards so the caller's prefix is
		// unchanged; unlike to_string_method, the closing brace comes from to_string_closing and
		// no " ;" is added.
		ctsc.increase_prefix();
		String res = KW_CREATE + " () {"
				+ to_string_method_inner(ctsc, mach, configuration_list);
		ctsc.pop_prefix();
		return res;
	}
}
