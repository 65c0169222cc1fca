package fr.solraVik.labourbe.util;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;

/**
 * This object will check if the "absorbingLeft" or "absorbingRight" meta-signals is present, and output the same meta-signal if yes.
 * If not, the "defaultRule" is called
 *
 */
public class Computer_Undefined_Collision_Rule implements I_Undefined_Rule_Function {

	I_Undefined_Rule_Function defaultRule;
	I_Meta_Signal absorbingLeft, absorbingRight;

	public Computer_Undefined_Collision_Rule(I_Undefined_Rule_Function defaultRule, I_Meta_Signal absorbingLeft, I_Meta_Signal absorbingRight) {
		this.defaultRule = defaultRule;
		this.absorbingLeft = absorbingLeft;
		this.absorbingRight = absorbingRight;

	}

	@Override
	public I_Meta_Signal[] get_undefined_rule_output(I_Meta_Signal[] ims_in) {

		// The first input signal equal to either absorbing meta-signal decides the output. Within
		// one signal, left is tested before right.
		for (I_Meta_Signal s : ims_in) {
			if (s.equals(absorbingLeft))
				return new I_Meta_Signal[] { absorbingLeft };
			else if (s.equals(absorbingRight))
				return new I_Meta_Signal[] { absorbingRight };
		}

		// Reached only when no input matches. The input array is passed on unchanged.
		return defaultRule.get_undefined_rule_output(ims_in);
	}

}
