package fr.lorridor.jdl.util;

/**
 * this class is for symplify the used of {@link Tree_Linked_List}
 *
 * @param <E>
 *            The kind of elements stored, ordered by their natural order
 */
public class Tree_Linked_List_Comparable<E extends Comparable<E>> extends Tree_Linked_List<E> {

	/**
	 * Construct the comparator for the container
	 */
	public Tree_Linked_List_Comparable() {
		// compareTo returning 0 makes two elements the same element, so one of them is not stored.
		super(E::compareTo);
	}
}
