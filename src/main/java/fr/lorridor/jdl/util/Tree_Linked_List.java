package fr.lorridor.jdl.util;

import fr.lorridor.jdl.agc.exception.Exception_Tree_Linked_List;

import java.io.PrintStream;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * <p>
 * This class allows to create list which is automatically ordered by a tree data structure (AVL tree).
 * </p>
 * <ul>
 * <li>A {@link Node} encapsulates the content and the references to the parents (father) and children (left, right)</li>
 * <li>Each node stores its height and its balance factor (delta) to easily equilibrate the tree</li>
 * <li>Each {@link Node} is linked to its successor (next) and predecessor (previous) to easily create an iterator starting from a location</li>
 * <li>The first element and last element of the data structure (according to its "natural" order) are also memorized</li>
 * </ul>
 *
 * @param <T>
 *            The kind of elements stored in the tree.
 */
public class Tree_Linked_List<T> implements Iterable<T> {

	/**
	 * Elements that compare equal are one element: add keeps the first one stored and returns its
	 * node.
	 */
	private final Comparator<T> comp; // Definition of the order
	/**
	 * first and last are the ends of the next/previous chain; root is the top of the AVL tree. All
	 * three are null exactly when size is 0.
	 */
	private Node first, last, root; // Boundaries of the container
	private int size = 0; // Size of the container

	/**
	 * Create an empty container ordered by the given comparator.
	 * 
	 * @param comp
	 *            Define the order of the elements stored in the containers. The comparison must be stable and be a <i>pre order</i> (not always false if comparison is applied on the same object)
	 */
	public Tree_Linked_List(Comparator<T> comp) {
		// The comparator is not checked for null; add and locate call it on every step.
		this.comp = comp;
	}

	/**
	 * A node of the tree, also linked to the next and previous nodes of the ordered list.
	 */
	public class Node {

		/**
		 * An inner class, so its constructor and rotations update root, first, last and size of
		 * the enclosing container.
		 */
		private Node father, left, right; // Tree definition
		private Node next, previous; // Next and previous nodes according to the order
		private int height = 1; // Height of the node
		/**
		 * delta is left height minus right height; outside a rebalance it stays in -1..1.
		 */
		private int delta = 0; // Balance factor of the node
		/**
		 * Set to false by remove_from_chain; this makes a second remove a no-op and makes
		 * get_value reject the handle.
		 */
		private boolean is_in_structure = true; // For checking if the node is still in the structure

		/* The image meant by the node: the important point is the image is unique for a location */
		private final T value;

		/**
		 * Constructor of node
		 *
		 * @param val
		 *            new value to add
		 * @param fa
		 *            The father of the node.
		 * @param le
		 *            The left son
		 * @param ri
		 *            The right son
		 * @param previous_node
		 *            Bottom link for the linked list
		 * @param next_node
		 *            Top link for the linked list
		 */
		private Node(T val, Node fa, Node le, Node ri, Node previous_node, Node next_node) {
			value = val;
			father = fa;
			left = le;
			right = ri;
			previous = previous_node;
			// Besides storing the links, the constructor registers the node: it becomes root when
			// it has no father, first or last at the chain ends, and both neighbours point back to
			// it.
			if (fa == null) {
				root = this;
			}
			if (previous_node == null) {
				first = this;
			} else {
				previous_node.next = this;
			}
			next = next_node;
			if (next_node == null) {
				last = this;
			} else {
				next_node.previous = this;
			}
			// The father's left or right field is set by the caller only after this returns, so
			// the tree part of the check must be skipped here.
			size++;
			// We cannot test Tree coherence at the beginning since we assign in this order: do not test tree coherence at the same time
			assert is_coherent(false, true);
		}

