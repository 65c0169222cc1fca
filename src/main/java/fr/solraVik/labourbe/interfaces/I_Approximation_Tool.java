package fr.solraVik.labourbe.interfaces;

import fr.solraVik.labourbe.Signals_Container;
import fr.solraVik.labourbe.exception.ApproximationException;

/**
 * Interface containing pivotal method correctPositions which is the method to
 * approximate signals by their recomputed relative position.
 *
 */
public interface I_Approximation_Tool {
    /**
     * Recompute the relative position of signals and return the corresponding
     * approximated Signals_Container giving this behavior to run.
     * 
     * @param scComputer
     * @return A corrected Signals_Container giving approximated relative position
     *         of I_Signal after the moment they intersect and will be deleted.
     */
    public Signals_Container correctPositions(Signals_Container scComputer) throws ApproximationException;
}
