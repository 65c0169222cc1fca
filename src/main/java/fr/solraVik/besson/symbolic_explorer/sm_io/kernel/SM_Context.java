/*
 * Holds one scope's variable map by reference; getMatching returns the stored map, so edits
 * through it change the scope.
 */
package fr.solraVik.besson.symbolic_explorer.sm_io.kernel;

import java.util.HashMap;

public class SM_Context
{
  private HashMap<String, Object> matching;
  
	public SM_Context(HashMap<String, Object> ims) {
		matching = ims;
	}
	
	public HashMap<String, Object> getMatching() {
		return matching;
	}
	
	public void setMatching(HashMap<String, Object> matching) {
		this.matching = matching;
	}

}
