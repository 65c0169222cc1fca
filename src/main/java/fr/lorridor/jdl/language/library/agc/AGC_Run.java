/*
 * Exposes a running signal-machine configuration to the language as a context with the predefined
 * members step, until, export and print_signal_list, which act on the underlying I_Run. A lookup
 * through get_predefined builds a new function object bound to this run from the value_predefined
 * table, or leaves other names to the parent configuration. The function objects read the shared
 * run through context_run.conf cast to I_Run. On success step, until and export return the same
 * AGC_Run, so a script can chain calls on one run.
 */
package fr.lorridor.jdl.language.library.agc;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.I_Diagram_Writer;
import fr.lorridor.jdl.agc.driver.I_Export;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.RuntimeException_Wrapper;
import fr.lorridor.jdl.language.value.I_Value_Iterable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Number;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class AGC_Run extends AGC_Configuration {

	/**
	 * Writes the current run as a diagram file through the driver chosen by its type name.
	 * Arguments are removed from the front of args_val, so the caller's list is consumed as they
	 * are read.
	 */
	static class Export extends Value_Function {

		final AGC_Run context_run;

		public static final String KW = "export";

		Export(AGC_Run context_run) {
			super(Library_Main.ORIGIN);
			this.context_run = context_run;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Two arguments give the type and the file, and an optional third carries options. Any
			// other count, or a type or file that is not a string, falls through to the type error
			// at the end.
			if (2 <= args_val.size() && args_val.size() <= 3) {
				Value type_v   = args_val.remove(0).get_ground_value();
				Value file_v   = args_val.remove(0).get_ground_value();
				if (type_v instanceof Value_String type_str) {
					if (file_v instanceof Value_String file_str) {
						String type = type_str.str;
						// Every "~" in the path, not only a leading one, is replaced by the user's
						// home directory, so "~/out.svg" becomes the home path followed by
						// "/out.svg".
						String file = file_str.str.replace("~", System.getProperty("user.home"));
						// The driver is built for the run's signal machine. A null result means no
						// driver matches the type name, and this is reported before any writer is
						// created.
						I_Export exporter = AGC_Center.create_driver_sm_writer(type, ((I_Run) context_run.conf).get_signal_machine());
						if (exporter == null)
							throw new Exception_Impossible_Operation(origin, "No driver foung for " + type);

						I_Diagram_Writer run_drv = exporter.generate_diagam_writer((I_Run) context_run.conf);

						// An empty iterable parameter means no options
						if(!args_val.isEmpty()) {
							Value param_v = args_val.remove(0).get_ground_value();
							// Options are read unless the value is an empty iterable. A value that
							// is not iterable is cast to a context holder, and its affectations
							// are taken as label := number pairs.
							if( !(param_v instanceof I_Value_Iterable iter) || !iter.is_empty() ) {
								
								Value_Context param = ((Value_Context_Holder_Abstract)param_v).get_context();

								try {
									// Options are applied to the writer in the order the context
									// streams them. If an unknown label appears, every option
									// before it has already been set when the error is raised.
									param.affectation_stream()
									.forEach(
											s -> {
												String label = s.getKey();
												try {
													// Each known label takes a number converted to a
													// rational, and the label selects which writer
													// setter receives it.
													switch(label) {
													case "duration_no_collision":
														run_drv.set_duration_no_collision(s.getValue().get_number().get_rational_value());
														break;
													case "relative_duration_no_collision":
														run_drv.set_relative_delay_no_more_collision(s.getValue().get_number().get_rational_value());
														break;
													case "relative_duration_forecasted_collision":
														run_drv.set_relative_delay_next_forecasted_collision(s.getValue().get_number().get_rational_value());
														break;
													case "clip_start":
														run_drv.set_clip_start(s.getValue().get_number().get_rational_value());
														break;
													case "clip_end":
														run_drv.set_clip_end(s.getValue().get_number().get_rational_value());
														break;
													case "clip_min":
														run_drv.set_clip_min(s.getValue().get_number().get_rational_value());
														break;
													case "clip_max":
														run_drv.set_clip_max(s.getValue().get_number().get_rational_value());
														break;
													case "scale":
														run_drv.set_scale(s.getValue().get_number().get_rational_value());
														break;
													case "scale_pos":
														run_drv.set_scale_pos(s.getValue().get_number().get_rational_value());
														break;
													case "scale_date":
														run_drv.set_scale_date(s.getValue().get_number().get_rational_value());
														break;
													default:
														throw new Exception_Impossible_Operation(Library_Main.ORIGIN, "Unknown parameter " + label);
													}
												} catch (Language_Throwable e1) {
													throw new RuntimeException_Wrapper(e1);
												}
											});
								} catch (RuntimeException_Wrapper e) {
									throw e.get_Language_Throwable();
								}
							}
						}
						// A write failure is reported as a library error located at the call site.
						try {
							run_drv.write_diagram(file);
						} catch (IOException e) {
							throw new Exception_Library(origin, e);
						}

						// Returning the run rather than void lets a script chain further calls on
						// it.
						return context_run;
					}
				}

			}
			// Reached for any wrong count or argument type. The message states the accepted shape.
			throw_type_error("argument should be ( type : String , File : String [ . option := value ] )");
			return null;
		}
	}

	/**
	 * Advances the run by collisions. With no argument it goes to the next collision; with one
	 * integral number it passes that count to make_collision_step.
	 */
	static class Step extends Value_Function {

		final AGC_Run context_run;

		private static final String KW = "step";

		Step(AGC_Run context_run) {
			super(Library_Main.ORIGIN);
			this.context_run = context_run;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			if (args_val.isEmpty()) {
				((I_Run) context_run.conf).make_next_collision();
				return context_run;
			} else if (1 == args_val.size()) {
				Value arg = args_val.remove(0);
				// A number that is not integral, such as 2.5, falls through to the type error, and
				// so does any value that is not a number.
				if (arg instanceof Value_Number steps) {
					if (steps.is_integer()) {
						try {
							((I_Run) context_run.conf).make_collision_step(steps.get_int_value());
						} catch (Exception e) {
							throw new Exception_Library(origin, e);
						}
						return context_run;
					}
				}
			}
			throw_type_error("argument should be ( <number of steps> : integral )");
			return null;
		}
	}

	/**
	 * Advances the run up to a rational limit date, optionally bounded by a number of steps, as in
	 * until(10) or until(10, 50).
	 */
	static class Until extends Value_Function {

		final AGC_Run context_run;

		private static final String KW = "until";

		Until(AGC_Run context_run) {
			super(Library_Main.ORIGIN);
			this.context_run = context_run;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			int nb_arg = args_val.size();
			if (1 <= nb_arg && nb_arg <= 2) {
				Value limit_arg = args_val.remove(0);
				if (limit_arg instanceof Value_Number limit) {
					// With one argument the run goes on until the limit date alone. With two, the
					// second is passed as the step bound to make_collision_until_limited.
					if (1 == nb_arg) {
						try {
							((I_Run) context_run.conf).make_collision_until(limit.get_rational_value());
						} catch (Exception e) {
							throw new Exception_Library(origin, e);
						}
						return context_run;
					} else {
						// A second argument that is not a number falls through to the type error.
						Value steps_arg = args_val.remove(0);
						if (steps_arg instanceof Value_Number steps) {
							try {
								((I_Run) context_run.conf).make_collision_until_limited(limit.get_rational_value(),
										steps.get_int_value());

							} catch (Exception e) {
								throw new Exception_Library(origin, e);
							}
							return context_run;
						}
					}
				}
			}
			throw_type_error("argument should be ( < limit_date : rational > , [ <number of steps> : integral ] )");
			return null;
		}
	}

	/**
	 * Maps each predefined member name to a factory that builds its function for a given run.
	 * Map.ofEntries makes the table immutable.
	 */
	private static Map<String, Function<AGC_Run, Value>> value_predefined = Map.ofEntries(
			Map.entry(Step.KW, Step::new),
			Map.entry(Until.KW, Until::new),
			Map.entry(Export.KW, Export::new),
			Map.entry("print_signal_list", run -> new Value_Function(Library_Main.ORIGIN) {

				@Override
				public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) {

					// Prints the signals present in the run's configuration and yields void, so
					// unlike the other members it does not return the run for chaining.
					Util_Print.print_present_signals(run.conf);
					return new Value_Special.Value_Void(origin);
				}
			}));

	public AGC_Run(I_Chunk_Origin origin, AGC_Signal_Machine machine, I_Run run) {
		super(origin, machine, run);
	}

	@Override
	String get_KW() {
		return "run";
	}

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// A new function is created on each lookup and wrapped as a predefined constant. Names not
		// in the table are handed to the parent configuration.
		Function<AGC_Run, Value> gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		return super.get_predefined(id);
	}
}
