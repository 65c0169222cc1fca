package fr.solraVik.besson.ca.stop;

public class Stop extends Stop_Run{
	/**
	 * The maximal number of iterations.
	 */
	private final long number_Of_Iterations;
	
	/**
	 * Constructor of the class Stop
	 * @param number_Of_Iterations : The maximal number of iterations.
	 */
	public Stop(long number_Of_Iterations) {
		this.number_Of_Iterations = number_Of_Iterations;
	}
	
	public boolean stop() {
		// The diagram holds the first configuration plus one per step; for example, a limit of 10
		// stops at size 11, after 10 steps.
		if(number_Of_Iterations < run.getDiagram().size())
			return true;
		else
			return false;
	}
}
