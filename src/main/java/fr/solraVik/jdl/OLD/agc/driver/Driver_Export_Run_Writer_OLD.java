/*
 * Adds file and stream writing entry points on top of the run export driver, which keeps the run
 * and the drawing state. Only write_diagram to a file name is abstract. The stream overload and
 * both write_rule overloads throw unless a subclass overrides them: Exception_Driver for the
 * stream overload, IllegalCallerException for write_rule.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import com.itextpdf.text.DocumentException;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Driver;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;
import java.io.OutputStream;

public abstract class Driver_Export_Run_Writer_OLD extends Driver_Export_Run_OLD {

    /**
     * Message shared by each default method that throws.
     */
    private static final String STRING_NON_IMPLEMENTED = "Non implemented";

    protected Driver_Export_Run_Writer_OLD(final I_Run_OLD run) {
	super(run);
    }

    // -------------------------------------------------------------------------------------------
    // The current picture
    // -------------------------------------------------------------------------------------------

    public void write_diagram(final OutputStream out_stream) throws IOException, DocumentException {
	throw new Exception_Driver(STRING_NON_IMPLEMENTED);
    }

    /**
     * Subclasses write the whole diagram to the named file.
     */
    public abstract void write_diagram(String file_name) throws IOException, DocumentException;

    // -------------------------------------------------------------------------------------------
    // Iterating the picture
    // -------------------------------------------------------------------------------------------

    public void write_rule(final OutputStream out_stream, final I_Meta_Signal_OLD before[], final Rational radius)
	    throws IOException, DocumentException {
	throw new IllegalCallerException(STRING_NON_IMPLEMENTED);
    }

    public void write_rule(final String file_name, final I_Meta_Signal_OLD before[], final Rational radius)
	    throws IOException, DocumentException {
	throw new IllegalCallerException(STRING_NON_IMPLEMENTED);
    }

    // =============================================================================================
    // Utility
    // =============================================================================================

    public I_Configuration_OLD get_run() {
	// Returns the run the driver was built on, typed as a configuration.
	return run;
    }

}
