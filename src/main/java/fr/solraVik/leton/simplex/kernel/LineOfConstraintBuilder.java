/*
 * Collects a Constraint's settings through callbacks and, while doing so, registers a slack column
 * and, where needed, an artificial column with the parent table. create then lays out a full-width
 * row: user coefficients, epsilon, slack base and artificial entry.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

class LineOfConstraintBuilder {
	private boolean useEpsilon;
	private boolean useSlackVariable;
	private boolean needArtificialVariable;

	private Rational[] userCoefficient;
	private Rational constValue;
	private Table parent;

	LineOfConstraintBuilder(Table parent,Constraint c) {
		this.parent=parent;
		userCoefficient=c.getUserCoefficient();
		c.informBuilder(this);
	}

	void setConstValue(Rational val) {
		constValue=val;
		// Zero is derived from the value itself.
		Rational zero=val.subtract(val);
		// A negative constant needs an artificial column, which is also announced to the table.
		if (constValue.compareTo(zero)<0) {
			parent.useArtificialVariable();
			needArtificialVariable=true;
		}
	}

	void setUseEpsilon() {
		useEpsilon=true;
	}

	void setUseSlackVariable() {
		useSlackVariable=true;
		parent.addNewSlackVariable();
	}

	LineOfConstraint create() {
		Rational[] tb=parent.allocateArray();
		System.arraycopy(userCoefficient, 0, tb, parent.beginOfUserVariable(), userCoefficient.length);
		if (useEpsilon)
			tb[parent.indexOfEpsilon()]=parent.getOne();

		int numVarBase;
		if (!useSlackVariable)
			throw new RuntimeException("Not implemented");
		else
			numVarBase=parent.nextSlackVariable();

		tb[numVarBase]=parent.getOne();

		if (needArtificialVariable)
			tb[parent.indexOfTheArtificialVariable()]=parent.getOne().negate();

		// With slack 1 and constant -b, rescaling to a base coefficient of -1 yields s = b - a·x,
		// e.g. x+2y<=4 becomes s = 4 - x - 2y.
		return new LineOfConstraint(parent,tb, constValue.negate(),numVarBase);
	}
}
