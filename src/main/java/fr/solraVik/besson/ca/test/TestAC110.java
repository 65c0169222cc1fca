/*
 * Builds the eight rules of a two-state automaton, seeds it with a random 500-cell row, runs it
 * with closed borders under Stop(200) and saves the picture as test110.png.
 */
package fr.solraVik.besson.ca.test;

import fr.solraVik.besson.ca.borders.Closed;
import fr.solraVik.besson.ca.kernel.CA_Configuration;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_Run;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.kernel.Cellular_Automaton;
import fr.solraVik.besson.ca.stop.Stop;
import fr.solraVik.besson.ca.stop.Stop_Run;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;

public class TestAC110 {
    /**
     * Test on a random initial word for rule 110
     * @param args
     */
    public static void main(String[] args) {
        CA_State blanc = new CA_State("A  ", new Color(255,255,255));
        CA_State noir = new CA_State("B  ", new Color(0,0,0));

        LinkedList<CA_State> etats = new LinkedList<CA_State>();
        etats.add(blanc);
        etats.add(noir);

        LinkedList<CA_Rule> regles = new LinkedList<CA_Rule>();
        // Listed from (black, black, black) down to (white, white, white), the results read white,
        // black, black, white, black, black, black, white. Taking black as 1, this is the bit
        // pattern 01101110, which is 110.
        regles.add(new CA_Rule(noir,noir,noir,blanc));
        regles.add(new CA_Rule(noir,noir,blanc,noir));
        regles.add(new CA_Rule(noir,blanc,noir,noir));
        regles.add(new CA_Rule(noir,blanc,blanc,blanc));
        regles.add(new CA_Rule(blanc,noir,noir,noir));
        regles.add(new CA_Rule(blanc,noir,blanc,noir));
        regles.add(new CA_Rule(blanc,blanc,noir,noir));
        regles.add(new CA_Rule(blanc,blanc,blanc,blanc));
        Cellular_Automaton ca = new Cellular_Automaton(regles,etats);

        ArrayList<CA_State> init = new ArrayList<CA_State>();
        for(int i = 0; i < 500; i++){
            CA_State s;
            // Each of the 500 cells is white or black with equal probability, independently of the
            // others.
            if(Math.random() < 0.5)
                s = blanc;
            else
                s = noir;
            init.add(s);
        }

        CA_Configuration initial = new CA_Configuration(init);
        Stop_Run stop = new Stop(200);
        CA_Run run = new CA_Run(initial, ca, stop,new Closed(),blanc);
        run.run();
        run.print("test110.png");
    }
}
