/*
 * A context owned by a ghost label that makes that label tangible as soon as a non-ghost label is
 * registered in it. become_tangible notifies the ghost label only on its first effective call.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.I_Chunk_Origin;

public class Value_Context_Ghost extends Value_Context {
    final Value_Label_Ghost vvg;
    private boolean is_tangible = false;

    public Value_Context_Ghost(I_Chunk_Origin origin, Value_Label_Ghost vvg) {
        super(origin);
        this.vvg = vvg;
    }

    @Override
    public void register_label (Value_Label lab) {
        if (! (lab instanceof Value_Label_Ghost)) become_tangible();
        super.register_label(lab);
    }

    void become_tangible () {
        if (! is_tangible) {
            vvg.become_tangible();
            is_tangible = true;
        }
    }
}
