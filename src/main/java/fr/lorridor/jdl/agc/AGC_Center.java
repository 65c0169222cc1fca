package fr.lorridor.jdl.agc;

import fr.lorridor.jdl.agc.conservative.Signal_Machine_2p2;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.agc.driver.I_Export;
import fr.lorridor.jdl.agc.driver.concrete.Driver_Buffered_Image;
import fr.lorridor.jdl.agc.driver.concrete.Driver_Eps;
import fr.lorridor.jdl.agc.driver.concrete.Driver_Pdf;
import fr.lorridor.jdl.agc.driver.concrete.Driver_SVG_Writer;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_SM_Writer_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Buffered_Image_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Eps_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Export_LaTeX_Pic_Only;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Pdf_Ancient;
import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_SVG_Ancient;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;

import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Gathers the modifiable elements of AGC, such as the predefined Drivers.
 * <p>
 * Used to point out to AGC what to do depending on the given parameters.
 * <p>
 * This class can be considered a factory that is used to create instances of
 * something depending on the given parameters.
 *
 */
public final class AGC_Center {
	/**
	 * The Constant DRIVER_BUFFERED_IMAGE.
	 */
	public final static String DRIVER_BUFFERED_IMAGE = "BUFFERED_IMAGE";

	/**
	 * The Constant DRIVER_EPS.
	 */
	public final static String DRIVER_EPS = "EPS";

	/**
	 * The Constant DRIVER_GIF.
	 */
	public final static String DRIVER_GIF = "GIF"; // NOSONAR

	/**
	 * The Constant DRIVER_JPG.
	 */
	public final static String DRIVER_JPG = "JPG";

	/**
	 * The Constant DRIVER_LATEX.
	 */
	public final static String DRIVER_LATEX = "LATEX";

	/**
	 * The Constant DRIVER_LATEX_PIC_ONLY.
	 */
	public final static String DRIVER_LATEX_PIC_ONLY = "LATEX_PIC_ONLY";

	/**
	 * The Constant DRIVER_LTX.
	 */
	public final static String DRIVER_LTX = "LTX";

	/**
	 * The Constant DRIVER_PDF.
	 */
	public final static String DRIVER_PDF = "PDF";

	/**
	 * The Constant DRIVER_PNG.
	 */
	public final static String DRIVER_PNG = "PNG";

	/**
	 * The Constant DRIVER_SVG.
	 */
	public final static String DRIVER_SVG = "SVG";

	/**
	 * The Constant DRIVER_TIFF.
	 */
	public final static String DRIVER_TIFF = "TIFF";

	/**
	 * The association map associating the given parameter for an
	 * {@link I_Driver_Run_Writer_Ancient} to the function producing the
	 * associated {@link I_Driver_Run_Writer_Ancient}.
	 */
	private static Map<String, Function<I_Run, I_Driver_Run_Writer_Ancient>> driver_writer_map_ancient;

	/**
	 * The association map associating the given parameter for an
	 * {@link I_Export} to the function producing the associated
	 * {@link I_Export}.
	 */
	private static Map<String, Function<I_Signal_Machine, I_Export>> driver_writer_map;

	/**
	 * The association map associating the given parameter for an
	 * {@link I_Signal_Machine} to the supplier producing the associated
	 * {@link I_Signal_Machine}.
	 */
	private static Map<String, Supplier<I_Signal_Machine>> machine_supplier = Map
			.ofEntries(Map.entry("", Signal_Machine::new),
					Map.entry(AGC_Center.TYPE_UPDATABLE, Signal_Machine::new),
					Map.entry(AGC_Center.TYPE_CONSERVATIVE, Signal_Machine_Conservative::new),
					Map.entry(AGC_Center.TYPE_2P2, Signal_Machine_2p2::new));

	/**
	 * The Constant TYPE_2P2 account for the parameter to set-up a signal machine
	 * who has 2 parents maximum and 2 children maximum.
	 */
	public final static String TYPE_2P2 = "2P2";

	/**
	 * The Constant TYPE_CONSERVATIVE.
	 */
	public final static String TYPE_CONSERVATIVE = "CONSERVATIVE";

	/**
	 * The Constant TYPE_UPDATABLE.
	 */
	public final static String TYPE_UPDATABLE = "UPDATABLE";

