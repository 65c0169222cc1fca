/*
 * Snapshots a configuration into a container bounded by min and max, keeping only signals whose
 * position at the configuration's current date lies inside those bounds, both ends included.
 */
package fr.solraVik.labourbe.converter;

import fr.solraVik.labourbe.Signals_Container;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.base.Rational;

public class Configuration_To_Signals_Container {
	private Rational min;
	private Rational max;
	
	public Configuration_To_Signals_Container(Rational min, Rational max) {
		assert min.lt(max);
		this.min=min;
		this.max=max;
	}
	
	public Signals_Container convert(I_Configuration config) {
		Signals_Container sc = new Signals_Container(min, max);
		for(I_Signal s : config.get_signals()) {
			Rational pos = s.get_position_at(config.get_date());
			// For example, bounds 9/4 and 15/4 keep a signal at 3 and drop one at 4.
			if(this.min.compareTo(pos) <= 0 && pos.compareTo(max) <= 0) 
				sc.addSignal(pos, s.get_meta_signal());
		}
		return sc;
	}
}