		/**
		 * Add a new value in this node or in its children nodes.
		 *
		 * @param val
		 *            The value to add
		 * @return If the node is added, return the created child node. If the node is not inserted (node of the same image exists in the tree), return that existing node.
		 * @pre val != null
		 */
		private Node add(T val) {
			// Iterative descent; rebalancing is done once, from the new leaf up to the root.
			Node sn = this, res;
			while (true) {
				final int n = comp.compare(val, sn.value);
				// Duplicate: nothing is inserted and the stored node is returned.
				if (n == 0) { // add on an existing value ?
					return sn;
				} else if (n < 0) { // Insert before current location
					if (sn.left != null) {
						sn = sn.left;
					} else { // The children is a leaf we write it
						// A new left leaf of sn sits just before sn in order, so its chain
						// neighbours are sn.previous and sn.
						res = new Node(val, sn, null, null, sn.previous, sn);
						sn.left = res;
						sn.left.rebalance_bottom_up(); // Compute all delta needed for balance
						return res;
					}
				} else { // Insert after current location
					if (sn.right != null) {
						sn = sn.right;
					} else {// The children is a leaf we write it
						// A new right leaf of sn sits just after sn in order, between sn and
						// sn.next.
						res = new Node(val, sn, null, null, sn, sn.next);
						sn.right = res;
						sn.right.rebalance_bottom_up(); // Compute all delta needed for balance
						return res;
					}
				}
			}
		}

		/**
		 * Compute the local height quickly on a local node. We use:
		 * <ul>
		 * <li>0 for a null node</li>
		 * <li>max(left.height,right.height)+1 for a not null node</li>
		 * </ul>
		 * {@link Node#delta} is also updated: delta = left.height - right.height
		 */
		private void compute_height_local() {
			// Absent children count as height 0. Example: left height 2 and no right child give
			// delta 2 and height 3.
			final int h1 = (right == null) ? 0 : right.height;
			final int h2 = (left == null) ? 0 : left.height;
			delta = h2 - h1;
			if (delta > 0)
				height = h2 + 1;
			else
				height = h1 + 1;
		}

		/**
		 * Compute the local height and delta of the node, then rotate if the node is unbalanced
		 */
		private void compute_height_local_equilibrate() {
			compute_height_local();
			// Rebalance the delta
			if (2 <= delta) {
				// The left child leans right, so a single right rotation would leave the tree
				// unbalanced; rotating the child first makes it a double rotation.
				if (left.delta < 0) {
					left.rotate_left();
				}
				rotate_right();
			} else if (delta <= -2) {
				// Mirror case: the right child leans left.
				if (right.delta > 0) {
					right.rotate_right();
				}
				rotate_left();
			}
			assert is_coherent(true, true);
		}

		/**
		 * Get the value of the node
		 *
		 * @return associated value of the node.
		 */
		public T get_value() {
			return value;
		}

		/**
		 * Check if the current location is coherent (test the doubly linked list and tree data structure).
		 *
		 * @param test_tree
		 *            true if we test the structure tree
		 * @param test_extremities
		 *            true if we test the first/last links
		 * @return true if no exception
		 */
		public boolean is_coherent(boolean test_tree, boolean test_extremities) {
			if (test_tree) {
				assert father != null || this == root;
				assert father == null || this == father.left || this == father.right;
			}
			if (test_extremities) {
				assert previous != null || first == this;
				assert next != null || last == this;
			}
			assert previous == null || previous.is_in_structure;
			assert previous == null || previous.next == this;
			assert next == null || next.previous == this;
			assert next == null || next.is_in_structure;
			assert left == null || left.father == this;
			assert right == null || right.father == this;
			return true;
		}

		/**
		 * Locate data in this sub-tree
		 *
		 * @param val
		 *            Value to find
		 * @return Node which is of the same image
		 * @pre val!=null must be tested outsides
		 */
		private Node locate(T val) {
			// signum lets the comparator return any magnitude. Returns null when no equal value is
			// stored.
			switch (Integer.signum(comp.compare(val, value))) {
				case -1:
					return (left == null) ? null : left.locate(val);
				case 1:
					return (right == null) ? null : right.locate(val);
				default:
					return this;
			}
		}

		/**
		 * Print the value vertically according to its levels. Can be much help for debug
		 *
		 * @param ps
		 *            Stream of print output. For example System.err
		 * @param str
		 *            Current level string. Give "" for starting.
		 */
		void print_tree_vertical(PrintStream ps, String str) {
			if (left != null)
				left.print_tree_vertical(ps, str + "  ");
			ps.println(str + value);
			if (right != null)
				right.print_tree_vertical(ps, str + "  ");
		}

