/*
 * Loads a library class by name through reflection and registers an instance of it in the current
 * block's context. eval tries up to four class names built from the given name and takes the first
 * class found. It instantiates that class through a constructor with one I_Chunk_Origin parameter
 * and adds the instance with add_library. When no class is found or no such constructor succeeds,
 * throw_operation_impossible is called. Rendering gives a "use" statement, the same form
 * OP_Load_Code produces.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Special;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Optional;

public class OP_Use_Library extends OP {
	
	/**
	 * Each candidate package is expected to hold a class with this simple name.
	 */
	public static final String LIBRARY_MAIN_CLASS_NAME = "Library_Main";
	
	static final String LIBRARY_PACKAGE_BASE = "fr.lorridor.jdl.language.library";
	
	final String name;
	
	public OP_Use_Library(I_Chunk_Origin origin, String name) {
		super(origin);
		this.name = name;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality depends only on the library name, not on the origin.
		if (obj instanceof OP_Use_Library  &&  name.equals(((OP_Use_Library) obj).name))  return true;
		return false;
	}
	
	//----------------------------------------------------------------------------------
	
	@SuppressWarnings("unchecked")
	private Optional<Class<? extends Library_Abstract>> get_class(String class_name) {
		try {
			// The cast is unchecked; the real type check happens when the new instance is cast to
			// Library_Abstract.
			return Optional.of((Class<? extends Library_Abstract>) Class.forName(class_name + "." + LIBRARY_MAIN_CLASS_NAME));
		} catch(Exception | LinkageError exc) {
			return Optional.empty();
		}
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		Optional<Class<? extends Library_Abstract>> opt_class;
		// First match wins. For name "Foo" the order is
		// fr.lorridor.jdl.language.library.Foo.Library_Main, then Foo.Library_Main, then the
		// same two with "foo".
		opt_class = get_class(LIBRARY_PACKAGE_BASE + "." + name);
		if (opt_class.isEmpty())  opt_class = get_class(name);
		if (opt_class.isEmpty())  opt_class = get_class(LIBRARY_PACKAGE_BASE + "." + name.toLowerCase());
		if (opt_class.isEmpty())  opt_class = get_class(name.toLowerCase());
		if (!opt_class.isEmpty()) try {
			final Class<? extends Library_Abstract> lib_class = opt_class.get();
			// Constructors are scanned in the order getDeclaredConstructors returns them. Only the
			// first with exactly one parameter of type I_Chunk_Origin is used, and it receives
			// this operator's origin.
			for (Constructor<?> constructor : lib_class.getDeclaredConstructors()) {
				if (1==constructor.getParameterCount()) {
					if (constructor.getParameterTypes()[0] == I_Chunk_Origin.class) {
						final Library_Abstract lib = (Library_Abstract) constructor.newInstance(origin);
						// The library is registered on the context of the block being evaluated,
						// and eval returns void on success.
						e_c.get_current_block().context.add_library(lib);
						return new Value_Special.Value_Void(origin);
					}
				}
			}
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
			// Reflection failures are printed and fall through to the same failure report as a
			// missing class.
			e.printStackTrace();
		}
		// Reached when no class was found, no suitable constructor exists, or construction failed.
		throw_operation_impossible("Impossible to load library " + name);
		return new Value_Special.Value_Error(origin);
	}
	
	@Override
	public String to_code(Context_To_String_Code ctsc) {
		// Starts with the prefix supplied by ctsc; to_string reuses this text.
		return ctsc.get_prefix() + "use " + name;
	}
	
	@Override
	public String to_string(Context_To_String_Code ctsc) {
		return to_code(ctsc);
	}
	
}
