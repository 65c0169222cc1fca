package fr.solraVik.labourbe.interfaces;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.exception.ApproximationException;

/**
 * Implemented by all different case of signals specified into the approximation
 * tool.
 * 
 */
public interface I_Case {
    /**
     * 
     * @param scComputer the Signals_Container the case have to test.
     * @return true if the specified Signals_Container is in the case otherwise
     *         false.
     * @throws ApproximationException
     */
    public boolean isCase(Signals_Container scComputer) throws ApproximationException;

    /**
     * Approximate the intersections of the signals in the specified
     * Signals_Container and return the result Signals_Container containing
     * recomputed relative position of the signals.
     * 
     * @param scComputer
     * @param nbCallingRecursive the number of time the method has been recall in
     *                           recursion. optional if case call another.
     * @return the corrected Signals_Container.
     */
    public Signals_Container resolve(Signals_Container scComputer, int nbCallingRecursive) throws ApproximationException;

    /**
     * @return the name of the I_Case. used to write info about case in the console.
     */
    public String getName();

}