		/**
		 * Starting from a node we propagate delta to the parent
		 */
		private void rebalance_bottom_up() {
			// Runs all the way to the root, even when heights stop changing. After a rotation
			// n.father is the node that took n's place, so that node is recomputed and the walk
			// goes on from there.
			Node n = this;
			while (n != null) {
				n.compute_height_local_equilibrate();
				n = n.father;
			}
		}

		/**
		 * If the value is already remove, do nothing. Remove the value of the node from the tree
		 */
		void remove() {
			if (!is_in_structure) {
				// Already removed => exit
				return;
			}
			// A node with at most one child is replaced by that child; rebalancing starts at the
			// father because its subtree got shorter.
			if (left == null) { // left_son ?
				if (right == null) { // right ?
					remove_from_father();
					remove_from_chain();
				} else { // remove only with right son
					right.father = father;
					// No father: the child becomes the root, and there is nothing above it to
					// rebalance.
					if (father == null) {
						root = right;
					} else if (father.left == this) {
						father.left = right;
						father.rebalance_bottom_up();
					} else {
						father.right = right;
						father.rebalance_bottom_up();
					}
					right = null;
					father = null;
					remove_from_chain();

				}
			} else if (right == null) { // remove only with left son
				left.father = father;
				if (father == null) {
					root = left;
				} else if (father.left == this) {
					father.left = left;
					father.rebalance_bottom_up();
				} else {
					father.right = left;
					father.rebalance_bottom_up();
				}
				left = null;
				father = null;
				remove_from_chain();
			} else { // remove on both
				/*
				 * The node has two children: it is swapped in the tree with its next or previous node, which has at most one child, and then removed.
				 */
				int d = previous.height - next.height; // we compute the difference between the two nodes
				Node n;
				// Take next when the previous side is lower, or when heights are equal and the
				// node does not lean left.
				if (d < 0 || (d == 0 && delta <= 0)) { // The tree "drain" to the next
					n = next;
				} else { // The tree "drain" to the previous
					n = previous;
				}
				// Only tree positions are swapped. The neighbour is adjacent in order, so the tree
				// stays ordered once this node is gone, and the chain needs no change.
				swap_in_tree(n); // for removing the original node, we swap the location to the leaf
				assert is_coherent(true, true);
				assert previous == null || previous.is_coherent(true, true);
				assert next == null || next.is_coherent(true, true);
				// This node now has at most one child, so the call ends in one of the branches
				// above.
				remove(); // Now we remove the element easily
			}
		}

		/**
		 * Remove the node from the linked list
		 */
		private void remove_from_chain() {
			// The node must already be detached from the tree; only the chain and size are updated
			// here.
			assert is_in_structure;
			assert father == null;
			assert left == null;
			assert right == null;
			assert is_coherent(false, false);
			is_in_structure = false;

			// Unlinking the chain ends also moves first and last.
			if (next != null) {
				next.previous = previous;
			} else {
				last = previous;
			}
			if (previous != null) {
				previous.next = next;
			} else {
				first = next;
			}
			assert next == null || next.is_coherent(true, true);
			assert previous == null || previous.is_coherent(true, true);
			// All links are cleared so a stale handle keeps no part of the structure.
			previous = null;
			next = null;
			father = null;
			left = null;
			right = null;
			size--;
		}

		/**
		 * If the node is a leaf node, we remove it from father, There is no side effect to the brothers
		 */
		private void remove_from_father() {
			assert left == null;
			assert right == null;
			assert is_coherent(true, true);
			// A leaf with no father is the only element, so the container becomes empty.
			if (father == null) {
				// this is the root of the tree and the only element of the list
				root = null;
				first = null;
				last = null;
			} else {
				assert father.is_coherent(true, true);
				if (father.left == this) {
					father.left = null;
				} else {
					father.right = null;
				}
				father.rebalance_bottom_up();
				father = null;
			}
		}

