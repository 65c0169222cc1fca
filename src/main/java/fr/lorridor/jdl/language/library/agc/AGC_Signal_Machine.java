/*
 * Wraps an I_Signal_Machine as a language context so that scripts can define meta-signals, rules
 * and configurations on it. A name looked up in this context goes through get_predefined, which
 * builds a new function object bound to this machine for each known keyword. Those functions
 * convert script values with to_AGC_meta_signal and to_AGC_meta_signal_set, and they query
 * meta_signal_map and rule_map, which the package-private register methods fill. The label
 * undefined_rule is intercepted so that assigning it installs a fallback rule on the underlying
 * machine. Printing walks the machine's meta-signals and rules, then each registered
 * configuration, and rebuilds script text that starts with create_signal_machine.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Constant_Assignment;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;
import fr.lorridor.jdl.language.exception.Language_Throwable;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class AGC_Signal_Machine extends Value_Context {

	/**
	 * Script function add_meta_signal, bound to one machine. A single string argument goes to
	 * to_AGC_meta_signal, so an id already known to the map or to the machine yields a wrapper and
	 * an unknown id fails. A string plus a number builds a new AGC_Meta_Signal from both. Any
	 * other argument shape raises a type error.
	 */
	static class Add_Meta_Signal extends Value_Function {
		public static final String KW = "add_meta_signal";

		final AGC_Signal_Machine context_sm;
		Add_Meta_Signal ( AGC_Signal_Machine context_sm){
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			if (1 == args_val.size()) {
				var arg1 = args_val.get(0);
				if (arg1 instanceof Value_String arg1_str)
					return context_sm.to_AGC_meta_signal(arg1_str);
			}
			if (2 == args_val.size()) {
				var arg1 = args_val.get(0);
				var arg2 = args_val.get(1);
				if (arg1 instanceof Value_String
						&& arg2 instanceof Value_Number arg2_agc) {
					// The string and the number are passed unchanged to the AGC_Meta_Signal
					// constructor.
					return new AGC_Meta_Signal(origin, context_sm, (Value_String) arg1, (Value_Number) arg2);
				}
			}
			throw_type_error(MESSAGE_ERROR_TYPE);
			return null;
		}

		static final String MESSAGE_ERROR_TYPE = "Arguents for add_meta_signal are ( :String , :Rational ) or ( :String)";
	}


	/**
	 * Function bound to the symbol "-->": the first argument is the input set and the second is
	 * the output set. Each set is turned into a Value_List of AGC_Meta_Signal, and both lists go
	 * to a new AGC_Rule.
	 */
	public static class Add_Rule extends Value_Function {

		public static final String SYMBOL_AGC_RULE = "-->";
		final AGC_Signal_Machine context_sm;
		Add_Rule (AGC_Signal_Machine context_sm){
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			assert 2 == args_val.size();
			// Calling remove(0) twice takes the arguments in order, so this call empties the
			// caller's args_val list.
			var set_in = context_sm.to_AGC_meta_signal_set( args_val.remove(0) );
			var set_out = context_sm.to_AGC_meta_signal_set( args_val.remove(0));
			return new AGC_Rule( origin, context_sm, set_in, set_out);
		}
	}

	private static class Get_Meta_Signal extends Value_Function {
		public static final String KW = "get_meta_signal";

		final AGC_Signal_Machine context_sm;
		Get_Meta_Signal (AGC_Signal_Machine context_sm){
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			assert 1 == args_val.size();
			// The key is the ground value's toString, so any value whose text equals an id
			// matches. Only wrappers in meta_signal_map are found, not meta-signals that exist
			// only in the machine. A miss returns Void rather than null.
			var val = context_sm.meta_signal_map.get( args_val.get(0).get_ground_value().toString() );
			return val == null? new Value_Special.Value_Void( origin ) : val;
		}
	}


	private static class Get_Meta_Signal_List extends Value_Function {
		public static final String KW = "get_meta_signal_list";

		final AGC_Signal_Machine context_sm;
		Get_Meta_Signal_List (AGC_Signal_Machine context_sm){
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			assert args_val.isEmpty(); 
			var vl = new Value_List( Library_Main.ORIGIN );
			// The list follows HashMap iteration order, so its order is unspecified.
			context_sm.meta_signal_map.forEach((k, ms) -> vl.add( ms));
			return vl;
		}
	}

	private static class Get_Rule_List extends Value_Function {
		public static final String KW = "get_rule_list";

		final AGC_Signal_Machine context_sm;
		Get_Rule_List (AGC_Signal_Machine context_sm){
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			assert args_val.isEmpty(); 
			var vl = new Value_List( Library_Main.ORIGIN );
			// The list follows the TreeMap key order, which is the ordering of the I_Rule_In
			// inputs.
			context_sm.rule_map.forEach((k, r) -> vl.add( r ));
			return vl;
		}
	}

	private static class Get_Rule_Output extends Value_Function {

		public static final String KW = "get_rule_output";
		final AGC_Signal_Machine context_sm;
		Get_Rule_Output (AGC_Signal_Machine context_sm){
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			assert 1 == args_val.size();
			var arg = args_val.get(0).get_ground_value();
			// The argument is converted to meta-signals and then to the machine's form. The
			// machine's rule for that input supplies the key into rule_map. A rule the machine
			// returns that has no registered AGC_Rule gives Void.
			Value_List key = context_sm.to_AGC_meta_signal_set(arg);
			var key_i = AGC_Rule.to_I_MS( key );
			var rule = context_sm.rule_map.get( context_sm.mach.rule( key_i ).in());
			return rule == null? new Value_Special.Value_Void(origin) : (Value) rule.out;
		}

	}

	/**
	 * Takes no arguments and returns as a string the script text rebuilt by to_string_method,
	 * configurations included.
	 */
	static class To_String extends  Value_Function {

		final AGC_Signal_Machine context_sm;

		To_String ( AGC_Signal_Machine context_sm ) {
			super ( Library_Main.ORIGIN );
			this.context_sm = context_sm;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,
				List<Value> args_val) throws Language_Throwable {
			if(!args_val.isEmpty())
				throw_type_error("There must be no argument");
			return new Value_String( origin , context_sm.to_string_method());
		}
		
	}

	/**
	 * A single shared function that is exposed as create_signal_machine. Each call builds a new
	 * machine around a fresh I_Signal_Machine from AGC_Center and keeps the caller's evaluation
	 * context.
	 */
	public static final Value_Function_Abstract creator = new Value_Function_Abstract( Library_Main.ORIGIN ) {
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			if(!args_val.isEmpty())
				throw_type_error("Does not take any argument: create_signal_machine");
			return new AGC_Signal_Machine( origin , e_c);
		}
	};

	public static final String KW_CREATE = "create_signal_machine";
	public static final String LABEL_UNDEFINED_RULE = "undefined_rule";

	/**
	 * Maps each keyword to a constructor that takes the machine. get_predefined applies the
	 * constructor on each lookup, so the function returned is bound to the machine being queried.
	 * Map.ofEntries makes the map immutable and rejects duplicate keys when the class initialises.
	 */
	private static Map<String, Function<AGC_Signal_Machine, Value > > value_predefined = Map.ofEntries(
		Map.entry(Add_Meta_Signal.KW , Add_Meta_Signal::new),
		Map.entry("create_configuration",
			    AGC_Configuration.Creator_Configuration::new),
		Map.entry(Add_Rule.SYMBOL_AGC_RULE, Add_Rule::new),
		Map.entry( "to_string", To_String::new),
		Map.entry( Get_Meta_Signal.KW, Get_Meta_Signal::new),
		Map.entry( Get_Meta_Signal_List.KW, Get_Meta_Signal_List::new),
		Map.entry( Get_Rule_Output.KW, Get_Rule_Output::new),
		Map.entry( Get_Rule_List.KW, Get_Rule_List::new)
	);

	/**
	 * Positions start at 0 for get_configuration, while register returns the new size, which is
	 * the 1-based position that printing also uses.
	 */
	List<AGC_Configuration> configuration_list = new LinkedList<>();

	/**
	 * This is null when the machine is built through the constructors that take an origin only or
	 * an existing I_Signal_Machine.
	 */
	private final Eval_Context e_c;

	/**
	 * Created on the first lookup of undefined_rule and reused afterwards.
	 */
	private Value_Label_Abstract label_udefined_rule;

	final I_Signal_Machine mach;

	/**
	 * Keyed by meta-signal id, so registering a second wrapper with the same id replaces the
	 * first.
	 */
	private final HashMap<String, AGC_Meta_Signal> meta_signal_map = new HashMap<>();

	/**
	 * Keyed by rule input, so a later rule with the same input replaces the earlier one. TreeMap
	 * needs the I_Rule_In keys to be mutually comparable.
	 */
	private final TreeMap<I_Rule_In, AGC_Rule> rule_map = new TreeMap<>();

	public AGC_Signal_Machine ( I_Chunk_Origin origin ) {
		this( origin , null);
	}

	public AGC_Signal_Machine (I_Chunk_Origin origin, Eval_Context e_c ) {
		this(origin, e_c, AGC_Center.create_signal_machine() );
	}

	public AGC_Signal_Machine ( I_Chunk_Origin origin, Eval_Context e_c, I_Signal_Machine sm ) {
		super( origin );
		this.mach = sm;
		this.e_c = e_c;

	}

	/**
	 * Wraps an existing machine with the generic CHUNK_ORIGIN_OBJECT and no evaluation context.
	 * meta_signal_map and rule_map start empty even if sm already holds meta-signals and rules.
	 */
	public AGC_Signal_Machine ( I_Signal_Machine sm ) {
		this( Library_Main.CHUNK_ORIGIN_OBJECT , null, sm);
	}
	
	public AGC_Meta_Signal get_agc_meta_signal ( String id ) {
		return meta_signal_map.get ( id );
	}

	/**
	 * The long is narrowed to int and indexed from 0. An index out of range throws
	 * IndexOutOfBoundsException, and LinkedList.get walks the list to reach it.
	 */
	public AGC_Configuration get_configuration ( long i ) {
		return configuration_list.get( (int) i );
	}
	
	public Stream<I_Configuration> get_configuration_stream () {
		return configuration_list.stream().map ( AGC_Configuration :: get_configuration) ;
	}
	

	/**
	 * The name comes from a label's id or from a value whose ground value is a string. Only
	 * undefined_rule is intercepted, and every other name goes to the superclass.
	 */
	@Override
	public Value_Label_Abstract get_label_association(Value v) {
		String lab = null;		
		if( v instanceof Value_Label vl )
			lab = vl.id;
		else{
			var v_grnd = v.get_ground_value();
			if( v_grnd instanceof Value_String vs )
				lab = vs.str;
		}
		if(LABEL_UNDEFINED_RULE.equals(lab)) {
			if( label_udefined_rule == null)
				label_udefined_rule = new Value_Label(Library_Main.ORIGIN, LABEL_UNDEFINED_RULE, this) {
					@Override
					protected void register() {
						AGC_Signal_Machine.this.register_label(this);
					}
					@Override
					public void set_value(Value val) throws Exception_Constant_Assignment, Exception_Type_Error,
							Exception_Impossible_Operation {
						// String case: the class is loaded by name and its declared constructors
						// are scanned in reflection order. The first constructor that takes
						// exactly one I_Signal_Machine, which receives the wrapped machine, or
						// that takes no parameters is used. Class-loading, cast and instantiation
						// exceptions are printed and turned into an impossible-operation error.
						if( val instanceof Value_String vs) {
							String name = vs.str;
							try {
								Class<?> cla =Class.forName( name );
								Class<? extends I_Undefined_Rule_Function> ufrc_class = (Class )cla;
								for ( var constructor : ufrc_class.getDeclaredConstructors() ) {
									if( 1 == constructor.getParameterCount()
											&& I_Signal_Machine.class == constructor.getParameterTypes()[0] ) {
										I_Undefined_Rule_Function ucrf = (I_Undefined_Rule_Function) 
												constructor.newInstance( AGC_Signal_Machine.this.mach );
										AGC_Signal_Machine.this.mach.set_undefined_rule(ucrf);
										return ;
									}
									if( constructor.getParameterCount() == 0 ) {
										I_Undefined_Rule_Function ucrf = (I_Undefined_Rule_Function) constructor.newInstance();
										AGC_Signal_Machine.this.mach.set_undefined_rule(ucrf);
										return ;										
									}										
								}
								// No constructor matched, so the machine's undefined rule is left
								// unchanged.
								return;
							} catch (Exception e) {
								e.printStackTrace();
								throw_operation_impossible("Impossible to load the class " + name);
								return ;
							}
						}
						// Function case: the script function becomes the machine's fallback. Each
						// input meta-signal is passed as its registered wrapper, or as a new
						// AGC_Meta_Signal around it, and the result is converted back to machine
						// meta-signals.
						if( val instanceof Value_Function vf) {
							AGC_Signal_Machine.this.mach.set_undefined_rule( new I_Undefined_Rule_Function() {
								final Value_Function fct = vf;
								@Override
								public I_Meta_Signal[] get_undefined_rule_output(I_Meta_Signal[] ms_in) {
									var args = new ArrayList<Value>();
									for ( var m : ms_in ) {
										var ams = get_agc_meta_signal(m.id() );
										if( ams == null )
											ams = new AGC_Meta_Signal(origin, AGC_Signal_Machine.this, m);
										args.add( ams );
									}
									Value res;
										try {
											// An evaluation failure is printed, and null is
											// returned to the machine.
											res = fct.call(origin, e_c, args);
										} catch (Language_Throwable e) {
											e.printStackTrace();
											System.err.println("Impossible to evaluate the default collision rule");
											return null;
										}
										// The result must be a Value_List. Each element, after
										// taking its ground value and unwrapping a
										// Value_Context_Holder_Basic, must be an AGC_Meta_Signal
										// or a string id looked up in the machine. One element of
										// any other kind rejects the whole list, which is reported
										// and gives null.
										if( res instanceof Value_List res_vl) {
											boolean is_ok = true;
											var ms_out_list = new ArrayList<I_Meta_Signal>();
											for ( var v : res_vl ) {
												var v_gr = v.get_ground_value();
												if( v_gr instanceof Value_Context_Holder_Basic ch )
													v_gr = ch.context;
												if( v_gr instanceof AGC_Meta_Signal ms ) {
													ms_out_list.add( ms.meta_signal );
													continue;													
												}												
												if( v_gr instanceof Value_String vs ) {
													I_Meta_Signal ms = mach.get_meta_signal(vs.str);
													ms_out_list.add( ms);
													continue;
												}
												is_ok = false;
											}
											if( is_ok)
												return ms_out_list.toArray(new I_Meta_Signal[ ms_out_list.size() ] ) ;
										}								
									System.err.println("The default collision rule function should return "
											+ "a list of meta-signals and strings (id's):"
											+ "\n\t" + v );
									return null;
								}
								
							});
						}
						else
							throw_type_error("This is a special assing, only string (to design a java class) or a function are allowed");
					}
					// Renders the label followed by the quoted class name of the machine's current
					// undefined rule, which for a script function is the anonymous wrapper class.
					public java.lang.String to_string(fr.lorridor.jdl.language.Context_To_String_Code ctsc) {
						return to_string_just_label() + "\"" + mach.get_undefined_rule().getClass().getName() + "\"";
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
		var gen = value_predefined.get(id);
		if(gen != null)
			return new Value_Constant_Predefined( Library_Main.ORIGIN, gen.apply(this ));
		return null;
	}

	
	public I_Signal_Machine get_signal_machine () { return mach ; }

	/**
	 * Returns the 1-based position of the configuration just added, because it is the size after
	 * the append.
	 */
	int register ( AGC_Configuration ac ) {
		configuration_list.add(ac);
		return configuration_list.size();
	}

	void register ( AGC_Meta_Signal ms ) {
		meta_signal_map.put( ms.get_id() , ms );
	}

	void register ( AGC_Rule rule) {
		rule_map.put( rule.rule.in() , rule);
	}

	/**
	 * Resolution order: the ground value is already a wrapper; or it is a context holder whose
	 * context is a wrapper; or it is a string id, where the registered wrapper is tried first and
	 * then a machine meta-signal wrapped in a new AGC_Meta_Signal. A holder with another context
	 * falls through to the type error. Any Exception raised here is wrapped in Exception_Library
	 * with the argument's origin.
	 */
	AGC_Meta_Signal to_AGC_meta_signal(Value a_in) throws Language_Throwable {
		try {
			var a = a_in.get_ground_value();
			if (a instanceof AGC_Meta_Signal ms) {
				return ms;
			} else if (a instanceof Value_Context_Holder_Abstract vcha) {
				var vc = vcha.get_context();
				if (vc instanceof AGC_Meta_Signal ms)
					return ms;
			} else if (a instanceof Value_String vs) {
				String id = vs.str;
				var ams = meta_signal_map.get(id);
				if (ams != null)
					return ams;
				var ms = mach.get_meta_signal(id);
				if (ms != null) {
					return new AGC_Meta_Signal(origin, this, ms);
				}
				else {
					throw_type_error("Does not refer to a meta-signal" + a);
					return null;
				}
			}
			throw_type_error(a_in.origin, "Must be a meta-signal: " + a_in);
			return null;
		}catch ( Exception t) {
			throw new Exception_Library( a_in.origin , t );
		}
	}

	/**
	 * Any I_Value_Iterable is accepted, and an empty one gives an empty list. Each element is
	 * converted in order, and the first failure is printed and rethrown with the set's origin.
	 */
	Value_List to_AGC_meta_signal_set(Value val) throws Language_Throwable {
		if( ! (val instanceof I_Value_Iterable) )
			throw_type_error("Must be a set of meta-signals: " +  val);
		Value_List l_ms = new Value_List( origin );
		for ( var a : ( I_Value_Iterable) val ) {
			try {
				l_ms.add( to_AGC_meta_signal( a ) );
			} catch (Language_Throwable e) {
				e.printStackTrace();
				throw new Exception_Library( val.origin , e );
			}
		}
		return l_ms;
	}

	@Override
	protected String to_string_closing() {
		return "}";
	}

	public String to_string_method() {
		return to_string_method( mach, configuration_list );
	}

	/**
	 * Leaves out configurations. With no meta-signals or rules, inner is empty and the result is
	 * "create_signal_machine () {} ;". Otherwise each entry sits on its own indented line, with a
	 * newline before the closing brace.
	 */
	public String to_string_method( I_Signal_Machine sm ){
		Context_To_String_Code ctsc = new Context_To_String_Code();
		ctsc.increase_prefix();
		var inner = to_string_method_inner(ctsc, sm );
		return KW_CREATE
				+ " () {" + ( inner.isEmpty()? inner: ( inner + "\n" ) )
				+ "} ;";
	}

	public String to_string_method( I_Signal_Machine sm , List<AGC_Configuration> conf_list ){
		Context_To_String_Code ctsc = new Context_To_String_Code();
		ctsc.increase_prefix();
		var inner = to_string_method_inner(ctsc, sm, conf_list );
		return KW_CREATE
				+ " () {" + ( inner.isEmpty()? inner: ( inner + "\n" ) )
				+ "} ;";
	}

	/**
	 * Meta-signals are emitted before rules, each line prefixed with a newline and the current
	 * indentation and ended with " ;". Rules come from the machine's own rule stream, each wrapped
	 * in a new AGC_Rule for printing.
	 */
	private String to_string_method_inner ( Context_To_String_Code ctsc , I_Signal_Machine sm ) {
		String pref = "\n" + ctsc.get_prefix();
		StringBuilder res = new StringBuilder( 
			sm.get_meta_signal_stream()
				.map( ms -> pref + AGC_Meta_Signal.to_string_meta_signal(ctsc, ms) + " ;")
				.collect( Collectors.joining() )
			+ sm.get_rule_stream()
				.map( rule -> pref + new AGC_Rule( this, rule).to_string_id()  + " ;")
				.collect( Collectors.joining() ) 
		);		
		return res.toString();
	}

	private String to_string_method_inner(Context_To_String_Code ctsc, I_Signal_Machine sm,
			List<AGC_Configuration> confi_list) {
		String pref = "\n" + ctsc.get_prefix();
		StringBuilder res = new StringBuilder( to_string_method_inner( ctsc, sm) );
		// Numbering starts at 1 to match register's return value. Each configuration is preceded
		// by a comment line such as "// KW ( 1 )".
		int i = 1;
		for ( var conf : confi_list) {
			res.append ( pref + "// " + conf.get_KW() + " ( " + i + " )"
				+ pref + conf.to_string_conf(ctsc)  + " ;" );
			i++;				
		}
		return res.toString();
	}

	/**
	 * The prefix is raised for the inner lines and popped before returning, so the caller's
	 * indentation is restored. The closing brace comes from to_string_closing.
	 */
	@Override
	protected String to_string_opening(Context_To_String_Code ctsc) {
		String res ;
		ctsc.increase_prefix();
		res = KW_CREATE + " () {"
				+ to_string_method_inner(ctsc, mach, configuration_list);
		ctsc.pop_prefix();
		return res;
	}

	/**
	 * Uses the caller's prefix unchanged and appends the labels, such as an assigned
	 * undefined_rule, plus any additions after the machine content. When there is something to
	 * append, the text ends with the current prefix.
	 */
	public String to_string_save_AGC_SM( Context_To_String_Code ctsc ){
		String res = to_string_method_inner( ctsc, mach, configuration_list) ;
		var string_addition = to_string_addition( ctsc );
		var s_labels = to_string_labels(ctsc);
		
		var inside = s_labels
				+ string_addition;
		if( !inside.isEmpty() ) {
			res += "\n" + inside;
			res += ctsc.get_prefix();				
		}
		return res;		
	}

}
