package fr.lorridor.jdl.agc.util;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Run;

import java.io.PrintStream;

/**
 * Class of print functions.
 * Put here some functions that don't really fit in the AGC Model
 * but that print interesting information about an object of the class.
 */
public final class Util_Print {
    /**
     * Private constructor : only static functions included
     */
    private Util_Print() {
    }

    /** Default for the stream to print on */
    final static PrintStream DEFAULT_PRINT_STREAM = System.out;

    /**
     * The headers and messages are public constants, so printed output can be matched against
     * them.
     */
    final static public String NO_FORECASTED_COLLISIONS = "no forecasted collisions";
    final static public String LIST_OF_DEFINED_META_SIGNALS = "## List of defined meta-signals";
    final static public String LIST_OF_FORECASTED_COLLISIONS = "## List of forecasted collisions";
    final static public String LIST_OF_COLLISION_RULES = "## List of collision rules";
    final static public String LIST_OF_PRESENT_SIGNALS = "## List of present signals";

    /**
     * Prints the rules of collisions of the signal machine on the default print stream.
     *
     * @param sm the signal machine
     */
    public static void print_rules(I_Signal_Machine sm) {
        print_rules(sm, DEFAULT_PRINT_STREAM);
    }

    /**
     * Prints the rules of collisions of the signal machine.
     *
     * @param sm the signal machine
     * @param ps the print stream
     */
    public static void print_rules(I_Signal_Machine sm, PrintStream ps) {
        ps.println(LIST_OF_COLLISION_RULES);
        // Prints one rule per line, using each rule's toString.
        sm.get_rule_stream().forEach(ps::println);
    }

    /**
     * Prints the forecasted collisions of the run on the default print stream.
     *
     * @param run the run
     */
    public static void print_forecasted_collisions(I_Run run) {
        print_forecasted_collisions(run, DEFAULT_PRINT_STREAM);
    }

    /**
     * Prints the forecasted collisions of the run on the default print stream.
     *
     * @param run the run
     */
    public static void print_forecasted_collisions(Run run) {
        // For this to compile, Run must be an I_Run. The call resolves to the I_Run overload that
        // takes a stream.
        print_forecasted_collisions(run, DEFAULT_PRINT_STREAM);
    }

    /**
     * Prints the forecasted collisions of the run.
     *
     * @param run the run
     * @param ps  the print stream
     */
    public static void print_forecasted_collisions(I_Run run, PrintStream ps) {
        ps.println(LIST_OF_FORECASTED_COLLISIONS);
        // The header is always printed; an empty forecast prints the fixed message instead of
        // nothing.
        if (run.has_collision()) {
            run.get_forecasted_collisions().forEach(ps::println);
        } else {
            ps.println(NO_FORECASTED_COLLISIONS);
        }
    }

    /**
     * Prints the identifiers of meta-signals on the default print stream.
     *
     * @param t the meta-signals
     */
    static void print_list_id(I_Meta_Signal[] t) {
        print_list_id(DEFAULT_PRINT_STREAM, t);
    }

    /**
     * Prints the identifiers of meta-signals.
     *
     * @param ps the print stream
     * @param t  the meta-signals
     */
    static void print_list_id(PrintStream ps, I_Meta_Signal[] t) {
        // Prints no line break; the ids are quoted and comma-separated.
        ps.print(Util_Meta_Signal.to_string(t));
    }

    /**
     * Prints the list of the defined meta-signals.
     *
     * @param sm the signal machine
     */
    public static void print_meta_signals(I_Signal_Machine sm) {
        print_meta_signals(sm, DEFAULT_PRINT_STREAM);
    }

    /**
     * Prints the list of the defined meta-signals.
     *
     * @param sm the signal machine
     * @param ps the print stream
     */
    public static void print_meta_signals(I_Signal_Machine sm, PrintStream ps) {
        ps.println(LIST_OF_DEFINED_META_SIGNALS);
        sm.get_meta_signal_stream().forEach(ps::println);
    }

    /**
     * Prints the list of active signals for the configuration on the default print stream.
     *
     * @param conf the configuration
     */
    public static void print_present_signals(I_Configuration conf) {
        print_present_signals(conf, DEFAULT_PRINT_STREAM);
    }

    /**
     * Prints the list of active signals for the configuration.
     *
     * @param conf the configuration
     * @param ps   the print stream
     */
    public static void print_present_signals(I_Configuration conf, PrintStream ps) {
        ps.println(LIST_OF_PRESENT_SIGNALS);
        // The empty message is a literal with a leading space and is not one of the constants
        // above.
        if (conf.has_signals()) {
            for (I_Signal sig : conf.get_signals()) {
                ps.println(sig);
            }
        } else {
            ps.println(" no signal present");
        }
    }

    /**
     * Prints the list of active signals for the configuration and their positions on the default print stream.
     *
     * @param conf the configuration
     */
    public static void print_present_signals_with_position(I_Configuration conf) {
        print_present_signals_with_position(conf, DEFAULT_PRINT_STREAM);
    }

    /**
     * Prints the list of active signals for the configuration and their positions.
     *
     * @param conf the configuration
     * @param ps   the print stream
     */
    public static void print_present_signals_with_position(I_Configuration conf, PrintStream ps) {
        ps.println(LIST_OF_PRESENT_SIGNALS);
        if (conf.has_signals()) {
            for (I_Signal sig : conf.get_signals()) {
                // Positions are evaluated at the configuration's own date.
                ps.println(sig + " at " + sig.get_position_at(conf.get_date()));
            }
        } else {
            ps.println(" no signal present");
        }
    }
}
