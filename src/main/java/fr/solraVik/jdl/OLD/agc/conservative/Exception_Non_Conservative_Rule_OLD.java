/*
 * Unchecked exception thrown by the conservative signal machine when a rule's energy sums differ;
 * it keeps both signal arrays, and toString prints a heading and then each array on its own line.
 */
package fr.solraVik.jdl.OLD.agc.conservative;

import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;

public class Exception_Non_Conservative_Rule_OLD extends IllegalArgumentException {

	private static final long serialVersionUID = 5_559_489_101_996_540_815L;

	private final I_Meta_Signal_OLD[] inT;

	private final I_Meta_Signal_OLD[] outT;

	public Exception_Non_Conservative_Rule_OLD(final I_Meta_Signal_OLD[] inT2,
			final I_Meta_Signal_OLD[] outT2) {
		super();
		this.inT = inT2;
		this.outT = outT2;
	}

	@Override
	public String toString() {
		return "Non conservative rule:\n" + Util_Meta_Signal_OLD.to_string(this.inT)
				+ "\n" + Util_Meta_Signal_OLD.to_string(this.outT);
	}
}
