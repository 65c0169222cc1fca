package fr.solraVik.jdl.OLD.agc;

import fr.lorridor.jdl.base.Rational;

/**
 * Basic running object, based on the {@link I_Configuration_OLD} interface extended with the possibility to run collisions.
 * Provides a basic support to collect the signal created during the mechanic (via the function {@link #get_finished_signals() }) or the initial configuration (via {@link #get_initial_configuration() }).
 */
public interface I_Run_OLD extends I_Configuration_OLD {

    /**
     * Returns all signals created during run.
     */
    public Iterable<I_Signal_OLD> get_finished_signals();

    /**
     * Returns the initial configuration.
     *
     * @return the initial configuration
     */
    public I_Configuration_OLD get_initial_configuration();

    public I_Collision_OLD get_next_collision();

    /**
     * Null when there is no next collision, so callers must handle null or check has_collision
     * first.
     */
    public default Rational get_next_collision_date() {
        I_Collision_OLD col = get_next_collision();
        return col == null ? null : col.get_date();
    }

    /**
     * Returns whether the run has an upcoming collision.
     */
    public boolean has_collision();

    /**
     * Strictly later only: with the current date 3, date 3 gives false and date 4 gives true.
     */
    public default boolean is_date_in_future(Rational date_to_compare_to) {
        if (get_date().compareTo(date_to_compare_to) < 0) {
            return true;
        }
        return false;
    };

    public void make_collision_step(long nbr_collision_step);

    public void make_collision_until(Rational limit_date);

    /**
     * Bounded both by a date and by a number of collision steps.
     */
    public void make_collision_until_limited(Rational limit_date, long nnbr_collision_step);

    public void make_next_collision();

    /**
     * Returns the run to the state given by get_initial_configuration.
     */
    public void reset_to_initial_configuration();

}
