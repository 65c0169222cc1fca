package fr.solraVik.jdl.OLD.turing_machine.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

import java.awt.Color;

/**
 * Conversion from a Turing machine to a signal machine in order to simulate it.
 * <table border="1">
 * <tr>
 * <td rowspan="3" align="center">Configuration</td>
 * <td>Meta_signals_state_left[i]</td>
 * </tr>
 * <tr>
 * <td>Meta_signals_state_right[i]</td>
 * </tr>
 * <tr>
 * <td>Meta_signals_symbol[t[i]]</td>
 * </tr>
 * <tr>
 * <td rowspan="2" align="center">Meta_signal_symbol[t[i]]</td>
 * <td>Meta_signal_symbol[t[i]]</td>
 * <td>Meta_signal_symbol_out[t_out[i]]</td>
 * </tr>
 * <tr>
 * <td rowspan="2" align="center">Meta_signal_state_left[q]</td>
 * <td>Meta_signal_state_left[q_out]</td>
 * </tr>
 * <tr>
 * <td rowspan="2" align="center">Meta_signal_state_right[q]</td>
 * </tr>
 * <tr>
 * <td>Meta_signal_state_right[q_out]</td>
 * </tr>
 * </table>
 */
public abstract class Abstract_Turing_Machine_To_Signal_Machine_OLD extends Signal_Machine_OLD {

    public static final Rational CONFIGURATION_LEFT_END_DEFAULT = Rational.ONE;
    public static final Rational CONFIGURATION_RIGHT_END_DEFAULT = Rational.ZERO;
    
    public static final Rational FACTOR_DEFAULT = Rational.ONE;
    public static final Rational FACTOR_MAXIMUM = Rational.ONE;
    
    public static final Rational SPEED_LEFT_DEFAULT = Rational.MINUS_ONE;
    /**
     * The defaults are symmetric: -1 to the left, +1 to the right.
     */
    public static final Rational SPEED_RIGHT_DEFAULT = SPEED_LEFT_DEFAULT.negate();
    
    public static final String STATE_MS_PREFIX_LEFT = "state_left_";
    public static final String STATE_MS_PREFIX_RIGHT = "state_right_";
    public static final String SYMBOL_MS_PREFIX = "symbol_";
    
	/** To simulate. */
	public final Turing_Machine tm;
	/** Factor between final word and signals separations. */
	public final Rational factor;
	/** Speed in cell.s^(-1). */
	public final Rational speed_left;
	/** Speed in cell.s^(-1). */
	public final Rational speed_right;

	/** Moving left state signal. */
	private final I_Meta_Signal_OLD[] a_ms_state_left;
	/** Moving right state signal. */
	private final I_Meta_Signal_OLD[] a_ms_state_right;
	/** No movement symbol signal. */
	private final I_Meta_Signal_OLD[] a_ms_symbol;

	protected Abstract_Turing_Machine_To_Signal_Machine_OLD(final Turing_Machine tm) {
		this(tm,FACTOR_DEFAULT);
	}

    protected Abstract_Turing_Machine_To_Signal_Machine_OLD(final Turing_Machine tm, final Rational factor) {
        this(tm, factor, SPEED_LEFT_DEFAULT, SPEED_RIGHT_DEFAULT);
	}

