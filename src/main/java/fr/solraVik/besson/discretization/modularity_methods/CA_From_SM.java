/*
 * Builds a cellular automaton that carries signals, starting from a signal machine. The
 * constructor makes one CA_Signal for each meta-signal, with a scale shared by all of them. It
 * adds each signal to the automaton and records it in meta_signal_to_ca_signal. The superclass
 * then derives the rules and states from that map, so the map must be complete before that call.
 */
package fr.solraVik.besson.discretization.modularity_methods;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.ca_signal.collision_handling.I_Collision_Handler;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;

import java.math.BigInteger;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class CA_From_SM extends CA_Signal_Cellular_Automaton {
	
	public Map<I_Meta_Signal,CA_Signal> meta_signal_to_ca_signal ;
	private I_Signal_Machine sm ;
	
	public
	CA_From_SM(I_Signal_Machine sm, I_Collision_Handler collision_handler) {
		super(new LinkedList<>(), new LinkedList<>(), new LinkedList<>(), collision_handler);
		this.meta_signal_to_ca_signal  = new LinkedHashMap<I_Meta_Signal,CA_Signal>() ;
		
		// sm must be assigned before compute_scale runs, because compute_scale reads this.sm.
		this.sm = sm ;
		
		int scale = this.compute_scale() ;
		for (I_Meta_Signal ms : sm.get_meta_signal_iterable()){
			CA_Signal s =  new CA_Signal(ms.id(),ms.get_color(),ms.speed(),this.quiescent,scale) ;
			s.add_to_CA(this);
			// The key is looked up again by id, so each machine-side meta-signal object maps to
			// its CA_Signal.
			this.meta_signal_to_ca_signal.put(sm.get_meta_signal(ms.id()),s); 
		}
		
		super.create_signals_related_rules_and_states(this.meta_signal_to_ca_signal,sm); 
	}
	
	// Least common multiple of the denominators of all meta-signal speeds
	private int compute_scale() {
		LinkedList<BigInteger> values = new LinkedList<BigInteger>() ;
		for (I_Meta_Signal ms : this.sm.get_meta_signal_iterable()){		
			values.add(ms.speed().get_denominator()) ;
		}
		return lcm(values).intValue() ;
	}
	
	private BigInteger lcm(BigInteger a , BigInteger b){
		return a.multiply(b).divide( a.gcd(b) ) ;
	}
	/**
	 * Folds the pairwise lcm over the list. For example, denominators 2, 3 and 4 give lcm(2,3)=6
	 * and then lcm(6,4)=24/2=12. An empty list throws from get(0).
	 */
	private BigInteger lcm(LinkedList<BigInteger> values){
		BigInteger result = values.get(0) ;
		for (int i = 1 ; i < values.size() ; i++){
			result = lcm(result,values.get(i)) ;
		}
		return result ;
	}

}
