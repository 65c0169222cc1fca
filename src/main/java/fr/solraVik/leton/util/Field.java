package fr.solraVik.leton.util;

/**
 * Arithmetic on ordered field elements; each operation hands back its result as an E, and
 * Comparable gives the order.
 */
public interface Field<E> extends Comparable<E> {

	/**
	 * return the addition of this and r (inline if immutable)
	 * 
	 * @param r
	 * @return
	 */
	public E add(E r);

	/**
	 * return the division of this and r (inline if immutable)
	 * 
	 * @param r
	 * @return
	 */
	public E divide(E r);

	/**
	 * return the reverse of the field elements (inline if immutable)
	 * 
	 * @return
	 */
	public E inverse();

	/**
	 * return the multiplication of this and r (inline if immutable)
	 * 
	 * @param r
	 * @return
	 */
	public E multiply(E r);

	/**
	 * return -this (inline if immutable)
	 * 
	 * @return
	 */
	public E negate();

	/**
	 * return this.add(r.negate());
	 * 
	 * @param r
	 * @return
	 */
	public E subtract(E r);

}
