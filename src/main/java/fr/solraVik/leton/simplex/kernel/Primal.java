/*
 * Builds a Table straight from the constraints, either with an objective whose length sets the
 * user variable count or with no objective and an explicit count.
 */
package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

import java.util.Collection;

public class Primal {
	public static Table primalOfClassicTable(Collection<Constraint> c,Rational[] obj_src,boolean verboseMode) {
		return new Table(c, obj_src,obj_src.length,verboseMode);
	}

	public static Table primalOfEpsilonTable(Collection<Constraint> c,int numberOfUserVariable,boolean verboseMode) {
		return new Table(c, null,numberOfUserVariable,verboseMode);
	}
}
