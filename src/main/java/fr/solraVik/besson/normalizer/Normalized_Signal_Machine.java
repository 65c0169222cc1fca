package fr.solraVik.besson.normalizer;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.stream.Collectors;

/**
 * Signal machine rebuilt from another one: its first three distinct speeds are sorted, shifted so
 * the middle speed becomes zero, and rescaled. Its rules are copied over.
 */
public class Normalized_Signal_Machine extends Signal_Machine {

	/**
	 * Stored as given, without copying.
	 */
	public final I_Signal_Machine original_machine;

	// Rebuilds the configuration with every start position scaled by the
	// least common multiple of the denominators, so all positions are integers
	public I_Configuration translate(I_Configuration original_configuration) {
		I_Configuration result = new Normalized_Configuration(this, original_configuration);

		Iterator<I_Signal> it = original_configuration.get_signals().iterator();

		// Positions are kept in iteration order. The loop at line 106 iterates the same signals
		// again and pairs them with positions by index, so both passes must see the same order.
		ArrayList<Rational> positions = new ArrayList<Rational>();

		while (it.hasNext()) {
			positions.add(it.next().get_position_start());
		}

		BigInteger lcm = lcmDenom(positions);

		for (int i = 0; i < positions.size(); i++) {
			// Exact because lcm is a multiple of every denominator. For example, with 1/2 and 2/3
			// the lcm is 6, so the positions become 3 and 4.
			positions.set(i, new Rational(positions.get(i).get_numerator()
					.multiply(lcm.divide(positions.get(i).get_denominator()))));
		}

		int i = 0;
		for (I_Signal s : original_configuration.get_signals()) {
			result.add_signal(get_meta_signal(s.get_meta_signal().id()), positions.get(i++));
		}

		return result;
	}

	/**
	 * Constructeur de la classe Normalized_Signal_Machine - Ce constructeur
	 * instancie une nouvelle machine signal normalisée à partir d'une machine
	 * signal donnée.
	 * 
	 * @param original_machine
	 *            - La machine qui va être normalisée.
	 */
	public Normalized_Signal_Machine(I_Signal_Machine original_machine) {
		this.original_machine = original_machine;

		// get the meta signals
		I_Meta_Signal[] meta_signals = original_machine.get_meta_signal_stream().collect(Collectors.toList())
				.toArray(s -> new I_Meta_Signal[s]);

		// The machine needs at least three distinct speeds; with fewer, speeds[2] stays null. Only
		// the first three distinct speeds found are used.
		Rational[] speeds = new Rational[3];
		speeds[0] = meta_signals[0].speed();
		Rational[] speedsCopy = new Rational[3];

		// get a meta signal with a different speed and another if needed
		for (I_Meta_Signal ms : meta_signals) {
			if (!speeds[0].equals(ms.speed()) && speeds[1] == null) {
				speeds[1] = ms.speed();
			} else if (!speeds[0].equals(ms.speed()) && !speeds[1].equals(ms.speed())) {
				speeds[2] = ms.speed();
				break;
			}
		}

		Rational aux;

		// switch the speeds in order to get the highest speed in speed[2], the
		// second highest in speed[1] and the lowest one in speed[0] if needed
		if (speeds[2].compareTo(speeds[1]) < 0) {
			aux = speeds[2];
			speeds[2] = speeds[1];
			speeds[1] = aux;
		}

		if (speeds[1].compareTo(speeds[0]) < 0) {
			aux = speeds[1];
			speeds[1] = speeds[0];
			speeds[0] = aux;
		}

		if (speeds[2].compareTo(speeds[1]) < 0) {
			aux = speeds[2];
			speeds[2] = speeds[1];
			speeds[1] = aux;
		}

		// Holds the sorted speeds before they are normalized, so meta signals can be matched by
		// their original speed below.
		speedsCopy[0] = new Rational(speeds[0].get_numerator(), speeds[0].get_denominator());
		speedsCopy[1] = new Rational(speeds[1].get_numerator(), speeds[1].get_denominator());
		speedsCopy[2] = new Rational(speeds[2].get_numerator(), speeds[2].get_denominator());

		// update speeds
		speeds[0] = speeds[0].subtract(speeds[1]);
		speeds[2] = speeds[2].subtract(speeds[1]);
		// This must come after the two lines above, which still read the unshifted middle speed.
		speeds[1] = speeds[1].subtract(speeds[1]);

		// This must run before line 174, because line 174 replaces speeds[0], whose numerator both
		// lines use. Lines 176 and 177 follow the same rule for speeds[2].
		speeds[2] = speeds[2].divide(speeds[0].get_numerator().intValue());
		speeds[0] = speeds[0].divide(speeds[0].get_numerator().intValue());

		speeds[0] = speeds[0].divide(speeds[2].get_numerator().intValue());
		speeds[2] = speeds[2].divide(speeds[2].get_numerator().intValue());

		// switch speed if denominator[0] > denominator[2]
		if (speeds[0].get_denominator().compareTo(speeds[2].get_denominator()) == 1) {
			aux = new Rational(speeds[0].get_numerator(), speeds[0].get_denominator());
			speeds[0] = speeds[2].negate();
			speeds[2] = aux.negate();
		}

		// update speed and build the meta_signal
		for (I_Meta_Signal ms : meta_signals) {
			if (ms.speed().equals(speedsCopy[0])) {
				add_meta_signal(ms.id(), speeds[0]);
			} else if (ms.speed().equals(speedsCopy[1])) {
				add_meta_signal(ms.id(), speeds[1]);
			} else {
				add_meta_signal(ms.id(), speeds[2]);
			}
		}

		// the definition of rules is instinctive as the meta signal already
		// exist
		for (I_Rule r : original_machine.get_rule_iterable()) {
			rule(r.in().stream().map(m -> get_meta_signal(m.id()))).to(r.out().stream().map(m -> get_meta_signal(m.id())));
		}

	}

	/**
	 * Function lcm - return the least common multiple between two BigIntegers.
	 * 
	 * @param BigInteger
	 *            a : the first integer.
	 *            
	 * @param BigInteger
	 *            b : the second integer.
	 *            
	 * @return a new BigInteger which is the least common multiple of the two
	 *         given integers.
	 */
	private BigInteger lcm(BigInteger a, BigInteger b) {
		// For example, lcm(4, 6) = 24 / gcd 2 = 12.
		return a.multiply(b).divide(a.gcd(b));
	}
	
	/**
	 * Function lcmDenom - return the least common multiple between the 
	 * denominators of rationals.
	 * 
	 * @param ArrayList<Rational>
	 *            values : the list of rationals containing all needed denominators.
	 *            
	 * @return a new BigInteger which is the least common multiple between all denominators
	 * of this list.
	 */
	private BigInteger lcmDenom(ArrayList<Rational> values) {
		// Starts from one, so any number of values is accepted.
		BigInteger result = BigInteger.ONE;
		
		for (int i = 0; i < values.size(); i++) {
			result = lcm(result, values.get(i).get_denominator());
		}
		
		return result;
	}
}
