package fr.solraVik.besson.modularization.generic.meta_module_objects.conditions;

/**
 * label that can be used for conditions : static or scale
 */
public enum Semantic_Condition_Label{
	SCALE, STATIC;

	/**
	 * Only the exact string "scale" gives SCALE. Anything else, even "Scale", gives STATIC, and a
	 * null string throws.
	 */
	public static Semantic_Condition_Label create_label (String s) {
		if (s.equals ("scale"))
			return Semantic_Condition_Label.SCALE;
		return Semantic_Condition_Label.STATIC;
	}
}
