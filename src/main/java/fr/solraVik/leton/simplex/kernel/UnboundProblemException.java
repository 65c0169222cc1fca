package fr.solraVik.leton.simplex.kernel;

/**
 * This exception is thrown by the solver if it determines that the
 * problem is unbounded.
 */
public class UnboundProblemException extends Exception
{
	private static final long serialVersionUID = 1L;
	/**
	 * Checked, so every caller of solve must handle an unbounded problem.
	 */
	public UnboundProblemException( String s )
	{
		super( s );
	}
}
