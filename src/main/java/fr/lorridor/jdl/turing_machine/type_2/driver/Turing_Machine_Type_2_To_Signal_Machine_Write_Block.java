package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Variation of the translation of a Turing machine instance into a signal machine
 * that uses blocks to write the symbols out of the tape under the head. This
 * implies that the symbols under the head are not rewritten when the Turing
 * machine implements the corresponding transition; it implies also that the
 * transition from one state to another waits for the write to be done
 * before reading again the symbol under the head. 
 * 
 */
public class Turing_Machine_Type_2_To_Signal_Machine_Write_Block extends Turing_Machine_Type_2_To_Signal_Machine {

	
	/**
	 * Indexed by [state][symbol read] and allocated on the first translated write. Pairs without a
	 * write transition stay null.
	 */
	private I_Meta_Signal[][] wait_write_state_symbols_write_ms;

	
	public static final Color COLOR_WRITE = Color_Constant.get_color("darkCyan");

	
	public final I_Meta_Signal write_done;
	/**
	 * Stationary wall. A field initializer, so it does not exist yet while the superclass
	 * constructor runs.
	 */
	public final I_Meta_Signal write_mirror =
		sm.add_meta_signal("write_wall", 0, COLOR_WRITE);
	
	
	public Turing_Machine_Type_2_To_Signal_Machine_Write_Block(
			Turing_Machine_Type_2 tmt2, Rational facteur)
	{
		this(tmt2, facteur, Rational.ONE, Rational.ZERO, 1);
	}
	
	
	public Turing_Machine_Type_2_To_Signal_Machine_Write_Block(
			Turing_Machine_Type_2 tmt2, Rational facteur,
			Rational speed, Rational offset, int write_done_speed_coef)
	{
		// The superclass constructor translates the transitions before write_done exists, which is
		// why the rules using write_done are delayed.
		super(tmt2, facteur, false, speed, offset);
		
		write_done = sm.add_meta_signal("write_done",
				SPEED_WRITE_OUT.negate().multiply(write_done_speed_coef), COLOR_WRITE );

		// A written symbol hitting the wall sends write_done back and keeps both the symbol and
		// the wall.
		for (int i=0; i < tmt2.get_symbol_number(); i++)
			sm.rule(get_ms_symbol_out(i), write_mirror).to(
					write_done, write_mirror, get_ms_symbol_out(i));

		// translate the rules which have been postponed in method add_delayed_rule();
		// only the delayed rules belonging to this instance are created and removed from the list
		ListIterator<Delayed_Rule> listIterator = delayed_rules.listIterator();
		while (listIterator.hasNext())
		{
			Delayed_Rule dl = listIterator.next();
			if (this == dl.tmt2)
			{
				// Removed before creation, so each delayed rule is created exactly once.
				listIterator.remove();
				dl.create_rule();
			}
		}
	}


	/**
	 * Throws NullPointerException if no write transition has been translated yet. Returns null for
	 * a pair without one.
	 */
	public I_Meta_Signal get_wait_write_state_symbols_read_ms(
			int q, int symbol_read)
	{
		return wait_write_state_symbols_write_ms[q][symbol_read];
	}
	

