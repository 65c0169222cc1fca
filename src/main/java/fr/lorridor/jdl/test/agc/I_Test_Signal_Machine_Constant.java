/*
 * Shared constants for signal machine tests: one data file base name, a set of AWT colours and
 * string identifiers for meta-signals. Test classes implement this interface so they can use the
 * names unqualified, and through it they also inherit the directory constants.
 */
package fr.lorridor.jdl.test.agc;

import fr.lorridor.jdl.I_Directory_Constant;

import java.awt.Color;

public interface I_Test_Signal_Machine_Constant extends I_Directory_Constant
{

   public static final String
         FILE_EXAMPLE_PLAIN = "example_plain";

   public static final Color
         COLOR_BLACK          = Color.BLACK,
         COLOR_BLUE           = Color.blue,
         COLOR_GREEN          = Color.green,
         COLOR_ORANGE         = Color.orange,
         COLOR_RED            = Color.RED;

   /**
    * Derived identifiers are built by adding a suffix to a base id, so ID_BLACK_L is "black-l" and
    * ID_BLACK_R is "black-r". COLOR_RED_ID and ID_RED hold the same text.
    */
   public static final String
         COLOR_RED_ID         = "red",
         ID_BLACK             = "black",
         ID_BLACK_L           = ID_BLACK + "-l",
         ID_BLACK_R           = ID_BLACK + "-r",
         ID_BLUE              = "blue",
         ID_BLUE_D            = ID_BLUE + "-r",
         ID_DARK_GREEN        = "DarkGreen",
         ID_DARK_ORANGE       = "DarkOrange",
         ID_GREEN             = "green",
         ID_ORANGE            = "orange",
         ID_PURPLE            = "purple",
         ID_RED               = "red";
}
