/*
 * Loads signal machines and their configurations by evaluating language source in a fresh
 * Eval_Context, and saves one machine with configurations back as source text. AGC_Loaded_AGC
 * evaluates a whole chunk, then on each query scans the current block's assignments for values
 * wrapping an AGC_Signal_Machine. AGC_Loaded_SM creates one machine and reopens it on the parsed
 * chunk, so the file body acts on that machine. save wraps the machine and configurations, then
 * writes a header, the machine's code and a footer; the file-name overloads append the extension
 * and close the stream they open.
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.driver.Driver_Import;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.library.agc.AGC_Configuration;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;
import fr.lorridor.jdl.language.library.agc.Library_Main;
import fr.lorridor.jdl.language.operator.OP_Function_Call;
import fr.lorridor.jdl.language.operator.OP_Reopen;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Optional;
import java.util.stream.Stream;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;

/*
 * Load configuration from: 
 * SM files: a single signal machine and its configuration;
 * AGC files: a sequence of signal machines and there configuration.
 * 
 * Save single signal machine with a set of configurations
 */
public final class Driver_Load_Save {

	/**
	 * Appended by load_AGC; an .agc source may assign several machines.
	 */
	public static final String EXTENTION_AGC_LANGUAGE = ".agc";
	/**
	 * Shared by load_SM and the file-name save overloads, so a saved file can be read back with
	 * load_SM.
	 */
	public static final String EXTENTION_AGC_SM_LANGUAGE = ".agc_sm";

	public static final class AGC_Loaded_AGC {

		/**
		 * Kept after construction because every query re-reads the assignments of its current
		 * block.
		 */
		final Eval_Context e_c;

		AGC_Loaded_AGC(InputStream is, String id) throws IOException {
			e_c = new Eval_Context();
			try {
				final Chunk ch = Driver_Import.read(is, id);
				ch.eval(e_c);

			} catch (final Language_Throwable lt) {
				// A language error is only printed, not thrown, so the object is still built and
				// queries see whatever was assigned before the error.
				lt.printStackTrace();
			}
		}

		/**
		 * Keeps only assigned values whose ground value holds an AGC_Signal_Machine context and
		 * unwraps that context; other assignments are dropped.
		 */
		private final Stream<AGC_Signal_Machine> get_AGC_machine_stream() {

			return e_c.get_current_block().get_context().affectation_stream().map(f ->
					f.getValue().get_ground_value())
					.filter(f -> f instanceof Value_Context_Holder_Abstract
							&& ((Value_Context_Holder_Abstract) f).get_context() instanceof AGC_Signal_Machine)
					.map(f -> (AGC_Signal_Machine) ((Value_Context_Holder_Abstract) f).get_context());
		}

		public Stream<I_Configuration> get_configuration(final I_Signal_Machine sm) {
			final Optional<AGC_Signal_Machine> opt = get_AGC_machine_stream().filter(f -> f.get_signal_machine() == sm)
					.findFirst();
			// Matching is by identity (==), not equals; when no machine matches, null is returned
			// rather than an empty stream.
			return opt.isPresent() ? opt.get().get_configuration_stream() : null;
		}
		public Stream<I_Signal_Machine> get_signal_machine(){
			return get_AGC_machine_stream().map(AGC_Signal_Machine::get_signal_machine);
		}

	}

	public final static class AGC_Loaded_SM {
		private AGC_Signal_Machine a_sm;

