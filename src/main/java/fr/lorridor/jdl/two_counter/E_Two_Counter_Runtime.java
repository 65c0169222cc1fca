/*
 * Unchecked exception for two-counter program errors, carrying only a message.
 */
package fr.lorridor.jdl.two_counter;

public class E_Two_Counter_Runtime extends RuntimeException {

	public E_Two_Counter_Runtime(String message) {
		super(message);
	}

}
