/*
 * Builds a SAT_Transformer rule set for the formula inside a QSAT_Formula, then adds extra rules
 * for each universally quantified variable. At such a variable's signal, the _r and _l fold-back
 * results meet and a single result leaves: success only when both are success, otherwise failure.
 * Variables not marked universal get no extra rules here.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;

public class QSAT_Transformer extends SAT_Transformer {

	// =================================================
	// =================================================

	// the quantified formula that gives rise to the transformation
	private final QSAT_Formula qsat_formula;


	// =================================================
	// =================================================

	/**
	 * Default name prefix, default is_delay.
	 */
	public QSAT_Transformer(final QSAT_Formula sat_formula, final I_Signal_Machine sm) {
		this(sat_formula, sm, "sat");
	}


	/**
	 * Default name prefix
	 */
	public QSAT_Transformer(final QSAT_Formula sat_formula, final I_Signal_Machine sm,
			final boolean is_delayed) {
		this(sat_formula, sm, "sat", is_delayed);
	}


	/**
	 * Default is_delayed
	 */
	public QSAT_Transformer(final QSAT_Formula sat_formula, final I_Signal_Machine sm,
			final String prefix_base) {
		this(sat_formula, sm, prefix_base, IS_DELAYED_DEFAULT);
	}


	public QSAT_Transformer(final QSAT_Formula qsat_formula, final I_Signal_Machine sm,
			final String prefix_base, final boolean is_delayed) {
		// get_formula is read and passed to the superclass before the field is set, so the
		// QSAT_Formula must already hold its SAT_Formula.
		super(qsat_formula.get_formula(), sm, prefix_base, is_delayed);
		this.qsat_formula = qsat_formula;

		// add quantified reductions of success
		for (int v = qsat_formula.get_formula().get_var_index_max(); v >= 0; v--) {
			// The loop runs down to index 0 inclusive; an index adds rules only if it was
			// registered as universal.
			if (qsat_formula.is_universally_quantified(v)) {
				// Meetings at get_var_left(v) yield an _r result and those at get_var_right(v) an
				// _l result; e.g. success_r with failure_l at the left copy gives failure_r.
				rule(new I_Meta_Signal[] { fold_back_success_r, get_var_left(v), fold_back_success_l },
						new I_Meta_Signal[] { fold_back_success_r },
						Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_success_r, get_var_left(v), fold_back_failure_l },
						new I_Meta_Signal[] { fold_back_failure_r },
						Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_success_r, get_var_right(v), fold_back_success_l },
						new I_Meta_Signal[] { fold_back_success_l },
						Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_success_r, get_var_right(v), fold_back_failure_l },
						new I_Meta_Signal[] { fold_back_failure_l },
						Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_failure_r, get_var_left(v), fold_back_success_l },
						new I_Meta_Signal[] { fold_back_failure_r },
						Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_failure_r, get_var_left(v), fold_back_failure_l },
						new I_Meta_Signal[] { fold_back_failure_r },
						Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_failure_r, get_var_right(v), fold_back_success_l },
						new I_Meta_Signal[] { fold_back_failure_l }, Rule_Type.SYMMETRIZE_NONE);
				rule(new I_Meta_Signal[] { fold_back_failure_r, get_var_right(v), fold_back_failure_l },
						new I_Meta_Signal[] { fold_back_failure_l }, Rule_Type.SYMMETRIZE_NONE);
			}
		}
	}


	// =================================================
	// =================================================

	public QSAT_Formula get_qsat_formula() {
		return qsat_formula;
	}

}
