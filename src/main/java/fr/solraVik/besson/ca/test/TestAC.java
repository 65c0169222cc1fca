/*
 * Runs a two-state cellular automaton with closed borders on a fixed 60-cell row, thirty white
 * cells followed by thirty black ones, and writes the picture to test.png.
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

public class TestAC {

    public static void main(String[] args) {
        CA_State blanc = new CA_State("A  ", new Color(255,255,255));
        CA_State noir = new CA_State("B  ", new Color(0,0,0));

        LinkedList<CA_State> etats = new LinkedList<CA_State>();
        etats.add(blanc);
        etats.add(noir);

        LinkedList<CA_Rule> regles = new LinkedList<CA_Rule>();
        // The first three arguments cover each white/black triple once. The result is black only
        // for (white, black, white), (white, black, black) and (black, white, white), so a run of
        // three black cells turns its centre white.
        regles.add(new CA_Rule(blanc,blanc,blanc,blanc));
        regles.add(new CA_Rule(blanc,blanc,noir,blanc));
        regles.add(new CA_Rule(blanc,noir,blanc,noir));
        regles.add(new CA_Rule(blanc,noir,noir,noir));
        regles.add(new CA_Rule(noir,blanc,blanc,noir));
        regles.add(new CA_Rule(noir,blanc,noir,blanc));
        regles.add(new CA_Rule(noir,noir,blanc,blanc));
        regles.add(new CA_Rule(noir,noir,noir,blanc));
        Cellular_Automaton ac = new Cellular_Automaton(regles,etats);

        ArrayList<CA_State> init = new ArrayList<CA_State>();
        // Cells 0 to 29 are white and cells 30 to 59 are black.
        for(int i = 0; i < 30; i++){
            init.add(blanc);
        }
        for(int i = 0; i < 30; i++){
            init.add(noir);
        }
        CA_Configuration initial = new CA_Configuration(init);
        Stop_Run stop = new Stop(2000);
        CA_Run run = new CA_Run(initial, ac, stop,new Closed(),blanc);
        run.run();
        run.print("test.png");
    }
}
