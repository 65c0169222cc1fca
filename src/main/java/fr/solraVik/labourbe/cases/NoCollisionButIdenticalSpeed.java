package fr.solraVik.labourbe.cases;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.Map.Entry;

/**
 * There is no collision, but some signals are running at the same speed.
 * Only one signal per speed is kept.
 */
public class NoCollisionButIdenticalSpeed implements I_Case {

	/**
	 * Requires more than two signals; exactly two signals never match this case.
	 */
	@Override
	public boolean isCase(Signals_Container sc) {
		if(2<sc.size()) {
			if(!sc.anyCollision() && sc.atLeasttwoIdenticalSpeed()) { 
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}

	}

	/**
	 * sc is modified in place, so the caller's container loses the removed signals.
	 */
	@Override
	public Signals_Container resolve(Signals_Container sc,int graduation) {
		Signals_Container result= new Signals_Container(sc.getMinValue(),sc.getMaxValue());
		/**
		 * On rentre dans la boucle si, et seulement si, il est possible
		 * de trouver deux signaux pour lequel le robot a le choix d'en retirer un. 
		 * I.e. si il y a au moins deux signaux qui ont la même vitesse.
		 */
		while(sc.atLeasttwoIdenticalSpeed()) {
			
			/*
			 * On cherche les paire de signaux.
			 * On test le premier signal avec les n suivants (n être le nombre de signaux dans le container).
			 */
			one:
			for(Entry<Rational, I_Meta_Signal> one:sc.getSignals()) {
				for(Entry<Rational, I_Meta_Signal> other:sc.getSignals()) {
					if(!one.equals(other)) {
						if(one.getValue().speed().equals(other.getValue().speed())) {
							// The loops are left right after the removal to avoid a
							// ConcurrentModificationException; the while loop then restarts the
							// scan.
							sc.removeSignal(other);
							break one;
						}
					}
				}
			}
		}
		//Les signaux restants sont copiés dans le nouveau container.
		for(Entry<Rational, I_Meta_Signal> entry:sc.getSignals()) {
			// All remaining speeds now differ, so placing every signal at the same graduation
			// passes the duplicate check.
			result.addSignal(new Rational(graduation), entry.getValue());
		}
		
		
		return result;
	}

	@Override
	public String getName() {
		return "NoCollisionButIdenticalSpeed";
	}

}
