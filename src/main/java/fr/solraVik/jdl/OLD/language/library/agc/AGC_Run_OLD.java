/*
 * Exposes a simulation run to the scripting language as a configuration object whose members
 * "step", "until", "export" and "print_signal_list" are function values bound to that run. A
 * member lookup goes through get_predefined, which builds a fresh function from the static table
 * and wraps it as a predefined constant, falling back to the parent configuration for other names.
 * Step and until advance the run's collisions, export passes the run to a writer driver chosen by
 * type, and print_signal_list prints the present signals. Step, until and export return the same
 * run object on success, so a script can call another member on the result. The run is reached
 * through the inherited conf field, cast to I_Run_OLD.
 */
package fr.solraVik.jdl.OLD.language.library.agc;

import com.itextpdf.text.DocumentException;

import fr.solraVik.jdl.OLD.agc.AGC_Center_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.driver.Driver_Export_Run_Writer_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Print_OLD;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Library;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.RuntimeException_Wrapper;
import fr.lorridor.jdl.language.library.agc.Library_Main;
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

public class AGC_Run_OLD extends AGC_Configuration_OLD {
	@Override
	String get_KW() {
		return "run";
	}

	static class Export extends Value_Function {
		/**
		 * Run handed to the driver and returned from call so the result is the run itself.
		 */
		final AGC_Run_OLD context_run;
		public static final String KW = "export";

