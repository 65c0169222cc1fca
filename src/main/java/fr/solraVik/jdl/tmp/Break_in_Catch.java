/*
 * Reads tokens from a fixed string, printing integers and printing-then-skipping non-integer
 * tokens. The loop breaks after the first integer, so here only 753 and "bot" print.
 */
package fr.solraVik.jdl.tmp;

import java.util.InputMismatchException;
import java.util.Scanner;

public class Break_in_Catch {
  
  public static void main(String[] args) {
    try (Scanner sc = new Scanner("753 te 23 ed ")) {
      SCAN:
      while (sc.hasNext()) {
        try {
          System.out.println(sc.nextInt());
        } catch (InputMismatchException iae) {
          System.out.println(iae);
          // A failed nextInt leaves the token unread, so without this call the loop would retry
          // the same token forever.
          sc.next();
          continue SCAN;
        }
        System.out.println("bot");
        break SCAN;
      }
    }    
  }
  
}
