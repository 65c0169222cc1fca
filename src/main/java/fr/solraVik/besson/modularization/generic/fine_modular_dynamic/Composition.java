package fr.solraVik.besson.modularization.generic.fine_modular_dynamic;

import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Anchored_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Floating_Module;
import fr.solraVik.besson.modularization.generic.module_objects.Abstract_Module;

import java.util.ArrayList;

/**
 * A composition is a wrapper containing a set of 
 * elementary links
 *
 */
public class Composition {

	/**
	 * A fine modular composition holds exactly two modules
	 */
	private Abstract_Module src;

	/**
	 * A fine modular composition holds exactly two modules
	 */
	private Abstract_Module dst;

	/**
	 * Contains a set of small connections
	 * with a pair of signals
	 */
	private ArrayList<Elementary_Link> links;

	/**
	 * Output type
	 *
	 */
	public enum Output {
		OUT_LEFT, OUT_CENTER, OUT_RIGHT;

		/**
		 * Converter
		 * 
		 * @param s the string to convert
		 * @return the corresponding type, or null if none matches
		 */
		public static Output convert_String(String s) {
			// Matching is exact and case-sensitive. A null argument throws NullPointerException
			// because equals is called on it.
			if (s.equals("OUT_LEFT")) {
				return Output.OUT_LEFT;
			}
			if (s.equals("OUT_CENTER")) {
				return Output.OUT_CENTER;
			}
			if (s.equals("OUT_RIGHT")) {
				return Output.OUT_RIGHT;
			}
			// Any other text, lowercase names included, yields null, so callers must check the
			// result before use.
			return null;
		}
	}

	/**
	 * Input type
	 */
	public enum Input {
		IN_LEFT, IN_CENTER, IN_RIGHT;

		/**
		 * Converter
		 * 
		 * @param s the string to convert
		 * @return the corresponding type, or null if none matches
		 */
		public static Input convert_String(String s) {
			// Same contract as Output.convert_String: exact match, null for unknown text, and
			// NullPointerException on null input.
			if (s.equals("IN_LEFT")) {
				return Input.IN_LEFT;
			}
			if (s.equals("IN_CENTER")) {
				return Input.IN_CENTER;
			}
			if (s.equals("IN_RIGHT")) {
				return Input.IN_RIGHT;
			}
			return null;
		}
	}

	/**
	 * A link between an input and an output signal
	 */
	public class Elementary_Link {
		/**
		 * As an inner class, every link keeps a reference to the Composition that created it. The
		 * fields are public and mutable.
		 */
		public Input in;
		public Output out;
		public long pos_in;
		public long pos_out;

		/**
		 * Full constructor with all attributes
		 * 
		 * @param in      Operational type of the input
		 * @param out     Operational type of the output
		 * @param pos_in  Signal position of the input
		 * @param pos_out Signal position of the output
		 */
		public Elementary_Link(Input in, Output out, long pos_in, long pos_out) {
			super();
			this.in = in;
			this.out = out;
			this.pos_in = pos_in;
			this.pos_out = pos_out;
		}

		/**
		 * Text form of the link
		 */
		@Override
		public String toString() {
			return in + " signal number " + pos_in + " to " + out + " signal number " + pos_out;
		}
	}

	/**
	 * Full constructor
	 * 
	 * @param src The output module
	 * @param dst The input module
	 */
	public Composition(Abstract_Module src, Abstract_Module dst) {
		super();
		this.src = src;
		this.dst = dst;
		links = new ArrayList<Elementary_Link>();
	}

	public Abstract_Module getSrc() {
		return src;
	}

	public Abstract_Module getDst() {
		return dst;
	}

	/**
	 * Getter
	 * 
	 * @return the list of links between the two Abstract_Modules
	 */
	public ArrayList<Elementary_Link> getLinks() {
		// Returns the live list, so changes made by callers alter this composition directly.
		return links;
	}

	/**
	 * Add a link between 2 signals of the 2 modules
	 * 
	 * @return true if the link was added
	 */
	public boolean add_Link(Composition.Input in, Composition.Output out, long pos_in, long pos_out) {
		// ArrayList.add always returns true, and duplicate links are kept.
		return links.add(new Elementary_Link(in, out, pos_in, pos_out));
	}

	@Override
	public String toString() {
		return "From module " + src + " to module " + dst + " with links: " + links;
	}

	/**
	 * Transform a composition between continuous modules into a composition
	 * between the given discrete modules, copying every link
	 * 
	 * @param discrete_src
	 * @param discrete_dst
	 * @return the new composition
	 */
	public Composition continuous_to_discrete(Abstract_Module discrete_src, Abstract_Module discrete_dst) {
		/*
		 * throw an error if we try to discretize a Abstract_Module which is not
		 * continuous
		 */
		assert (src instanceof Continuous_Anchored_Module
				|| src instanceof Continuous_Floating_Module)
				&& (dst instanceof Continuous_Anchored_Module
						|| dst instanceof Continuous_Floating_Module);
		// The assertion above only runs with assertions enabled; the copy proceeds either way.
		Composition res = new Composition(discrete_src, discrete_dst);
		// Each link is rebuilt with the same types and positions, so the two compositions share no
		// link objects.
		for (Elementary_Link e : links) {
			res.add_Link(e.in, e.out, e.pos_in, e.pos_out);
		}
		return res;
	}
}