		Export(AGC_Run_OLD context_run) {
			super(Library_Main.ORIGIN);
			this.context_run = context_run;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Arguments are removed from the front of args_val, so the caller's list is consumed
			// and each remove(0) shifts the next argument into position 0: type, then file, then
			// the optional parameters.
			if (2 <= args_val.size() && args_val.size() <= 3) {
				var type_v = args_val.remove(0).get_ground_value();
				var file_v = args_val.remove(0).get_ground_value();
				if (type_v instanceof Value_String type_string) {
					if (file_v instanceof Value_String file_string) {
						String type = type_string.str;
						// "~" stands for the user's home directory
						String file = file_string.str.replace("~", System.getProperty("user.home"));

						// The factory yields null when no driver matches the type string, which is
						// reported as an impossible operation before any option is read.
						Driver_Export_Run_Writer_OLD derw = AGC_Center_OLD.create_driver_export_run_writer_OLD(type,
								(I_Run_OLD) context_run.conf);
						if (derw == null)
							throw new Exception_Impossible_Operation(origin, "No driver foung for " + type);
						if (!args_val.isEmpty()) {
							var param_v = args_val.remove(0).get_ground_value();
							// an empty parameter collection means no options
							if (!(param_v instanceof I_Value_Iterable &&
									((I_Value_Iterable) param_v).is_empty())) {
								// Each assignment in the parameter context sets one driver option
								// by its key, with the value read as a rational number.
								Value_Context param = ((Value_Context_Holder_Abstract) param_v).get_context();
								try {
									// The lambda cannot throw the checked Language_Throwable, so
									// it is wrapped in RuntimeException_Wrapper and unwrapped in
									// the catch below; the first failing key stops the remaining
									// options from being applied.
									param.affectation_stream().forEach(s -> {
										String key = s.getKey();
										try {
											switch (key) {
												case "scale":
													derw.set_scale(
															s.getValue().get_number().get_rational_value());
													break;
												case "clip_left":
													derw.set_clip_min(
															s.getValue().get_number().get_rational_value());
													break;
												case "clip_right":
													derw.set_clip_max(
															s.getValue().get_number().get_rational_value());
													break;
												case "clip_start":
													derw.set_clip_start(
															s.getValue().get_number().get_rational_value());
													break;
												case "clip_end":
													derw.set_clip_end(
															s.getValue().get_number().get_rational_value());
													break;
												case "scale_x":
													derw.set_scale_x(s.getValue().get_number().get_rational_value());
													break;
												case "scale_y":
													derw.set_scale_date(
															s.getValue().get_number().get_rational_value());
													break;
												// Any unrecognised key aborts the export before the
												// diagram is written.
												default:
													throw new Exception_Impossible_Operation(Library_Main.ORIGIN,
															"Unknown parameter " + key);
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
						// The diagram is written only after every option has been applied; I/O and
						// PDF document errors are turned into a library exception at the call
						// site.
						try {
							derw.write_diagram(file);
						} catch (IOException | DocumentException e) {
							throw new Exception_Library(origin, e);
						}
						return context_run;
					}
				}
			}
			// Reached on a wrong argument count or when the type or file argument is not a string.
			throw_type_error("argument should be ( type : String , File : String [ . option := value ] )");
			return null;
		}

	}

	static class Step extends Value_Function {
		final AGC_Run_OLD context_run;
		private static final String KW = "step";

		Step(AGC_Run_OLD context_run) {
			super(Library_Main.ORIGIN);
			this.context_run = context_run;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// With no argument the run advances to its next collision; with one integer argument
			// it runs that many collision steps. A non-integral number such as 2.5, or a
			// non-number, falls through to the type error.
			if (args_val.isEmpty()) {
				((I_Run_OLD) context_run.conf).make_next_collision();
				return context_run;
			} else if (1 == args_val.size()) {
				var step_v = args_val.remove(0);

				if (step_v instanceof Value_Number step_number) {
					if (step_number.is_integer()) {
						try {
							((I_Run_OLD) context_run.conf)
									.make_collision_step(step_number.get_int_value());
						} catch (Exception e) {
							// Any exception from the run, checked or not, is reported as a library
							// error tied to the call site.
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

	static class Until extends Value_Function {
		final AGC_Run_OLD context_run;
		private static final String KW = "until";

		Until(AGC_Run_OLD context_run) {
			super(Library_Main.ORIGIN);
			this.context_run = context_run;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			int nb_arg = args_val.size();
			// One argument runs collisions up to the rational limit date; a second argument also
			// caps the step count, so until(10, 50) calls make_collision_until_limited with 10 and
			// 50.
			if (1 <= nb_arg && nb_arg <= 2) {
				var limit_v = args_val.remove(0);

				if (limit_v instanceof Value_Number limit_number) {

					if (1 == nb_arg) {
						try {
							((I_Run_OLD) context_run.conf)
									.make_collision_until(limit_number.get_rational_value());

						} catch (Exception e) {
							throw new Exception_Library(origin, e);
						}
						return context_run;
					} else {
						// A second argument that is not a number falls through to the type error.
						var steps_v = args_val.remove(0);
						if (steps_v instanceof Value_Number steps_number) {
							try {
								((I_Run_OLD) context_run.conf).make_collision_until_limited(
										limit_number.get_rational_value(), steps_number.get_int_value());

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
	 * Each entry maps a member name to a factory taking the owning run, so every lookup yields a
	 * function bound to that run.
	 */
	private static Map<String, Function<AGC_Run_OLD, Value>> value_predefined = Map.ofEntries(
			Map.entry(Step.KW, Step::new),
			Map.entry(Until.KW, Until::new),
			Map.entry(Export.KW, Export::new),
			Map.entry("print_signal_list",
					(run) -> new Value_Function(Library_Main.ORIGIN) {
						@Override
						public Value call(I_Chunk_Origin origin, Eval_Context e_c,
								List<Value> args_val) {
							// Arguments are ignored; the call prints the run's present signals and
							// yields void.
							Util_Print_OLD.print_present_signals(run.conf);
							return new Value_Special.Value_Void(origin);
						}
					}));

	public AGC_Run_OLD(I_Chunk_Origin origin, AGC_Signal_Machine_OLD machine, I_Run_OLD run) {
		super(origin, machine, run);
	}

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// A new function value is created on every lookup of a table name, so repeated lookups do
		// not share instances.
		var gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		return super.get_predefined(id);
	}

}
