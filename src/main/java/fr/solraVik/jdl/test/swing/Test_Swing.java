package fr.solraVik.jdl.test.swing;

import fr.solraVik.swing.Signal_Machine_Frame;

import java.io.IOException;

import org.xml.sax.SAXException;

public class Test_Swing {
  static final String FILE_NAME = null;
  
  public static void main(String[] args) {
    try {
      // FILE_NAME is always null, so the String constructor receives null.
      new Signal_Machine_Frame(FILE_NAME);
    } catch (SAXException | IOException e) {
      System.err.println(e);
    }
  }
}
