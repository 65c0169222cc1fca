package fr.solraVik.besson.symbolic_explorer.sm_io.kernel;

/**
 * Has no members and extends nothing, so it offers only the methods of Object.
 */
public class EvalVisitor 
{
}
