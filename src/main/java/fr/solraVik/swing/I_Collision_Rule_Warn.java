package fr.solraVik.swing;

/**
 * The interface for observing a wrapped collision rule
 * 
 * 
 */
interface I_Collision_Rule_Warn {
	/**
	 * Observers get the affected rule wrapper in every callback.
	 */
	void ruleChanged(Collision_Rule_Wrapper rule);

	void ruleCreated(Collision_Rule_Wrapper rule);

	void ruleRemoved(Collision_Rule_Wrapper rule);
}
