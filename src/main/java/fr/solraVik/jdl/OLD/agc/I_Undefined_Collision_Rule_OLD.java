package fr.solraVik.jdl.OLD.agc;

/**
 * Single abstract method, so a lambda can be passed to set_undefined_rule.
 */
@FunctionalInterface
public interface I_Undefined_Collision_Rule_OLD {
    /**
     * Returns an array of (output) metasignals resulting from the collision given in parameter.
     *
     */
    public I_Meta_Signal_OLD[] get_undefined_rule_output(I_Collision_OLD collision);
}
