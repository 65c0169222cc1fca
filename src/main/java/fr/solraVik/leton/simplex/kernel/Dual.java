/*
 * Builds the dual of a constraint set and solves it as a classic primal table. Each user variable
 * gives one dual constraint whose row is that variable's negated column across all constraints.
 * The negated constants become the dual objective. The iteration order of the collection fixes
 * which dual variable belongs to which constraint. The epsilon variant puts one extra dual
 * constraint, built from the strict constraints, ahead of the rest.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

public class Dual {
	Rational zero,one;
	private Dual(Rational one) {
		this.one=one;
		zero=one.subtract(one);
	}

	public static Table dualOfClassicTable(Collection<Constraint> c,Rational[] obj_src,boolean verboseMode) {
		// The collection must not be empty, since the unit value is taken from its first
		// constraint and zero is derived from it.
		Dual d=new Dual(c.iterator().next().getOne());
		Collection<Constraint> coDual = new LinkedList<Constraint>();

		for (int i=0;i<obj_src.length;i++) {
			// For constraints x+2y<=4 and 3x<=6 with objective (5,1), variable x gives the dual
			// row [-1,-3] <= -5.
			coDual.add(d.getDualedConstraintForUserVariable(0, c, i,obj_src[i].negate()));
		}
		return Primal.primalOfClassicTable(coDual, d.constValueToObjective(0,c),verboseMode);
	}

	public static Table dualOfEpsilonTable(Collection<Constraint> c,int numberOfUserVariable,boolean verboseMode) {
		Dual d=new Dual(c.iterator().next().getOne());
		System.out.println("dualOfEpsilonTable: "+ c+"\n***********************");
		Collection<Constraint> coDual = new LinkedList<Constraint>();

		coDual.add(d.getDualedConstraintForEpsilon(c, d.one.negate()));
		for (int i=0;i<numberOfUserVariable;i++) {
			coDual.add(d.getDualedConstraintForUserVariable(1, c, i,d.zero));
		}
		return Primal.primalOfClassicTable(coDual,d.constValueToObjective(1,c),verboseMode);
	}

	private Constraint getDualedConstraintForEpsilon(Collection<Constraint> c,Rational cv) {
		Rational[] tb=new Rational[c.size()];
		Iterator<Constraint> it=c.iterator();

		int i=0;
		while(it.hasNext()) {
			// Strict constraints get cv and others get zero, e.g. three constraints with only the
			// second strict give [0,-1,0] <= -1.
			if (it.next().useEpsilon())
				tb[i]=cv;
			else
				tb[i]=zero;
			i++;
		}
		assert(i==tb.length);
		System.out.println("getDualedConstraintForEpsilon "+Arrays.toString(tb));
		return new LessOrEqualConstraint(tb, cv);
	}

	private Constraint getDualedConstraintForUserVariable(int begin,Collection<Constraint> c,int numVar,Rational cv) {
		Rational[] tb=new Rational[c.size()];
		Iterator<Constraint> it=c.iterator();

		int i=0;
		while(it.hasNext()) {
			tb[i]=it.next().getUserCoefficient()[numVar].negate();
			i++;
		}
		return new LessOrEqualConstraint(tb, cv);
	}

	private Rational[] constValueToObjective(int begin,Collection<Constraint> c) {
		Rational[] tb=new Rational[c.size()];
		Iterator<Constraint> it=c.iterator();

		int i=0;
		while(it.hasNext()) {
			// Uses the same iteration order as the dual rows, so objective entry i matches the
			// coefficient at column i of every dual row.
			tb[i]=it.next().getConstValue().negate();
			i++;
		}
		return tb;
	}
}
