package fr.solraVik.besson.ca.stop;

import fr.solraVik.besson.ca.kernel.CA_Run;

public abstract class Stop_Run {
	/**
	 * The run linked to this object.
	 */
	protected CA_Run run;
	
	/**
	 * This method associates the current object with a run.
	 * @param run : A run.
	 */
	public void setRun(CA_Run run) {
		// run stays null until this is called; the CA_Run constructor calls it, and stop() reads
		// run's diagram.
		this.run = run;
	}
	
	/**
	 * This method allows to define a criterion of stoppage of the run.
	 * @return bool : false if the run continues, true otherwise.
	 */
	public abstract boolean stop();
}
