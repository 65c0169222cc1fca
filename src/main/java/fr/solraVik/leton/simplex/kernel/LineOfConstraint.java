/*
 * A constraint row bound to a base variable, always rescaled so that variable's coefficient is -1.
 * This scaling lets Line.replaceFromLine substitute the row directly. changeBaseVariable rescales
 * the row around a new column, and getRestrictionForVariable gives the bound the row puts on a
 * non-base variable.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

class LineOfConstraint extends Line {
	private int numVarBase;

	LineOfConstraint(Table parent,Rational[] c, Rational constValue,int numVarBase) {
		super(parent,c,constValue);
		// scale the line so the base variable's coefficient becomes -1
		multiply(c[numVarBase].inverse().negate());
		this.numVarBase=numVarBase;
	}

	/**
	 * Reading the row as x_b = constValue + c_i·x_i with x_b >= 0, only a negative c_i limits x_i,
	 * e.g. constValue 6 and c_i -2 give the bound 3.
	 */
	Rational getRestrictionForVariable(int i) {
		assert(i!=numVarBase);
		Rational zero=parent.getZero();
		if (c[i].compareTo(zero)>=0)
			return null;
		return constValue.divide(c[i]).negate();
	}

	void changeBaseVariable(int i) {
		// Scaling by -1/c[i] makes the new base coefficient -1, e.g. c[i]=4 gives the factor -1/4.
		multiply(c[i].inverse().negate());
		numVarBase=i;
	}

	private void multiply(Rational e) {
		// Scales every coefficient and the constant alike, so the equation the row stands for is
		// unchanged.
		for (int i=0;i<c.length;i++) {
			c[i]=c[i].multiply(e);
		}
		constValue=constValue.multiply(e);
	}

	@Override
	public String toString() {
		return super.toString()+" base: "+numVarBase;
	}

	LineOfConstraint recreateWithoutTheArtificialVariable(
			Table nparent,int begin,int end) {
			Rational[] newc=new Rational[end-begin];
			System.arraycopy(c, begin, newc, 0, end-begin);
			return new LineOfConstraint(nparent, newc, constValue, numVarBase-1);
	}

	@Override
	void shiftRight(int t,Rational nb) {
		super.shiftRight(t, nb);
		// Keeps the base index on the same column after t columns are inserted in front.
		numVarBase+=t;
	}

	int getNumVarBase() {
		return this.numVarBase;
	}

	Rational getCoefficientOfVarBase() {
		return c[getNumVarBase()];
	}

	/**
	 * Returns the first nonzero column other than the base, or -1 when the base is the only
	 * nonzero one.
	 */
	int getSomeNonZeroAndNonInBaseCoefficient() {
		Rational zero=parent.getZero();
		for (int i=0;i<c.length;i++)
			if (i!=getNumVarBase() && !c[i].equals(zero))
				return i;
		return -1;
	}

	@Override
	LineOfConstraint copy(Table nparent) {
		return new LineOfConstraint(nparent, copy(c), constValue, numVarBase);
	}
}
