/*
 * Strict constraint requiring the weighted sum to stay below the constant, so its row gets both an
 * epsilon column and a slack column.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;

public class LessConstraint extends Constraint {

	public LessConstraint(Rational[] c, Rational constValue) {
		super(c, constValue);
	}

	@Override
	protected void informBuilder0(LineOfConstraintBuilder lb) {
		lb.setUseEpsilon();
		lb.setUseSlackVariable();
	}

	@Override
	public boolean accepted(Rational[] val) {
		// A sum equal to the constant is rejected, e.g. 2 against 2 fails.
		if (computeValue(val).compareTo(getConstValue())<0)
			return true;
		return false;
	}

	@Override
	public String toString() {
		return Arrays.toString(getUserCoefficient())+"<"+getConstValue();
	}

	@Override
	public boolean useEpsilon() {
		return true;
	}
}
