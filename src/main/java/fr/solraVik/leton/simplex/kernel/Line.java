/*
 * One row of a simplex table, a coefficient per column plus a constant, with the parent table
 * supplying zero. replaceFromLine removes a constraint row's base variable by substitution, which
 * reads that row as x_b = constValue + sum of c_i·x_i because its base coefficient is -1.
 * shiftRight and enlarge widen the row when columns are added before or after.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

class Line{
	protected Table parent;
	protected Rational[] c;
	protected Rational constValue;

	Line(Table parent,Rational[] c, Rational constValue) {
		super();
		this.c = c;
		this.constValue = constValue;
		this.parent=parent;
	}

	void replaceFromLine(LineOfConstraint src) {
		Rational zero=parent.getZero();
		// A zero coefficient means the base variable is absent, so there is nothing to substitute.
		if (c[src.getNumVarBase()].equals(zero)) return;
		for (int i=0;i<c.length;i++)
			if (i != src.getNumVarBase())
				c[i] = c[i].add(src.c[i].multiply(c[src.getNumVarBase()]));
		constValue = constValue.add(src.constValue.multiply(c[src.getNumVarBase()]));
		// Zeroed only after the loop and the constant have used the old coefficient, otherwise
		// every update would add nothing.
		c[src.getNumVarBase()]=zero;
	}

	void replaceFromLines(Collection<LineOfConstraint> co) {
		Iterator<LineOfConstraint> it=co.iterator();
		while(it.hasNext())
			replaceFromLine(it.next());
	}

	Rational getConstValue() {
		return constValue;
	}

	void setCoefficient(int i,Rational nb) {
		c[i]=nb;
	}

	void shiftRight(int t,Rational nb) {
		Rational[] nc=new Rational[t+c.length];
		// Prepends t copies of nb, e.g. [a,b] with t=2 becomes [nb,nb,a,b].
		Arrays.fill(nc, 0,t, nb);

		System.arraycopy(c, 0, nc, t, c.length);
		c=nc;
	}

	int getFirstPositive() {
		Rational zero=parent.getZero();
		for (int cpt=0;cpt<c.length;cpt++)
			if (c[cpt].compareTo(zero)>0) return cpt;
		// -1 when no coefficient is positive.
		return -1;
	}

	@Override
	public String toString() {
		return constValue+Arrays.toString(c);
	}

	void enlarge(int t,Rational val) {
		Rational[] nc=new Rational[t+c.length];
		// Appends t copies of val after the existing coefficients.
		Arrays.fill(nc, c.length, nc.length, val);
		System.arraycopy(c, 0, nc, 0, c.length);
		c=nc;
	}

	Line copy(Table nparent) {
		// The array is new but its Rational elements and the constant are the same objects.
		return new Line(nparent, copy(c), constValue);
	}

	protected Rational[] copy(Rational[] c) {
		Rational[] res=new Rational[c.length];
		System.arraycopy(c, 0, res, 0, c.length);
		return res;
	}
}