		/**
		 * Left rotation: the right child takes the place of this node, which becomes its left child. The heights of both nodes are recomputed.
		 */
		private void rotate_left() {
			// The right child takes the place of this node
			right.father = father;
			// Hang the right child where this node was, under the father or as the root.
			if (father == null) {
				// This element is the root of the tree
				root = right;
			} else if (father.left == this) {
				father.left = right;
			} else { // father.right==this
				father.right = right;
			}

			// father is reassigned before right is overwritten; in the other order the old right
			// child would be lost.
			father = right;
			// The right child's left subtree lies between the two nodes in order, so it moves
			// under this node.
			right = right.left;
			if (right != null) {
				right.father = this;
			}
			father.left = this;
			// This node is now below its new father, so its height must be computed first; the
			// father's height depends on it.
			compute_height_local(); // we must keep the local height correct.
			assert is_coherent(true, true);
			assert father.is_coherent(true, true);
			assert father.right == null || father.right.is_coherent(true, true);
			father.compute_height_local(); // we must keep the local height correct.
		}

		/**
		 * Right rotation: the left child takes the place of this node, which becomes its right child. The heights of both nodes are recomputed.
		 */
		private void rotate_right() {
			// The left child takes the place of this node
			left.father = father;
			// Mirror of rotate_left.
			if (father == null) {
				root = left;
			} else if (father.right == this) {
				father.right = left;
			} else { // father.left==this
				father.left = left;
			}
			father = left;
			left = left.right;
			if (left != null) {
				left.father = this;
			}
			father.right = this;
			// Lower node first, then the node above it.
			compute_height_local(); // we must keep the local height correct.
			father.compute_height_local();
			assert is_coherent(true, true);
			assert father.is_coherent(true, true);
			assert father.left == null || father.left.is_coherent(true, true);
		}

		/**
		 * Swap the tree positions of this node and the specified node 'n': father, left, right, height and delta are exchanged. The next/previous links of the linked list are unchanged.
		 *
		 * @param n
		 *            Node to swap with in the tree.
		 */
		private void swap_in_tree(Node n) {
			// First step:
			{
				// The fathers' child pointers are rewritten before the father fields are
				// exchanged. Afterwards this.father would already name n's father.
				if (father != null) {
					// Register in the father the new son (depended of the previous son)
					if (father.left == this) {
						father.left = n;
					} else {
						father.right = n;
					}
				} else {
					root = n;
				}
				// n take this position
				if (n.father != null) {
					if (n.father.left == n) {
						n.father.left = this;
					} else {
						n.father.right = this;
					}
				} else {
					root = n;
				}
			}
			// Now exchange the tree links (father/left/right)
			{
				Node swap = father;
				father = n.father;
				n.father = swap;

				// The children get their new father before the left and right fields are swapped.
				if (left != null) {
					left.father = n;
				}
				if (n.left != null) {
					n.left.father = this;
				}
				swap = left;
				left = n.left;
				n.left = swap;

				if (right != null) {
					right.father = n;
				}
				if (n.right != null) {
					n.right.father = this;
				}
				swap = right;
				right = n.right;
				n.right = swap;
			}
			{
				// height and delta describe the position in the tree, so they move with the
				// subtrees.
				final int swap_height = height;
				height = n.height;
				n.height = swap_height;
				final int swap_delta = delta;
				delta = n.delta;
				n.delta = swap_delta;
			}
			assert is_coherent(true, true);
			assert n.is_coherent(true, true);
		}

		/**
		 * For debug we can check if the tree is well constructed
		 */
		private void test_equilibrium_order() {
			assert is_coherent(true, true);
			final int l_l;
			final int r_l;
			if (left != null) {
				left.test_equilibrium_order();
				l_l = left.height;
				if (comp.compare(left.value, value) > 0) {
					print_tree_vertical(System.err, "**");
					throw new IllegalStateException("TREE NOT ORDERED");
				}
				if (this != left.father) {
					print_tree_vertical(System.err, "** this != left.father");
					throw new IllegalStateException("TREE NOT COHERENT");
				}
			} else {
				l_l = 0;
			}
			if (right != null) {
				right.test_equilibrium_order();
				r_l = right.height;
				if (comp.compare(value, right.value) > 0) {
					print_tree_vertical(System.err, "**");
					throw new IllegalStateException("TREE NOT ORDERED");
				}
				if (this != right.father) {
					print_tree_vertical(System.err, "** this != right.father");
					throw new IllegalStateException("TREE NOT COHERENT");
				}
			} else {
				r_l = 0;
			}
			if (2 <= Math.abs(r_l - l_l)) {
				print_tree_vertical(System.err, "**");
				throw new IllegalStateException("TREE NOT EQUILIBRATED");
			}
			if (previous != null) {
				if (this != previous.next) {
					print_tree_vertical(System.err, "**");
					throw new IllegalStateException("Error link to previous");
				}
			} else if (this != first) {
				print_tree_vertical(System.err, "**");
				throw new IllegalStateException("Error link to first");
			}

			if (next != null) {
				if (this != next.previous) {
					print_tree_vertical(System.err, "**");
					throw new IllegalStateException("Error link to next");
				}
			} else if (last != this) {
				print_tree_vertical(System.err, "**");
				throw new IllegalStateException("Error link to last");
			}

		}
	}

