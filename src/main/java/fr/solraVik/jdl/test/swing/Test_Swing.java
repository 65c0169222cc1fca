package fr.solraVik.jdl.test.swing;

import fr.solraVik.swing.Signal_Machine_Frame;

import java.io.File;
import java.io.IOException;

import org.xml.sax.SAXException;

public class Test_Swing {
  static final File FILE_NAME = null;
  
  public static void main(String[] args) {
    try {
      // FILE_NAME is always null, so the File constructor starts with no machine.
      new Signal_Machine_Frame(FILE_NAME);
    } catch (SAXException | IOException e) {
      System.err.println(e);
    }
  }
}
