/*
 * Supplies the output used when a rule's output is read before being set. Depending on the
 * constructor flag it returns the incoming meta-signals unchanged, so the signals cross without
 * effect, or null. Crossing is the default.
 */
package fr.lorridor.jdl.agc.kernel;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;

public class Undefined_Rule_Function implements I_Undefined_Rule_Function {

  public static final boolean DEBUG_PRINT_UNDEFINED = false;

  public final boolean signals_cross_unaffected;

  public Undefined_Rule_Function() {
    this(true);
  }

  public Undefined_Rule_Function(boolean signals_cross_unaffected) {
    this.signals_cross_unaffected = signals_cross_unaffected;
  }

  @Override
  public I_Meta_Signal[] get_undefined_rule_output(I_Meta_Signal[] ms_in) {
    if (signals_cross_unaffected) {
      return ms_in;
    } else {
      return null;
    }
  }

}
