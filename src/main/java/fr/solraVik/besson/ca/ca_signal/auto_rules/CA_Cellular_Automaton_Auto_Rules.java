/*
 * Extends a signal-based cellular automaton so that missing transition rules are learned on demand
 * by running a signal machine. When evolve meets a neighbourhood with no rule and at least one
 * non-quiescent cell, create_auto_conf lays the three cells' stored signals over [0,3] and
 * remove_duplicates drops copies on shared borders. A Computer then runs the machine over that
 * list. Its output, moved into the middle cell's frame, is matched against known
 * CA_State_Auto_Rules states or becomes a new one, and a rule is recorded for reuse.
 */
package fr.solraVik.besson.ca.ca_signal.auto_rules;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.labourbe.Computer;
import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.exception.TooMuchCollisionsException;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.math.BigInteger;
import java.util.AbstractMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CA_Cellular_Automaton_Auto_Rules extends CA_Signal_Cellular_Automaton{

    private I_Signal_Machine sm;
    /**
     * Least common multiple of the denominators of all meta-signal speeds, given to every Computer
     * built in evolve.
     */
    private int scale;
    private int maxCollisionNumber;
    private Rational delta;
    /**
     * Result state for neighbourhoods whose computation throws TooMuchCollisionsException; it
     * carries no signal configuration, so create_auto_conf treats it like an empty cell.
     */
    private CA_State too_much;


    public CA_Cellular_Automaton_Auto_Rules(List<CA_Rule> rules, List<CA_State> states, I_Signal_Machine sm, List<CA_Signal> signals, int maxCollisionNumber, Rational delta,CA_State quiescent) {
        super(rules, states, signals, null, quiescent);
        this.sm = sm;
        // sm must be assigned before this call, since compute_scale reads it.
        this.scale = compute_scale();
        this.maxCollisionNumber = maxCollisionNumber;
        this.delta = delta;
        this.too_much = new CA_State("t", new Color(100,140,205));
        super.addState(this.too_much);
    }

    @Override
    public CA_Configuration evolve(CA_Configuration c, CA_State default_State){
        CA_Configuration res = new CA_Configuration(c);
        // Cells 0 and size-1 lack a full neighbourhood and keep the values copied from c.
        for(int position = 1 ; position <  c.getCells().size() - 1 ; position++){
            String key = rule_Key(c.getCells().get(position - 1), c.getCells().get(position), c.getCells().get(position + 1));
            // A known rule is applied directly; otherwise the signal machine is run once for this
            // neighbourhood.
            CA_State result = super.getRules_Map().get(key);
            CA_State left = c.getCells().get(position - 1);
            CA_State middle = c.getCells().get(position);
            CA_State right = c.getCells().get(position + 1);
            if(result != null){
                res.getCells().set(position, result);
            }else{
                List<Map.Entry<Rational, I_Meta_Signal>> configuration = new LinkedList<>();
                List<Map.Entry<Rational, I_Meta_Signal>> configuration_1 = new LinkedList<>();
                List<Map.Entry<Rational, I_Meta_Signal>> configuration_2 = new LinkedList<>();
                List<Map.Entry<Rational, I_Meta_Signal>> configuration_3 = new LinkedList<>();
                // An all-quiescent neighbourhood without a rule leaves the copied cell unchanged.
                if(left          != quiescent
                || middle        != quiescent
                || right         != quiescent
                ) {
                    // Cells are laid side by side, with left on [0,1], middle on [1,2] and right
                    // on [2,3], so each cell's positions are shifted by 0, 1 or 2 and clipped to
                    // [0,3].
                    configuration_1 = create_auto_conf(left, 0 , Rational.ZERO, new Rational(3L));
                    configuration_2 = create_auto_conf(middle, 1, Rational.ZERO, new Rational(3L));
                    configuration_3 = create_auto_conf(right, 2, Rational.ZERO, new Rational(3L));
                    // A signal on the border between two cells is held by both: a left entry at 1
                    // and a middle entry at 0 both become 1, and the right-hand copy is dropped so
                    // the machine sees it once.
                    remove_duplicates(configuration_1, configuration_2, Rational.ONE);
                    remove_duplicates(configuration_2, configuration_3, new Rational(2L));

                    configuration.addAll(configuration_1);
                    configuration.addAll(configuration_2);
                    configuration.addAll(configuration_3);
                    Signals_Container sc = new Signals_Container(configuration, Rational.ZERO, new Rational(3L));
                    // Scale, collision limit and delta come unchanged from this automaton's
                    // fields.
                    Computer computer = new Computer(this.sm, sc, this.maxCollisionNumber, this.scale, this.delta);
                    try {
                        List<Map.Entry<Rational, I_Meta_Signal>> result_Conf = computer.compute();
                        List<Map.Entry<Rational, I_Meta_Signal>> result_Aux = new LinkedList<>();
                        for(Map.Entry<Rational, I_Meta_Signal> e : result_Conf){
                            // Shifts the result back by one into the middle cell's own frame, so a
                            // signal at 3/2 becomes 1/2, which is how configurations are stored in
                            // states.
                            result_Aux.add(new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(e.getKey().subtract(Rational.ONE), e.getValue()));
                        }
                        result_Conf = result_Aux;

                        CA_State_Auto_Rules state = null;
                        // Reuses an existing state whose configuration has the same length and,
                        // index by index, the same position and meta-signal id; order matters, so
                        // the same signals listed in another order do not match.
                        for(CA_State s : this.getStates()) {
                            if(s instanceof CA_State_Auto_Rules) {
                                CA_State_Auto_Rules rules = (CA_State_Auto_Rules) s;
                                if(rules.getConfiguration().size() == result_Conf.size()){
                                    boolean equal = true;
                                    for(int i = 0 ; i < rules.getConfiguration().size() ; i++){
                                        if(!rules.getConfiguration().get(i).getKey().equals(result_Conf.get(i).getKey()) || !rules.getConfiguration().get(i).getValue().id().equals(result_Conf.get(i).getValue().id()))
                                                equal = false;
                                    }
                                    // the last matching state wins
                                    if(equal)
                                        state = rules;
                                }
                            }
                        }

                        if(state == null) {
                            // No surviving signal means the cell becomes quiescent.
                            if (result_Conf.size() == 0) {
                                super.addRule(new CA_Rule(left, middle, right, quiescent));
                                res.getCells().set(position, quiescent);
                            } else {
                                if (result_Conf.size() == 1) {
                                    // A single signal takes that signal's color and is named by
                                    // its id followed by its position text.
                                    state = new CA_State_Auto_Rules(result_Conf.get(0).getValue().id() + result_Conf.get(0).getKey(), result_Conf.get(0).getValue().get_color(), result_Conf);
                                }  else {
                                    String name;
                                    StringBuilder name_sb = new StringBuilder();
                                    // For several signals, the name joins the id and position of
                                    // each entry, each followed by an underscore.
                                    for (Map.Entry<Rational, I_Meta_Signal> e : result_Conf)
                                        name_sb.append(e.getValue().id()).append(e.getKey()).append("_");
                                    name = name_sb.toString();

                                    // Black with a C_ prefix marks results for which the Computer
                                    // reported collisions; grey is used otherwise.
                                    if(computer.hasCollisions()){
                                        state = new CA_State_Auto_Rules("C_"+name, new Color(0,0,0), result_Conf);
                                    }else {
                                        state = new CA_State_Auto_Rules(name, new Color(100,100,100), result_Conf);
                                    }
                                }
                                // Registering the new state lets later neighbourhoods match it in
                                // the search above instead of creating a duplicate.
                                super.addState(state);
                                super.addRule(new CA_Rule(left, middle, right, state));

                                res.getCells().set(position, state);
                            }
                        }else{
                            super.addRule(new CA_Rule(left, middle, right, state));
                            res.getCells().set(position, state);
                        }

                    } catch (TooMuchCollisionsException e) {
                        // Written straight into the rules map, so the next identical neighbourhood
                        // is resolved by the lookup above without rerunning the machine.
                        super.getRules_Map().put(key, too_much);
                        res.getCells().set(position, too_much);
                    }catch(Exception e) {
                        // Any other failure is only printed: the cell keeps its copied value and
                        // no rule is stored, so this neighbourhood is computed again on the next
                        // step.
                        e.printStackTrace();
                    }
                }
            }
        }
        return res;
    }


    /**
     * Returns the entries of an auto-rule state shifted by shift, keeping only those within
     * [min_size, max_size] inclusive; any other state, including quiescent and too_much, yields an
     * empty list. For example, an entry at 1 with shift 2 lands on 3 and is kept under a maximum
     * of 3.
     */
    private List<Map.Entry<Rational, I_Meta_Signal>> create_auto_conf(CA_State state, int shift, Rational min_size, Rational max_size) {
        List<Map.Entry<Rational, I_Meta_Signal>> configuration = new LinkedList<>();
        if(state != quiescent
                && state instanceof CA_State_Auto_Rules) {
            CA_State_Auto_Rules rules = (CA_State_Auto_Rules) state;
            for (Map.Entry<Rational, I_Meta_Signal> e : rules.getConfiguration()) {
                Map.Entry<Rational, I_Meta_Signal> new_e = new AbstractMap.SimpleEntry<Rational, I_Meta_Signal>(e.getKey().add(shift), e.getValue());
                if(new_e.getKey().compareTo(max_size) <= 0
                        && new_e.getKey().compareTo(min_size) >= 0) {
                    configuration.add(new_e);
                }
            }
        }
        return configuration;
    }

    /**
     * Requires at least one meta-signal, since lcm reads the first value. For example, speeds 1/2
     * and 2/3 give denominators 2 and 3, and so a scale of 6.
     */
    private int compute_scale() {
        LinkedList<BigInteger> values = new LinkedList<>();
        for(I_Meta_Signal ms : this.sm.get_meta_signal_iterable()){
            values.add(ms.speed().get_denominator());
        }
        return lcm(values).intValue();
    }



    /**
     * Folds the pairwise lcm from left to right; a single value is returned as it is.
     */
    private BigInteger lcm(LinkedList<BigInteger> values){
        if(values.size() == 1)
            return values.get(0);
        BigInteger result = lcm(values.get(0), values.get(1));
        for(int i = 2 ; i< values.size() ; i++)
            result = lcm(result, values.get(i));
        return result;
    }

    /**
     * Computes a*b/gcd(a,b): for 4 and 6 this gives 24/2 = 12.
     */
    private BigInteger lcm(BigInteger a, BigInteger b){
        return (a.multiply(b)).divide(a.gcd(b));
    }

    //returns the meta signals associated with a given key
    private List<I_Meta_Signal> extract_ms(Rational key, List<Map.Entry<Rational, I_Meta_Signal>> list){
        // Matches by Rational equality and keeps the list's order.
        LinkedList<I_Meta_Signal> res = new LinkedList<>();
        for(Map.Entry<Rational, I_Meta_Signal> e : list){
            if(e.getKey().equals(key))
                res.add(e.getValue());
        }
        return res;
    }

    /**
     * For each entry of list_1 at position rat, removes from list_2 every entry also at rat with
     * the same meta-signal id; entries at other positions are left alone. Indexes are collected
     * first because list_2 cannot be changed while it is being iterated.
     */
    private void remove_duplicates(List<Map.Entry<Rational, I_Meta_Signal>> list_1, List<Map.Entry<Rational, I_Meta_Signal>> list_2, Rational rat){
        for(Map.Entry<Rational, I_Meta_Signal> e_1: list_1){
            LinkedList<Integer> indexes = new LinkedList<>();
            int cpt = 0;
            for(Map.Entry<Rational, I_Meta_Signal> e_2: list_2){
                if(e_1.getKey().equals(rat)
                        && e_2.getKey().equals(rat)
                        && e_1.getValue().id().equals(e_2.getValue().id())){
                    indexes.add(cpt);
                }
                cpt++;
            }
            for(Integer i : indexes)
                list_2.remove((int) i);
        }
    }

}
