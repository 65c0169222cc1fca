/*
 * Unchecked exception for a wrong use of a tree linked list, with a message from the caller.
 */
package fr.lorridor.jdl.agc.exception;

/**
 * Wrong use of a tree linked list.
 */
public class Exception_Tree_Linked_List extends Exception_Abstract_Geometrical_Computation {

	private static final long serialVersionUID = 1L;

	public Exception_Tree_Linked_List(final String message) {
		super(message);
	}
}
