/*
 * Looks up factories by string key so that callers can get an export driver for a run, or a new
 * signal machine of a chosen kind, without naming implementation classes. Two immutable maps hold
 * the factories: drivers are keyed by output format, and machines by type, with the empty key for
 * the plain kernel machine. A key not in a map makes the lookup return null, so the factory call
 * throws NullPointerException.
 */
package fr.solraVik.jdl.OLD.agc;

import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_2p2_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Eps_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_LaTeX_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_LaTeX_Pic_Only_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Pdf_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Run_Writer_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_SVG_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Centralizing class for accessing the various elements of this library.
 * Provides a map of the different drivers available as an input output format, and another to obtain the generators of signal machines according to the chosen type.
 */
public final class AGC_Center_OLD {

    private final static String DRIVER_EPS = "EPS";
    public final static String DRIVER_LATEX = "LATEX";
    public final static String DRIVER_PDF = "PDF";
    public final static String DRIVER_SVG = "SVG";
    private static Map<String, Function<I_Run_OLD, Driver_Export_Run_Writer_OLD>> driver_writer_map_OLD;
    /**
     * Keys are matched exactly, with no case change; the non-empty keys equal TYPE_CONSERVATIVE
     * and TYPE_2P2.
     */
    private static Map<String, Supplier<I_Signal_Machine_OLD>> machine_supplier_old = Map.ofEntries(
            Map.entry("", Signal_Machine_OLD::new),
            Map.entry("CONSERVATIVE", Signal_Machine_Conservative_OLD::new),
            Map.entry("2P2", Signal_Machine_2p2_OLD::new));

    public final static String TYPE_2P2 = "2P2";
    public final static String TYPE_CONSERVATIVE = "CONSERVATIVE";

    /**
     * The format is upper-cased before lookup, so "svg" and "SVG" both give the SVG driver; a null
     * type throws at toUpperCase.
     */
    public static Driver_Export_Run_Writer_OLD create_driver_export_run_writer_OLD(String type, I_Run_OLD run) {
        type = type.toUpperCase();
        return driver_writer_map_OLD.get(type.toUpperCase()).apply(run);
    }

    public static I_Signal_Machine_OLD create_signal_machine_OLD() {
        // The empty key selects the plain kernel machine.
        return create_signal_machine_OLD("");
    }

    public static I_Signal_Machine_OLD create_signal_machine_OLD(String type) {
        return machine_supplier_old.get(type).get();
    }

    private AGC_Center_OLD() {
    }

    static {
        // Every key is upper case because lookups upper-case their input; "LTX" and "LATEX" are
        // aliases for one driver.
        driver_writer_map_OLD
                = Map.ofEntries(
                        Map.entry(DRIVER_EPS, Driver_Export_Eps_OLD::new),
                        Map.entry("LTX", Driver_Export_LaTeX_OLD::new),
                        Map.entry("LATEX", Driver_Export_LaTeX_OLD::new),
                        Map.entry("LATEX_PIC_ONLY", Driver_Export_LaTeX_Pic_Only_OLD::new),
                        Map.entry(DRIVER_PDF, Driver_Export_Pdf_OLD::new),
                        Map.entry(DRIVER_SVG, Driver_Export_SVG_OLD::new));
    }
}
