package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Undefined_Collision_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Signal_OLD;

/**
 * Output used for a collision when no collision rule is defined: if signals cross unaffected,
 * all incoming signals go out unchanged; otherwise there is no output (null).
 */
public class Undefined_Collision_Rule_FunctionSignalRun_OLD implements I_Undefined_Collision_Rule_OLD {

  public static final boolean DEBUG_PRINT_UNDEFINED = false;

  /**
   * Fixed at construction. The no-argument constructor sets it to true, which is the machine's
   * default.
   */
  public final boolean signals_cross_unaffected;

  public Undefined_Collision_Rule_FunctionSignalRun_OLD ( )
  {
    this ( true );
  }

  public Undefined_Collision_Rule_FunctionSignalRun_OLD ( boolean signals_cross_unaffected )
  {
    this.signals_cross_unaffected = signals_cross_unaffected;
  }

  @Override
  public I_Meta_Signal_OLD [] get_undefined_rule_output ( I_Collision_OLD col )
  {

    if ( signals_cross_unaffected ) {
      // no rule is defined
      // trivial rule = nothing happens

      // all signals go out
      return Util_Signal_OLD.signal_to_meta_signal ( col.get_signals_in ( ) );
    } else {
      // Signal_Machine_OLD.get_collision_rule_output passes this null to its caller unchanged.
      return null;
    }
  }

}
