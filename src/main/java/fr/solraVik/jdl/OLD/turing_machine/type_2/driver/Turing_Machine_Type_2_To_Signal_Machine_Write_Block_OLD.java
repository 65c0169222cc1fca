/*
 * Turns each write transition of the Turing machine into a blocking step: the head becomes a
 * stationary wait signal while the written symbol travels out. The write_done signal sends it back
 * from a fixed write_wall mirror. Rules built by translate_transition_write that mention
 * write_done go into the static delayed_rules list. Each constructor then creates the rules for
 * its own instance once its fields are initialised. install_all lays out the input and the bounded
 * machine in the first five sixths of the width and puts the mirror at the far edge.
 */
package fr.solraVik.jdl.OLD.turing_machine.type_2.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;

import java.awt.Color;
import java.util.LinkedList;
import java.util.ListIterator;

/** A version of the {@link Turing_Machine_Type_2_To_Signal_Machine_OLD} class in which the write
 * is delayed until a write_done signal, emitted at the write wall, comes back.
 **/
public class Turing_Machine_Type_2_To_Signal_Machine_Write_Block_OLD extends Turing_Machine_Type_2_To_Signal_Machine_OLD
{
    public static final Color COLOR_WRITE = Color_Constant.get_color("darkCyan");

    /**
     * Moves at the negation of SPEED_WRITE_OUT, so it heads back the way outgoing symbols are
     * sent.
     */
    public final I_Meta_Signal_OLD write_done =
            sm.add_meta_signal("write_done", SPEED_WRITE_OUT.negate(), COLOR_WRITE);

    /**
     * Speed zero: a fixed wall that install_all places at position + width.
     */
    public final I_Meta_Signal_OLD write_mirror =
            sm.add_meta_signal("write_wall", 0, COLOR_WRITE);

    // rules created during the super constructor, before write_done exists
    protected static final LinkedList<Delayed_Rule> delayed_rules = new LinkedList<Delayed_Rule>();

    // [source state][read symbol]
    private I_Meta_Signal_OLD[][] wait_write_state_symbols_write_ms;

    /**
     * Records one wait-release rule so that it can be created once write_done is non-null.
     */
    static class Delayed_Rule
    {
        final I_Meta_Signal_OLD wait;
        final I_Meta_Signal_OLD ms_a;
        final I_Meta_Signal_OLD mt_state_bounce;

        Turing_Machine_Type_2_To_Signal_Machine_Write_Block_OLD tmt2;

        Delayed_Rule(I_Meta_Signal_OLD wait, 
                I_Meta_Signal_OLD ms_a, 
                I_Meta_Signal_OLD mt_state_bounce, 
                Turing_Machine_Type_2_To_Signal_Machine_OLD tmt2)
        {
            this.wait = wait;
            this.ms_a = ms_a;
            this.mt_state_bounce = mt_state_bounce;
            // The parameter uses the base type, but the cast requires the concrete instance to be
            // this subclass; add_delayed_rule always passes this.
            this.tmt2 = (Turing_Machine_Type_2_To_Signal_Machine_Write_Block_OLD) tmt2;
        }

        /**
         * Adds wait + write_done -> ms_a + mt_state_bounce, so the stopped head leaves in the next
         * state only when the echo from the wall arrives.
         */
        void create_rule()
        {
            tmt2.sm.add_collision_rule(new I_Meta_Signal_OLD[] {wait, tmt2.write_done}, 
                    new I_Meta_Signal_OLD[] {ms_a, mt_state_bounce});
        }
    }

    public Turing_Machine_Type_2_To_Signal_Machine_Write_Block_OLD(Turing_Machine_Type_2 tmt2)
    {
        super(tmt2, false);
        
        // Each outgoing symbol that hits the wall spawns write_done back towards the head and
        // crosses the wall unchanged.
        for (int i = 0; i < this.tmt2.get_symbol_number(); i++)
        {
            sm.add_collision_rule(
                    new I_Meta_Signal_OLD[] {get_ms_symbol_out(i), write_mirror},
                    new I_Meta_Signal_OLD[] {write_done, write_mirror, get_ms_symbol_out(i)}
                );
        }

        // ListIterator.remove deletes entries during the walk without a
        // ConcurrentModificationException, and entries of other instances are left in place.
        ListIterator<Delayed_Rule> listIterator = delayed_rules.listIterator();
        while (listIterator.hasNext())
        {
            Delayed_Rule dl = listIterator.next();
            if (this == dl.tmt2)
            {
                listIterator.remove();
                dl.create_rule();
            }
        }
    }

