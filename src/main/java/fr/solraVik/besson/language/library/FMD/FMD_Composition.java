/*
 * Wraps a Composition between two modules as a script-language context value and registers it with
 * an enclosing fine modular dynamic. Scripts reach it through Creator, which
 * FMD_Fine_Modular_Dynamic exposes under the id "composition". Creator reads the two module
 * arguments, unwraps the inner module of whichever of the four module kinds the first one holds,
 * and calls the constructor. The constructor builds the Composition and stores it in the dynamic,
 * keyed by the (source, destination) pair. Member lookups on the resulting value go through
 * get_predefined, which builds an Add_Link bound to this object so scripts can add links to that
 * same Composition.
 */
package fr.solraVik.besson.language.library.FMD;

import fr.solraVik.besson.language.library.Continuous_Anchored_Module.Continuous_Anchored_Module_Module;
import fr.solraVik.besson.language.library.Continuous_Floating_Module.Continuous_Floating_Module_Module;
import fr.solraVik.besson.language.library.Discrete_Anchored_Module.Discrete_Anchored_Module_Module;
import fr.solraVik.besson.language.library.Discrete_Floating_Module.Discrete_Floating_Module_Module;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Composition;
import fr.solraVik.besson.modularization.generic.module_objects.Abstract_Module;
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

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

/**
 * define an object containing a Composition, with it's methods
 * @see Composition
 * @see FMD_Fine_Modular_Dynamic
 */
public class FMD_Composition extends Value_Context {

	/**
	 * the inner Composition save on this object
	 */
	protected Composition composition;
	/* **********************************************************Function********************************************************** */

	/* ********************to create an FMD_Composition******************** */
	/**
	 * to create an FMD_Composition
	 */
	static class Creator extends Value_Function {
		
		/**
		 * The dynamic that every composition built by this creator is registered in.
		 */
		private FMD_Fine_Modular_Dynamic fmd;
		public Creator(FMD_Fine_Modular_Dynamic fmd) {
			super(Library_Main.ORIGIN);
			this.fmd = fmd;
		}
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Exactly two arguments are expected: the source module, then the destination module.
			if(args_val.size()!= 2) {
				throw_type_error("");
			}
			// Both arguments are cast to context holders before any kind test, so an argument that
			// is not a context holder fails here with a ClassCastException.
			Value_Context_Holder_Abstract vc1 = (Value_Context_Holder_Abstract)args_val.get(0);
			Value_Context_Holder_Abstract vc2 = (Value_Context_Holder_Abstract)args_val.get(1);

			// Only the first argument's kind is tested and the second is cast to that same kind,
			// so both modules must be of one kind; for example, a continuous floating source with
			// a discrete destination throws a ClassCastException on the next cast but one.
			if(vc1.get_context() instanceof Continuous_Floating_Module_Module) { //if arguments are continuous floating modules
				Continuous_Floating_Module_Module src = (Continuous_Floating_Module_Module) vc1.get_context();
				Continuous_Floating_Module_Module dst = (Continuous_Floating_Module_Module) vc2.get_context();
				return new FMD_Composition(
						Library_Main.ORIGIN,src.getFm(),
						dst.getFm(),
						fmd
						);
			}else if(vc1.get_context() instanceof Continuous_Anchored_Module_Module) {	//if arguments are continuous anchored modules
				Continuous_Anchored_Module_Module src = (Continuous_Anchored_Module_Module) vc1.get_context();
				Continuous_Anchored_Module_Module dst = (Continuous_Anchored_Module_Module) vc2.get_context();
				return new FMD_Composition(
						Library_Main.ORIGIN,src.getAm(),
						dst.getAm(),
						fmd
						);

			}else if(vc1.get_context() instanceof Discrete_Floating_Module_Module){ //if arguments are discrete floating modules
				Discrete_Floating_Module_Module src = (Discrete_Floating_Module_Module) vc1.get_context();
				Discrete_Floating_Module_Module dst = (Discrete_Floating_Module_Module) vc2.get_context();
				return new FMD_Composition(
						Library_Main.ORIGIN,src.getDm(),
						dst.getDm(),
						fmd
						);
			}else if(vc1.get_context() instanceof Discrete_Anchored_Module_Module) {
				Discrete_Anchored_Module_Module src = (Discrete_Anchored_Module_Module) vc1.get_context();
				Discrete_Anchored_Module_Module dst = (Discrete_Anchored_Module_Module) vc2.get_context();
				return new FMD_Composition(
						Library_Main.ORIGIN,src.getDam(),
						dst.getDam(),
						fmd
						);
			}
			// Reached when the first argument wraps none of the four module kinds; no composition
			// is built or registered.
			return null;
		}
	}

	/* **********************************************************FUNCTIONS ON COMPOSITION********************************************************** */
	/**
	 * call a composition's add_link method
	 */
	static class Add_Link extends Value_Function_Abstract {
		/**
		 * The wrapper whose inner Composition receives every link added through this function.
		 */
		final FMD_Composition context_comp;

		public Add_Link(FMD_Composition context_comp) {
			super(null);
			this.context_comp = context_comp;
		}

		/**
		 * the add link function
		 */
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Reads four arguments in order: an input name and an output name, each taken from the
			// value's toString text and converted by the matching Composition converter, then two
			// integers read through get_number; with fewer than four arguments List.get throws
			// IndexOutOfBoundsException.
			context_comp.composition.add_Link(Composition.Input.convert_String(args_val.get(0).toString()),
					Composition.Output.convert_String(args_val.get(1).toString()),
					args_val.get(2).get_number().get_int_value(),
					args_val.get(3).get_number().get_int_value());
			// The link is applied to the shared Composition as a side effect, so no value is
			// returned.
			return null;
		}
	}

	/* ******************************************************************************************************************** */

	/* **********************************************************Creation********************************************************** */
	private static final String ADD_LINK = "add_link";
	/**
	 * Name under which FMD_Fine_Modular_Dynamic exposes Creator to scripts.
	 */
	public static final String ID = "composition";
	// create a dictionary containing functions of FMD_Composition to be called
	// easily
	private static HashMap<String, Function<FMD_Composition, Value>> value_predefined = new HashMap<>();

	static {
		// Each lookup of "add_link" builds a fresh Add_Link bound to the FMD_Composition it was
		// looked up on.
		value_predefined.put(ADD_LINK, Add_Link::new);
	}

	/**
	 * create a composition between 2 modules
	 * @param origin
	 * @param src
	 * @param dst
	 * @param fmd
	 */
	protected FMD_Composition(I_Chunk_Origin origin,Abstract_Module src,Abstract_Module dst,FMD_Fine_Modular_Dynamic fmd) {
		super(origin);
		this.composition = new Composition(src,dst);
		// The object stored in the dynamic is the same Composition this wrapper holds, so links
		// added later through add_link reach the dynamic's copy as well.
		fmd.fmd.put_composition(new AbstractMap.SimpleEntry<Abstract_Module,Abstract_Module>(src, dst), composition);
	}
	
	/**
	 * obtain a functional value
	 */
	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// Any id other than "add_link" yields null.
		Function<FMD_Composition, Value> gen = value_predefined.get(id);
		if (gen != null) {
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		} else {
			return null;
		}
	}

}
