package fr.solraVik.jdl.OLD.agc;

import fr.lorridor.jdl.base.Rational;

/**
 * Configuration of an AGC, depending on a clock. An AGC is abstracted by a set of signals at a given instant.
 * The available configuration commands are: add_signal, remove_signal and clear, as well as the following elementary commands contained in the following commands
 * <ul>
 * <li>Step-by-step skip to the next collision that occurs in the signal machine (discrete skip). Much less efficient than executing several following collisions, however it is strictly equivalent.</li>
 * <li>Jump to the look date, making all the collisions of the interval studied, taken in an unspecified order.</li>
 * </ul>
 */
public interface I_Configuration_OLD {

    /**
     * Shortcut for
     *
     * {@link #add_signal(I_Meta_Signal_OLD, Rational)}
     *
     * with a position as a long.
     */
    public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, long position);

    /**
     * Adds a new signal to the configuration and returns it.
     *
     * @param ms the meta-signal to add
     * @param position the position
     * @param date the date
     * @return the newly created signal
     */
    public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, long position, long date);

    /**
     * Adds a new signal to the configuration and returns it.
     *
     * @param ms the meta-signal to add
     * @param position the position
     * @return the newly created signal
     */
    public I_Signal_OLD add_signal(I_Meta_Signal_OLD ms, Rational position);

    /**
     *
     * Shortcut for
     *
     * {@link #add_signal(I_Meta_Signal_OLD, long)}
     *
     * with a meta-signal ID as parameter
     *
     * @param id the id of the meta-signal
     * @param position the position
     * @return the newly created signal
     */
    public I_Signal_OLD add_signal(String id, long position);

    /**
     *
     * Shortcut for
     *
     * {@link #add_signal(I_Meta_Signal_OLD, long, long)}
     *
     * with a meta-signal ID as parameter.
     *
     * @param id the id of the meta-signal
     * @param position the position
     * @param date the date
     * @return the newly created signal
     */
    public I_Signal_OLD add_signal(String id, long position, long date);

    /**
     *
     * Shortcut for
     *
     * {@link #add_signal(I_Meta_Signal_OLD, Rational)}
     *
     * with a meta-signal ID as parameter.
     *
     * @param id the id of the meta-signal
     * @param position the position
     * @return the newly created signal
     */
    public I_Signal_OLD add_signal(String id, Rational position);

    /**
     *
     * Add a signal like as soon as possible with respect to the position of the last signal.
     *
     * @param ms the meta-signal
     * @param relative_position the relative position to the last signal
     * @return the newly created signal
     */
    public I_Signal_OLD add_signal_relative_position(I_Meta_Signal_OLD ms, Rational relative_position);

    /**
     * The machine whose meta-signals and collision rules signals in this configuration follow.
     */
    public I_Signal_Machine_OLD get_signal_machine();

    public void clear_all();

    /**
     * On an empty configuration the position getters return NaN. Check has_signals first before
     * relying on a signal here.
     */
    public I_Signal_OLD get_leftmost_signal();

    /**
     * Returns the position of the leftmost signal in the current configuration, or <b>Not_A_Number</b> is the configuration is empty.
     *
     * @see Rational#NaN
     */
    public Rational get_leftmost_position();

    public I_Signal_OLD get_rightmost_signal();

    /**
     * Returns the position of the rightmost signal in the current configuration, or <b>Not_A_Number</b> is the configuration is empty.
     *
     * @see Rational#NaN
     */
    public Rational get_rightmost_position();

    /**
     * When false, get_leftmost_position and get_rightmost_position return NaN rather than a
     * position.
     */
    public boolean has_signals();

    public Iterable<I_Signal_OLD> get_signals();

    /**
     * A configuration from create_configuration() starts at date 0, and one from
     * create_configuration(d) starts at d.
     */
    public Rational get_date();

    public void remove_signal(I_Signal_OLD signal);

    /**
     * Removes by rank instead of by reference and returns the removed signal.
     */
    public I_Signal_OLD remove_signal(int rank);

    public int size();

    /**
     * The returned run is itself a configuration (I_Run_OLD extends this interface), and it can
     * still give back its starting point through get_initial_configuration.
     */
    public I_Run_OLD run();

}
