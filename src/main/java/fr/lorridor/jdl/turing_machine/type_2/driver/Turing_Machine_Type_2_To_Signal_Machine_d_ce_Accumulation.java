package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.agc.operator.Scale_Continuously_Iterated;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;

/**
 * Defines an AGC implementation of a <code>Turing_Machine_Type_2</code>
 * with inner and outer continuously iterated scalings.
 */
public class Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation extends Turing_Machine_Type_2_To_Signal_Machine {

	/** Default color for outer squares (same by inner ones). */
	public final static Color COLOR_OUTER = Color_Constant.get_color("darkCyan");

	/** Default rational factor leaving a free space inside the segment. */
	public final static Rational FACTEUR_DEFAULT = new Rational(2L, 3L);

	/** Prefix for outer stroke structures (same as inner ones). */
	public final static String PREFIX_OUTER = "outer_struct=";
	/** Prefix for outer stroke structures (same as inner ones). */
	public final static String PREFIX_OUTER_PLUS = "outer_struct_plus=";
	/** Prefix for outer stroke structures (same as inner ones). */
	public final static String PREFIX_OUTER_MINUS = "outer_struct_minus=";
	/** Prefix for outer stroke structures (same as inner ones). */
	public final static String PREFIX_OUTER_ZERO = "outer_struct_zero=";
	/** Prefix for outer stroke structures (same as inner ones). */
	public final static String PREFIX_OUTER_ZERO_BIS = "outer_struct_zero_bis=";

	/** Slanted suffix of the various states.*/
	public final static String SUFFIX_SLANTED = "_slant";

	/** Stop signal meta-signal suffix. */
	public final static String SUFFIX_STOP = "-stop";
	/** Vertical suffix of the various states.*/
	public final static String SUFFIX_VERTICAL = "_vert";

	/////////////////////////////////////////////////////////////////
	// ATTRIBUTES
	/////////////////////////////////////////////////////////////////

	/** Scale-continuously plug for the simulation of the tape (inner strokes). */
	public final Scale_Continuously_Iterated sci_inner_scaling;

	/** Stop signal meta-signal (for the right border of the simulation). */
	public final I_Meta_Signal ms_stop_border_right;
	/** Stop signal meta-signal (for the left border of the simulation). */
	public final I_Meta_Signal ms_stop_border_left;

	/** Meta-signals for symbols out. */
	protected final I_Meta_Signal[] ms_a_out_slanted;
	/** Meta-signals for symbols out. */
	protected final I_Meta_Signal[] ms_a_out_vertical;

	/** Scale-continuously plug for the simulation of the tape (outer strokes). */
	public final Scale_Continuously_Iterated sci_outer_scaling;

	/////////////////////////////////////////////////////////////////
	// CONSTRUCTOR(S)
	/////////////////////////////////////////////////////////////////

