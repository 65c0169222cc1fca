/*
 * Wraps a Fine_Modular_Dynamic, which holds modules and the compositions between them, as a
 * script-language context value. Scripts create an empty one through the static creator, which
 * takes no arguments. Member lookups then go through get_predefined, which builds a function bound
 * to this wrapper for add_module, debug_print or composition. Add_Module unwraps the inner module
 * of any of the four module kinds and adds it to the fmd field, and FMD_Composition.Creator
 * registers new compositions in that same field, so every function looked up on one wrapper acts
 * on one shared dynamic.
 */
package fr.solraVik.besson.language.library.FMD;

import fr.solraVik.besson.language.library.Continuous_Anchored_Module.Continuous_Anchored_Module_Module;
import fr.solraVik.besson.language.library.Continuous_Floating_Module.Continuous_Floating_Module_Module;
import fr.solraVik.besson.language.library.Discrete_Anchored_Module.Discrete_Anchored_Module_Module;
import fr.solraVik.besson.language.library.Discrete_Floating_Module.Discrete_Floating_Module_Module;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Fine_Modular_Dynamic;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * define an object containing a FineModularDynamic, with it's methods
 * @see Fine_Modular_Dynamic
 */
public class FMD_Fine_Modular_Dynamic extends Value_Context {

	/**
	 * the inner modules-set
	 */
	public final Fine_Modular_Dynamic fmd;
	
	/* *************************************************************Functions*************************************************************** */
	/**
	 * add a module to the inner modules-set
	 */
	static class Add_Module extends Value_Function {

		/**
		 * the object holding the inner modules-set
		 */
		private FMD_Fine_Modular_Dynamic fmd;
		public Add_Module(FMD_Fine_Modular_Dynamic fmd) {
			super(Library_Main.ORIGIN);
			this.fmd = fmd;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Exactly one argument, the module, is accepted.
			if(args_val.size()!= 1) {
				throw_type_error("The add_module function has one argument : the module to add");
			}
			// The cast runs before the kind checks, so a value that is not a context holder throws
			// a ClassCastException rather than reaching the error message below.
			Value_Context_Holder_Abstract vc = (Value_Context_Holder_Abstract)args_val.get(0);
			// Each of the four module kinds exposes its inner module through a differently named
			// getter, hence one branch per kind.
			if(vc.get_context() instanceof Continuous_Floating_Module_Module) {
				fmd.fmd.add_module(((Continuous_Floating_Module_Module) vc.get_context()).getFm());
			}else if(vc.get_context() instanceof Continuous_Anchored_Module_Module) {
				fmd.fmd.add_module(((Continuous_Anchored_Module_Module) vc.get_context()).getAm());
			}else if(vc.get_context() instanceof Discrete_Floating_Module_Module){
				fmd.fmd.add_module(((Discrete_Floating_Module_Module) vc.get_context()).getDm());
			}else if(vc.get_context() instanceof Discrete_Anchored_Module_Module) {
				fmd.fmd.add_module(((Discrete_Anchored_Module_Module) vc.get_context()).getDam());
			}else {
				// An unknown kind is only reported on standard error: the call still returns
				// normally and nothing is added.
				System.err.println("The element given to add_module is not a module (floating or anchored)");
			}

			// Null is returned on both paths, because the function acts only on the shared module
			// set.
			return null;
		}
	}

	/* **********************************************************DEBUG********************************************************** */

	/**
	 * debug print the content of the fine modular dynamic
	 */
	static class Debug_Print extends Value_Function {
		
		private FMD_Fine_Modular_Dynamic fmd;
	
		public Debug_Print(FMD_Fine_Modular_Dynamic fmd) {
			super(Library_Main.ORIGIN);
			this.fmd = fmd;
		}
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Prints the inner dynamic's toString form to standard output; any arguments are
			// ignored.
			System.out.println(fmd.fmd);
			return null;
		}
	}
	/* ****************************************************************************************************** */

	/* ****************************************create a composition******************************************** */
	/**
	 * checks for 7 arguments and adds the first one as a module
	 */
	static class Add_Composition extends Value_Function {

		private FMD_Fine_Modular_Dynamic fmd;
		public Add_Composition(FMD_Fine_Modular_Dynamic fmd) {
			super(Library_Main.ORIGIN);
			this.fmd = fmd;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			if(args_val.size()!= 7) {
				throw_type_error("The add_composition function has 7 arguments : the source module, the destination module,the source signal, its position,the destination signal, its position and the composition type");
			}
			// The same unwrapping as in Add_Module is applied to the first argument, whose inner
			// module is added to the shared set; an unknown kind is reported on standard error.
			Value_Context_Holder_Abstract vc = (Value_Context_Holder_Abstract)args_val.get(0);
			if(vc.get_context() instanceof Continuous_Floating_Module_Module) {
				fmd.fmd.add_module(((Continuous_Floating_Module_Module) vc.get_context()).getFm());
			}else if(vc.get_context() instanceof Continuous_Anchored_Module_Module) {
				fmd.fmd.add_module(((Continuous_Anchored_Module_Module) vc.get_context()).getAm());
			}else if(vc.get_context() instanceof Discrete_Floating_Module_Module){
				fmd.fmd.add_module(((Discrete_Floating_Module_Module) vc.get_context()).getDm());
			}else if(vc.get_context() instanceof Discrete_Anchored_Module_Module) {
				fmd.fmd.add_module(((Discrete_Anchored_Module_Module) vc.get_context()).getDam());
			}else {
				System.err.println("The element given to add_module is not a module (floating or anchored)");
			}

			return null;
		}
	}
	/* ******************************************************************************************************** */

	/* ***************************************************************Creation**************************************************************** */
	public static final String ID = "fmd";
	/**
	 * Script-visible names of the functions registered in value_predefined below.
	 */
	public static final String add_module = "add_module";
	public static final String debug_print = "debug_print";

	// create a dictionary containing functions of FMD_Fine_Modular_dynamic to be called easily
	private static Map<String, Function<FMD_Fine_Modular_Dynamic, Value>> value_predefined = Map.ofEntries(
			Map.entry(add_module, Add_Module::new),
			Map.entry(debug_print, Debug_Print::new),
			Map.entry(FMD_Composition.ID, FMD_Composition.Creator::new)
	);

	/**
	 * create a Fine_Modular_Dynamic with no argument
	 * @param origin
	 */
	protected FMD_Fine_Modular_Dynamic(I_Chunk_Origin origin) {
		super(origin);
		// Every wrapper starts with its own new, empty Fine_Modular_Dynamic.
		this.fmd= new Fine_Modular_Dynamic();
	}
	/**
	 * define a way to create a new empty FMD_Fine_Modular_Dynamic with the constructor
	 */
	public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN) {
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Any argument makes the call fail with a type error; a call with none yields a new
			// empty wrapper.
			if(!args_val.isEmpty()) {
				throw_type_error("A fine modular dynamic has no argument");
			}
			return new FMD_Fine_Modular_Dynamic(Library_Main.ORIGIN);
		}
	};
	
	/**
	 * return the associated callable functions
	 */
	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// A new function object bound to this wrapper is built on every lookup; an id missing from
		// value_predefined gives null.
		Function<FMD_Fine_Modular_Dynamic, Value> gen = value_predefined.get(id);
		if(gen!=null) {
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		}else {
			return null;
		}
	}

}
