/*
 * Keeps an ordered list of (meta-signal, position) entries and renders it into reg_ex as the ids
 * in order. Neighbours at the same position are joined by "." and others by ","; for example, a@0,
 * b@0, c@1 give "a.b,c". The constructor adopts the given list itself and builds the pattern once.
 * add_element_in_frontier appends without rebuilding, so conversion must be called again after
 * adding.
 */
package fr.solraVik.besson.modularization.continuous.module_objects;

import fr.solraVik.besson.modularization.generic.module_objects.Module_Frontier;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

public class Continuous_Module_Frontier extends Module_Frontier {

	private ArrayList<Map.Entry<I_Meta_Signal, Rational>> frontier = new ArrayList<Map.Entry<I_Meta_Signal, Rational>>();

	public Continuous_Module_Frontier(ArrayList<Map.Entry<I_Meta_Signal, Rational>> conf) {
		this.frontier = conf;
		conversion();
	}

	public ArrayList<Map.Entry<I_Meta_Signal, Rational>> getFrontier() {
		return this.frontier;
	}

	@Override
	public void conversion() {
		// Only adjacent entries are compared, so a@0, b@1, c@0 give "a,b,c".
		Map.Entry<I_Meta_Signal, Rational> prev = null;
		this.reg_ex = "";
		for (Map.Entry<I_Meta_Signal, Rational> e : this.frontier) {
			if (prev != null) {
				if (e.getValue().equals(prev.getValue()))
					this.reg_ex += ".";
				else
					this.reg_ex += ",";
			}
			this.reg_ex += e.getKey().id();
			prev = e;
		}
	}

	@Override
	public String toString() {
		String res = "{\n";
		for (Map.Entry<I_Meta_Signal, Rational> e : this.frontier)
			res += e.getKey().id() + " @ " + e.getValue().toString() + "\n";
		res += "}";
		return res;
	}

	@Override
	public boolean add_element_in_frontier(Rational r, Object o) {
		return this.frontier.add(new AbstractMap.SimpleEntry<I_Meta_Signal, Rational>((I_Meta_Signal) o, r));
	}

}
