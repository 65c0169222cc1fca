/*
 * A cellular-automaton state that also carries the signals it stands for, each as a position
 * paired with a meta-signal.
 */
package fr.solraVik.besson.ca.ca_signal.auto_rules;

import fr.solraVik.besson.ca.kernel.CA_State;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.List;
import java.util.Map;

public class CA_State_Auto_Rules extends CA_State{

    /**
     * Stored as given and not copied, so getConfiguration shares it; the parent's evolve compares
     * it entry by entry with computed results.
     */
    private List<Map.Entry<Rational, I_Meta_Signal>> configuration;


    public CA_State_Auto_Rules(String name, Color color, List<Map.Entry<Rational, I_Meta_Signal>> configuration) {
        super(name, color);
        this.configuration = configuration;
    }

    public   List<Map.Entry<Rational, I_Meta_Signal>> getConfiguration(){
        return this.configuration;
    }
}
