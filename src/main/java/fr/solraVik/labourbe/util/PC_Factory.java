package fr.solraVik.labourbe.util;

import fr.solraVik.labourbe.interfaces.I_Position_Checker;
import fr.lorridor.jdl.base.Rational;

public abstract class PC_Factory {
	/**
	 * enumeration of type of common position checker
	 */
	public enum Type_I_PC {
		ALL, LEFT, LEFTBORDER, MID, RIGHTBORDER, RIGHT
	}

	/**
	 * 
	 * @param type
	 *            the type of I_Position_Checker
	 * @return the I_Position_Checker required from type
	 */
	public static I_Position_Checker create(Type_I_PC type) {
		// A null type throws NullPointerException here. An enum value without a case reaches the
		// exception below.
		switch (type) {
		case ALL:
			return getAll();
		case LEFT:
			return getLeft();
		case LEFTBORDER:
			return getLeftBorder();
		case MID:
			return getMid();
		case RIGHTBORDER:
			return getRightBorder();
		case RIGHT:
			return getRight();
		default:
			throw new RuntimeException("Factory can't create this type");
		}
	}

	/**
	 * return the main lambda computer for interval [0;L[, where L is the cell length
	 * 
	 * @return the main lambda
	 */
	private static I_Position_Checker getLeft() {
		return (s, cellLength) -> {

			// True when the end position x is below L and the end date y is on or under the rising
			// diagonal y = x. With L = 4 and x = 3, y = 3 passes and y = 3.5 fails.
			if (s.get_position_end().lt(cellLength)) {
				Rational dateDiagonal = s.get_position_end();
				Rational Y = s.get_date_end();
				if (Y.compareTo(dateDiagonal) <= 0)
					return true;
				else
					return false;

			}
			return false;
		};
	}

	/**
	 * compute the left border within E0
	 * 
	 * @return a checker that returns true iif the signal finishes exactly on the left border (L)
	 */
	private static I_Position_Checker getLeftBorder() {
		// Exact rational equality, so an end position only near L does not count.
		return (s, cellLength) -> s.get_position_end().equals(cellLength);

	}

	/**
	 * return the main lambda computer for interval ]L, 2L[
	 * 
	 * @return the main lambda
	 */
	private static I_Position_Checker getMid() {
		return (s, cellLength) -> {
			// Both ends are open, so a signal ending exactly on L or 2L is left to the border
			// checkers.
			return cellLength.lt(s.get_position_end()) && s.get_position_end().lt(cellLength.multiply(2));

		};
	}

	/**
	 * compute the right border within E0
	 * 
	 * @return a checker that returns true iif the signal finishes exactly on the right border (2L)
	 */
	private static I_Position_Checker getRightBorder() {
		return (s, cellLength) -> s.get_position_end().equals(cellLength.multiply(2));

	}

	/**
	 * return the main lambda computer for interval ]2L, 3L]
	 * 
	 * @return the main lambda
	 */
	private static I_Position_Checker getRight() {
		return (s, cellLength) -> {
			if (cellLength.multiply(2).lt(s.get_position_end())) {
				Rational X = s.get_position_end();
				Rational Y = s.get_date_end();
				// Falling diagonal y = 3L - x. With L = 4 and x = 10 the bound is 2, so an end
				// date of 2 or earlier passes.
				Rational dateDiagonal = (X.negate()).add(cellLength.multiply(3));
				if (Y.compareTo(dateDiagonal) <= 0)
					return true;
				else
					return false;
			}
			return false;
		};
	}

	/**
	 * return the main lambda for interval E0
	 */
	private static I_Position_Checker getAll() {
		return (s, cellLength) -> {
			Rational X = s.get_position_end();
			Rational Y = s.get_date_end();
			Rational dateDiagonal;
			// The diagonals y = x and y = 3L - x cross at x = 3L/2, so the bound is the lower of
			// the two. With L = 2, x = 1 and x = 5 both give 1.
			if (X.lt(cellLength.multiply(3, 2)))
				dateDiagonal = X;
			else {
				dateDiagonal = (X.negate()).add(cellLength.multiply(3));
			}
			if (Y.compareTo(dateDiagonal) <= 0)
				return true;
			else
				return false;
		};
	}

}