	/**
	 * Constructor.
	 * 
	 * @param tmt2 An (abstract) type 2 Turing machine.
	 */
	public Turing_Machine_Type_2_To_Signal_Machine_d_ce_Accumulation(
			Turing_Machine_Type_2 tmt2) {
		// The parent is built with the default factor of 2/3, which leaves free space inside the
		// segment.
		super(tmt2, FACTEUR_DEFAULT);

		// New plugs
		sci_inner_scaling = new Scale_Continuously_Iterated(this.sm, false);
		// Inner and outer scalings are separate plugs on the same signal machine, each adding its
		// own meta-signals and rules.
		sci_outer_scaling = new Scale_Continuously_Iterated(this.sm, false);
		// Only the outer scaling gets magenta, so the two scalings can be told apart in a diagram.
		sci_outer_scaling.set_color_iter_scale_continuously(Color.MAGENTA);

		// Speed adaptation
		Rational speed_coef = new Rational(111L, 277L);
		// Outer scaling
		Rational speed_1 = sci_outer_scaling.homot_dir_speed;
		// Inner scaling
		sci_inner_scaling.homot_dir_speed.multiply(speed_coef);
		Rational speed_2 = sci_outer_scaling.toggle_speed;
		sci_inner_scaling.toggle_speed.multiply(speed_coef);
		sci_outer_scaling.ms_back.speed();
		sci_inner_scaling.ms_back.speed().multiply(speed_coef);

		// Create -stop meta-signals
		I_Meta_Signal m_s2 = sci_inner_scaling.ms_border_left;
		// Both stop meta-signals copy the speed and color of the inner left border and differ only
		// by the "Ri"/"Le" ending. For a border id "b" they are "-stopbRi" and "-stopbLe".
		this.ms_stop_border_right = sm.add_meta_signal(SUFFIX_STOP + m_s2.id() + "Ri",
				m_s2.speed(), m_s2.get_color());
		this.ms_stop_border_left = sm.add_meta_signal(SUFFIX_STOP + m_s2.id() + "Le",
				m_s2.speed(), m_s2.get_color());

		sci_outer_scaling.ms_scale_high.speed().multiply(99L, 100L);

		// Misc initialization for state treatment
		// Swap symbols out in rules, add vertical and slanted symbols out meta-signals
		this.ms_a_out_vertical = new I_Meta_Signal[tmt2.get_symbol_number()];
		// Both arrays are indexed by symbol, with one vertical and one slanted copy per symbol-out
		// meta-signal.
		this.ms_a_out_slanted = new I_Meta_Signal[tmt2.get_symbol_number()];
		for(int i = 0; i < tmt2.get_symbol_number(); i++) {
			I_Meta_Signal ms = this.ms_a_symbols_out_ms[i];
			// Existing rules are rewritten between this symbol-out meta-signal and its copy from
			// the inner scaling's swap operator.
			I_Signal_Machine_Operator_Utilities.replace_meta_signal_in_rules(sm,
					sci_inner_scaling.smo_swap.swap(ms),
					ms, false, false, true);
			// The vertical copy is stationary.
			ms_a_out_vertical[i] = sm.add_meta_signal(ms.id() + SUFFIX_VERTICAL, Rational.ZERO);
			// The slanted copy moves at the outer back speed.
			ms_a_out_slanted[i] = sm.add_meta_signal(ms.id() + SUFFIX_SLANTED, sci_outer_scaling.ms_back.speed());
			// When the outer back meets a symbol out, the symbol is left behind as a stationary
			// copy and the back goes on.
			sm.rule(sci_outer_scaling.ms_back,ms).to(ms_a_out_vertical[i], sci_outer_scaling.ms_back);
			// Rules with scaling
			sm.rule(ms_a_out_vertical[i],sci_outer_scaling.ms_scale_low).to(sci_outer_scaling.ms_scale_low,
					ms_a_out_slanted[i]);
			// Scale-low turns the vertical copy slanted and scale-high turns it vertical again, so
			// symbols out follow the outer scaling.
			sm.rule(ms_a_out_slanted[i],sci_outer_scaling.ms_scale_high).to(sci_outer_scaling.ms_scale_high,
					ms_a_out_vertical[i]);
		}

		///////////////////////////
		// Wait meta-signals absorb inner back signals
		///////////////////////////
		for(I_Meta_Signal ms : sm.get_meta_signal_iterable()) {
			// Only meta-signals whose id starts with "wait_" and that exist at this point get the
			// absorbing rule. Their homothety copies ("-h") of a still wait move along with the back
			// and never meet it, so they get none.
			if(ms.id().startsWith("wait_") && !ms.speed().equals(sci_inner_scaling.ms_back.speed())) {
				sm.rule(sci_inner_scaling.ms_back,ms).to(ms);
			}
		}

		////////////////////////////////////
		// Waiting & round trips
		////////////////////////////////////

		I_Meta_Signal wait, ms_symbol_out;
		int q_out;
		boolean is_right_move;
		I_Meta_Signal mt_q_out;
		for(int state = 0; state < tmt2.get_state_number(); state++) {
			for(int symbol = 0; symbol < tmt2.get_symbol_number(); symbol++) {

				// An undefined transition throws, and that state/symbol pair is simply skipped.
				try {
					TM_Transition_Abstract t = this.tmt2.get_transition(state, symbol);
					if(t instanceof Turing_Machine_Type_2.TM_Transition_Regular_Wait tr) {

						// The wait meta-signal is looked up by its outer-swapped id, i.e. the
						// version produced by the outer scaling.
						wait = sm.get_meta_signal("wait_" + state +
								"_" + symbol + this.sci_outer_scaling.smo_swap.signal_suffix);
						ms_symbol_out = get_ms_symbol(tr.get_symbol_written());
						q_out = tr.get_state_next();
						is_right_move = tr.is_right_move();

						mt_q_out = is_right_move ? get_ms_state_right(q_out) : get_ms_state_left(q_out);
						// When outer scale-high meets the wait, it emits the next state, moving in
						// the transition's direction, together with the written symbol.
						sm.rule(wait, sci_outer_scaling.ms_scale_high).to(sci_outer_scaling.ms_scale_high,
								mt_q_out, ms_symbol_out);

					}
				} catch(E_Undefined_Turing_Transition_Exception e) {}


			}
		}


		// Do not swap inner borders
		sm.rule(sci_outer_scaling.smo_swap.swap(sci_inner_scaling.ms_border_left),
				sci_outer_scaling.ms_scale_high).to(sci_outer_scaling.ms_scale_high,
						sci_inner_scaling.ms_border_left, sci_inner_scaling.ms_back);

	}

	/////////////////////////////////////////////////////////////////
	// METHOD(S)
	/////////////////////////////////////////////////////////////////

	@Override
	public void install_all(I_Configuration conf, Rational position, Rational width) {

		// With position p and width w, the outer scaling spans p to p+w and its back starts at p.
		conf.add_signal(sci_outer_scaling.ms_border_left, position);
		conf.add_signal(sci_outer_scaling.ms_back, position);
		conf.add_signal(sci_outer_scaling.ms_border_right, position.add(width));

		// Inner scaling start
		conf.add_signal(sci_inner_scaling.ms_border_left, position.add(width.multiply(2L, 10L)));

		// Inner scaling end
		conf.add_signal(sci_inner_scaling.ms_scale_high, position.add(width.multiply(9L, 10L)));
		// Inner scale-high, scale-low and right border start together at p+9w/10.
		conf.add_signal(sci_inner_scaling.ms_scale_low, position.add(width.multiply(9L, 10L)));
		conf.add_signal(sci_inner_scaling.ms_border_right, position.add(width.multiply(9L, 10L)));

		// The machine spans 4/10 to 7/10 of the width, inside the inner scaling's 2/10 to 9/10.
		// For p=0 and w=10, the inner scaling is 2..9 and the machine is 4..7.
		this.install_Turing_machine_bounded(conf, position.add(width.multiply(4L, 10L)),
				width.multiply(3L, 10L));
	}

}
