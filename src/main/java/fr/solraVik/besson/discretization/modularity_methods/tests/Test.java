/*
 * Test driver that evaluates a module source file and takes its first signal machine. It builds an
 * automaton with automatic rules from that machine and loads the discrete meta-modules from their
 * files. It then discretizes the first fine modular dynamic found in the same context. The
 * resulting configuration is run for a fixed number of steps and drawn to an image file. The
 * helpers scan the assignments of the evaluated context's current block and select values by the
 * type of the context they hold.
 */
package fr.solraVik.besson.discretization.modularity_methods.tests;

import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.ca_signal.auto_rules.CA_From_SM_Auto_Rules;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.stop.Stop;
import fr.solraVik.besson.discretization.modularity_methods.Basic_Discretizer;
import fr.solraVik.besson.language.library.Continuous_Anchored_Module.Continuous_Anchored_Module_Module;
import fr.solraVik.besson.language.library.FMD.FMD_Fine_Modular_Dynamic;
import fr.solraVik.besson.modularization.continuous.module_objects.Continuous_Anchored_Module;
import fr.solraVik.besson.modularization.discrete.meta_module_objects.Discrete_Meta_Module;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Fine_Modular_Dynamic;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.driver.Driver_Import;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Abstract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

public final
class Test {
	private Test(){}
	
	private static
	Eval_Context evaluate_context(String path) throws FileNotFoundException, IOException{
		Chunk ch = Driver_Import.read_file(path);
		Eval_Context e_c = new Eval_Context() ;
		try {
			ch.eval(e_c);
		} catch (Language_Throwable e) {
			e.printStackTrace();
		}
	
		return e_c ;
	}
		
	private static
	I_Signal_Machine sm_from_context(Eval_Context eval_context) throws FileNotFoundException, IOException{
		
		// Keeps only assigned values whose context is an AGC_Signal_Machine. findFirst().get()
		// throws NoSuchElementException when there is none.
		Stream<I_Signal_Machine> signal_machine_stream =
				 eval_context.get_current_block().get_context().affectation_stream()
						.map( f -> f.getValue().get_ground_value() )
						.filter( f -> { 
							Value value = f ; 
							if (value instanceof Value_Context_Holder_Abstract ch){
								Value_Context_Holder_Abstract vcha = ((Value_Context_Holder_Abstract)value) ;
								if (ch.get_context() instanceof AGC_Signal_Machine){
									return true ;
								}
							}
							return false ; 
						} )
						.map(f -> ((AGC_Signal_Machine) ((Value_Context_Holder_Abstract)f).get_context()).get_signal_machine() )
					;

		return signal_machine_stream.findFirst().get() ;		
	}
	
	private static
	boolean check_continuous_anchored_module_from_context(Eval_Context eval_context){
		Stream<Continuous_Anchored_Module> cam_stream =
				 eval_context.get_current_block().get_context().affectation_stream()
				.map( f -> f.getValue().get_ground_value() )
				.filter( f -> { 
					Value value = f ; 
					if (value instanceof Value_Context_Holder_Abstract vh){
						Value_Context_Holder_Abstract vcha = ((Value_Context_Holder_Abstract)value) ;
						if (vh.get_context() instanceof Continuous_Anchored_Module_Module){
							return true ;
						}
					}
					return false ; 
				} )
				.map(f -> ((Continuous_Anchored_Module_Module) ((Value_Context_Holder_Abstract)f).get_context()).getAm() )
		;
		
		Iterator<Continuous_Anchored_Module> it = cam_stream.iterator();
		while (it.hasNext()){
			Continuous_Anchored_Module module = it.next();
		}
		return true ; 
	}
	
	private static
	Fine_Modular_Dynamic mod_dyn_from_context(Eval_Context eval_context){
		// Same scan as for the signal machine, but it selects FMD_Fine_Modular_Dynamic contexts
		// and takes their fmd field. It fails the same way when none is present.
		Stream<Fine_Modular_Dynamic> dyn_stream =
				 eval_context.get_current_block().get_context().affectation_stream()
						.map( f -> f.getValue().get_ground_value() )
						.filter( f -> { 
							Value value = f ; 
							if (value instanceof Value_Context_Holder_Abstract vh){
								Value_Context_Holder_Abstract vcha = ((Value_Context_Holder_Abstract)value) ;
								if (vh.get_context() instanceof FMD_Fine_Modular_Dynamic){
									return true ;
								}
							}
							return false ; 
						} )
						.map(f -> ((FMD_Fine_Modular_Dynamic) ((Value_Context_Holder_Abstract)f).get_context()).fmd)
					;
		
		return dyn_stream.findFirst().get() ;
	}
	
	@SuppressWarnings("unused")
	public static
	Fine_Modular_Dynamic test(String module_path,List<String> discrete_meta_module_paths,String output_path,boolean activate_display,int steps,int width,boolean print_rules,boolean print_states) throws FileNotFoundException, IOException{
		//Test and extract the module to discretize
		Eval_Context eval_context = evaluate_context(module_path) ;
		
		I_Signal_Machine sm = sm_from_context(eval_context) ;
		
		//Create the CA
		CA_From_SM_Auto_Rules ca = new CA_From_SM_Auto_Rules(sm,3,new Rational(1L,10L)) ;
		// Dumps one rule per line to ./debug_rules in the working directory. Any IOException is
		// silently dropped.
		if(print_rules){
			try{
			    PrintWriter writer = new PrintWriter("./debug_rules", "UTF-8");
			    for (CA_Rule rule : ca.getRules()){
			    	writer.println(rule) ;
			    }
			    writer.close();
			} catch (IOException e) {
			}
		}
		// Same as the rule dump, but for states, written to ./debug_states.
		if(print_states){
			try{
			    PrintWriter writer = new PrintWriter("./debug_states", "UTF-8");
			    for (CA_State state : ca.getStates()){
			    	writer.println(state) ;
			    }
			    writer.close();
			} catch (IOException e) {
			}
		}

		//Get the Discrete_Meta_Module from paths.
		LinkedList<Discrete_Meta_Module> discrete_meta_modules = new LinkedList<>() ;
		// Each meta-module is loaded and checked for correctness before it is handed to the
		// discretizer.
		for (String s : discrete_meta_module_paths){
			Discrete_Meta_Module dmm = new Discrete_Meta_Module(new File(s)) ;
			dmm.check_Correctness() ;
			discrete_meta_modules.add(dmm) ;
		}
		
		boolean module_correct = check_continuous_anchored_module_from_context(eval_context) ;
		
		if (module_correct){
			Fine_Modular_Dynamic fmd = mod_dyn_from_context(eval_context) ;
			
			Basic_Discretizer bd = new Basic_Discretizer(fmd,ca,width) ;
			// discretize must come before generate_configuration, because the configuration is
			// produced from the discretized dynamic.
			Fine_Modular_Dynamic discrete_fmd = bd.discretize(ca.meta_signal_to_ca_signal,discrete_meta_modules);
			CA_Configuration conf = bd.generate_configuration() ;
			
			// The run uses closed borders and stops after the requested number of steps. The
			// automaton's quiescent state fills the cells.
			CA_Run run = new CA_Run(conf,ca,new Stop(steps),new Closed(),ca.quiescent) ;
			run.run();
			
			if(activate_display){
				run.display();
			}
			run.print(output_path);  
			return discrete_fmd ;
		}
		return null ;
	}
}