    /**
     * Same construction as the one-argument constructor, with a scaling factor passed on to the
     * superclass.
     */
    public Turing_Machine_Type_2_To_Signal_Machine_Write_Block_OLD(Turing_Machine_Type_2 tmt2, 
            Rational facteur)
    {
        super(tmt2, facteur
                , false);
        
        for (int i = 0; i < this.tmt2.get_symbol_number(); i++)
        {
            sm.add_collision_rule(
                    new I_Meta_Signal_OLD[] {get_ms_symbol_out(i), write_mirror},
                    new I_Meta_Signal_OLD[] {write_done, write_mirror, get_ms_symbol_out(i)}
                );
        }

        ListIterator<Delayed_Rule> listIterator = delayed_rules.listIterator();
        while (listIterator.hasNext())
        {
            Delayed_Rule dl = listIterator.next();
            if (this == dl.tmt2)
            {
                listIterator.remove();
                dl.create_rule();
            }
        }
    }

    /**
     * Returns the wait signal stored for state q and read symbol a. Gives null for a pair with no
     * translated write transition, and throws NullPointerException if no write transition was
     * translated at all.
     */
    public I_Meta_Signal_OLD get_wait_write_state_symbols_read_ms(int q, int a)
    {
        return wait_write_state_symbols_write_ms[q][a];
    }

    @Override
    protected void translate_transition_write(int state,
            int symbol_read,
            Turing_Machine_Type_2.Transition_Write tr, 
            boolean is_with_empty_symbol, 
            I_Meta_Signal_OLD ms_a, int q, 
            I_Meta_Signal_OLD q_right,
            I_Meta_Signal_OLD q_left)
    {
        I_Meta_Signal_OLD ms_symb_write_out = get_ms_symbol_out(tr.get_symbol_written_out());

        // Stationary, so the head stays where it read until released; the id and the array index
        // use q, not state.
        I_Meta_Signal_OLD wait = sm.add_meta_signal("read_" + q + "_" + symbol_read, 0);
        // Created on first use, sized states x symbols, so every later [q][symbol_read] fits.
        if (wait_write_state_symbols_write_ms == null)
            wait_write_state_symbols_write_ms = 
                    new I_Meta_Signal_OLD[tmt2.get_state_number()][tmt2.get_symbol_number()];
        wait_write_state_symbols_write_ms[q][symbol_read] = wait;

        // From either direction, meeting the cell symbol stops the head as wait and sends the
        // written symbol out.
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[]{q_left, ms_a},
                new I_Meta_Signal_OLD[] {wait, ms_symb_write_out}
                );
        sm.add_collision_rule(
                new I_Meta_Signal_OLD[]{q_right, ms_a},
                new I_Meta_Signal_OLD[] {wait, ms_symb_write_out}
                );

        // With the empty symbol, a right-moving head reaching the right end also produces a wait
        // there, while the end markers are regenerated on both sides.
        if (is_with_empty_symbol)
        {
            sm.add_collision_rule(new I_Meta_Signal_OLD[] {q_right, ms_right_end},
                    new I_Meta_Signal_OLD[] {
                        ms_right_end_LL, wait, ms_right_end_R, ms_symb_write_out});
            sm.add_collision_rule(new I_Meta_Signal_OLD[] {q_right, ms_right_end_RR},
                    new I_Meta_Signal_OLD[] {
                        ms_right_end_LL, wait, ms_right_end_R, ms_symb_write_out});
        }

        int q_out = tr.get_next_state();

        // After the write completes, the head always leaves as the right-bounce signal of the next
        // state.
        I_Meta_Signal_OLD mt_state_bounce = get_ms_states_right_bounce(q_out);

        // the wait is released by write_done; that rule is created once write_done exists
        add_delayed_rule(wait, ms_a, mt_state_bounce);
    }

    void add_delayed_rule(I_Meta_Signal_OLD wait, 
            I_Meta_Signal_OLD ms_a, 
            I_Meta_Signal_OLD mt_state_bounce)
    {
        delayed_rules.add(new Delayed_Rule(wait, ms_a, mt_state_bounce, this));
    }

    @Override
    public void install_all(I_Configuration_OLD conf, Rational position, Rational width)
    {
        // Example: width 6 gives the sub-layout width 5 and puts the mirror at position + 6,
        // beyond everything else.
        install_all_without_mirror(conf, position, width.multiply(5L, 6L));

        // le mirror est a la frontiere.
        conf.add_signal(write_mirror, position.add(width));
    }

    public void install_all_without_mirror(I_Configuration_OLD conf, Rational position, Rational width)
    {
        // Input gets 2/5 of the width at position, and the machine starts at 3/5 with height 2/5.
        // With width 5: input width 2, machine at position + 3 with height 2.
        Rational width_sub = width.multiply(2L, 5L);

        install_input(conf, position, width_sub);
        Rational height = width_sub;
        install_Turing_machine_bounded(conf, position.add(width.multiply(3L, 5L)), height);
    }

}
