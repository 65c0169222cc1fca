package fr.lorridor.jdl.agc.util;

/**
 * Class to store the meta-signal extensions linked to the generation of new meta-signal 
 * with respect to others.
 * This class contains only strings and cannot be instantiated.
 */
public final class Meta_Signal_Entension_Constant {
    /** Default extension for signal machines to generate the file <code>.bss_asm</code> for BSS */
    static public final String EXTENTION_BSS_ASM   = ".bss_asm";        

    /** Default extension for meta-signal to describe generated or saved signals */
    static public final String EXTENTION_GENERATED = "-save";           

    /** Default extension for meta-signal - affine variant */
    static public final String EXTENTION_AFFINE      = "-aff";
    
    /** Default extension for meta-signal - affine translation variant */
    static public final String EXTENTION_TRANSLATION = "-tra";

    /** Default extension for meta-signal - affine homothetic variant */
    static public final String EXTENTION_HOMOTHETIE  = "-hm";

    /** Default extension for meta-signal - scaled variant */
    static public final String EXTENTION_SCALED    = "-scl";

    /** Default extension for meta-signal - left variant */
    static public final String EXTENTION_LEFT      = "-left";

    /** Default extension for meta-signal - right variant */
    static public final String EXTENTION_RIGHT     = "-right";

    /** Default extension for meta-signal - ack variant */
    static public final String EXTENTION_ACK       = "-ack";

    /** Default extension for meta-signal - get variant */
    static public final String EXTENTION_GET       = "-get";

    /** Default extension for meta-signal - shrink variant */
    static public final String EXTENTION_SHRINK    = "-shr";

    /**
     * Private constructor : only strings stored as static attributes
     */
    private Meta_Signal_Entension_Constant() {
    }
}
