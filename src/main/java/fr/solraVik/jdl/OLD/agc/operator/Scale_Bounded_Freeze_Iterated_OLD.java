/*
 * Extends the bounded freeze scaling so that it repeats. When fast_R meets slow, a left-moving
 * restart signal is emitted; restart then bounces off border and relaunches slow and fast_R. Every
 * other rule of the machine then gets a copy in which restart also enters and leaves, so restart
 * crosses any collision unchanged.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;
import static fr.solraVik.jdl.OLD.agc.operator.I_Signal_Machine_Operator_Utilities_OLD.add_to_array;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;
import java.util.Map;

public class Scale_Bounded_Freeze_Iterated_OLD extends Scale_Bounded_Freeze_OLD {

	public final I_Meta_Signal_OLD restart;
	
	public Scale_Bounded_Freeze_Iterated_OLD(I_Signal_Machine_OLD mach, Rational speed) throws Exception_Identical_Speed {
		super(mach, speed);
		
		restart = mach.add_meta_signal("start-L" + smo_swap.signal_suffix_twice, speed.multiply(-5));
		
		mach.add_collision_rule(in(fast_R, slow), out(restart, border));
		mach.add_collision_rule(in(border, fast_L), out(border, fast_R));
		mach.add_collision_rule(in(border, restart), out(border, slow, fast_R));
		
		// The copy is taken after the three rules above, so they get restart variants too, while
		// the variants added by the loop are not revisited.
		Map<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> rules = mach.get_collision_rules_copy();
		
		// every rule without restart also gets a variant where restart passes through
		for (I_Meta_Signal_OLD[] in : rules.keySet()) {
			if (!Arrays.asList(in).contains(restart)) {
				I_Meta_Signal_OLD[] out = rules.get(in);
				mach.add_collision_rule(add_to_array(in, restart), add_to_array(out, restart));
			}
		}

	}
	
	@Override
	protected void color_scale_freeze() {
		super.color_scale_freeze();
		// The superclass constructor calls this method before restart is assigned, so at that
		// moment restart is still null.
		if (restart != null)
			restart.set_color(get_color_scale_freeze());
	}
}
