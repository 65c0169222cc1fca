package fr.lorridor.jdl.turing_machine.type_2;

import fr.lorridor.jdl.base.Rational;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Endless input: the initial segment once, then the periodic segment repeated forever; read never
 * returns -1 and available always reports 1.
 */
public class TM2_Input_Stream extends InputStream {

	int position = 0;

	private final ArrayList<Byte> initial_segment = new ArrayList<Byte>();
	private final ArrayList<Byte> periodic_segment = new ArrayList<Byte>();

	String read_part = "";

	/**
	 * Each byte b adds (b - 1) times its weight, so symbols 0, 1, 2 count as -1, 0, +1, with
	 * initial weights 1/2, 1/4, and so on. The periodic sum uses weights 1, 1/2, and so on; it is
	 * scaled by the weight reached after the initial segment and by 1/(1 - 2^-k) for period length
	 * k (the sum of the repeated periods). Example: initial [2] and periodic [2] give 1/2 + 1 * 1/4 * 2 = 1.
	 */
	public Rational compute_value_of() {
		Rational result = Rational.ZERO;
		Rational curent_power = new Rational(1L, 2L);

		for (Byte b : initial_segment) {
			int bit = b;
			result = result.add(curent_power.multiply(bit - 1L));
			curent_power = curent_power.divide(2L);
		}

		Rational result_period = Rational.ZERO;
		Rational curent_power_period = Rational.ONE;
		for (Byte b : periodic_segment) {
			int bit = b;
			result_period = result_period.add(curent_power_period
					.multiply(bit - 1L));
			curent_power_period = curent_power_period.divide(2L);
		}

		return result.add(result_period.multiply(curent_power).multiply(
				Rational.ONE.divide(Rational.ONE.subtract(curent_power_period))));
	}

	public void add_to_initial_segment(byte b) {
		initial_segment.add(b);
	}

	public void add_to_periodic_segment(byte b) {
		periodic_segment.add(b);
	}
	@Override
	public int available() throws IOException {
		return 1;
	}
	@Override
	public void close() {

	}
	@Override
	public synchronized void mark(int readlimit) {

	}
	@Override
	public boolean markSupported() {
		return false;
	}
	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		int nbr = 0; 
		for (int i = off; i < b.length && i < off + len; i++) {
			b[i] = (byte)read();
			nbr++;
		}
		return nbr;
	}
	@Override
	public int read(byte[] b) throws IOException {
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte)read();
		}
		return b.length;
	}
	@Override
	public synchronized void reset() throws IOException {
		position = 0;
		read_part = "";
	}
	@Override
	public long skip(long n) throws IOException {
		// Only moves position, so skipped symbols never appear in read_part.
		position += n;
		return n;
	}
	@Override
	public int read() throws IOException {
		int int_read;

		if (position < initial_segment.size()) {
			int_read = initial_segment.get(position++);
		} else {
			// Past the initial segment the period is cycled; an empty periodic segment makes this
			// modulo throw ArithmeticException.
			int_read = periodic_segment.get((position++ - initial_segment
					.size())%periodic_segment.size());
		}
		read_part += " " + int_read;

		return int_read;
	}

	@Override
	public String toString() {
		return initial_segment + "(" + periodic_segment + ")";
	}

	public String get_read_part() {
		return this.read_part;
	}
}
