/*
 * Exposes one configuration of a signal machine to the language as a context whose members are
 * built on demand. When get_predefined is asked for an id, it finds a factory in a static table
 * and applies it to this object, so the resulting value is bound to this configuration: placing a
 * signal with @, starting a run, listing or printing signals, or reaching the machine. Every
 * constructor registers with the machine, which supplies the number printed by to_string, and
 * signal_map reuses one wrapper per underlying signal.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_List;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class AGC_Configuration extends Value_Context {
	public static final String KW_ACCESS_MACHINE = "machine";
	public static final String KW_PRINT_SIGNAL_LIST = "print_signal_list";
	public static final String KW_GET_SIGNAL_LIST = "get_signal_list";
	public static final String KW_RUN = "run";
	/**
	 * Function behind the @ operator: it takes exactly a meta-signal and a position, in that
	 * order, and builds a signal in the bound configuration.
	 */
	static class Add_Signal extends Value_Function{
		public static final String SYMBOL = "@";
		final AGC_Configuration context_conf;

		Add_Signal(AGC_Configuration context_conf) {
			super(Library_Main.ORIGIN);
			this.context_conf = context_conf;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable { 
			// Any other argument count raises a Java IllegalArgumentException, not a language
			// error.
			if(2 != args_val.size())
				throw new IllegalArgumentException("Should have a length of 2 : " + args_val);
			// Two remove(0) calls consume the caller's list in order; the machine turns the first
			// argument into a meta-signal, and the second must yield a number.
			AGC_Meta_Signal ms = context_conf.context_machine.to_AGC_meta_signal(args_val.remove(0));
			Value_Number pos = args_val.remove(0).get_number();
			return new AGC_Signal(origin, context_conf, ms, pos);
		}
	}

	/**
	 * Function named create_configuration: with no argument it makes a new configuration of the
	 * machine, and with one integer n it returns the existing configuration n.
	 */
	static class Creator_Configuration extends Value_Function {
		public static final String KW_CREATE = "create_configuration";
		final AGC_Signal_Machine context_sm;

		Creator_Configuration(AGC_Signal_Machine context_sm) {
			super(context_sm.origin);
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			if (1 == args_val.size()) {
				Value arg;
				if ((arg = args_val.remove(0)) instanceof Value_Number vn) {
					// configurations are numbered from 1 in the language
					if (vn.is_integer()) {
						// For n = 1 this asks the machine for index 0.
						return context_sm.get_configuration(vn.get_int_value() - 1);
					}
				}		
			}
			else if (args_val.isEmpty()) {
				return new AGC_Configuration(origin, context_sm);
			}
			// Reached for a single argument that is not an integer, or for more than one argument.
			throw_type_error("No argument for new conf, otherwis nbr of existing one");
			return null;
		}
	}

	/**
	 * Function named run: with no argument it runs the bound configuration and wraps the resulting
	 * I_Run together with the machine; a single integer is looked up as a 1-based configuration
	 * number, as in create_configuration.
	 */
	static class Creator_Run extends Value_Function {
		public static final String KW_CREATE = "run";
		final AGC_Configuration context_conf;

		public Creator_Run(AGC_Configuration context_conf) {
			super(Library_Main.ORIGIN);
			this.context_conf = context_conf;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable { 
			if(1 == args_val.size()) {
				Value arg;
				if ((arg = args_val.remove(0)) instanceof Value_Number vn) {
					if (vn.is_integer()) {
						return context_conf.context_machine.get_configuration(vn.get_int_value()-1);
					}
				}		
			}
			else if(args_val.isEmpty()) {
				// conf.run() is invoked again on each call with no arguments.
				I_Run run = context_conf.conf.run();
				return new AGC_Run(origin,context_conf.context_machine,run);
			}
			throw_type_error("argument should be () or ( delay: number )");
			return null;
		}
	}

	/**
	 * Factories keyed by member name; each one receives the configuration being accessed so the
	 * value it creates is bound to it. Map.ofEntries makes the table immutable, and the casts give
	 * every lambda and constructor reference the common Function type.
	 */
	private static Map<String,Function<AGC_Configuration, Value>> value_predefined = Map.ofEntries(
			Map.entry(Add_Signal.SYMBOL, (Function<AGC_Configuration, Value>) Add_Signal::new),
			Map.entry(AGC_Configuration.KW_RUN, (Function<AGC_Configuration, Value>) Creator_Run::new),
			Map.entry(AGC_Configuration.KW_PRINT_SIGNAL_LIST, (Function<AGC_Configuration, Value>) agc_conf -> new Value_Function(Library_Main.ORIGIN){
				@Override
				public Value call(I_Chunk_Origin orig, Eval_Context e_c, java.util.List<Value> args_val) {
					// Ignores its arguments, prints the current signals and returns a void value.
					Util_Print.print_present_signals(agc_conf.conf);
					return new Value_Special.Value_Void(origin);
				}
			} ),
			Map.entry(AGC_Configuration.KW_GET_SIGNAL_LIST, (Function<AGC_Configuration, Value>)agc_conf -> new Value_Function(Library_Main.ORIGIN){
				@Override
				public Value call(I_Chunk_Origin orig, Eval_Context e_c, java.util.List<Value> args_val) {
					Value_List res = new Value_List(Library_Main.ORIGIN);
					// Builds the list in the configuration's signal order: a signal seen before
					// yields its cached AGC_Signal, and a new one is wrapped and registered so
					// later calls return the same object.
					for(I_Signal sig : agc_conf.conf.get_signals()) {
						AGC_Signal s = agc_conf.signal_map.get(sig);
						if(s==null) {
							s = new AGC_Signal(Library_Main.ORIGIN,agc_conf,sig);
							agc_conf.register_signal(s);
						}
						res.add(s);
					}
					return res;
				}
			} ),
			Map.entry(AGC_Configuration.KW_ACCESS_MACHINE, (Function<AGC_Configuration, Value>)agc_conf -> agc_conf.context_machine ) );

	final I_Configuration conf;
	final AGC_Signal_Machine context_machine;
	/**
	 * Number returned by the machine at registration; to_string prints it.
	 */
	final int number;
	/**
	 * Maps each underlying signal to its language wrapper, so repeated listing returns the same
	 * AGC_Signal.
	 */
	private Map<I_Signal,AGC_Signal> signal_map = new HashMap<>();

	/**
	 * Wraps an existing configuration under the default object origin.
	 */
	public AGC_Configuration(AGC_Signal_Machine context_machine,I_Configuration conf) {
		this(Library_Main.CHUNK_ORIGIN_OBJECT,context_machine,conf);
	}
	/**
	 * Used by create_configuration: the underlying machine creates a fresh configuration, which is
	 * then wrapped.
	 */
	AGC_Configuration(I_Chunk_Origin origin,AGC_Signal_Machine context_machine) {
		this(origin,context_machine,context_machine.mach.create_configuration());
	}
	AGC_Configuration(I_Chunk_Origin origin,AGC_Signal_Machine context_machine, I_Configuration conf) {
		super(origin);
		this.context_machine = context_machine;
		this.conf = conf;
		// Registration happens in the constructor, so every wrapper built through any constructor
		// is registered with the machine and numbered.
		this.number = context_machine.register(this);
	}

	public I_Configuration get_configuration() { return conf; }

	/**
	 * Head keyword for every printed form, so the printed text reads as a call to
	 * create_configuration.
	 */
	String get_KW() { return Creator_Configuration.KW_CREATE; }

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		Function<AGC_Configuration, Value> gen = value_predefined.get(id);
		if(gen != null) {
			// The factory runs again on each call, so a member such as @ gets a new Add_Signal
			// bound to this configuration each time.
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		}
		return null;
	}

	public void register_signal(AGC_Signal agc_signal) {
		signal_map.put(agc_signal.signal,agc_signal);
	}

	@Override
	public String to_string(Context_To_String_Code ctsc) {
		ctsc.increase_prefix();
		String labels = this.to_string_labels(ctsc);
		ctsc.pop_prefix();
		return get_KW() + " ( " + number + " )"
		+ (labels.isEmpty() ? "" : " {\n" + labels + ctsc.get_prefix() + "}");
	}


	@Override
	protected String to_string_closing() {
		return "}";
	}

	/**
	 * Prints source that rebuilds the configuration: each signal becomes an indented line of its
	 * meta-signal id passed through Value_String.protect, then " @ ", its position at the
	 * configuration's current date, and ";", with the closing brace at the base prefix.
	 */
	String to_string_conf(Context_To_String_Code ctsc) {
		Rational date = conf.get_date();
		String pref_base = ctsc.get_prefix();
		// The prefix is raised only to read the inner indentation and is popped at once, so ctsc
		// is left as it was.
		ctsc.increase_prefix();
		String pref = ctsc.get_prefix();
		ctsc.pop_prefix();
		return get_KW() + " () {\n"
				+ StreamSupport.stream(conf.get_signals().spliterator(), false).map(s ->
				pref + Value_String.protect(s.get_meta_signal().id()) + " @ " + s.get_position_at(date) + ";\n"
				).collect(Collectors.joining())
				 + pref_base + "}";
	}

	@Override
	protected String to_string_opening(Context_To_String_Code tsc) {
		return get_KW() + " () {";
	}
}
