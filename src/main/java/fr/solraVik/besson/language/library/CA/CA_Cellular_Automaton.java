/*
 * Exposes a signal cellular automaton to the scripting language. Its members state, rule, conf,
 * signal, run, draw and debug_print are each created on lookup, bound to this automaton. run
 * stores the CA_Run it executes, and draw then prints that stored run, so run must come first.
 */
package fr.solraVik.besson.language.library.CA;

import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.stop.Stop;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Special;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public
class CA_Cellular_Automaton extends Value_Context{
	
	private CA_Signal_Cellular_Automaton ca ;
	
	/**
	 * This constructor leaves ca and ca_signals unset. Only the instances built by creator have
	 * both.
	 */
	public CA_Cellular_Automaton(I_Chunk_Origin origin) {
		super(origin);
	}
	
	protected
	CA_Cellular_Automaton(I_Chunk_Origin origin,CA_Signal_Cellular_Automaton ca,LinkedList<CA_Signal> ca_signals){
		super(origin) ;
		this.ca = ca ;
		this.ca_signals = ca_signals ;
	}

	/**
	 * Shared blank state shown as white. CA_Rule.getState maps any value whose text is "#" to this
	 * same instance.
	 */
	public static final fr.solraVik.besson.ca.kernel.CA_State quiescent = new fr.solraVik.besson.ca.kernel.CA_State("#",new Color(255,255,255)) ;
	private List<CA_Signal> ca_signals ;
	
	public List<CA_Signal> getCa_signals() {
		return ca_signals;
	}
	public boolean addSignal(CA_Signal s){
		return this.ca_signals.add(s) ;
	}
	
	public static final String ID ="ca";
	
	private static final String debug_print = "debug_print" ;	
	private static final String run = "run" ;
	private static final String draw = "draw" ;
	
	/**
	 * Maps each member name to a factory. Every lookup therefore builds a fresh value tied to the
	 * automaton it was looked up on.
	 */
	private static Map<String,Function<CA_Cellular_Automaton,Value>> value_predefined = Map.ofEntries(
			Map.entry("state",CA_State.Creator::new),
			Map.entry(CA_Rule.ID , CA_Rule.Creator::new),
			Map.entry(CA_Configuration.ID, CA_Configuration.Creator::new),
			Map.entry("signal", CA_Signal.Creator::new),
			Map.entry(run, Run::new),
			Map.entry(draw, Draw::new) ,
			Map.entry(debug_print, DebugPrint::new)
			) ;
	
	public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN){

		@Override
		public CA_Cellular_Automaton call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val)throws Language_Throwable {
			// Takes no arguments. It builds an automaton whose first state is quiescent, with an
			// empty signal list.
			if (!args_val.isEmpty()){
				throw_type_error("Does not take any argument: "+ID);
			}
			CA_Signal_Cellular_Automaton ca = new CA_Signal_Cellular_Automaton() ;
			ca.addState(quiescent) ;
			LinkedList<CA_Signal> ca_signals = new LinkedList<CA_Signal>() ;
			return new CA_Cellular_Automaton(origin,ca,ca_signals) ;
		}
	} ;
	
	
	static 
	class Run extends Value_Function_Abstract {
		final CA_Cellular_Automaton ca ;
		
		Run(CA_Cellular_Automaton ca) {
			super(ca.origin);
			this.ca = ca ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			// Expects the configuration and the iteration count. The configuration's kernel conf
			// is only set after its confirm member has been called.
			if (args_val.size() !=2){
				throw_type_error("The run instruction takes two parameter : the configuration to run and the number of iterations") ;
			}
			Value_Context_Holder_Abstract vc = (Value_Context_Holder_Abstract) args_val.get(0); 
			CA_Run run = new CA_Run(((CA_Configuration)vc.get_context()).conf,this.ca.getCa(),new Stop(args_val.get(1).get_number().get_int_value()),new Closed(),quiescent) ;
			// The run is kept so that a later draw can print it.
			ca.ca_run = run ;
			run.run() ;
			return new Value_Special.Value_Void(origin);
		}
	}
	
	protected CA_Run ca_run ;
	
	static 
	class Draw extends Value_Function_Abstract {
		final CA_Cellular_Automaton ca ;
		
		Draw(CA_Cellular_Automaton ca) {
			super(ca.origin);
			this.ca = ca ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			// Only more than one argument is rejected. A call with no argument fails at get(0).
			if (args_val.size() > 1){
				throw_type_error("The draw instruction takes only one parameter : the name of the file to draw in") ;
			}
			// ca_run is still null if run was never called on this automaton.
			ca.ca_run.print(args_val.get(0).toString());
			return new Value_Special.Value_Void(origin);
		}
	}
	
	static
	class DebugPrint extends Value_Function_Abstract {
		final CA_Cellular_Automaton ca ;
		
		DebugPrint(CA_Cellular_Automaton ca) {
			super(ca.origin);
			this.ca = ca ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			// Ignores its arguments and prints the underlying automaton's text form.
			System.out.println(ca.getCa());
			return new Value_Special.Value_Void(origin);
		}
		
	}
	

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		Function<CA_Cellular_Automaton,Value> gen = value_predefined.get(id) ;
		if (gen!=null){
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		}
		return null;
	}
	
	public 
	CA_Signal_Cellular_Automaton getCa() {
		return ca;
	}
}
