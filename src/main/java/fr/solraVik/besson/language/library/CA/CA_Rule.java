/*
 * Exposes the creation of automaton rules to the scripting language. Each rule is built from three
 * neighbourhood states and a result state and is registered in the automaton as soon as it is
 * created.
 */
package fr.solraVik.besson.language.library.CA;

import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function;

import java.util.List;

public 
class CA_Rule extends Value_Context{
	public static final String ID ="rule";

	public fr.solraVik.besson.ca.kernel.CA_Rule rule ;
	
	static 
	class Creator extends Value_Function {
		final CA_Cellular_Automaton ca ;
		
		Creator(CA_Cellular_Automaton ca) {
			super(ca.origin);
			this.ca = ca ;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c,List<Value> args_val) throws Language_Throwable {
			if (args_val.size()!=4){
				throw_type_error("The rule instruction needs 4 parameters : the three states entries and the result state") ;
			}
			// Argument order is left, centre and right input states, then the result state.
			fr.solraVik.besson.ca.kernel.CA_Rule rule = new fr.solraVik.besson.ca.kernel.CA_Rule(getState(args_val.get(0)),getState(args_val.get(1)),getState(args_val.get(2)),getState(args_val.get(3)));
			this.ca.getCa().addRule(rule);
			return new CA_Rule(origin,rule) ;
		}	
	}
	
	public static
	fr.solraVik.besson.ca.kernel.CA_State getState(Value state){
		if (state.toString().equals("#")) return CA_Cellular_Automaton.quiescent ;
		return ((CA_State) ((Value_Context_Holder_Abstract)state).get_context() ).state ;
	}
	
	protected
	CA_Rule(I_Chunk_Origin origin,fr.solraVik.besson.ca.kernel.CA_Rule rule){
		super(origin);
		this.rule = rule ;
	}
}