	protected Abstract_Turing_Machine_To_Signal_Machine_OLD(final Turing_Machine tm, Rational factor, final Rational speed_left, final Rational speed_right) {
		this.tm = tm;
        // The left speed must be strictly negative and the right speed strictly positive;
        // otherwise an IllegalArgumentException is thrown.
        if ( -1 != speed_left.signum() )
            throw new IllegalArgumentException("Left speed should be negatiive " + speed_left);
        if ( 1 != speed_right.signum() )
            throw new IllegalArgumentException("Right speed should be positive " + speed_right);
        this.speed_left = speed_left;
		this.speed_right = speed_right;
        // Any factor outside (0, 1) falls back to FACTOR_MAXIMUM, so the kept factor lies in (0,
        // 1]. For example, 1/2 is kept, while 0, -2 and 3 all become 1.
        if ( 0 >= FACTOR_MAXIMUM.compareTo(factor) || 0 >= factor.signum() )
            factor = FACTOR_MAXIMUM;
        this.factor = factor;
        // Indexed by state and symbol number; the getters below throw
        // ArrayIndexOutOfBoundsException outside these ranges.
        this.a_ms_state_left = new I_Meta_Signal_OLD[tm.get_state_number()];
        this.a_ms_state_right = new I_Meta_Signal_OLD[tm.get_state_number()];
		this.a_ms_symbol = new I_Meta_Signal_OLD[tm.get_symbol_number()];
		for ( int q = 0 ; q<tm.get_state_number() ; q++ ) {
			a_ms_state_right[q] = add_meta_signal(STATE_MS_PREFIX_RIGHT + q, this.speed_right, Color.RED);
			a_ms_state_left[q] = add_meta_signal(STATE_MS_PREFIX_LEFT + q, this.speed_left, Color.RED);
		}
		for ( int a = 0 ; a<tm.get_symbol_number(); a++ )
            a_ms_symbol[a] = add_meta_signal(SYMBOL_MS_PREFIX + a, 0, Color.BLUE);
        // Each defined transition (q, a) gets two rules, one per direction the head may arrive
        // from. Both yield the same outgoing state signal, with its direction taken from the
        // transition, plus the written symbol.
        for ( int q = 0 ; q<tm.get_state_number() ; q++ ) {
            for ( int a = 0 ; a<tm.get_symbol_number() ; a++ )
                try {
                    // An undefined transition throws here, so that pair gets no rule at all.
                    final TM_Transition_Abstract t = tm.get_transition(q, a);
                    final I_Meta_Signal_OLD ms_a = a_ms_symbol[a];
                    final I_Meta_Signal_OLD ms_a_out = a_ms_symbol[tm.extract_symbol_from_transition(t)];
                    final int q_out = tm.extract_state_from_transition(t);
                    final boolean go_right_from_transition = tm.extract_go_right_from_transition(t);
                    final I_Meta_Signal_OLD mt_q_out = go_right_from_transition ? a_ms_state_right[q_out]: a_ms_state_left[q_out];
                    add_collision_rule(new I_Meta_Signal_OLD[] { a_ms_state_left[q] , ms_a },
                                     new I_Meta_Signal_OLD[] { mt_q_out , ms_a_out });
                    final I_Meta_Signal_OLD q_right = a_ms_state_right[q];
                    add_collision_rule(new I_Meta_Signal_OLD[] { q_right , ms_a },
                                     new I_Meta_Signal_OLD[] { mt_q_out , ms_a_out });
                } catch ( final E_Undefined_Turing_Transition_Exception e ) {
                    // not necessary an error
                }
        }
    }

    /**
     * @param state
     *            considered state
     * @return left-moving signal for the given state
     */
    public final I_Meta_Signal_OLD get_ms_state_left(final int state) {
        return a_ms_state_left[state];
    }

    /**
     * @param state
     *            considered state
     * @return right-moving signal for the given state
     */
    public final I_Meta_Signal_OLD get_ms_state_right(final int state) {
        return a_ms_state_right[state];
    }

    /**
     * @param symbol
     *            considered symbol
     * @return motionless signal for the given symbol
     */
    public final I_Meta_Signal_OLD get_ms_symbol(final int symbol) {
        return a_ms_symbol[symbol];
    }

	public void put_initial_signals(final I_Configuration_OLD conf) {
        // The one-argument form passes 0 as left_end and 1 as the step. With factor 1, the cells
        // land at 0, 1, 2, … and the head at -1/2.
        put_initial_signals(conf, CONFIGURATION_RIGHT_END_DEFAULT, CONFIGURATION_LEFT_END_DEFAULT);
	}

    public void put_initial_signals(final I_Configuration_OLD conf, final Rational left_end, final Rational righ_end_or_step) {
		// With factor < 1, the head gap shrinks to (step - left_end)·(1 - factor); with factor 1
		// it is the step itself. For example, left_end 0, step 1 and factor 1/2 give sep 1/2.
		final Rational sep = 0 > factor.compareTo(Rational.ONE) ? righ_end_or_step.subtract(left_end).multiply(Rational.ONE.subtract(factor)) : righ_end_or_step;
		// The head starts in state 0, moving right, at left_end - sep/2; that is -1/4 in the
		// example above, left of the first cell.
		conf.add_signal(a_ms_state_right[0], left_end.subtract(sep.divide(2l)));
		Rational pos = left_end;
		Rational step = sep;
		// Tape symbols must be valid indexes of a_ms_symbol. The first gap is sep and each next one
		// is scaled by factor. From 0 with factor 1/2 and right end 1, the cells sit at 0, 1/2,
		// 3/4, 7/8, approaching 1.
		for ( final Integer symbol : tm.get_tape() ) {
			conf.add_signal(a_ms_symbol[symbol], pos);
            pos = pos.add(step);
            step = step.multiply(factor);
		}
	}

}
