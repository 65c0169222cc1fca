package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Still_Active;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.Tree_Linked_List;

/**
 * A signal moves in a straight line from its start collision at its meta signal's speed. It stays
 * active until finish records an end collision.
 */
public class SignalRun_OLD implements I_Signal_OLD {

    /**
     * Ending collision of the signal
     */
    private Collision_OLD collision_end = null;

    /**
     * Starting collision of the signal
     */
    private final I_Collision_OLD collision_start;

    /**
     * The forecasted collision with the signal on the right
     */
    Collision_OLD collision_with_right = null;

    private final Tree_Linked_List<SignalRun_OLD>.Node location_in_tree;

    /**
     * Speed determined by its meta signal
     */
    final I_Meta_Signal_OLD meta_signal;

    /**
     * Run containing the signal
     */
    private final Run_OLD run;

    /**
     * Creation of a signal <br/>
     * 
     * @param run main structure
     * @param ms signal kind
     * @param col_start starting collision for signal
     */
    SignalRun_OLD(Run_OLD run, I_Meta_Signal_OLD ms, I_Collision_OLD col_start) {
        assert ms != null;
        assert col_start != null;
        this.run = run;
        meta_signal = ms;

        collision_start = col_start;

        // TODO optimisation sans avoir besoin de recalculer tout les old signal !
        /* Adjonction à la structure d'appui des signaux */
        location_in_tree = run.active_signals.add(this);
        // The tree must return a node holding this very object. A node holding another signal that
        // compares equal is rejected.
        if (this != run.active_signals.get_value(location_in_tree)) {
            throw new IllegalArgumentException("Signal uncorrectly inserted " + this + "\nFound:" + String.valueOf(run.active_signals.get_value(location_in_tree)));
        }

        /* Mise en place si besoin d'une possible collision a partir du signal voisin a gauche */
        final SignalRun_OLD signal_on_left = get_signal_on_left();
        // The left pair is forecast first. This withdraws the left neighbour's old forecast with
        // what is now this signal's right neighbour.
        if (signal_on_left != null) {
            assert signal_on_left.get_signal_on_right() == this;
            run.forecast_collision(signal_on_left, this);
        }
        assert is_coherent();

        /* Mise en place d'une possible collision a partir du signal voisin a droite */
        final SignalRun_OLD signal_on_right = get_signal_on_right();
        if (signal_on_right != null) {
            run.forecast_collision(this, signal_on_right);
        }

        assert is_coherent();
    }

    /**
     * Precondition: the signal is active. It is removed from the active list, dropped from every
     * neighbouring forecast except collision_end, and then its former neighbours, now adjacent,
     * get a new forecast.
     */
    void finish(Collision_OLD collision_end) {
        assert is_coherent();
        assert collision_end != null;
        this.collision_end = collision_end;

        /* Oubli des point d'avant la collision pour les signaux a gauche */
        final SignalRun_OLD signal_on_left = get_signal_on_left();

        /* Oubli des point d'avant la collision pour les signaux a droite */
        final SignalRun_OLD signal_on_right = get_signal_on_right();

        /* Suppression du signal de la structure d'appui */
        run.active_signals.remove(location_in_tree);

        // TODO à voir comment cela se passe avec les collisions_in
        /* Suppression de la collision de terminaison: on virer l'une des deux suivant s'il y a merge ou non */
        if (signal_on_left != null) {
            final Collision_OLD collision_with_left = signal_on_left.collision_with_right;
            if (collision_with_left != collision_end && collision_with_left != null) {
                // If the left neighbour's forecast lists this signal as incoming, only this signal
                // is removed from it. Otherwise the left neighbour itself is withdrawn.
                if (collision_with_left.is_contained_in_in(this)) {
                    collision_with_left.remove_signal(this);
                } else {
                    collision_with_left.remove_signal(signal_on_left);
                }

            }
        }
        if (collision_with_right != collision_end && collision_with_right != null) {
            collision_with_right.remove_signal(this);
        }
        collision_with_right = null;

        /* Mise en place d'une possible collision entre les deux signaux voisins */
        if (signal_on_left != null && signal_on_right != null) {
            run.forecast_collision(signal_on_left, signal_on_right);
        }

        run.finished_signals.add(this);

    }

    @Override
    public I_Collision_OLD get_collision_end() {
        return collision_end;
    }

    @Override
    public I_Collision_OLD get_collision_start() {
        return collision_start;
    }

    @Override
    public Rational get_date_end() {
        if (is_active()) {
            throw new Exception_Signal_Still_Active(this.toString());
        }
        return collision_end.get_date();
    }

    @Override
    public Rational get_date_start() {
        return collision_start.get_date();
    }

    /**
     * Give the duration of the signal. If the signal is still active, the duration is the time between the start of the signal and the present time. Otherwise it is the duration between the start and the end of the signal.
     * 
     * @return the duration
     */
    @Override
    public Rational get_duration() {
        // While active, the duration is measured up to the run date: start 2 and run date 5 give
        // 3.
        return (collision_end == null ? run.get_date() : get_date_end()).subtract(collision_start.get_date());
    }

    /**
     * Give the MetaSignal corresponding to the signal
     * 
     * @return the MetaSignal
     * @see I_Meta_Signal_OLD
     */
    @Override
    public I_Meta_Signal_OLD get_meta_signal() {
        return meta_signal;
    }

    /**
     * Give the position of a signal at a given date. It is done by a simple formulae.
     * 
     * @param date
     * @return pos_start + meta_signal.speed() * (date - date_start)
     */
    @Override
    public Rational get_position_at(Rational date) {
        // Start position 1 at date 2 with speed 1/2 gives 1 + (6 - 2) * 1/2 = 3 at date 6. Dates
        // before the start extrapolate backwards.
        return collision_start.get_position().add(date.subtract(collision_start.get_date()).multiply(meta_signal.speed()));
    }

    @Override
    public Rational get_position_end() {
        if (is_active()) {
            throw new Exception_Signal_Still_Active(this.toString());
        }
        return collision_end.get_position();
    }

    @Override
    public Rational get_position_start() {
        return collision_start.get_position();
    }

    @Override
    public I_Run_OLD get_run() {
        return run;
    }

    SignalRun_OLD get_signal_on_left() {
        assert is_coherent();
        assert location_in_tree.is_coherent(true, true);
        return run.active_signals.get_value_before(location_in_tree);
    }

    SignalRun_OLD get_signal_on_right() {
        assert is_coherent();
        assert location_in_tree.is_coherent(true, true);
        return run.active_signals.get_value_after(location_in_tree);
    }

    @Override
    public boolean is_active() {
        if (collision_end == null) {
            return true;
        }
        return false;
    }

    boolean is_coherent() {
        // Coherent means any forecast held with the right neighbour lists this signal among its
        // incoming signals.
        if (collision_with_right != null && !collision_with_right.is_contained_in_in(this)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "( \"" + meta_signal.get_id() + "\", pos=" + collision_start.get_position() + ", start=" + collision_start.get_date() + (collision_end != null ? ", end=" + this.get_date_end() : "") + " )";
    }

}
