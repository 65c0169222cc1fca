package fr.solraVik.jdl.OLD.agc;

import fr.lorridor.jdl.base.Rational;

/**
 * Object summarizing all relevant information unambiguously defining the nature and position of a collision between several signals.
 */
public interface I_Collision_OLD {

    /**
     * Returns date at which the collision occurs. The output signal(s) are created in the following date unit.
     */
    public Rational get_date();

    /**
     * Returns the position of the collision
     */
    public Rational get_position();

    /**
     * Returns the array containing the signal(s) colliding, in the order they were added to the collision
     */
    public I_Signal_OLD[] get_signals_in();

    /**
     * Returns the array containing the signal(s) created by the collision, in the order they were added to the collision
     */
    public I_Signal_OLD[] get_signals_out();

}