		AGC_Loaded_SM(InputStream is, String id) throws IOException {
			final Eval_Context e_c = new Eval_Context();
			// The library is added before any evaluation, so both the creator call and the
			// reopened chunk are evaluated with it present.
			e_c.get_current_block().context.add_library(new Library_Main(Library_Main.CHUNK_ORIGIN_OBJECT));
			try {
				final CharStream cs = CharStreams.fromStream(is);
				final Chunk ch = Driver_Import.read(cs, id);
				// Creates a new machine value, then reopens it in CALLING mode with the parsed
				// chunk so the file's statements act on that machine; the context captured before
				// the reopen is what a_sm ends up as. A value of another shape fails with
				// ClassCastException, not IOException.
				final OP_Function_Call c = new OP_Function_Call(Library_Main.CHUNK_ORIGIN_OBJECT, AGC_Signal_Machine.creator);
				final Value result = c.eval(e_c);
				final Value_Context context = ((Value_Context_Holder_Abstract) result.get_ground_value()).context;
				final OP_Reopen reopen = new OP_Reopen(Library_Main.CHUNK_ORIGIN_OBJECT, OP_Reopen.OP_Reopen_Type.CALLING, result,
						ch);
				reopen.eval(e_c);
				a_sm = (AGC_Signal_Machine) context;

			} catch (final Language_Throwable lt) {
				// Unlike AGC_Loaded_AGC, a language error is passed on as an IOException, since
				// a_sm would not be assigned.
				throw new IOException(lt);
			}
		}

		public Stream<I_Configuration> get_configuration() {
			return a_sm.get_configuration_stream();
		}

		public I_Configuration get_configuration_first() {
			// Throws NoSuchElementException when the machine has no configuration.
			return a_sm.get_configuration_stream().findFirst().get();
		}

		public final I_Signal_Machine get_signal_machine() {
			return a_sm.get_signal_machine();
		}
	}

	private static String SAVE_FOOTER = "\n// } ;\n";
	/**
	 * As written, the output is a plain .agc_sm body; uncommenting the two wrapper lines and the
	 * footer line turns it into an .agc source that assigns the machine to machine.
	 */
	private static String SAVE_HEADER = 
				"/* This generated file contains the definition of a signal machine and possibli some configurations.\n"
						+  " * To use it in as an agc source, uncomment next 2 lines and the last line.\n"
						+  " */\n" + 
		"// use AGC ;\n" + 
		"// machine .=create_signal_machine () {\n";
	
	/**
	 * The caller keeps ownership of is; it is not closed here.
	 */
	public static AGC_Loaded_SM load(InputStream is, String id) throws IOException {
		return new AGC_Loaded_SM(is, id);
	}

	public static AGC_Loaded_SM load_SM(String file_name) throws IOException {
		try (InputStream fis = new FileInputStream(File_Util.ensureSuffix(file_name, EXTENTION_AGC_SM_LANGUAGE));) {
			return new AGC_Loaded_SM(fis, file_name);
		}
	}

	public static AGC_Loaded_AGC load_AGC(String file_name) throws IOException {
		try (InputStream fis = new FileInputStream(File_Util.ensureSuffix(file_name, EXTENTION_AGC_LANGUAGE));) {
			return new AGC_Loaded_AGC(fis, file_name);
		}
	}

	public static void save(OutputStream os, I_Signal_Machine sm, Iterable<I_Configuration> confs)
			throws IOException {
		// Each configuration is wrapped against asm and the wrapper is not kept here; the text
		// written below is produced from asm.
		AGC_Signal_Machine asm = new AGC_Signal_Machine(sm);
		for (final I_Configuration conf : confs)
			new AGC_Configuration(asm, conf);
		// Closing the writer also closes os; text is encoded with the platform default charset.
		try (final OutputStreamWriter osw = new OutputStreamWriter(os)) {
			osw.write(SAVE_HEADER);
			osw.write(asm.to_string_save_AGC_SM(new Context_To_String_Code()));
			osw.write(SAVE_FOOTER);
		}
	}

	public static void save(String file_name, I_Signal_Machine sm, I_Configuration... confs) throws IOException {
		// The lambda returns a fresh iterator on each call, so confs can be walked more than once.
		Driver_Load_Save.save(file_name, sm, () -> Arrays.stream(confs).iterator());
	}

	public static void save(String file_name, I_Signal_Machine sm, Iterable<I_Configuration> confs) throws IOException {
		try (OutputStream fos = new FileOutputStream(File_Util.ensureSuffix(file_name, EXTENTION_AGC_SM_LANGUAGE));) {
			Driver_Load_Save.save(fos, sm, confs);
		}
	}

}
