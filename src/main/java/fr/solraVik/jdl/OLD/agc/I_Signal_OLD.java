package fr.solraVik.jdl.OLD.agc;

import fr.lorridor.jdl.base.Rational;

/**
 *
 * The elementary signal of an AGC. Characterized by its directed half-line of its initial position and its support.
 *
 * <p/><p/>
 * Theoretically, a signal cannot be accessed outside an AGC, from which it is not coherent. So this interface is used only in the I_Run_OLD of an AGC.
 * <p/><p/>
 */
public interface I_Signal_OLD {

    /**
     * The collision that ended this signal, paired with get_date_end, which is null while the
     * signal is still in progress.
     */
    public I_Collision_OLD get_collision_end();

    /**
     * The collision that created this signal.
     */
    public I_Collision_OLD get_collision_start();

    /**
     * Returns date (age) at the end of the signal draw. <b>null</b> if it is still in progress (age = infinity).
     *
     */
    public Rational get_date_end();

    /**
     * Returns date (age) at the drawing start of the signal.
     */
    public Rational get_date_start();

    /**
     * Returns the duration of the signal. Infinite is the signal is still active.
     */
    public Rational get_duration();

    /**
     * Speed and color come from this meta-signal. A later set_speed on it does not change this
     * signal.
     */
    public I_Meta_Signal_OLD get_meta_signal();

    /**
     * The signal moves along its half-line at constant speed. For example, start 2 at date 0 with
     * speed 1/2 gives position 4 at date 4.
     */
    public Rational get_position_at(Rational d);

    /**
     * Returns position at the end of the signal draw. Null if it is still in progress.
     */
    public Rational get_position_end();

    public Rational get_position_start();

    public I_Run_OLD get_run();

    /**
     * An active signal has a null get_date_end and get_position_end.
     */
    public boolean is_active();

}
