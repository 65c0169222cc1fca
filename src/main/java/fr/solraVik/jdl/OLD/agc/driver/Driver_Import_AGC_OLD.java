/*
 * Reads a machine description from a stream, evaluates it into its own Eval_Context, and then
 * finds the AGC signal machines among the context's bindings. Language_Throwable errors raised
 * while reading or evaluating are printed rather than propagated, so the context keeps whatever
 * was evaluated before the error. Lookups rebuild the scan from the current block's bindings each
 * time. Each binding's ground value is kept when it is a context holder whose context is an
 * AGC_Signal_Machine_OLD. The two static listeners turn ANTLR error reports into Lexical_Error
 * exceptions.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.language.library.agc.AGC_Signal_Machine_OLD;
import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.driver.Driver_Import;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Lexical_Error;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.stream.Stream;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

public class Driver_Import_AGC_OLD {

	static ANTLRErrorListener error_listener_lexical = new BaseErrorListener() {
		@Override
		public void syntaxError(
				Recognizer<?, ?> recognizer, Object offending_symbol, 
				int line,int char_position_in_line,
				String msg, RecognitionException e) {
			throw new Lexical_Error("line " + line + ":" + char_position_in_line + " " + msg, e);
		}												

	};
	static ANTLRErrorListener error_listener_syntaxic = new BaseErrorListener() {
		@Override
		public void syntaxError(
				Recognizer<?, ?> recognizer, Object offending_symbol, 
				int line,int char_position_in_line,
				String msg, RecognitionException e) {
			throw new Lexical_Error("line " + line + ":" + char_position_in_line + " " + msg, e);
		}												

	};

	final Eval_Context e_v = new Eval_Context();
			
	/**
	 * An IOException from reading is not caught here and reaches the caller.
	 */
	public Driver_Import_AGC_OLD(InputStream is, String id) throws IOException {

		try{
			Chunk ch = Driver_Import.read(is, id);
			ch.eval(e_v);			
		} catch (Language_Throwable lt){
			lt.printStackTrace();
		}

	}

	/**
	 * The file name also serves as the chunk id, and a missing file fails with an IOException.
	 */
	public Driver_Import_AGC_OLD(String machine_file) throws IOException {
		this(new FileInputStream(machine_file), machine_file);
	}

	/**
	 * Builds a new stream on every call. It keeps only those bindings whose ground value holds an
	 * AGC_Signal_Machine_OLD context, and maps them to that context.
	 */
	private final Stream<AGC_Signal_Machine_OLD> get_AGC_machine_stream(){
		return e_v.get_current_block().get_context().affectation_stream()
		.map(f -> f.getValue().get_ground_value())
		.filter(f -> 
		{	Value value = f;
			if (f instanceof Value_Context_Holder_Abstract vcha )
			{
				Value_Context_Holder_Abstract vcha1 = (Value_Context_Holder_Abstract) value;
				if (vcha.get_context() instanceof AGC_Signal_Machine_OLD)
					return true;
			}
			return false;
		})
		.map(f -> (AGC_Signal_Machine_OLD)
		((Value_Context_Holder_Abstract) f).get_context()) ;
	}

	/**
	 * Matches sm by identity (==), not equals. It returns the configuration stream of the first
	 * match, or null, rather than an empty stream, when no machine matches.
	 */
	public Stream<I_Configuration_OLD> get_configuration(final I_Signal_Machine_OLD sm)
	{
		Optional<AGC_Signal_Machine_OLD> opt = get_AGC_machine_stream().filter(f -> f.get_signal_machine() == sm)
				.findFirst();
		return opt.isPresent() ? opt.get().get_configuration_stream() : null;		
	}

	/**
	 * Each call rescans the bindings and gives a new stream of machines in binding order.
	 */
	public Stream<I_Signal_Machine_OLD> get_signal_machine()
	{
		return get_AGC_machine_stream().map(AGC_Signal_Machine_OLD::get_signal_machine);
	}


}
