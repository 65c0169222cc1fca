/*
 * A label that starts not tangible. The first become_tangible call marks it tangible and, when its
 * context is a Value_Context_Ghost, makes that context tangible as well.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Value_Label_Ghost
	extends Value_Label
{

	private boolean is_tangible = false;

	public Value_Label_Ghost
		(I_Chunk_Origin origin, String id, Value_Context ctx)
	{
		super(origin, id, ctx);
	}

	void become_tangible()
	{
		// The flag guard makes repeated calls no-ops.
		if (!is_tangible)
		{
			if (this.ctx instanceof Value_Context_Ghost cg)
				cg.become_tangible();
			is_tangible = true;
		}
	}
	@Override
	public boolean is_tangible()
	{
		return is_tangible;
	}

}
