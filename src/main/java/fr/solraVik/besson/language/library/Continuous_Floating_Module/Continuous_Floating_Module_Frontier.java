package fr.solraVik.besson.language.library.Continuous_Floating_Module;

import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Constant_Predefined;
import fr.lorridor.jdl.language.value.Value_Context;
import fr.lorridor.jdl.language.value.Value_Function;
import fr.lorridor.jdl.language.value.Value_Holder_Abstract;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** 
 * Frontier of a floating module
 */
public class Continuous_Floating_Module_Frontier extends Value_Context {
	/** Code for creating an input frontier */
	public static final String FRONTIER_IN = "frontier_in";	
	/** Code for creating an input frontier for L signals*/
	public static final String FRONTIER_IN_L = "frontier_inL";
	/** Code for creating an input frontier for R signals */
	public static final String FRONTIER_IN_R = "frontier_inR";
	/** Code for creating an output frontier */
	public static final String FRONTIER_OUT = "frontier_out";	
	/** Code for creating an output frontier for L signals*/
	public static final String FRONTIER_OUT_L = "frontier_outL";	
	/** Code for creating an output frontier for R signals*/
	public static final String FRONTIER_OUT_R = "frontier_outR";	
	
	/** Codes for the different cases */
	private enum FrontCode {
		/** Code for a frontier of type frontier_in */
		FRONT_IN,
		/** Code for a frontier of type frontier_inL */
		FRONT_INL,
		/** Code for a frontier of type frontier_inR*/
		FRONT_INR,
		/** Code for a frontier of type frontier_out */
		FRONT_OUT,
		/** Code for a frontier of type frontier_outL */
		FRONT_OUTL,
		/** Code for a frontier of type frontier_outR */
		FRONT_OUTR
	}
	
	/* Messages and Symbols */
	private static final String STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS = "No argument for the configurations.";
	
	/**
	 * The only name a frontier context resolves; it is the key of value_predefined below.
	 */
	private static final String SYMBOL_OPERATOR_AT = "@";

	/* Predefined */
	/*****************/
	
	/** Code to predefined value function */
	private static Map<String,Function<Continuous_Floating_Module_Frontier,Value>> value_predefined = Map.ofEntries(Map.entry(SYMBOL_OPERATOR_AT, Add_Signal::new));
	
	/** Creator of a frontier_in function */
	static class Creator_Frontier_In extends Value_Function {
		/** Corresponding floating_module module */
		final Continuous_Floating_Module_Module context_mod;
		
		/** Constructor
		 * @param context_mod Corresponding floating_module module
		 */
		Creator_Frontier_In(Continuous_Floating_Module_Module context_mod) {
			// The creator takes the module's origin, while the frontier it builds takes the origin
			// of the call site.
			super(context_mod.origin);
			this.context_mod = context_mod;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			// Frontier creators accept no arguments; any argument is reported as a type error
			// before a frontier is built.
			if(!args_val.isEmpty())
				this.throw_type_error(STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS);
			// Each call builds a new frontier context bound to the same module. The frontier
			// stores only its code; signals go into the module's frontier object that the code
			// selects.
			return new Continuous_Floating_Module_Frontier(origin, this.context_mod,FrontCode.FRONT_IN);
		}
	}
	
	/** Creator of a frontier_inL function */
	static class Creator_Frontier_InL extends Value_Function {
		/** Corresponding floating_module module */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor
		 * @param context_mod Corresponding floating_module module
		 */
		Creator_Frontier_InL(Continuous_Floating_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			if(!args_val.isEmpty())
				this.throw_type_error(STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS);
			// Same as Creator_Frontier_In, except the frontier gets FRONT_INL.
			return new Continuous_Floating_Module_Frontier(origin,this.context_mod, FrontCode.FRONT_INL);
		}
	}
	
	/** Creator of a frontier_inR function */
	static class Creator_Frontier_InR extends Value_Function {
		/** Corresponding floating_module module */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor
		 * @param context_mod Corresponding floating_module module
		 */
		Creator_Frontier_InR(Continuous_Floating_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			if(!args_val.isEmpty())
				this.throw_type_error(STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS);
			// Same as Creator_Frontier_In, except the frontier gets FRONT_INR.
			return new Continuous_Floating_Module_Frontier( origin,this.context_mod, FrontCode.FRONT_INR);
		}
	}
	
	/** Creator of a frontier_out function */
	static class Creator_Frontier_Out extends Value_Function {
		/** Corresponding floating_module module */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor
		 * @param context_mod Corresponding floating_module module
		 */
		Creator_Frontier_Out(Continuous_Floating_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			if(!args_val.isEmpty())
				this.throw_type_error(STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS);
			// Same as Creator_Frontier_In, except the frontier gets FRONT_OUT.
			return new Continuous_Floating_Module_Frontier( origin,this.context_mod, FrontCode.FRONT_OUT);
		}
	}