	/**
	 * The member-wise static initializer.
	 */
	static {
		// Map.ofEntries builds an immutable map and throws IllegalArgumentException during class
		// initialisation if two entries share a key, so every driver constant must stay distinct.
		// LTX and LATEX are separate keys that deliberately select the same driver. The
		// BUFFERED_IMAGE entries pass an empty format and an empty extension.
		AGC_Center.driver_writer_map_ancient = Map.ofEntries(
				Map.entry(DRIVER_EPS, Driver_Eps_Ancient::new),

				Map.entry(DRIVER_LTX, Driver_Export_LaTeX::new),

				Map.entry(DRIVER_LATEX, Driver_Export_LaTeX::new),

				Map.entry(DRIVER_LATEX_PIC_ONLY, Driver_Export_LaTeX_Pic_Only::new),

				Map.entry(DRIVER_PDF, Driver_Pdf_Ancient::new),

				Map.entry(DRIVER_SVG, Driver_SVG_Ancient::new),

				Map.entry(DRIVER_PNG, run -> new Driver_Buffered_Image_Ancient(run, "PNG", ".png")), // NOSONAR

				Map.entry(DRIVER_TIFF, run -> new Driver_Buffered_Image_Ancient(run, "TIFF", ".tiff")), // NOSONAR

				Map.entry(DRIVER_GIF, run -> new Driver_Buffered_Image_Ancient(run, "GIF", ".gif")), // NOSONAR

				Map.entry(DRIVER_JPG, run -> new Driver_Buffered_Image_Ancient(run, "JPG", ".jpg")),

				Map.entry(DRIVER_BUFFERED_IMAGE, run -> new Driver_Buffered_Image_Ancient(run, "", ""))

		);
		// This map has no LaTeX entries, so only the image, EPS, SVG and PDF types can be created
		// through create_driver_sm_writer.
		AGC_Center.driver_writer_map = Map.ofEntries(
				Map.entry(DRIVER_EPS, Driver_Eps::new),

				Map.entry(DRIVER_SVG, Driver_SVG_Writer::new),

				Map.entry(DRIVER_PDF, Driver_Pdf::new),

				Map.entry(DRIVER_PNG, run -> new Driver_Buffered_Image(run, "PNG", ".png")), // NOSONAR

				Map.entry(DRIVER_TIFF, run -> new Driver_Buffered_Image(run, "TIFF", ".tiff")), // NOSONAR

				Map.entry(DRIVER_GIF, run -> new Driver_Buffered_Image(run, "GIF", ".gif")), // NOSONAR

				Map.entry(DRIVER_JPG, run -> new Driver_Buffered_Image(run, "JPG", ".jpg")),

				Map.entry(DRIVER_BUFFERED_IMAGE, run -> new Driver_Buffered_Image(run, "", ""))

		);
	}

	/**
	 * Creates an {@link I_Driver_Run_Writer_Ancient} from the association map using
	 * <var>type</var> as key.
	 *
	 * @param type the desired driver to produce
	 * @param run  the {@link I_Run} instance that will be embedded into the
	 *             {@link I_Driver_Run_Writer_Ancient}.
	 * @return the resulting Driver.
	 */
	public static I_Driver_Run_Writer_Ancient create_driver_export_run_writer_ancient(String type, // NOSONAR
			final I_Run run) {
		// Upper-casing makes the lookup case-insensitive, so "pdf" and "PDF" pick the same driver.
		// A null type throws NullPointerException here.
		type = type.toUpperCase();
		// A type with no entry makes get return null, and apply then throws NullPointerException
		// instead of returning null.
		return AGC_Center.driver_writer_map_ancient.get(type.toUpperCase()).apply(run);
	}

	/**
	 * Creates an {@link I_Driver_SM_Writer_Ancient} from the association map using
	 * <var>type</var> as key.
	 *
	 * @param type the desired driver to produce
	 * @param run  the {@link I_Run} instance that will be embedded into the
	 *             {@link I_Driver_SM_Writer_Ancient}.
	 * @return the resulting Driver.
	 */
	public static I_Driver_SM_Writer_Ancient create_driver_sm_writer_ancient(String type,
			final I_Run run)
	{
		type = type.toUpperCase();
		// The entry comes from the run-writer map. The cast succeeds only if the driver built for
		// this type also implements I_Driver_SM_Writer_Ancient; otherwise it throws
		// ClassCastException.
		return (I_Driver_SM_Writer_Ancient) AGC_Center.driver_writer_map_ancient
				.get(type.toUpperCase()).apply(run);
	}

	/**
	 * Creates an {@link I_Export} from the association map using
	 * <var>type</var> as key.
	 *
	 * @param type the desired driver to produce
	 * @param sm  the {@link I_Signal_Machine} instance that will be embedded into the
	 *             {@link I_Export}.
	 * @return the resulting Driver.
	 */
	public static I_Export create_driver_sm_writer(String type,
			final I_Signal_Machine sm)
	{
		type = type.toUpperCase();
		// "LTX", "LATEX" and "LATEX_PIC_ONLY" have no entry in this map, so they fail with
		// NullPointerException, just like unknown names.
		return AGC_Center.driver_writer_map.get(type.toUpperCase()).apply(sm);
	}

	/**
	 * Creates a signal machine of the default type.
	 *
	 * @return the new signal machine.
	 */
	public static I_Signal_Machine create_signal_machine() {
		// The empty key maps to Signal_Machine, the same class that TYPE_UPDATABLE selects.
		return AGC_Center.create_signal_machine("");
	}

	/**
	 * Creates a signal machine of the given <var>type</var>.
	 *
	 * @param type the type of signal machine to create.
	 * @return the new signal machine.
	 */
	public static I_Signal_Machine create_signal_machine(final String type) {
		// Unlike the driver factories, this lookup is not upper-cased, so "conservative" is not
		// found and throws NullPointerException. Each call runs the constructor reference, so
		// every call returns a new machine.
		return AGC_Center.machine_supplier.get(type).get();
	}

	/**
	 * A private default constructor to forbid creation of instances of this
	 * class.
	 */
	private AGC_Center() {
		// just an empty constructor
	}
}
