package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.Iterable_Without_Remove;
import fr.lorridor.jdl.util.Tree_Linked_List;

import java.util.LinkedList;

/**
 * 
 * Run. It is a signal machine with signals on it.
 * 
 * TODO A GÉRER (?) : le calcul de la (des) prochaine(s) collisions(s) peut être retardée jusqu'au premier appel à I_Run#get_next_collision()(ou similaire). Objectif(s) :
 * * gagner du temps de calcul, la prochaine collision est souvent inutile (prendre comme modèle les Iterator de Java)
 * * ne calculer les prochaines collisions que si l'objet est finalement utilisé
 * 
 */
public class Run_OLD implements I_Run_OLD {

    private static final Rational DATE_DEFAULT = Rational.ZERO;

    /**
     * Date at which two signals meet, from t = (pos1(0) - pos2(0)) / (sp2 - sp1), with both
     * positions extended back to date zero so the result is an absolute date. For example, s1 at 0
     * with speed 1 and s2 at 4 with speed -1 give (0 - 4) / (-1 - 1) = 2, where both are at
     * position 2. The speeds must differ; forecast_collision only calls this when the right signal
     * is slower.
     */
    public static Rational compute_date_collision(I_Signal_OLD s1, I_Signal_OLD s2) {
        // pos1 = pos10+sp1*t et pos2 = pos20+sp2*t
        // et pos1 = pos2 quand sp1*t1 = pos20 - pos10+sp2*t1
        // ou encore (sp1-sp2)*t = pos20 - pos10
        // soit t = (pos10 - pos20) / (sp2 - sp1)

        return s1.get_position_at(Rational.ZERO).subtract(s2.get_position_at(Rational.ZERO)).divide(s2.get_meta_signal().speed().subtract(s1.get_meta_signal().speed()));
    }

    /**
     * Instant of (immediate past) modification of a configuration
     */
    private Rational date = Rational.ZERO;

    /**
     * All the active signals
     */
    final Tree_Linked_List<SignalRun_OLD> active_signals;

    final LinkedList<SignalRun_OLD> finished_signals;

    /**
     * All the forecasted collisions between the signals
     */
    final Tree_Linked_List<Collision_OLD> forecasted_collisions;

    /**
     * The initial configuration, null if this run is itself an initial configuration
     */
    private final I_Configuration_OLD initial_configuration;

    private final I_Signal_Machine_OLD sm;

    public Run_OLD(I_Signal_Machine_OLD sm) {
        this(sm, false);
    }

    public Run_OLD(I_Signal_Machine_OLD sm, boolean is_an_initial_configuration) {
        this(sm, is_an_initial_configuration, DATE_DEFAULT);
    }

    Run_OLD(I_Signal_Machine_OLD sm, boolean is_an_initial_configuration, Rational date) {
        // Active signals are ordered by their position at the run's current date. The order must
        // be recomputed consistently at that date, so date has to be updated before signals are
        // inserted at a new collision.
        active_signals = new Tree_Linked_List<>((s1, s2) -> {
            if (s1 == s2) {
                return 0;
            }
            final int cmp = s1.get_position_at(this.date).compareTo(s2.get_position_at(this.date));
            if (cmp != 0) {
                return cmp;
            }
            final int speed_comparison = s1.get_meta_signal().speed().compareTo(s2.get_meta_signal().speed());
            // Two signals at the same position: if they started earlier they are converging, so
            // the faster one came from the left and sorts first. If they start now they diverge,
            // so the slower one goes left.
            if (s1.get_date_start().compareTo(get_date()) < 0) {
                return -speed_comparison;
            }
            return speed_comparison;
        });
        finished_signals = new LinkedList<>();
        // Forecasted collisions are ordered by date, then position, so get_first is always the
        // earliest collision, leftmost on ties.
        forecasted_collisions = new Tree_Linked_List<>((r1, r2) -> {
            final int cmp = r1.get_date().compareTo(r2.get_date());
            if (cmp != 0) {
                return cmp;
            }
            return r1.get_position().compareTo(r2.get_position());
        });
        this.sm = sm;
        this.date = date;
        // The initial configuration is itself built as an initial Run, so it has no initial
        // configuration of its own and the nesting stops at one level.
        this.initial_configuration = is_an_initial_configuration ? null : new Run_OLD(sm, true);
    }

