/*
 * Opens a Signal_Machine_Frame on the Swing event thread. The frame starts empty when no argument
 * is given, and otherwise loads the file path in the first argument.
 */
package fr.solraVik.jdl.test.swing;

import fr.solraVik.swing.Signal_Machine_Frame;

import java.io.File;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.xml.sax.SAXException;

public class Test_Swing_invoked {
  public static void main(String[] args) {
    SwingUtilities.invokeLater(
      () -> {
        try {
          if (args.length == 0) {
            // A bare null would match both the File and the String constructor, so the cast
            // selects the File one.
            new Signal_Machine_Frame((File) null);
          } else {
            new Signal_Machine_Frame(args[0]);
          }
        } catch (SAXException | IOException e) {
          System.err.println(e);
        }
      }
    );
  }
}
