/*
 * Models one linear constraint as a row of user coefficients and a constant, while subclasses
 * choose the comparison used by accepted and whether the row takes an epsilon column.
 * informBuilder hands the constant to a LineOfConstraintBuilder before the subclass flags.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.solraVik.leton.simplex.Problem;
import fr.lorridor.jdl.base.Rational;

public abstract class Constraint {
	private Rational[] c;
	private Rational constValue;

	Constraint(Rational[] c, Rational constValue) {
		this.c=c;
		this.constValue=constValue;
	}

	Rational getOne() {
		return Problem.getOneFrom(c);
	}

	Rational[] getUserCoefficient() {
		return c;
	}

	public void fillCoefficient(int beginDest,Rational[] res) {
		// The destination must end exactly where the copied coefficients end, e.g. three
		// coefficients at beginDest 2 need res of length 5.
		if (c.length+beginDest!=res.length)
			throw new IllegalArgumentException("The array's size is not valid");
		System.arraycopy(c, 0, res, beginDest, c.length);
	}

	public Rational getUserCoefficient(int i) {
		return c[i];
	}

	void informBuilder(LineOfConstraintBuilder lb) {
		lb.setConstValue(constValue);
		informBuilder0(lb);
	}

	protected abstract void informBuilder0(LineOfConstraintBuilder lb);

	public abstract boolean accepted(Rational[] val);

	public Rational getConstValue() {
		return constValue;
	}

	protected final Rational computeValue(Rational[] val) {
		// Zero is derived from the first coefficient, so the row must hold at least one
		// coefficient.
		Rational res=c[0].subtract(c[0]);
		for (int i=0;i<c.length;i++)
			res=res.add(c[i].multiply(val[i]));
		return res;
	}

	public abstract boolean useEpsilon();
}
