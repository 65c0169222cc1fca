/*
 * Builds an auto-rule automaton directly from a signal machine, with a white quiescent state named
 * "#". The constructor makes a CA_Signal for each meta-signal, using the lcm of all speed
 * denominators as its scale. It wraps each of that signal's states in a CA_State_Auto_Rules
 * holding one entry: the state's exit position paired with the meta-signal. evolve swaps
 * CA_State_Of_CA_Signal cells for these wrappers through signal_to_auto, then lets the parent
 * learn and apply rules.
 */
package fr.solraVik.besson.ca.ca_signal.auto_rules;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_State_Of_CA_Signal;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.math.BigInteger;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CA_From_SM_Auto_Rules extends CA_Cellular_Automaton_Auto_Rules{

    /**
     * Maps each meta-signal, as returned by sm.get_meta_signal for its id, to the CA_Signal built
     * for it.
     */
    public Map<I_Meta_Signal, CA_Signal> meta_signal_to_ca_signal = new LinkedHashMap<>();
    private I_Signal_Machine sm;
    /**
     * Filled in the constructor; evolve uses it to turn signal states into states whose
     * configurations the parent can read.
     */
    private Map<CA_State_Of_CA_Signal, CA_State_Auto_Rules> signal_to_auto = new HashMap<>();

    public CA_From_SM_Auto_Rules(I_Signal_Machine sm, int maxCollisionNumber, Rational delta){
        super(new LinkedList<>(), new LinkedList<>(), sm, new LinkedList<>(), maxCollisionNumber, delta, new CA_State("#", new Color(255,255,255)));
        CA_Signal s;
        CA_State_Auto_Rules auto;
        // Assigned after super returns and before compute_scale_local, which reads this field.
        this.sm = sm;
        int scale = compute_scale_local();
        for(I_Meta_Signal ms : sm.get_meta_signal_iterable()){
            s = new CA_Signal(ms.id(), ms.get_color(), ms.speed(), quiescent,scale);
            for(CA_State_Of_CA_Signal state: s.getStates()){
                LinkedList<Map.Entry<Rational, I_Meta_Signal>> conf = new LinkedList<>();
                Map.Entry<Rational, I_Meta_Signal> e = new AbstractMap.SimpleEntry<>(state.exit_position_in_cell(), ms);
                conf.add(e);
                auto = new CA_State_Auto_Rules(state.getName(), state.getColor(), conf);
                this.addState(auto);
                signal_to_auto.put(state, auto);
            }
            meta_signal_to_ca_signal.put(sm.get_meta_signal(ms.id()), s);
        }
    }

    @Override
    public CA_Configuration evolve(CA_Configuration c, CA_State default_State){
        int cpt = 0;
        for(CA_State s : c.getCells()){
            if(s instanceof CA_State_Of_CA_Signal){
                // Replaces cells in c itself, so the caller's configuration changes as well as the
                // copy made by the parent's evolve.
                c.getCells().set(cpt, signal_to_auto.get(s));
            }
            cpt++;
        }
        return super.evolve(c, default_State);
    }

    private int compute_scale_local() {
        List<BigInteger> values = new LinkedList<>();
        for(I_Meta_Signal ms : this.sm.get_meta_signal_iterable()){
            values.add(ms.speed().get_denominator());
        }
        return lcm_local(values).intValue();
    }

    private BigInteger lcm_local(BigInteger a, BigInteger b){
        return (a.multiply(b)).divide(a.gcd(b));
    }

    private BigInteger lcm_local(List<BigInteger> values){
        if(values.size() == 1)
            return values.get(0);
        BigInteger result = lcm_local(values.get(0), values.get(1));
        for(int i = 2 ; i< values.size() ; i++)
            result = lcm_local(result, values.get(i));
        return result;
    }
}
