/*
 * Fixes the binding order of the language's operators as one enum, plus a constant alias for each
 * level. The enum's declaration order is the ranking, running from AFFECTATION up to VALUE_ATOMIC.
 * Operator classes return one of these levels from get_priority.
 */
package fr.lorridor.jdl.language;

/**
 * Operator priorities, from the loosest to the tightest binding. An operand prints without
 * parentheses when its priority is not looser than its operator's.
 */
public final class Constant_Operator {

	/**
	 * The declaration order is the ranking, because enum compareTo and ordinal follow it. A new
	 * level must therefore be inserted between its neighbours; appending it at the end would make
	 * it the tightest.
	 */
	public enum Priority {
		AFFECTATION, IF, EXTRA, OR, AND, TEST, CONCATENATION, ADDITION, MULTIPLICATION, NOT, CHANGE_SIGN, LIST_SIZE, FUNCTION_CALL, LABEL, VALUE_ATOMIC
	}

	/**
	 * The aliases are the same enum objects as the values they name, so == between an alias and
	 * its enum value holds.
	 */
	public static final Priority PRIORITY_AFFECTATION    = Priority.AFFECTATION;
	public static final Priority PRIORITY_IF             = Priority.IF;
	public static final Priority PRIORITY_EXTRA          = Priority.EXTRA;
	public static final Priority PRIORITY_OR             = Priority.OR;
	public static final Priority PRIORITY_AND            = Priority.AND;
	public static final Priority PRIORITY_TEST           = Priority.TEST;
	public static final Priority PRIORITY_CONCATENATION  = Priority.CONCATENATION;
	public static final Priority PRIORITY_ADDITION       = Priority.ADDITION;
	public static final Priority PRIORITY_MULTIPLICATION = Priority.MULTIPLICATION;
	public static final Priority PRIORITY_NOT            = Priority.NOT;
	public static final Priority PRIORITY_CHANGE_SIGN    = Priority.CHANGE_SIGN;
	public static final Priority PRIORITY_LIST_SIZE      = Priority.LIST_SIZE;
	public static final Priority PRIORITY_FUNCTION_CALL  = Priority.FUNCTION_CALL;
	public static final Priority PRIORITY_LABEL          = Priority.LABEL;
	public static final Priority PRIORITY_VALUE_ATOMIC   = Priority.VALUE_ATOMIC;

	private Constant_Operator() {
	}
}