    @Override
    public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, long pos) {
        return add_signal(ms, pos, 1);
    }

    @Override
    public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, long p, long q) {
        return add_signal(ms, new Rational(p, q));
    }

    @Override
    public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, Rational pos) {
        if (sm != ms.get_signal_machine()) {
            throw new Exception_Identical_Speed("meta signals " + ms + " does not belong to Signal machine " + sm);
        }
        // Signals added while the run is still at the initial configuration's date are mirrored
        // there, so reset_to_initial_configuration can rebuild them. Signals added later are not
        // recorded.
        if (initial_configuration != null && date.equals(initial_configuration.get_date())) {
            initial_configuration.add_signal(ms, pos);
        }

        // The constructor inserts the signal into active_signals and forecasts its collisions with
        // both neighbours. The start collision is just a point at the current date and pos.
        return new SignalRun_OLD(this, ms, new Collision_OLD(this, get_date(), pos));
    }

    @Override
    public I_Signal_OLD add_signal(String id, long pos) {
        return add_signal(id, pos, 1);
    }

    @Override
    public I_Signal_OLD add_signal(String id, long p, long q) {
        return add_signal(id, new Rational(p, q));
    }

    @Override
    public I_Signal_OLD add_signal(String id, Rational pos) {
        return add_signal(sm.get_meta_signal(id), pos);
    }

    @Override
    public I_Signal_OLD add_signal_relative_position(I_Meta_Signal_OLD ms, Rational pos_relative) {
        final Rational pos_min = get_leftmost_position();
        final Rational pos_max = get_rightmost_position();
        // pos_relative 0 gives the leftmost position and 1 the rightmost. With leftmost 2,
        // rightmost 6 and 1/4, the result is 2 + 4 * 1/4 = 3. At least one active signal is
        // required, otherwise both bounds are null.
        final Rational pos = pos_min.add(pos_max.subtract(pos_min).multiply(pos_relative));
        return add_signal(ms, pos);
    }

    // TODO Voir les cas où ils sont faux et les signaler dans le JavaDoc <br/>
    // * Si la collision d'entrée a une position différente des collisions de sorties
    private SignalRun_OLD[] add_signals(I_Meta_Signal_OLD[] ms, I_Collision_OLD col_end) {
        int i = 0;
        final SignalRun_OLD[] signal_out = new SignalRun_OLD[ms.length];
        for (final I_Meta_Signal_OLD m_s : ms) {
            // Every output signal starts at the same col_end, so all of them begin at its date and
            // position.
            signal_out[i++] = new SignalRun_OLD(this, m_s, col_end);

            if (initial_configuration != null && date.equals(initial_configuration.get_date())) {
                initial_configuration.add_signal(m_s, col_end.get_position());
            }
        }
        return signal_out;
    }

    @Override
    public void clear_all() {
        date = Rational.ZERO;
        active_signals.clear();
        forecasted_collisions.clear();
        finished_signals.clear();
        if (initial_configuration != null) {
            initial_configuration.clear_all();
        }
    }

    // TODO optimiser en retardant la recherche des collisions avant chaque get_next_collision
    private void forecast_collision(SignalRun_OLD signal) {
        // Rechecks the signal against both neighbours. With no right neighbour, any stale forecast
        // held in collision_with_right is dispelled.
        assert signal.is_active();
        assert active_signals.test_linked_list();
        assert signal.is_coherent();

        // a droite
        final SignalRun_OLD signal_on_right = signal.get_signal_on_right();
        if (signal_on_right != null) {
            forecast_collision(signal, signal_on_right);
        } else if (signal.collision_with_right != null) {
            signal.collision_with_right.dispel();
        }

        // a gauche
        final SignalRun_OLD signal_on_left = signal.get_signal_on_left();
        if (signal_on_left != null) {
            forecast_collision(signal_on_left, signal);
        }

        assert signal.is_coherent();
    }

    // TODO optimisation possible pour les signaux à la même position. Voir: <br/>
    // * gerer une collision_start et une collision_end.<br/>
    // * créer une classe Node_Signals pour representer un noeud possible (ou d'autres termes ?)
    // mais dont le node d'entrée, 0 signaux et le Node de sortie peut contenir au moins un signal. <br/>
    // * Comment détecter la collision entre deux signaux à la même position ?<br/>
    // * Gérer l'insertion d'un signal sur un neud existant<br/>
    /**
     * Create a collision if there is one between signal_left and signal_right
     * @param signal_left
     * @param signal_right
     */
    void forecast_collision(SignalRun_OLD signal_left, SignalRun_OLD signal_right) {
        // Precondition: the two signals are adjacent and active, with signal_left ordered strictly
        // before signal_right.
        assert signal_left != null;
        assert signal_right != null;
        assert signal_left.is_active();
        assert signal_right.is_active();
        assert signal_right.get_signal_on_left() == signal_left;
        assert signal_left.get_signal_on_right() == signal_right;
        assert signal_left.is_coherent();
        assert signal_right.is_coherent();
        assert active_signals.get_comparator().compare(signal_left, signal_right) < 0;
        // If the existing forecast already takes signal_right as an incoming signal, it is still
        // valid. Otherwise signal_left is withdrawn from it before a new one is built.
        if (signal_left.collision_with_right != null) {
            if (signal_left.collision_with_right.is_contained_in_in(signal_right)) {
                // Rien a faire
                return;
            } else {
                signal_left.collision_with_right.remove_signal(signal_left);
            }
        }

        Collision_OLD thisCol = null;
        // A collision exists only if the right signal is slower, so the two converge. For equal or
        // diverging speeds thisCol stays null and the left signal has no forecast.
        if (signal_right.meta_signal.speed().compareTo(signal_left.meta_signal.speed()) < 0) {
            final Rational collision_date = compute_date_collision(signal_left, signal_right);
            // Adjacent pairs sharing a signal and meeting at the same date also meet at the same
            // point. In that case the existing collision is reused, so several signals meet in one
            // collision.
            final boolean is_same_collision_right = signal_right.collision_with_right != null && collision_date.equals(signal_right.collision_with_right.get_date());
            final SignalRun_OLD left_left_signal = signal_left.get_signal_on_left();
            final boolean is_same_collision_left = left_left_signal != null && left_left_signal.collision_with_right != null && collision_date.equals(left_left_signal.collision_with_right.get_date());
            if (is_same_collision_right) {
                // collision_with_right
                thisCol = signal_right.collision_with_right;
                if (is_same_collision_left) {
                    // left_left_signal.collision_with_right ou signal_right.collision_with_right
                    if (thisCol != left_left_signal.collision_with_right) {
                        thisCol.merge_left_collision_in(left_left_signal.collision_with_right);
                    } else {
                        thisCol.add_signal_in(signal_left);
                    }
                } else {
                    // signal_right.collision_with_right
                    thisCol.add_signal_in(signal_left);
                }
            } else if (is_same_collision_left) {
                // left_left_signal.collision_with_right
                assert left_left_signal != null;
                thisCol = left_left_signal.collision_with_right;
                assert thisCol != null;
                thisCol.add_signal_in(signal_right);
            } else {
                thisCol = new Collision_OLD(this, signal_left, signal_right, collision_date);
            }
        }

        // Always overwritten, and left null when the pair does not converge.
        signal_left.collision_with_right = thisCol;

        assert signal_left.is_coherent();
        assert signal_right.is_coherent();
    }

    @Override
    public Rational get_date() {
        return date;
    }

    @Override
    public Iterable<I_Signal_OLD> get_finished_signals() {
        return new Iterable_Without_Remove<I_Signal_OLD>(finished_signals);
    }

    public Iterable<Collision_OLD> get_forecasted_collisions_copy() {
        return new Iterable_Without_Remove<Collision_OLD>(forecasted_collisions);
    }

    @Override
    public I_Configuration_OLD get_initial_configuration() {
        return initial_configuration;
    }

    @Override
    public Rational get_leftmost_position() {
        final I_Signal_OLD sig = get_leftmost_signal();
        return sig == null ? null : sig.get_position_at(get_date());
    }

    @Override
    public I_Signal_OLD get_leftmost_signal() {
        return active_signals.is_empty() ? null : active_signals.get_first();
    }

    /**
     * Return the next collision.<br/>
     * {@link #has_collision()} should be called before.
     * 
     * @return the next collision
     * @see {@link #has_collision()} to know if it is a valid collision.
     * @see {@link #make_collision_step(long)}
     */
    @Override
    public I_Collision_OLD get_next_collision() {
        // The earliest forecast, or null when none remains.
        return has_collision() ? forecasted_collisions.get_first() : null;

    }

    @Override
    public Rational get_rightmost_position() {
        final I_Signal_OLD sig = get_rightmost_signal();
        return sig == null ? null : sig.get_position_at(get_date());
    }

    @Override
    public I_Signal_OLD get_rightmost_signal() {
        return active_signals.is_empty() ? null : active_signals.get_last();
    }

    @Override
    public I_Signal_Machine_OLD get_signal_machine() {
        return sm;
    }

    @Override
    public Iterable<I_Signal_OLD> get_signals() {
        return new Iterable_Without_Remove<I_Signal_OLD>(active_signals);
    }

    @Override
    public boolean has_collision() {
        return !forecasted_collisions.is_empty();
    }

    @Override
    public boolean has_signals() {
        return !active_signals.is_empty();
    }

    /**
     * Make all the collisions at the date of the next collision<br/>
     * 
     * @param nbr
     */
    @Override
    public void make_collision_step(long nbr) {
        Rational date_collision;
        // nbr counts distinct collision dates, not collisions: every collision sharing the first
        // date is made before nbr decreases. nbr <= 0 does nothing.
        while (0 < nbr && has_collision()) {
            date_collision = forecasted_collisions.get_first().get_date();
            do {
                this.make_next_collision();
            } while (has_collision() && date_collision.equals(forecasted_collisions.get_first().get_date()));
            nbr--;
        }
    }

    @Override
    public void make_collision_until(Rational date_end) {
        while (has_collision() && get_next_collision_date().compareTo(date_end) <= 0) {
            this.make_next_collision();
        }
        // Afterwards the date equals date_end, whether or not any collision happened.
        date = date_end;
    }

    @Override
    public void make_collision_until_limited(Rational date_end, long max_col) {
        Rational date_collision;
        while (0 < max_col && has_collision() && get_next_collision_date().compareTo(date_end) <= 0) {
            date_collision = forecasted_collisions.get_first().get_date();
            do {
                this.make_next_collision();
            } while (has_collision() && date_collision.equals(forecasted_collisions.get_first().get_date()));
            max_col--;
        }
        // The date jumps to date_end only if no remaining collision precedes it. When max_col runs
        // out first, the date stays at the last collision made.
        final Rational date_next_collision = get_next_collision_date();
        if (date_next_collision == null || date_end.compareTo(date_next_collision) <= 0) {
            date = date_end;
        }
    }

    /**
     * Make the next collision. Valable run, so signals may have collision_in<br/>
     * {@link #has_collision()} should be called before.
     * 
     * @see {@link #has_collision()} to know if a collision exists.
     * @see {@link #get_next_collision()}
     */
    // FIXME finir la gestion des collision_in
    @Override
    public void make_next_collision() {
        if (!has_collision()) {
            return;
        }
        // Removed before processing, so the forecasts made below cannot find it again.
        final Collision_OLD col = forecasted_collisions.get_first();
        forecasted_collisions.remove(col);

        /* On avance jusqu'à la prochaine collisions */
        date = col.get_date();

        /* Oubli des points d'avant la collision pour les signaux a gauche */
        final SignalRun_OLD signal_on_left = col.get_signal_on_left();

        /* Oubli des point d'avant la collision pour les signaux a droite */
        final SignalRun_OLD signal_on_right = col.get_signal_on_right();

        // FIXME prendre le repere de reference pour creer des signaux <br/>
        // et d'ailleur je ne sais pas si on en est conscient ici.
        // * ne pas oublier le speed_couter

        /* On oublie les signaux entrant */
        for (final SignalRun_OLD s : col.get_signals_in()) {
            // FIXME gerer les collision_in, pour merge en fin de biforcation
            s.finish(col);
        }

        /* On obtient les signaux a creer en sortie de la collisions */
        final I_Meta_Signal_OLD[] out_meta_signals = sm.get_collision_rule_output(col);

        // FIXME gerer les collision_in, pour merge en fin de biforcation
        if (out_meta_signals != null && out_meta_signals.length != 0) {
            // Each output signal forecasts its collisions with its neighbours as it is inserted.
            col.set_signals_out(add_signals(out_meta_signals, col));
        }

        /* Mise en place si besoin d'une possible collision a partir du signal a gauche */
        if (signal_on_left != null) {
            // The outer neighbours now border different signals, so their forecasts are
            // recomputed.
            forecast_collision(signal_on_left);
        }
        /* Mise en place si besoin d'une possible collision a partir du signal a droite */
        if (signal_on_right != null) {
            forecast_collision(signal_on_right);
        }
    }

    void remove_from_left_collision(SignalRun_OLD signal) {
        // FIXME splitter la collision pour chq signal (ou recreer les signaux puis les supprimer dans les collisions)
        final SignalRun_OLD left_signal = signal.get_signal_on_left();
        if (left_signal != null && left_signal.collision_with_right != null) {
            left_signal.collision_with_right.remove_signal(signal);
        }
    }

    void remove_from_right_collision(SignalRun_OLD signal) {
        // FIXME splitter la collision pour chq signal (ou recreer les signaux puis les supprimer dans les collisions)
        if (signal.collision_with_right != null) {
            signal.collision_with_right.remove_signal(signal);
        }
    }

    @Override
    public void remove_signal(I_Signal_OLD signal) {
        remove_signal((SignalRun_OLD) signal);
    }

    @Override
    public I_Signal_OLD remove_signal(int n) {
        /* Recherche du signal à supprimer */
        Tree_Linked_List<SignalRun_OLD>.Node loc;
        // n counts from the left starting at 1, and negative n counts from the right, with -1 the
        // rightmost. For example -2 steps once back from the last node. Zero is rejected.
        if (n <= 0) {
            if (n >= 0) {
                throw new IllegalArgumentException("No zero position for removal");

            }
            // Converts -k into the number of steps back from the last node: -1 gives 0 and -3
            // gives 2.
            n = -n - 1;
            loc = active_signals.get_last_location();
            while (n-- > 0) {
                loc = active_signals.get_node_before(loc);
            }

        } else {
            n--;
            loc = active_signals.get_first_location();
            while (n-- > 0) {
                loc = active_signals.get_node_after(loc);
            }
        }

        /* Suppression */
        if (loc == null) {
            return null;
        }
        final SignalRun_OLD removed_signal = loc.get_value();
        remove_signal(removed_signal);
        return removed_signal;
    }

    void remove_signal(SignalRun_OLD signal) {
        // The neighbours are read before removal. Once the signal is gone they become adjacent and
        // both are re-forecast.
        final SignalRun_OLD left = signal.get_signal_on_left();
        final SignalRun_OLD right = signal.get_signal_on_right();

        // The signal is withdrawn from the forecasts on both sides before it leaves the active
        // list, while its left neighbour can still be found.
        remove_from_right_collision(signal);
        remove_from_left_collision(signal);
        active_signals.remove(signal);

        if (left != null) {
            forecast_collision(left);
        }

        if (right != null) {
            forecast_collision(right);
        }

        /* Mise à jour si besoin de la config initiale */
        if (initial_configuration != null && date.equals(initial_configuration.get_date())) {
            for (final I_Signal_OLD s : initial_configuration.get_signals()) {
                if (s.get_meta_signal() == signal.get_meta_signal() && s.get_position_start().equals(signal.get_position_start())) {
                    initial_configuration.remove_signal(s);
                }
            }
        }
    }

    @Override
    public void reset_to_initial_configuration() {
        assert initial_configuration != null;
        active_signals.clear();
        forecasted_collisions.clear();
        finished_signals.clear();

        // Every signal is recreated with a fresh start collision at the initial date, and their
        // own constructors rebuild all forecasts.
        date = initial_configuration.get_date();

        // TODO finalement pas besoin de ppcol ?
        for (final I_Signal_OLD si : initial_configuration.get_signals()) {
            new SignalRun_OLD(this, si.get_meta_signal(), new Collision_OLD(this, date, si.get_position_at(date)));
        }
    }

    @Override
    public Run_OLD run() {
        // The copy starts at date zero with each signal placed at its current position, so the
        // current state becomes its initial configuration. History and finished signals are not
        // carried over.
        final Run_OLD run = new Run_OLD(sm);

        final Rational date_loc = get_date();

        for (final I_Signal_OLD s : get_signals()) {
            run.add_signal(s.get_meta_signal(), s.get_position_at(date_loc));
        }

        return run;
    }

    @Override
    public int size() {
        return active_signals.size();
    }

}
