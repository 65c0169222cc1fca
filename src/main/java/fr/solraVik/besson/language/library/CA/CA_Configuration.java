/*
 * Lets a script build an initial automaton configuration cell by cell. The "@" member places a
 * state at an index. add_signal places one of a signal's states at an index. confirm appends a
 * trailing quiescent cell and turns the list into a kernel configuration stored in conf. The run
 * member of the automaton reads that conf.
 */
package fr.solraVik.besson.language.library.CA;

import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public 
class CA_Configuration extends Value_Context {
	public static final String ID ="conf";
	public static final String SYMBOL_OPERATOR_AT = "@";
	public static final String add_signal = "add_signal";
	public static final String confirm_conf = "confirm";
	
	private static Map<String,Function<CA_Configuration,Value>> value_predefined = Map.ofEntries(
			Map.entry(SYMBOL_OPERATOR_AT , loc_conf -> new Add_State(loc_conf.origin,loc_conf)) ,
			Map.entry(add_signal,loc_conf -> new Add_Signal(loc_conf.origin,loc_conf)),
			Map.entry(confirm_conf,loc_conf -> new Confirm(loc_conf.origin,loc_conf))
			) ;

	static class Creator extends Value_Function {
		final CA_Cellular_Automaton ca ;
		
		Creator(CA_Cellular_Automaton ca) {
			super(ca.origin);
			this.ca = ca ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			if (!args_val.isEmpty()){
				throw_type_error("The configuration instruction doesn't have parameters") ;
			}
			return new CA_Configuration(origin,this.ca);
		}	
	}
	
	/**
	 * Arguments are the state, then the position. Cells are padded with quiescent up to the
	 * position, and the state is then inserted, not replaced. For example, with size 2 and
	 * position 5, indices 2 to 4 are padded and the state lands at 5, giving size 6. A position
	 * below the size shifts the later cells right.
	 */
	static class Add_State extends Value_Function {
		final CA_Configuration conf ;
		
		public Add_State(I_Chunk_Origin origin,CA_Configuration conf) {
			super(origin);
			this.conf = conf ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			if (args_val.get(1).get_number().get_int_value() > this.conf.init.size()){
				for (int i=this.conf.init.size()  ; i < args_val.get(1).get_number().get_int_value() ; i++ ){
					this.conf.init.add(CA_Cellular_Automaton.quiescent) ;
				}
			}
			this.conf.init.add((int)args_val.get(1).get_number().get_int_value(),CA_Rule.getState(args_val.get(0))) ;
			return null;
		}	
	}
	
	/**
	 * Arguments are the signal, the index of one of that signal's states, and the position.
	 * Padding and insertion work as in Add_State.
	 */
	static class Add_Signal extends Value_Function {
		final CA_Configuration conf ;
		
		public Add_Signal(I_Chunk_Origin origin,CA_Configuration conf) {
			super(origin);
			this.conf = conf ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			Value_Context_Holder_Abstract vc = (Value_Context_Holder_Abstract) args_val.get(0); 
			if (args_val.get(2).get_number().get_int_value() > this.conf.init.size()){
				for (int i=this.conf.init.size() ; i < args_val.get(2).get_number().get_int_value() ; i++ ){
					this.conf.init.add(CA_Cellular_Automaton.quiescent) ;
				}
			}
			this.conf.init.add((int)args_val.get(2).get_number().get_int_value(),((CA_Signal) vc.get_context()).signal.getStates().get((int)args_val.get(1).get_number().get_int_value())) ;
			return null;
		}	
	}
	
	static class Confirm extends Value_Function {
		final CA_Configuration conf ;
		
		public Confirm(I_Chunk_Origin origin,CA_Configuration conf) {
			super(origin);
			this.conf = conf ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			// Every call appends one more quiescent cell and rebuilds conf from the whole list.
			this.conf.init.add(CA_Cellular_Automaton.quiescent) ;
			fr.solraVik.besson.ca.kernel.CA_Configuration config = new fr.solraVik.besson.ca.kernel.CA_Configuration(this.conf.init) ;
			this.conf.conf = config ;
			return null;
		}	
	}
	
	public final CA_Cellular_Automaton ca ;
	
	
	protected
	CA_Configuration(I_Chunk_Origin origin,CA_Cellular_Automaton ca){
		super(origin);
		this.ca = ca ;
	}
	
	/**
	 * Cells of the configuration under construction, indexed by position.
	 */
	protected ArrayList<fr.solraVik.besson.ca.kernel.CA_State> init = new ArrayList<>() ;
	/**
	 * Null until confirm has been called.
	 */
	public fr.solraVik.besson.ca.kernel.CA_Configuration conf ;

	@Override
	protected Value_Holder_Abstract get_predefined(final String id) {
		Function<CA_Configuration,Value> gen = value_predefined.get(id) ;
		if (gen!=null){
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		}
		return null ;
	}
	
}