	/**
	 * Iterator following the next links of the nodes, optionally allowed to remove the current node.
	 */
	private class TLLIterator implements Iterator<T> {

		/**
		 * Null until next() is called and again after a remove, so a second remove in a row
		 * throws.
		 */
		private Node current = null; // Last node returned
		private final boolean may_delete;
		private Node next; // Next tree node to read

		/**
		 * Usual construction of Iterator
		 */
		TLLIterator(boolean may_delete) {
			next = first;
			this.may_delete = may_delete;
		}

		@Override
		public boolean hasNext() {
			return (next != null) ? true : false;
		}

		@Override
		public T next() {
			if (next != null) {
				current = next;
				// The following node is read before the caller can remove current, so removal
				// during iteration does not break the walk.
				next = next.next;
				return current.value;
			}
			throw new NoSuchElementException();

		}

		@Override
		public void remove() {
			if (!may_delete) {
				throw new UnsupportedOperationException();
			}
			if (current != null) {
				Tree_Linked_List.this.remove(current);
				current = null;
			} else {
				throw new Exception_Tree_Linked_List("There is no node to remove");
			}

		}
	}

	/**
	 * Add a value in the container
	 *
	 * @param value
	 *            The value to add
	 * @return The node holding the value (the existing one if an equal value is already stored). Return null if value is null.
	 */
	public Node add(T value) {
		// Null values are never stored; this is what lets search use null as an end marker.
		if (value == null) {
			return null;
		}
		if (root == null) {
			final Node node = new Node(value, null, null, null, null, null);
			root = node;
			last = node;
			first = node;
			return root;
		}
		final Node result = root.add(value);
		// Only with assertions enabled; the full check walks every node on each add.
		assert test_equilibrium_order_link();
		return result;
	}

	/**
	 * Clear the container
	 */
	public void clear() {
		// Nodes are taken from smallest to largest, and the smallest node never has a left child.
		// Each node is replaced by its right child and unlinked, without rebalancing.
		Node n = get_first_location();
		while (n != null) {
			final Node next = n.next;
			assert n.left == null;
			if (n.father != null) {
				if (n == n.father.left) {
					n.father.left = n.right;
				}
				if (n == n.father.right) {
					n.father.right = n.right;
				}
				if (n.right != null) {
					n.right.father = n.father;
					n.father.left = n.right;
				}
				n.father = null;
			} else if (n.right != null) {
				n.right.father = null;
				root = n.right;
			}
			n.left = null;
			n.right = null;
			n.remove_from_chain();
			n = next;
		}
		// The loop has already unlinked every node; the fields are reset explicitly anyway.
		last = null;
		first = null;
		root = null;
		size = 0;
	}

	/**
	 * Access to the comparator
	 *
	 * @return comparator of this container.
	 */
	public Comparator<T> get_comparator() {
		return comp;
	}

	/**
	 * Return the first object of the container
	 *
	 * @return The smallest element stored in this container. Return null if the container is Empty.
	 */
	public T get_first() {
		return (first == null) ? null : first.get_value();
	}

	/**
	 * Get the first location of the container
	 *
	 * @return location of the first element, null if the container is empty.
	 */
	public Node get_first_location() {
		return first;
	}

	/**
	 * Get the data object of last
	 *
	 * @return The object stored in the last node of this container. Return null if there is no object in the container.
	 */
	public T get_last() {
		return (last == null) ? null : last.get_value();
	}

	/**
	 * Get the last location of the container
	 *
	 * @return location of the last element, null if the container is empty.
	 */
	public Node get_last_location() {
		return last;
	}

