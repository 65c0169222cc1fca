/*
 * Non-strict constraint allowing the weighted sum to reach the constant, so its row gets a slack
 * column but no epsilon.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;

public class LessOrEqualConstraint extends Constraint {

	public LessOrEqualConstraint(Rational[] c, Rational constValue) {
		super(c, constValue);
	}

	@Override
	protected void informBuilder0(LineOfConstraintBuilder lb) {
		lb.setUseSlackVariable();
	}

	@Override
	public boolean accepted(Rational[] val) {
		// Equality passes, e.g. a sum of 2 against a constant of 2 returns true.
		if (computeValue(val).compareTo(getConstValue())<=0)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return Arrays.toString(getUserCoefficient())+"<="+getConstValue();
	}

	@Override
	public boolean useEpsilon() {
		return false;
	}
}
