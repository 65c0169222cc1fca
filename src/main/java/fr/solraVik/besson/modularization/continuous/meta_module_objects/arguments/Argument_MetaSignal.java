/*
 * Meta-signal argument that may be declared inside a signal-machine argument, which it names by
 * id. check_Correctness validates it against a symbol table and then registers it there.
 * Annotations can be added one at a time after construction.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments;

import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument_Function_Parameter;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.ArgumentAlreadyExistsError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.IncorrectTypeError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.InexistentArgumentError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;

import java.util.HashMap;
import java.util.LinkedList;

public class Argument_MetaSignal extends Abstract_Argument_Function_Parameter {

	/**
	 * Prefix shared by the three error messages below.
	 */
	private static final String ARGUMENT_STR = "Argument ";

	/**
	 * Signal machine argument this meta-signal is declared in, or null
	 */
	private Argument_SignalMachine in;

	/**
	 * @param id
	 */
	public Argument_MetaSignal(String id) {
		// With no enclosing machine, in stays null; Continuous_Meta_Module then leaves this
		// argument out of both of its listings.
		super(id);
		in = null;
		annotations = new LinkedList<>();
	}

	/**
	 * @param id
	 * @param in id of the signal machine argument
	 */
	public Argument_MetaSignal(String id, String in) {
		super(id);
		// A fresh Argument_SignalMachine holding only the id is created; the link to the actual
		// table entry is made by id alone, in check_Correctness.
		this.in = new Argument_SignalMachine(in);
		annotations = new LinkedList<>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.
	 * arguments.Abstract_Argument#check_Correctness(java.util.HashMap)
	 */
	@Override
	public boolean check_Correctness(HashMap<String, Abstract_Argument> symbol_Table)
			throws SemanticError {
		// Checks run in order: duplicate id, then missing machine, then wrong type. For example,
		// with the table {M: SignalMachine}, "s in M" is added, "s in N" raises
		// InexistentArgumentError, and declaring s again raises ArgumentAlreadyExistsError.
		if (symbol_Table.containsKey(id))
			throw new ArgumentAlreadyExistsError(ARGUMENT_STR + id + " already exists");
		if (in != null) {
			if (!(symbol_Table.containsKey(in.getId())))
				throw new InexistentArgumentError(ARGUMENT_STR + in.getId() + " does not exist");
			if (!(symbol_Table.get(in.getId()) instanceof Argument_SignalMachine))
				throw new IncorrectTypeError(ARGUMENT_STR + in.getId()
						+ " is not of type SignalMachine");
		}
		// The table is changed only after every check has passed; failures are signalled by
		// exceptions, and the method never returns false.
		symbol_Table.put(this.id, this);
		return true;
	}

	public void add_annotation(Syntactic_Annotation sa) {
		// Both constructors create the annotations list, so it is never null here for objects
		// built by them.
		annotations.add(sa);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * fr.solraVik.besson.modularization.generic.meta_module_objects.arguments
	 * .Abstract_Argument#type()
	 */
	@Override
	public String type() {
		return "MetaSignal";
	}

	/**
	 * @return the in
	 */
	public Argument_SignalMachine getIn() {
		return in;
	}

	/* (non-Javadoc)
	 * @see fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument#getCode()
	 */
	@Override
	public Code getCode() {
		// Callers can tell meta-signals apart by this code as well as by instanceof.
		return Code.METASIGNAL;
	}
}
