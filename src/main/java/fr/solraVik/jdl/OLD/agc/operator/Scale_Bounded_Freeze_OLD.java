/*
 * Registers a bounded freeze scaling on Translate_OLD with a stationary border, a slow one-way
 * swapper, and a fast pair of signals moving right and left. start hitting border launches slow
 * and fast_R. fast_R hitting border turns into fast_L, and fast_L meeting border turns back into
 * fast_R. The fast_R and slow pair gets a null output. One color field is applied to all five
 * signals.
 */
package fr.solraVik.jdl.OLD.agc.operator;

import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.in;
import static fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD.out;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Scale_Bounded_Freeze_OLD extends Translate_OLD {

	static final Color COLOR_DEFAULT_SCALE_FREEZE = Color.red;
	static final String ID_SCALE_HI	= "scale-hi";
	static final String ID_SCALE_LO	= "scale-lo";

	
	
	public final I_Meta_Signal_OLD border, slow, fast_R, fast_L, start;
	private Color color_scale_freeze = COLOR_DEFAULT_SCALE_FREEZE;
	final public String vertical_suffix;
	
	public Scale_Bounded_Freeze_OLD(I_Signal_Machine_OLD mach, Rational speed) throws Exception_Identical_Speed {
		// Example: with speed 3 the speeds passed on are 15 and -5.
		super(mach, speed.multiply(5), speed.multiply(-5).divide(3));
		
		vertical_suffix = I_Signal_Machine_Operator_Utilities_OLD.find_suffix(smo_swap.signal_suffix, sig_mach);
		slow = create_swapper_one_way(speed, smo_swap.signal_suffix, vertical_suffix, Rational.ZERO);
		
		// fast_R is the inherited toggle itself, reconfigured here, so the rules and color given
		// to fast_R apply to toggle as well.
		set_swapper_one_way(toggle, vertical_suffix, "");
		fast_R = toggle;
		fast_L = mach.add_meta_signal(ID_SCALE_LO + "-L" + smo_swap.signal_suffix_twice, speed.multiply(-5));
		border = mach.add_meta_signal("borderRi" + smo_swap.signal_suffix_twice, Rational.ZERO);
		start = mach.add_meta_signal("start" + smo_swap.signal_suffix_twice, speed);

		mach.add_collision_rule(in(start, border), out(border, slow, fast_R));
		mach.add_collision_rule(in(fast_R, border), out(fast_L));
		mach.add_collision_rule(in(border, fast_L), out(fast_R));
		// The iterated subclass adds a rule on this same pair that emits restart and border.
		mach.add_collision_rule(in(fast_R, slow), null);

		
		// Called last since it colors the signals assigned above; subclasses override it, and the
		// override runs here before their own fields are set.
		color_scale_freeze();
	}
	
	protected void color_scale_freeze() {
		start.set_color(color_scale_freeze);
		slow.set_color(color_scale_freeze);
		fast_R.set_color(color_scale_freeze);
		fast_L.set_color(color_scale_freeze);
		border.set_color(color_scale_freeze);
	}

	public Color get_color_scale_freeze() {
		return color_scale_freeze;
	}

	public void set_color_scale_freeze(Color color_scale_freeze) {

		this.color_scale_freeze = color_scale_freeze;
		color_scale_freeze();
	}
	

}
