/*
 * Stress-tests a Tree_Linked_List built as Tree_Linked_List_Comparable over Integer by inserting
 * 1900 rounds of values (each f(i) twice plus a random one), removing them, then emptying it
 * through iterator removal, calling test_equilibrium_order_link after each step.
 */
package fr.lorridor.jdl.test.util;

import fr.lorridor.jdl.util.Tree_Linked_List;
import fr.lorridor.jdl.util.Tree_Linked_List_Comparable;

import java.util.Iterator;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class JUnit_Tree_Linked_List {
	
	private int f(int k) {
		// A downward parabola in k with no collisions between distinct integers (61 would have to
		// equal 3(k+j)): f(1) = 58, f(20) = 20, f(21) = -42.
		return 61 * k - 3 * k * k;
	}

	private static final Random random = new Random();

	@Test
	public void test_integer() {
		final Tree_Linked_List<Integer> tll = new Tree_Linked_List_Comparable<>();
		final int k = 1900;

		assertDoesNotThrow( () -> {
			for (int i = k; i > 0; i--) {
				tll.add(f(i));
				tll.add(f(i));
				tll.add(random.nextInt() % 1000);
				tll.test_equilibrium_order_link();
			}
		});

		for (int i = k; i > 0; i--) {
			tll.remove(Integer.valueOf(random.nextInt() % 1000));
			tll.test_equilibrium_order_link();
			tll.remove(Integer.valueOf(f(i)));
			tll.remove(Integer.valueOf(f(i)));
			assertTrue(tll.test_equilibrium_order_link());
		}

		Iterator<Integer> it = tll.iterator();
		while (it.hasNext()) {
			it.next();
			it.remove();
			assertTrue(tll.test_equilibrium_order_link());
		}
	}
}
