/*
 * Exposes a continuous floating module to the scripting language as a context whose names resolve
 * to functions acting on one wrapped Continuous_Floating_Module. The static creator reads three
 * arguments (a name string, a value whose text is a meta-module file path, and a signal-machine
 * context holder) and builds the wrapper. The constructor creates the floating module, sets its
 * signal machine, and attaches the meta-module only after it passes check_Correctness. Later name
 * lookups go through get_predefined, which builds a fresh function bound to this wrapper for each
 * hit. The frontier creators, both print functions and the "<-" operator all reach the same fm
 * field, so every change they make lands on that single shared module.
 */
package fr.solraVik.besson.language.library.Continuous_Floating_Module;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.Continuous_Meta_Module;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Floating_Module;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Meta_Module;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Function_Abstract;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;
import fr.lorridor.jdl.language.value.Value_String;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** 
 * A floating module module
 */
public class Continuous_Floating_Module_Module extends Value_Context {	
	/* Messages and Symbols */
	/************************/	
	
	// Code
	/** Code ID for the floating module module */
	public static final String ID = "continuous_floating_module";
	/** Code for debug print method */
	public static final String DEBUG_PRINT = "debug_print";
	/** Code for Latex print method */
	public static final String LATEX_PRINT = "latex_print";
	
	/** Symbol for the assignement operator for other parameters */
	private static final String SYMBOL_OPERATOR_ASSOCIATE_OTHERS = "<-";
	
	
	/* Methods */
  /***********/
	/** Debug Printing method */
	static class DebugPrint extends Value_Function_Abstract {
		/** Owner */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor */
		DebugPrint(Continuous_Floating_Module_Module context_mod) {
			// The function takes its owner's origin, so errors it reports point at where the
			// module was created.
			super(context_mod.origin);
			this.context_mod = context_mod;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// The arguments are ignored; the module's toString is printed before check_meta_module
			// runs, so the printout appears even if that check fails.
			System.out.println(this.context_mod.getFm());
			this.context_mod.getFm().check_meta_module();
			return null;
		}
	}
	
	/** Latex printing method */
	static class LatexPrint extends Value_Function_Abstract {
		/** Owner */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor */
		LatexPrint(Continuous_Floating_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// Prints only the meta-module file's bare name, without its directory, followed by
			// this context rendered as code.
			System.out.println(this.context_mod.fm.getMeta_module().getFile().getName());
			System.out.println(this.context_mod.to_code(new Context_To_String_Code()));
			return null;
		}
	}
	
	/* Predefined */
	/*****************/
	/** Code to predefined values */
	private static Map<String,Function<Continuous_Floating_Module_Module,Value>> value_predefined = Map.ofEntries(
			Map.entry(Continuous_Floating_Module_Frontier.FRONTIER_IN, Continuous_Floating_Module_Frontier.Creator_Frontier_In::new),
			Map.entry(Continuous_Floating_Module_Frontier.FRONTIER_IN_L, Continuous_Floating_Module_Frontier.Creator_Frontier_InL::new),
			Map.entry(Continuous_Floating_Module_Frontier.FRONTIER_IN_R, Continuous_Floating_Module_Frontier.Creator_Frontier_InR::new),
			Map.entry(Continuous_Floating_Module_Frontier.FRONTIER_OUT, Continuous_Floating_Module_Frontier.Creator_Frontier_Out::new),
			Map.entry(Continuous_Floating_Module_Frontier.FRONTIER_OUT_L, Continuous_Floating_Module_Frontier.Creator_Frontier_OutL::new),
			Map.entry(Continuous_Floating_Module_Frontier.FRONTIER_OUT_R, Continuous_Floating_Module_Frontier.Creator_Frontier_OutR::new),
			Map.entry(DEBUG_PRINT, DebugPrint::new),
			Map.entry(LATEX_PRINT, LatexPrint::new),
			Map.entry(SYMBOL_OPERATOR_ASSOCIATE_OTHERS, Associate_Others::new)); 
	
