/*
 * Prints a signal machine's meta-signals and collision rules, a run's forecasted collisions, or a
 * configuration's signals, each under a "## List of ..." header. Each printer has one overload
 * that writes to System.out and delegates to a second overload taking a PrintStream. Meta-signal
 * arrays are formatted through Util_Meta_Signal_OLD.to_string.
 */
package fr.solraVik.jdl.OLD.agc.util;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Collision_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Run_OLD;

import java.io.PrintStream;

final public class Util_Print_OLD {

    private Util_Print_OLD () {}
    
    final static PrintStream DEFAULT_PRINT_STREAM = System.out;
    
    static public void print_rules (I_Signal_Machine_OLD sm) {
	print_rules (sm, DEFAULT_PRINT_STREAM);
    }
    static public void print_rules (I_Signal_Machine_OLD sm, PrintStream ps) {
	ps.println ("## List of collision rules");
	// Prints one line per rule key: the input meta-signal ids, then the output fetched for that
	// key.
	for (I_Meta_Signal_OLD[] t : sm.get_collision_rules_copy ().keySet ()) {
	    ps.print ("{ ");
	    print_list_id (ps, t);
	    ps.print (" } --> {");
	    String s = Util_Meta_Signal_OLD.to_string (sm.get_collision_rule_output (t));
	    // An empty output array gives "", which prints as "--> {}"; a null output prints as "
	    // UNDEF " between the braces.
	    if (!s.equals (""))
		ps.print (" " + s + " ");
	    ps.println ("}");
	}
    }
    /**
     * Affichage des collisions prévues s'il y en a.
     */
    static public void print_forecasted_collisions (I_Run_OLD run) {
	// The cast throws ClassCastException for an I_Run_OLD that is not a Run_OLD.
	print_forecasted_collisions ((Run_OLD)run, DEFAULT_PRINT_STREAM);
    }
    static public void print_forecasted_collisions (Run_OLD run) {
	print_forecasted_collisions (run, DEFAULT_PRINT_STREAM);
    }
    static public void print_forecasted_collisions (Run_OLD run, PrintStream ps) {
	ps.println ("## List of forecasted collisions");
	// When there is no collision, a message is printed below the header instead of an empty list.
	if (run.has_collision ()) 
	    for (Collision_OLD c : run.get_forecasted_collisions_copy ()) {
		ps.println (c);
	    }
	else
	    ps.println ("no forecasted collisions");
    }
    
    /**
     * Prints the ids without a newline, so the caller must finish the line.
     */
    static void print_list_id (I_Meta_Signal_OLD[] t) {
	print_list_id (DEFAULT_PRINT_STREAM, t);
    }
    static void print_list_id (PrintStream ps, I_Meta_Signal_OLD[] t) {
	ps.print (Util_Meta_Signal_OLD.to_string (t));
    }
    
    static public void print_meta_signals (I_Signal_Machine_OLD sm) {
	print_meta_signals (sm, DEFAULT_PRINT_STREAM);
    }
    static public void print_meta_signals (I_Signal_Machine_OLD sm, PrintStream ps) {
	ps.println ("## List of defined meta-signals"); 
	for (I_Meta_Signal_OLD k : sm.get_meta_signals_copy ())
	    ps.println (k);
    }
    
    
    static public void print_present_signals (I_Configuration_OLD conf) {
	print_present_signals (conf, DEFAULT_PRINT_STREAM);
    }
    static public void print_present_signals (I_Configuration_OLD conf, PrintStream ps) {
	ps.println ("## List of present signals");
	if (conf.has_signals ()) 
	    for (I_Signal_OLD sig : conf.get_signals ()) 
		ps.println (sig);
	else
	    ps.println (" no signal present");
    }

    static public void print_present_signals_with_position (I_Configuration_OLD conf) {
	print_present_signals_with_position (conf, DEFAULT_PRINT_STREAM);
    }
    static public void print_present_signals_with_position (I_Configuration_OLD conf, PrintStream ps) {
	ps.println ("## List of present signals");
	if (conf.has_signals ()) 
	    for (I_Signal_OLD sig : conf.get_signals ()) 
		ps.println (sig + " at " + sig.get_position_at (conf.get_date ()));
	else
	    ps.println (" no signal present");
    }
}
