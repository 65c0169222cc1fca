/*
 * Lets a checked Language_Throwable pass through code that allows only unchecked exceptions; the
 * catcher unwraps it with get_Language_Throwable.
 */
package fr.lorridor.jdl.language.exception;

public class RuntimeException_Wrapper extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	private final Language_Throwable lt;
	
	
	public RuntimeException_Wrapper(Language_Throwable lt) {
		this.lt =lt;
	}


	public Language_Throwable get_Language_Throwable() {
		return lt;
	}

}
