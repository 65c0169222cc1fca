/*
 * Turns a continuous modular dynamic into a discrete one built from cellular-automaton modules,
 * then builds the initial cell row that feeds those modules their signals. The constructors set an
 * integer scale to the least common multiple of every denominator in the continuous modules and
 * their frontiers. discretize must run before generate_configuration, because it fills the
 * discrete field that generate_configuration and in_composition read. generate_configuration
 * collects the free input signals of each discrete module, traces each one back to time zero and
 * writes its state into a row of quiescent cells.
 */
package fr.solraVik.besson.discretization.modularity_methods;

import fr.solraVik.besson.ca.ca_signal.CA_Signal;
import fr.solraVik.besson.ca.ca_signal.CA_Signal_Cellular_Automaton;
import fr.solraVik.besson.ca.ca_signal.CA_State_Of_CA_Signal;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.language.library.CA.CA_Cellular_Automaton;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Anchored_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Floating_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Module_Frontier;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.Discrete_Meta_Module;
import fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Anchored_Module;
import fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Floating_Module;
import fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Module_Frontier;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Composition;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Fine_Modular_Dynamic;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;
import fr.solraVik.besson.modularization.generic.module_objects.Abstract_Module;
import fr.solraVik.besson.modularization.generic.module_objects.Module_Frontier;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.math.BigInteger;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Basic_Discretizer implements I_Discretizer{
    private Fine_Modular_Dynamic continuous;
    private Fine_Modular_Dynamic discrete;
    /**
     * Number of cells in the row built by generate_configuration; every signal position must fall
     * inside it.
     */
    private int configuration_size = 500;
    /**
     * Integer factor used to build discrete modules; it starts as the result of compute_scale and
     * is doubled by discretize on each scale error.
     */
    private int scale;
    private CA_Signal_Cellular_Automaton ca;


    public Basic_Discretizer(Fine_Modular_Dynamic fmd, CA_Signal_Cellular_Automaton ca){
        continuous = fmd;
        this.ca = ca;
        // compute_scale reads continuous, so continuous must be assigned first; an empty module
        // list makes the LCM step fail.
        scale = compute_scale();
    }
    public Basic_Discretizer(Fine_Modular_Dynamic fmd, CA_Signal_Cellular_Automaton ca, int configuration_size){
        continuous = fmd;
        this.ca = ca;
        this.configuration_size = configuration_size;
        scale = compute_scale();
    }

    /**
     * Rebuilds discrete from scratch on every call, and every continuous module must be a
     * Continuous_Anchored_Module. If any module finds no correct discrete meta-module, the
     * returned dynamic has no compositions.
     */
    @Override
    public Fine_Modular_Dynamic discretize(Map<I_Meta_Signal, CA_Signal> continuous_to_discrete_signals, List<Discrete_Meta_Module> discrete_meta_modules){
        discrete = new Fine_Modular_Dynamic();
        boolean keep_discretizing = true;

        // elements from continuous discretized are put into discretized
        // they are used to change the links between the discretized module and the others.
        HashMap<Continuous_Anchored_Module, Discrete_Anchored_Module> discretized = new HashMap<>();
        for(Abstract_Module m : continuous.modules){
            Continuous_Anchored_Module cam = (Continuous_Anchored_Module) m;
            Meta_Module cont_meta_mod = cam.getFm().getMeta_module();
            Meta_Module disc_meta_mod = null;

            // A discrete meta-module matches when its list of continuous meta-module names
            // contains this module's file name. The loop does not stop at a match, so the last
            // match in discrete_meta_modules wins.
            if (cont_meta_mod.check_Correctness()){
                for(Discrete_Meta_Module dmm : discrete_meta_modules){
                    if(dmm.getContinuous_meta_modules().contains(cont_meta_mod.getFile().getName())){
                        disc_meta_mod = dmm;
                    }
                }
            }
            if(disc_meta_mod != null && disc_meta_mod.check_Correctness()){
                Discrete_Anchored_Module dam = new Discrete_Anchored_Module(cam,scale,continuous_to_discrete_signals,ca,disc_meta_mod);
                // A scale error discards everything built so far and reruns the whole
                // discretization with twice the scale, for example 12 then 24 then 48, and returns
                // the result of that rerun.
                if(((Discrete_Floating_Module)dam.getFm()).scale_error){
                    scale*=2;
                    discrete = discretize(continuous_to_discrete_signals, discrete_meta_modules);
                    return discrete;
                }
                discrete.modules.add(dam);
                discretized.put(cam,dam);

            } else keep_discretizing = false;
        }
        // If any module lacked a usable discrete meta-module, the modules that did match stay in
        // discrete, but no composition is copied.
        if(keep_discretizing){
            for(Map.Entry<Map.Entry<Abstract_Module, Abstract_Module>, Composition> e :
                    continuous.compositions.entrySet()){
                    // Each composition is keyed by the (source, destination) pair of continuous
                    // modules. Both are replaced by their discrete counterparts, and the
                    // composition is converted against them.
                    Discrete_Anchored_Module dam1 = discretized.get(e.getKey().getKey());
                    Discrete_Anchored_Module dam2 = discretized.get(e.getKey().getValue());
                    Composition c = e.getValue();
                    c = c.continuous_to_discrete(dam1,dam2);
                    discrete.compositions.put(new AbstractMap.SimpleEntry<>(dam1,dam2),c);
            }
        }

        return discrete;
    }

    /**
     * Generates the configuration of the CA necessary to have the
     * signals wanted in Edf.
     * @return the CA_Configuration corresponding to the need for having the wanted signal in Edf
     */
    @Override
    public CA_Configuration generate_configuration() {
        // discretize must have been called first, since the loop reads discrete. The assert checks
        // only the first continuous module, and only when assertions are enabled.
        assert continuous.modules.get(0) instanceof Continuous_Anchored_Module ||
                continuous.modules.get(0) instanceof Continuous_Floating_Module;
        // Each key pairs a space coordinate with a time coordinate on a module's border, kept in
        // insertion order.
        LinkedHashMap<Map.Entry<Rational,Rational>,CA_Signal> sig_and_pos = new LinkedHashMap<>();
        ArrayList<CA_State> cells = new ArrayList<>();
        CA_Configuration res = new CA_Configuration(cells);
        for (Abstract_Module mod : discrete.modules) {
            Discrete_Anchored_Module dam = (Discrete_Anchored_Module) mod;
            Module_Frontier aux = dam.getFm().getIn();
            Discrete_Module_Frontier f = (Discrete_Module_Frontier) aux;
            int signal_number_on_frontier = 0;
            // The plain input frontier lies at the module's time anchor and is keyed by space
            // position. signal_number_on_frontier counts only signal cells so that it matches the
            // link indices checked by in_composition; signals fed by a composition are skipped.
            for (Map.Entry<Rational,CA_State> e : f.getFrontier().entrySet()){
                if (e.getValue() instanceof CA_State_Of_CA_Signal){
                    CA_State_Of_CA_Signal signal = (CA_State_Of_CA_Signal) e.getValue();
                    if (!in_composition(signal_number_on_frontier, dam, Composition.Input.IN_CENTER))
                        sig_and_pos.put(new AbstractMap.SimpleEntry<>(e.getKey(), dam.getTime_Anchor()), signal.signal);
                    signal_number_on_frontier++;
                }
            }
            aux = dam.getFm().getInL();
            f = (Discrete_Module_Frontier) aux;
            signal_number_on_frontier = 0;
            // On the left side, the frontier key is a time and the space coordinate is the
            // module's space anchor.
            for (Map.Entry<Rational,CA_State> e : f.getFrontier().entrySet()){
                if (e.getValue() instanceof CA_State_Of_CA_Signal){
                    CA_State_Of_CA_Signal signal = (CA_State_Of_CA_Signal) e.getValue();
                    if (!in_composition(signal_number_on_frontier, dam, Composition.Input.IN_LEFT))
                        sig_and_pos.put(new AbstractMap.SimpleEntry<>(dam.getSpace_Anchor(), e.getKey()), signal.signal);
                    signal_number_on_frontier++;
                }
            }
            aux = dam.getFm().getInR();
            f = (Discrete_Module_Frontier) aux;
            signal_number_on_frontier = 0;
            // The right side lies at the space anchor plus the width.
            for (Map.Entry<Rational,CA_State> e : f.getFrontier().entrySet()){
                if (e.getValue() instanceof CA_State_Of_CA_Signal){
                    CA_State_Of_CA_Signal signal = (CA_State_Of_CA_Signal) e.getValue();
                    if (!in_composition(signal_number_on_frontier, dam, Composition.Input.IN_RIGHT))
                        sig_and_pos.put(new AbstractMap.SimpleEntry<>(dam.getSpace_Anchor().add(dam.getWidth()), e.getKey()), signal.signal);
                    signal_number_on_frontier++;
                }
            }
        }
        LinkedHashMap<Integer, CA_State_Of_CA_Signal> positions = new LinkedHashMap<>();
        for(Map.Entry<Map.Entry<Rational,Rational>,CA_Signal> e : sig_and_pos.entrySet()){
            // A zero-speed signal stays where it is found and uses its first state.
            if (e.getValue().getSpeed().compareTo(Rational.ZERO) == 0){ // if it is a ZERO, it is stable
                positions.put((int) e.getKey().getKey().round(),e.getValue().getStates().get(0));
            }else{
                // Other signals are traced back along their line to time 0: with speed p/q at
                // point (x, t), the distance covered is (t/q)·p. For speed 1/2 at (10, 6), that
                // distance is 3 and the cell is 7.
                Rational time = e.getKey().getValue();
                BigInteger denom_speed = e.getValue().getSpeed().get_denominator();
                BigInteger num_speed =e.getValue().getSpeed().get_numerator();
                Rational speed = e.getValue().getSpeed();
                Rational iteration_complete = time.divide(denom_speed);
                Rational distance_iteration_complete = iteration_complete.multiply(num_speed);
                // The state index is the phase within the q-step cycle, (q − (t mod q)) mod q: for
                // q = 2 it is 1 when t = 5 and 0 when t = 6.
                BigInteger iteration_number = denom_speed.subtract(BigInteger.valueOf(time.mod(denom_speed).round()))
                                                                                        .mod(denom_speed);
                Integer pos = (int) e.getKey().getKey().subtract(distance_iteration_complete).round();

                if(speed.is_negative()) {
                    distance_iteration_complete = iteration_complete.multiply(num_speed).negate();
                    pos = (int) e.getKey().getKey().add(distance_iteration_complete).round();
                }
                // When two signals land on the same cell, only the last one is kept.
                positions.put(pos,e.getValue().getStates().get(iteration_number.intValue()));
            }

        }

        // Fills the row with quiescent cells before placing signals; a position below 0, or at or
        // above configuration_size, makes set throw IndexOutOfBoundsException.
        for (int i = 0 ; i < configuration_size; i++){
            res.getCells().add(CA_Cellular_Automaton.quiescent);
        }

        for (Map.Entry<Integer, CA_State_Of_CA_Signal> e : positions.entrySet()){
            res.getCells().set(e.getKey(),e.getValue());
        }

        return res;
    }


    /**
     * Tells whether the signal at the given index on the given input side of mod is the
     * destination of a link in any discrete composition, scanning every composition on each call.
     */
    private boolean in_composition(int signal_number_on_frontier, Discrete_Anchored_Module mod, Composition.Input in) {
        for (Map.Entry<Map.Entry<Abstract_Module, Abstract_Module>, Composition> e :
                                                        discrete.compositions.entrySet()) {
            Composition comp = e.getValue();
            if(comp.getDst().equals(mod)){
                for(Composition.Elementary_Link el : comp.getLinks()){
                    if (el.in.equals(in) && el.pos_in == signal_number_on_frontier){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Computes scale to avoid integer rounding problems
     * @return the scale necessary for the discretization
     */
    private int compute_scale(){
        // Each anchored module contributes four denominators plus one for each signal on its six
        // frontiers, so one module already supplies enough values for lcm.
        LinkedList<BigInteger> values = new LinkedList<>();
        for(Abstract_Module mod : continuous.modules){
            Continuous_Anchored_Module dam = (Continuous_Anchored_Module) mod;
            values.add(dam.getDuration().get_denominator());
            values.add(dam.getWidth().get_denominator());
            values.add(dam.getSpace_Anchor().get_denominator());
            values.add(dam.getTime_Anchor().get_denominator());
            values.addAll(collect_values_in_frontier(dam.getFm().getIn()));
            values.addAll(collect_values_in_frontier(dam.getFm().getInL()));
            values.addAll(collect_values_in_frontier(dam.getFm().getInR()));
            values.addAll(collect_values_in_frontier(dam.getFm().getOut()));
            values.addAll(collect_values_in_frontier(dam.getFm().getOutL()));
            values.addAll(collect_values_in_frontier(dam.getFm().getOutR()));
        }
        return lcm(values).intValue();
    }
    /**
     * Least common multiple of two values, computed as a·b / gcd(a, b); for 4 and 6 this is 24 / 2
     * = 12.
     */
    private BigInteger lcm(BigInteger a, BigInteger b){
        return (a.multiply(b)).divide(a.gcd(b));
    }
    /**
     * Folds the pairwise lcm over the list, so 2, 3, 4 gives 6 and then 12. It reads the first two
     * entries directly, so it needs at least two values.
     */
    private BigInteger lcm(LinkedList<BigInteger> values){
        BigInteger result = lcm(values.get(0),values.get(1));
        for(int i = 2; i < values.size() ; i++){
            result = lcm(result, values.get(i));
        }
        return result;
    }
    /**
     * Collects the denominator of the rational attached to each meta-signal on a frontier; the
     * cast accepts only Continuous_Module_Frontier instances.
     */
    private LinkedList<BigInteger> collect_values_in_frontier(Module_Frontier frontier){
        LinkedList<BigInteger> res = new LinkedList<>();
        Continuous_Module_Frontier front = (Continuous_Module_Frontier) frontier;
        for(Map.Entry<I_Meta_Signal,Rational> e : front.getFrontier()){
            res.add(e.getValue().get_denominator());
        }
        return res;
    }


}