	/**
	 * Gives the location of the next node compared to the specified location.
	 *
	 * @param location
	 *            The location.
	 * @return Next location immediately higher. Return null if location is null or the last one.
	 * @pre location must be in this container. This condition is not tested for case of perfs reasons.
	 */
	public Node get_node_after(Node location) {
		return (location == null) ? null : location.next;
	}

	/**
	 * Gives the location of the previous node compared to the specified location.
	 *
	 * @param location
	 *            The location.
	 * @return Location immediately less. Return null if location is null or the first one.
	 * @pre location must be in this container. This condition is not tested for case of perfs reasons.
	 */
	public Node get_node_before(Node location) {
		return (location == null) ? null : location.previous;
	}

	/**
	 * Create an iterable whose iterators are not allowed to remove elements.
	 * 
	 * @return an iterable over the elements of the container
	 */
	public Iterable<T> get_safe_iterator() {
		// Each call to iterator() on the result starts a new walk from first; remove on those
		// iterators throws UnsupportedOperationException.
		return () -> new TLLIterator(false);
	}

	/**
	 * Return the value associated to this location.
	 *
	 * @param location
	 *            The location. has to be in the current container.
	 * @return Value stored in the location.
	 * @throws IllegalArgumentException
	 *             if location is null or no longer in the container.
	 */
	public T get_value(Node location) {
		// A handle stays valid only while its node is stored.
		if (location != null && location.is_in_structure) {
			return location.get_value();
		}
		throw new IllegalArgumentException("Illegal location: " + location);
	}

	/**
	 * Return data of the next location.
	 *
	 * @param location
	 *            The location.
	 * @return Value of the location immediately higher. Return null if location is null or the last one.
	 */
	public T get_value_after(Node location) {
		final Node loc = get_node_after(location);
		return (loc == null) ? null : loc.get_value();
	}

	/**
	 * Return the value after the specified value. The value is first located, prefer {@link Tree_Linked_List#get_value_after(Node)} when the location is known.
	 *
	 * @param val
	 *            Specified value in the container. The value after will be returned
	 * @return {@link Node#get_value()} of the node immediately higher.
	 * @pre val!=null.
	 */
	public T get_value_after(T val) {
		// When val is not stored, locate returns null and so does this method.
		return get_value_after(locate(val));
	}

	/**
	 * Return data of the previous location.
	 *
	 * @param location
	 *            The location.
	 * @return The object stored in the previous node of location. Return null if location is null or the first one.
	 */
	public T get_value_before(Node location) {
		final Node loc = get_node_before(location);
		assert loc == null || loc.is_coherent(true, true);
		return (loc == null) ? null : loc.get_value();
	}

	/**
	 * Return the value before the specified value.
	 *
	 * @param object
	 *            The specified object to locate.
	 * @return The object stored in the previous node of the located one. Return null if there is none.
	 * @pre (object!=null) & this.isIn(object) to avoid calling twice {@link #locate(Object)}.
	 */
	public T get_value_before(T object) {
		return get_value_before(locate(object));
	}

	/**
	 * Return true if the container is empty
	 *
	 * @return Return true iff the container is empty, false otherwise.
	 */
	public boolean is_empty() {
		if (size == 0) {
			return true;
		}
		return false;
	}

	/**
	 * If we want to iterate, we can get an iterator from this class
	 *
	 * @return An iterator that starts at the first element
	 */
	@Override
	public Iterator<T> iterator() {
		return new TLLIterator(true);
	}

	/**
	 * Locate data in the tree
	 *
	 * @param val
	 *            Value to find
	 * @return Node which is of the same image
	 */
	public Node locate(T val) {
		return (root == null) ? null : root.locate(val);
	}

	/**
	 * Print the tree in vertical order.
	 *
	 * @param ps
	 *            Stream to which we plot the tree
	 */
	public void print_v_tree(PrintStream ps) {
		if (root == null) {
			ps.println("Empty tree");
		} else {
			root.print_tree_vertical(ps, "");
		}
	}

	/**
	 * Remove the specified location. If the location is NULL, we do nothing to provide safety for clients
	 *
	 * @param location
	 *            Location to remove from the container
	 */
	public void remove(Node location) {
		// A node removed earlier is ignored by Node.remove.
		if (location != null) {
			location.remove();
		}
	}

