/*
 * Builds a signal machine that simulates a Turing machine whose tape can grow to the right, on top
 * of the state, symbol and transition rules the parent constructor adds. The tape is bounded by
 * one left border and three right border signals. When a right-moving head reaches the tape's
 * right border, it stops as a motionless state signal and starts an exchange of enlarge signals
 * that re-emits the borders. The head then applies its transition on blank symbol 0. The enlarge
 * back signals turn motionless symbols and states into left-moving copies and back again.
 */
package fr.solraVik.jdl.OLD.turing_machine.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

import java.awt.Color;
import java.util.Arrays;

/**
 * Total conversion of a Turing machine into a signal machine, use 3 different speeds.
 */
public class Turing_Machine_To_Signal_Machine_3_Any_Speed_OLD extends Abstract_Turing_Machine_To_Signal_Machine_OLD {

	/**
	 * Prefix for the motionless state signals; "state_" plus the number stays distinct from the
	 * parent's "state_left_" and "state_right_" names.
	 */
	public static final String STATE_MS_PREFIX_MOTIONLESS = "state_";

	/** Enlarge color. */
	public static final Color color_enlarge = Color_Constant.get_color("darkGreen");

	/**
	 * These initializers run after the parent constructor returns but before the rest of this
	 * constructor body, so all four motionless borders exist before any rule below uses them.
	 */
	public final I_Meta_Signal_OLD ms_border_left = add_meta_signal("border_left", 0);
	public final I_Meta_Signal_OLD ms_border_tape_right = add_meta_signal("border_tape_right", 0);
	public final I_Meta_Signal_OLD ms_border_pre_right = add_meta_signal("border_pre_right", 0, Color.GRAY);
	public final I_Meta_Signal_OLD ms_border_right = add_meta_signal("border_right", 0);
	/** Automaton state by a blocked meta-signal. */
	private final I_Meta_Signal_OLD[] a_ms_state;
	/** Enlarge left meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_ok_l;
	/** Enlarge left meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_l;
	/** Enlarge (top) right meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_top_r;
	/** Enlarge (bottom) right meta-signal. */
	public final I_Meta_Signal_OLD ms_enlarge_bottom_r;

	/** Back Enlarge to normal */
	public final I_Meta_Signal_OLD ms_enlarge_back_ok_r;
	public final I_Meta_Signal_OLD ms_enlarge_back_l;
	public final I_Meta_Signal_OLD ms_enlarge_back_bottom_l;
	public final I_Meta_Signal_OLD ms_enlarge_back_top_l;
	public final I_Meta_Signal_OLD ms_enlarge_back_bottom_r;
	public final I_Meta_Signal_OLD ms_enlarge_back_top_r;
	/** Back enlarge to normal : no enlarged cell (collision of the both previous ones). */
	public final I_Meta_Signal_OLD ms_enlarge_back_empty;

	/** Left side border signals. */
	private final I_Meta_Signal_OLD[] singals_added_left;
	/** Right side border signals. */
	private final I_Meta_Signal_OLD[] signals_added_right;
	/** Left-moving copy of each symbol meta-signal. */
	private final I_Meta_Signal_OLD[] a_ms_symbol_left;