	/** Static Creator for floating module module instances */
	public static final Value_Function_Abstract creator = new Value_Function_Abstract(Library_Main.ORIGIN) {
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// The argument count is checked first. A wrong argument type further down fails with a
			// ClassCastException from the casts, not with this language type error.
			if(args_val.size() != 3)
				this.throw_type_error("A floating module takes three arguments : its name, a meta-module and a signal machine");
			Value_String vcName = ((Value_String) args_val.get(0));
			// The second argument is used through its toString as a file path, so any value whose
			// text is a path is accepted here.
			Continuous_Meta_Module m = new Continuous_Meta_Module(new File(args_val.get(1).toString()));
			// The third argument must be a context holder whose context is an AGC_Signal_Machine;
			// only the signal machine it wraps is passed on.
			Value_Context_Holder_Abstract vc = ((Value_Context_Holder_Abstract) args_val.get(2));		
			// This constructor throws IllegalArgumentException when the meta-module fails its
			// correctness check, so no wrapper is returned in that case.
			return new Continuous_Floating_Module_Module(origin,  vcName.str, m, 
					((AGC_Signal_Machine) vc.get_context()).get_signal_machine());
		}
	};
	
	/** Static signal machine */
	protected static AGC_Signal_Machine SM;
	
	/** Assign other object */	
	static class Associate_Others extends Value_Function{
		/** floating module module context */
		Continuous_Floating_Module_Module context;
		
		/** Constructor*/
		public Associate_Others(Continuous_Floating_Module_Module context) {
			super(context.origin);
			this.context = context;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			Continuous_Floating_Module fm = context.fm;
			
			// With a null fm the call does nothing and returns null.
			if (fm != null) {
				// The first argument's text is looked up in the meta-module's symbol table, and
				// the code of that symbol decides how the second argument is read. For example,
				// with args ("speed", 1/2) where "speed" has code RATIONAL, the rational 1/2 is
				// stored under "speed".
				switch(fm.getMeta_module().getSymbol_Table().get(args_val.get(0).toString()).getCode()) {
				case METASIGNAL:
					// For a METASIGNAL symbol, the second argument's text must name a meta-signal
					// of the module's signal machine.
					fm.put_in_others(args_val.get(0).toString(), fm.getSm().get_meta_signal(args_val.get(1).toString()));
					break;
				case RATIONAL:
					fm.put_in_others(args_val.get(0).toString(), args_val.get(1).get_number().get_rational_value());
					break;
				default:
					// Symbols with any other code are rejected with a type error, so nothing is
					// stored for them.
					throw_type_error("This object cannot be in the others category");
					break;
				}
			}
			
			return null;
				
		}
	}

	
	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// Check if id is contained in value_predefined
		Function<Continuous_Floating_Module_Module,Value> gen = value_predefined.get(id);
		// Each hit builds a new function bound to this instance, so two wrappers never share one
		// function object.
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		
		// Names not in the map give null.
		return null;
	}
	
	/** The corresponding floating module */
	private Continuous_Floating_Module fm;
	
	/** Constructor
	 * @param origin Origin
	 * @param name Name of the module to create
	 * @param m Corresponding meta-module
	 * @param sm Corresponding signal machine
	 */
	public Continuous_Floating_Module_Module(I_Chunk_Origin origin, String name, Meta_Module m, I_Signal_Machine sm){
		super(origin);
		// The floating module and its signal machine are set before the meta-module check runs.
		this.fm = new Continuous_Floating_Module(name);
		this.fm.setSm(sm);
		// The meta-module is attached only if check_Correctness returns true; otherwise
		// the construction fails.
		if(m.check_Correctness())
			this.fm.setMeta_module(m);
		else
			throw new IllegalArgumentException("The meta-module of floating module " + name + " is not correct");
	}	
	
	/* Getters */
	/***********/
	/** Get the floating module */
	public Continuous_Floating_Module getFm() {
		// Returns the live module and not a copy; the frontier functions and "<-" change it
		// through this getter or the field.
		return fm;
	}
}