	/** Creator of a frontier_outL function */
	static class Creator_Frontier_OutL extends Value_Function {
		/** Corresponding floating_module module */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor
		 * @param context_mod Corresponding floating_module module
		 */
		Creator_Frontier_OutL(Continuous_Floating_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			if(!args_val.isEmpty())
				this.throw_type_error(STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS);
			// Same as Creator_Frontier_In, except the frontier gets FRONT_OUTL.
			return new Continuous_Floating_Module_Frontier(origin, this.context_mod, FrontCode.FRONT_OUTL);
		}
	}
	
	/** Creator of a frontier_outR function */
	static class Creator_Frontier_OutR extends Value_Function {
		/** Corresponding floating_module module */
		final Continuous_Floating_Module_Module context_mod;

		/** Constructor
		 * @param context_mod Corresponding floating_module module
		 */
		Creator_Frontier_OutR(Continuous_Floating_Module_Module context_mod) {
			super(context_mod.origin);
			this.context_mod = context_mod;
		}
		
		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val)
				throws Language_Throwable {
			if(!args_val.isEmpty())
				this.throw_type_error(STRING_NO_ARGUMENT_FOR_THE_CONFIGURATIONS);
			// Same as Creator_Frontier_In, except the frontier gets FRONT_OUTR.
			return new Continuous_Floating_Module_Frontier(origin, this.context_mod, FrontCode.FRONT_OUTR);	
		}
	}
	
	/** Signal adding frontier (i.e. "@") function */
	static class Add_Signal extends Value_Function {
		/**
		 * The frontier this "@" belongs to; its code picks the target frontier on each call.
		 */
		final Continuous_Floating_Module_Frontier context_conf;
		public Add_Signal(Continuous_Floating_Module_Frontier context_conf) {
			super(context_conf.origin);
			this.context_conf = context_conf;
		}

		@Override
		public Value call(I_Chunk_Origin origin, Eval_Context e_c, List<Value> args_val) throws Language_Throwable {
			// The branches differ only in which of the floating module's six frontiers receives
			// the signal.
			switch(this.context_conf.code) {
			case FRONT_IN:
				// The first argument is a meta-signal name, looked up by its string form in the
				// module's signal machine. The second is the position, read as a rational. For
				// example, arguments ("a", 1/2) add the meta-signal named "a" at position 1/2 of
				// the in frontier.
				this.context_conf.fmm.getFm().getIn().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), this.context_conf.fmm.getFm().getSm().get_meta_signal(args_val.get(0).toString()));
				break;
			case FRONT_INL:
				this.context_conf.fmm.getFm().getInL().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), this.context_conf.fmm.getFm().getSm().get_meta_signal(args_val.get(0).toString()));
				break;
			case FRONT_INR:
				this.context_conf.fmm.getFm().getInR().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), this.context_conf.fmm.getFm().getSm().get_meta_signal(args_val.get(0).toString()));
				break;
			case FRONT_OUT:
				this.context_conf.fmm.getFm().getOut().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), this.context_conf.fmm.getFm().getSm().get_meta_signal(args_val.get(0).toString()));
				break;
			case FRONT_OUTL:
				this.context_conf.fmm.getFm().getOutL().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), this.context_conf.fmm.getFm().getSm().get_meta_signal(args_val.get(0).toString()));
				break;
			case FRONT_OUTR:
				this.context_conf.fmm.getFm().getOutR().add_element_in_frontier(args_val.get(1).get_number().get_rational_value(), this.context_conf.fmm.getFm().getSm().get_meta_signal(args_val.get(0).toString()));
				break;
			// Every FrontCode constant has its own case, so this branch is reached only if a
			// constant is added without a case. The call then does nothing.
			default:
				break;
			}
			// No value is returned; the call acts only through its effect on the floating module.
			return null;
		}		
	}
		
		
	/** Corresponding code describing the type of frontier of a context */
	private FrontCode code;
	
	/** Corresponding floating module module */
	private Continuous_Floating_Module_Module fmm;
	
	/** Constructor.
	 * @param origin Origin
	 * @param context_mod Corresponding floating module module
	 * @param code Corresponding code describing the type of frontier
	 */
	protected Continuous_Floating_Module_Frontier(I_Chunk_Origin origin, Continuous_Floating_Module_Module context_mod, FrontCode code) {
		super(origin);
		this.fmm = context_mod;
		this.code = code;
	}
	
	/**
	 * A new Add_Signal bound to this frontier is built on every lookup of "@", so it always
	 * carries this frontier's code. Any other id gives null.
	 */
	@Override
	protected Value_Holder_Abstract get_predefined(String id) {
		// Check if id is contained in value_predefined
		Function<Continuous_Floating_Module_Frontier,Value> gen = value_predefined.get(id);
		if (gen != null)
			return new Value_Constant_Predefined(Library_Main.ORIGIN, gen.apply(this));
		
		return null;
	}
}
