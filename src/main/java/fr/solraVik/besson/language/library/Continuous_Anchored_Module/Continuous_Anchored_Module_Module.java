/*
 * Script-side wrapper for a continuous anchored module built from a floating module. The static
 * creator unwraps its one argument to a floating module and anchors it. Member names (duration,
 * width, time, space, debug_print, unchecked_module, update) resolve through get_predefined to
 * small functions bound to this wrapper, and all of them act on the same anchored module. Setters
 * such as duration and width fill in the module. Update then builds its configurations and, unless
 * unchecked_module was called first, checks the meta-module and clears CORRECT on failure.
 */
package fr.solraVik.besson.language.library.Continuous_Anchored_Module;

import fr.solraVik.besson.language.library.Continuous_Floating_Module.Continuous_Floating_Module_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Anchored_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Floating_Module;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Continuous_Anchored_Module_Module extends Value_Context {
	/**
	 * Set by unchecked_module and never reset here; while it is true, update skips the meta-module
	 * check.
	 */
	private boolean unchecked_bool = false;
	public static final String ID = "continuous_anchored_module";
	public static final String DEBUG_PRINT = "debug_print";
	public static final String UPDATE = "update";
	public static final String UNCHECKED = "unchecked_module";

	/**
	 * Leaves am null, so members that reach the module through getAm need an instance built by
	 * creator.
	 */
	public Continuous_Anchored_Module_Module(I_Chunk_Origin origin) {
		super(origin);
	}

	protected Continuous_Anchored_Module_Module(I_Chunk_Origin origin, Continuous_Floating_Module fm) {
		super(origin);
		am = new Continuous_Anchored_Module(fm);
	}

	/**
	 * The unchecked_module member ignores its arguments and returns null; its only effect is
	 * setting the flag, which matters only if it is called before update.
	 */
	static class UncheckedModule extends Value_Function_Abstract {
		final Continuous_Anchored_Module_Module context_mod;

		UncheckedModule(Continuous_Anchored_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			context_mod.unchecked_bool = true;
			return null;
		}
	}

	static class DebugPrint extends Value_Function_Abstract {
		final Continuous_Anchored_Module_Module context_mod;

		DebugPrint(Continuous_Anchored_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// The printed text comes from the anchored module's toString.
			System.out.println(context_mod.getAm());
			return null;
		}
	}

	static class Update extends Value_Function_Abstract {
		final Continuous_Anchored_Module_Module context_mod;

		Update(Continuous_Anchored_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Configurations are built on every update, whether or not it is checked, and the
			// check runs after them.
			context_mod.getAm().create_configurations();
			// This method only lowers CORRECT and never sets it back to true, so a later passing
			// update does not restore it.
			if (!context_mod.unchecked_bool && !context_mod.am.check_meta_module())
				context_mod.am.CORRECT = false;
			return null;
		}
	}

	public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN) {
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			if (args_val.size() != 1)
				throw_type_error("Anchored_Module takes one argument : the floating module to anchor");
			// The argument must be a context holder whose context is a
			// Continuous_Floating_Module_Module; any other value fails one of the casts with
			// ClassCastException.
			Value_Context_Holder_Abstract vc = (Value_Context_Holder_Abstract) args_val.get(0);
			return new Continuous_Anchored_Module_Module(origin, ((Continuous_Floating_Module_Module) vc.get_context()).getFm());
		}
	};

	private Continuous_Anchored_Module am;
	/**
	 * Each entry builds a fresh member function bound to the module it is applied to. Adding a
	 * member means adding an id and a factory here.
	 */
	private static Map<String, Function<Continuous_Anchored_Module_Module, Value>> value_predefined = Map.ofEntries(Map.entry(Continuous_Anchored_Module_Duration.ID, Continuous_Anchored_Module_Duration.Creator::new),
			Map.entry(Continuous_Anchored_Module_Width.ID, Continuous_Anchored_Module_Width.Creator::new),
			Map.entry(Continuous_Anchored_Module_Time.ID, Continuous_Anchored_Module_Time.Creator::new),
			Map.entry(Continuous_Anchored_Module_Space.ID, Continuous_Anchored_Module_Space.Creator::new),
			Map.entry(DEBUG_PRINT, DebugPrint::new),
			Map.entry(UNCHECKED, UncheckedModule::new),
			Map.entry(UPDATE, Update::new)
	);

	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// For example, "width" applies Continuous_Anchored_Module_Width.Creator::new to this
		// module, giving a width function that updates it. Unknown ids return null.
		Function<Continuous_Anchored_Module_Module, Value> gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		return null;
	}

	public Continuous_Anchored_Module getAm() {
		return am;
	}
}