	/**
     * @param tm to simulate
     * @param speed_left
     * @param speed_right
	 */
    public Turing_Machine_To_Signal_Machine_3_Any_Speed_OLD(final Turing_Machine tm, final Rational speed_left, final Rational speed_right) {
        // Factor ONE keeps every cell gap equal. The parent throws IllegalArgumentException unless
        // speed_left is negative and speed_right positive, before any signal here is created.
        super(tm, Rational.ONE, speed_left, speed_right);
		// Enlarge
        this.ms_enlarge_ok_l = add_meta_signal("enlarge-ok-l", speed_left, color_enlarge);
        this.ms_enlarge_l = add_meta_signal("enlarge-l", speed_left, color_enlarge);
        this.ms_enlarge_bottom_r = add_meta_signal("enlarge-bottom-r", speed_right, color_enlarge);
        this.ms_enlarge_top_r = add_meta_signal("enlarge-top-r", speed_right, color_enlarge);
		// Borders
        this.singals_added_left = new I_Meta_Signal_OLD[] {
				this.ms_border_left
		};
		// The order in both border arrays is the left-to-right order that put_initial_signals uses
		// to place them.
		this.signals_added_right = new I_Meta_Signal_OLD[] {
				this.ms_border_tape_right,
				this.ms_border_pre_right,
				this.ms_border_right
		};
		// Enlarge backup
        this.ms_enlarge_back_l = add_meta_signal("enlarge-back-l", speed_left, color_enlarge);
        this.ms_enlarge_back_bottom_l = add_meta_signal("enlarge-back-bottom-l", speed_left, color_enlarge);
        this.ms_enlarge_back_top_l = add_meta_signal("enlarge-back-top-l", speed_left, color_enlarge);
        this.ms_enlarge_back_ok_r = add_meta_signal("enlarge-back-ok-r", speed_right, color_enlarge);
        this.ms_enlarge_back_top_r = add_meta_signal("enlarge-back-top-r", speed_right, color_enlarge);
        this.ms_enlarge_back_bottom_r = add_meta_signal("enlarge-back-bottom-r", speed_right, color_enlarge);
        this.ms_enlarge_back_empty = add_meta_signal("enlarge-back-empty", 0, color_enlarge);
		// States
		this.a_ms_state = new I_Meta_Signal_OLD[tm.get_state_number()];
        for ( int q = 0 ; q<tm.get_state_number() ; q++ ) {
            this.a_ms_state[q] = add_meta_signal(STATE_MS_PREFIX_MOTIONLESS + q, 0, Color.RED);
            // A right-moving head meeting the tape's right border stops there as the motionless
            // state and sends enlarge_bottom_r on to the right.
            add_collision_rule(new I_Meta_Signal_OLD[] {get_ms_state_right(q)   , ms_border_tape_right}
								,new I_Meta_Signal_OLD[] {a_ms_state[q]           , ms_enlarge_bottom_r  });
			// The returning enlarge_l crosses the waiting state as enlarge_top_r; the state stays
			// put.
			add_collision_rule(new I_Meta_Signal_OLD[] {a_ms_state[q]          , ms_enlarge_l         }
							  ,new I_Meta_Signal_OLD[] {ms_enlarge_top_r       , a_ms_state[q]        });
			// Symbol 0 serves as the blank for the new cell. is_transition_defined is checked
			// first, so a state with no blank transition gets no resume rules instead of throwing.
			final int blank = 0;
			if ( tm.is_transition_defined(q, blank) ){
				final TM_Transition_Abstract t = tm.get_transition(q, blank);
				final I_Meta_Signal_OLD ms_a_out = get_ms_symbol(tm.extract_symbol_from_transition(t));
				final int q_out = tm.extract_state_from_transition(t);
				final boolean go_right_from_transition = tm.extract_go_right_from_transition(t);
				final I_Meta_Signal_OLD mt_q_out = go_right_from_transition ? get_ms_state_right(q_out): get_ms_state_left(q_out);
				// When enlarge_ok_l reaches the waiting state, or back_empty meets that state's
				// left-moving signal, the blank transition fires: the written symbol stays
				// motionless and the new state leaves in the transition's direction.
				add_collision_rule(new I_Meta_Signal_OLD[] {a_ms_state[q]		, ms_enlarge_ok_l	}
								  ,new I_Meta_Signal_OLD[] {mt_q_out			, ms_a_out			});
				// Enlarge backup
				add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_empty, get_ms_state_left(q)}
								  ,new I_Meta_Signal_OLD[] {mt_q_out, ms_a_out});
			}
		}
		// Enlarge
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_bottom_r	, ms_border_pre_right	}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_l      		, ms_border_pre_right , ms_enlarge_bottom_r });
		// Going right, enlarge_bottom_r passes border_pre_right and sends enlarge_l back from it;
		// at border_right it is absorbed, and only enlarge_l returns.
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_bottom_r	, ms_border_right		}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_l      		, ms_border_right 		});
		// enlarge_top_r meeting enlarge_ok_l leaves a new tape right border at the meeting point.
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_top_r		, ms_enlarge_ok_l  	}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_ok_l			, ms_border_tape_right 	});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_border_pre_right	, ms_enlarge_ok_l 		}
						  ,new I_Meta_Signal_OLD[] {ms_border_tape_right	, ms_enlarge_ok_l 		});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_top_r		, ms_enlarge_l			}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_ok_l 		, ms_border_pre_right 	});
		// enlarge_l meeting pre_right alone becomes enlarge_ok_l; the next rule covers the case
		// where top_r arrives at the same instant.
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_border_pre_right	, ms_enlarge_l			}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_ok_l 		, ms_border_pre_right 	});
		// If top_r, pre_right and enlarge_l all meet at one point, enlarge_back_l is emitted
		// instead, which starts the enlarge back exchange.
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_top_r		, ms_border_pre_right , ms_enlarge_l			}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_back_l 		, ms_border_pre_right });
		// Enlarge back
		this.a_ms_symbol_left = new I_Meta_Signal_OLD[tm.get_symbol_number()];
        for ( int i = 0 ; i<tm.get_symbol_number() ; i++ ) {
			// Each symbol gets a left-moving copy named with an "-l" suffix; back_empty meeting
			// that copy restores the motionless symbol.
			final I_Meta_Signal_OLD ms_l = add_meta_signal(SYMBOL_MS_PREFIX + i + "-l", speed_left);
			this.a_ms_symbol_left[i] = ms_l;
			generate_enlarge_backup_rules(get_ms_symbol(i), ms_l);
			add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_empty, ms_l		}
							  ,new I_Meta_Signal_OLD[] {get_ms_symbol(i)			});
		}
		for ( int i = 0 ; i<tm.get_state_number() ; i++ ) {
			// States reuse the parent's left-moving state signal as their moving copy. back_ok_r
			// meeting a motionless state sends it left and leaves a tape right border behind.
			generate_enlarge_backup_rules(get_ms_state(i), get_ms_state_left(i));
			add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_ok_r, get_ms_state(i)		}
							  ,new I_Meta_Signal_OLD[] {get_ms_state_left(i)			, ms_border_tape_right	});
		}
		// border_left turns back_bottom_l into back_top_r, and border_pre_right turns
		// back_bottom_r into back_top_l.
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_border_left, ms_enlarge_back_bottom_l}
						  ,new I_Meta_Signal_OLD[] {ms_border_left, ms_enlarge_back_top_r }
		);
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_bottom_r, ms_border_pre_right}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_back_top_l,     ms_border_pre_right}
		);
		// The tape right border goes through the same back rules as a cell, with enlarge_ok_l as
		// its left-moving copy.
		generate_enlarge_backup_rules(ms_border_tape_right, ms_enlarge_ok_l);
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_ok_r, ms_border_pre_right}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_ok_l,        ms_border_pre_right}
		);
		// border_left absorbs back_l.
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_border_left, ms_enlarge_back_l		}
						  ,new I_Meta_Signal_OLD[] {ms_border_left }
		);
	}

	/**
	 * Adds six rules for a motionless signal ms and its left-moving copy ms_l. back_l hitting ms
	 * splits into bottom signals on each side. These come back as top signals after meeting ms or
	 * a border. top_r meeting top_l yields back_empty and back_ok_r. back_ok_r turns each ms it
	 * meets into ms_l plus back_empty. top_r, ms and top_l meeting together give back_l again.
	 */
	private void generate_enlarge_backup_rules(final I_Meta_Signal_OLD ms, final I_Meta_Signal_OLD ms_l) {
		add_collision_rule(new I_Meta_Signal_OLD[] {ms, ms_enlarge_back_l}
						  ,new I_Meta_Signal_OLD[] {ms_enlarge_back_bottom_l, ms, ms_enlarge_back_bottom_r});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms, ms_enlarge_back_bottom_l}
							,new I_Meta_Signal_OLD[] {ms, ms_enlarge_back_top_r});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_bottom_r, ms}
										,new I_Meta_Signal_OLD[] {ms_enlarge_back_top_l, ms});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_top_r, ms_enlarge_back_top_l}
							,new I_Meta_Signal_OLD[] {ms_enlarge_back_empty, ms_enlarge_back_ok_r});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_ok_r, ms}
							,new I_Meta_Signal_OLD[] {ms_l, ms_enlarge_back_empty, ms_enlarge_back_ok_r});
		add_collision_rule(new I_Meta_Signal_OLD[] {ms_enlarge_back_top_r, ms, ms_enlarge_back_top_l}
		                  ,new I_Meta_Signal_OLD[] {ms_enlarge_back_l, ms});
	}

	/**
	 * @param state
	 *            considered state
	 * @return motionless signal for the given state
	 */
	public final I_Meta_Signal_OLD get_ms_state(final int state) {
		// state must lie in [0, state count); any other index throws
		// ArrayIndexOutOfBoundsException.
		return this.a_ms_state[state];
	}

	@Override
    public void put_initial_signals(final I_Configuration_OLD conf, final Rational left_end, final Rational righ_end_or_step) {
		// left_end and righ_end_or_step are ignored, and the layout spans [0, 1]. The parent's
		// one-argument put_initial_signals also dispatches here.
		put_initial_signals(conf, new Rational[] {CONFIGURATION_RIGHT_END_DEFAULT, CONFIGURATION_LEFT_END_DEFAULT});
	}

	public void put_initial_signals(final I_Configuration_OLD conf, Rational[] positions) {
		// Null, a single position, or equal or decreasing neighbours are rejected.
		if ( null == positions || 2 > positions.length )
			throw new IllegalArgumentException("There should be at least two positions");
		for ( int i=0; i<positions.length-1; i++)
			if ( 0 <= positions[i].compareTo(positions[i+1]) )
				throw new IllegalArgumentException("Positions should be increasing [" + i + "]->" + positions[i] + " [" + (i+1) + "]->" + positions[i+1]);
		// Needs one left border, the head, one position per tape cell and three right borders.
		final int size_min = singals_added_left.length + signals_added_right.length + tm.get_tape().size() + 1;
		if ( positions.length < size_min ) {
			// Extra positions are spread between the last two given ones
			final Rational[] positions_new = Arrays.copyOf(positions, size_min);
			final Rational positions_penultimate = positions[positions.length-2];
			// With positions {0, 1} and a tape of 2 cells, size_min is 7 and delta = 1/(1+7-2) =
			// 1/6. Index i then gets i/6, so the last given position 1 is kept and the gap is
			// split evenly.
			final Rational positions_delta = positions[positions.length-1].subtract(positions_penultimate).divide(1L+positions_new.length-positions.length);
			for ( int i=positions.length-1 ; i<positions_new.length ; i++)
				positions_new[i] = positions_penultimate.add(positions_delta.multiply(i+2L-positions.length));
			positions = positions_new;
		}
		// Signals are placed from left to right: borders, head, cells, right borders. Any
		// positions past size_min are left unused.
		int i = 0;
		for( final I_Meta_Signal_OLD ms : singals_added_left )
			conf.add_signal(ms, positions[i++]);
		// The head starts in state 0, moving right, just left of the first cell.
		conf.add_signal(get_ms_state_right(0), positions[i++]);
		for ( final Integer s : tm.get_tape() )
			conf.add_signal(get_ms_symbol(s), positions[i++]);
		for ( final I_Meta_Signal_OLD ms : signals_added_right )
			conf.add_signal(ms, positions[i++]);
	}

}
