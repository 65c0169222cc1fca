/*
 * Marks concatenable values that expose their plain text form for joining.
 */
package fr.lorridor.jdl.language.value;

public interface I_Value_Glyph extends I_Value_Concatenable {
    public String get_glyph();
}