	/** 
	 * Add rules which implement the transition, with a variable representing
	 *  the read character, after it is erased.
	 */
	@Override
	protected void translate_transition_write(
			int state, int symbol_read, 
			Turing_Machine_Type_2.Transition_Write tr,
			boolean is_with_empty_symbol, I_Meta_Signal ms_a,
			int q, I_Meta_Signal q_right, I_Meta_Signal q_left)
	{
		I_Meta_Signal ms_symb_write_out = get_ms_symbol_out(
				tr.get_symbol_written_out());

		I_Meta_Signal wait = sm.add_meta_signal(  //Signal waiting for write_done
				"read_" + q + "_" + symbol_read, 0);
		
		if (wait_write_state_symbols_write_ms == null)
			wait_write_state_symbols_write_ms =
				new I_Meta_Signal[tmt2.get_state_number()][tmt2.get_symbol_number()];
		wait_write_state_symbols_write_ms[q][symbol_read] = wait;
				
		// The head arriving from either side on ms_a leaves a stationary wait signal and sends the
		// written symbol out.
		sm.rule(q_left, ms_a).to(wait, ms_symb_write_out);
		sm.rule(q_right, ms_a).to(wait, ms_symb_write_out);
		
		if (is_with_empty_symbol)
		{
			// The head reaching the right end also extends the tape with a new end.
			sm.rule(q_right, ms_right_end).to(ms_right_end_LL, wait, ms_right_end_R, ms_symb_write_out);
			sm.rule(q_right, ms_right_end_RR).to(ms_right_end_LL, wait, ms_right_end_R, ms_symb_write_out);
		}
		
		int q_out = tr.get_next_state();
		I_Meta_Signal mt_state_bounce = get_ms_states_right_bounce(q_out);
		
		// When write_done meets the waiting signal, the next state bounces
		add_delayed_rule(wait, ms_a, mt_state_bounce);
	}
	
	/**
	 * A rule that needs write_done, stored until the constructor can create it. The cast in the
	 * constructor fails unless tmt2 is a Write_Block translation.
	 */
	static class Delayed_Rule
	{
		final I_Meta_Signal wait;
		final I_Meta_Signal ms_a;
		final I_Meta_Signal mt_state_bounce;
		Turing_Machine_Type_2_To_Signal_Machine_Write_Block tmt2;
		
		Delayed_Rule(
				I_Meta_Signal wait,
				I_Meta_Signal ms_a,
				I_Meta_Signal mt_state_bounce,
				Turing_Machine_Type_2_To_Signal_Machine tmt2)
		{
			this.wait = wait;
			this.ms_a = ms_a;
			this.mt_state_bounce = mt_state_bounce;
			this.tmt2 =
				(Turing_Machine_Type_2_To_Signal_Machine_Write_Block) tmt2;
		}
		
		void create_rule()
		{
			// write_done is absorbed here, and the next state bounces off the read symbol.
			tmt2.sm.rule(wait, tmt2.write_done).to(ms_a, mt_state_bounce);
		}
	}
	
	
	protected static final LinkedList<Delayed_Rule> delayed_rules =
		new LinkedList<Delayed_Rule>();
	
	
	/**
	 * Add a rule which will be created later, in the constructor, once
	 * write_done exists. The delayed rule keeps a reference to the current
	 * instance, used in the constructor to select the rules to create.
	 */
	void add_delayed_rule(
			I_Meta_Signal wait,
			I_Meta_Signal ms_a,
			I_Meta_Signal mt_state_bounce)
	{
		delayed_rules.add(new Delayed_Rule(
				wait, ms_a, mt_state_bounce, this));
	}
	
	
	/**
	 * The wall is at position + W and the machine fits in the first 5W/6. With W = 6, the wall is
	 * at 6 and the machine is in [0, 5].
	 */
	@Override
	/**
	 * Add the input and the bounded Turing machine, then the write mirror
	 * at the right end.
	 */
	public void install_all(I_Configuration conf, Rational position,
			Rational width) {
		install_all_without_mirror(conf, position, width.multiply(5, 6));
		conf.add_signal(write_mirror, position.add(width));
	}
	
	
	public void install_all_without_mirror(I_Configuration conf, Rational position,
			Rational width) {
		// The input occupies [0, 2W/5] and the machine occupies [3W/5, W], leaving a gap of W/5.
		// With W = 5, these are [0, 2] and [3, 5].
		Rational width_quarter = width.multiply(2, 5);
		
		install_input(conf, position, width_quarter);
		install_Turing_machine_bounded(conf, position.add(width.multiply(3, 5)), width_quarter);
	}

}