	/**
	 * Remove data from the container
	 *
	 * @param data
	 *            Data to remove from the container
	 */
	public void remove(T data) {
		remove(locate(data));
	}

	/**
	 * Criteria used to search in the container
	 *
	 * @param <T>
	 *            The kind of elements tested
	 */
	@FunctionalInterface
	public static interface Criteria<T> {
		/**
		 * Must answer consistently with the container order: BEFORE for elements after the wanted
		 * range, AFTER for those before it, and YES for a contiguous range.
		 */
		public abstract Criteria_Output position_from(T obj);

		/**
		 * Define the output of a criteria
		 */
		enum Criteria_Output {
			/** We must choose something after */
			AFTER,
			/** We must choose something before */
			BEFORE,
			/** We arrived to the correct */
			YES;
		}
	}

	/**
	 * Search with specified criteria
	 * 
	 * @param criteria
	 *            specified criteria
	 * @return Return an output stream (in the order of the list)
	 */
	public Stream<T> search(final Criteria<T> criteria) {
		// Situate at the correct margin
		Node current = root, last_ok = null;

		// On YES the descent keeps going left, so last_ok ends on the smallest matching element.
		while (true) {
			if (current == null) {
				break;
			}
			switch (criteria.position_from(current.value)) {
				case BEFORE:
					current = current.left;
					break;
				case AFTER:
					current = current.right;
					break;
				case YES:
					last_ok = current;
					current = current.left;
			}
		}
		final AtomicReference<Node> cur = new AtomicReference<Node>(last_ok);
		// Walks the next links from last_ok and stops at the first element that is not YES. Stored
		// values are never null, so the null returned here marks only the end. The stream is empty
		// when nothing matches.
		return Stream.generate(() -> {
			if (cur.get() == null)
				return null;
			final T t = cur.get().get_value();
			final Node node = get_node_after(cur.get());
			if (node != null) {
				final Criteria.Criteria_Output position_from = criteria.position_from(node.get_value());
				if (position_from == Criteria.Criteria_Output.YES)
					cur.set(node);
				else
					cur.set(null);
				return t;
			} else {
				cur.set(null);
				return t;
			}
		}).takeWhile(Objects::nonNull);

	}

	/**
	 * Number of elements stored in the container
	 *
	 * @return number of elements.
	 * @post if (return>1) this.get_first()!=null and this.get_last()!=null
	 */
	public int size() {
		return size;
	}

	/**
	 * Stream oriented method. Easy to use (call {@link Tree_Linked_List#stream()} and {@link Stream#map(java.util.function.Function)}
	 *
	 * @return A stream which can access easily all elements in the stream
	 */
	public Stream<T> stream() {
		// Sequential stream of unknown size, in container order.
		final Spliterator<T> spliterator = Spliterators.spliteratorUnknownSize(iterator(), 0);
		return StreamSupport.stream(spliterator, false);
	}

	/**
	 * Test if the container is coherent: order, balance and links of the nodes.
	 *
	 * @return true, unless there is an assert reached
	 */
	public boolean test_equilibrium_order_link() {
		if (!is_empty()) {
			test_linked_list();
			root.test_equilibrium_order();
		} else {
			assert root == null;
			assert first == null;
			assert last == null;
		}
		return true;
	}

	/**
	 * This is for test if the next and previous links are working.
	 *
	 * @return true if no assert fails
	 */
	public boolean test_linked_list() {
		// Requires a non-empty container; on an empty one i.next() throws NoSuchElementException.
		// Out-of-order pairs are printed, not asserted.
		Iterator<T> i = iterator();
		T t = null;
		T u = i.next();
		int nbr = 1;
		while (i.hasNext()) {
			t = u;
			u = i.next();
			nbr++;
			if (comp.compare(t, u) > 0) {
				System.err.print("\t" + t + " " + u + " | \n");

			}
		}
		assert nbr == size();

		Node curant = first;
		assert curant.previous == null;
		nbr = 1;
		while (curant != null) {
			assert curant == first || curant.previous.next == curant;
			assert curant == last || curant.next.previous == curant;
			curant = curant.next;
			nbr++;
		}

		return true;
	}

}
