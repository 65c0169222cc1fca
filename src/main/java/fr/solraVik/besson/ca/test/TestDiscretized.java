/*
 * Hand-builds an eight-state automaton in which three signals, A, B and C, travel over a white
 * background L, with extra black states for the cells where they meet. It starts from a 55-cell
 * row holding two of each signal, runs with closed borders while passing L to the run, and saves
 * img.png.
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

public class TestDiscretized {

    /**
     * Runs a Cellular_Automaton with three signal states A, B, C
     * and the states of their collisions
     */
    public static void main(String[] args) {
        CA_State A = new CA_State("A  ", new Color(255,0,0));
        CA_State B = new CA_State("B  ", new Color(0,0,255));
        CA_State C = new CA_State("C  ", new Color(0,255,0));
        CA_State AB = new CA_State("AB ", new Color(0,0,0));
        CA_State AC = new CA_State("AC ", new Color(0,0,0));
        CA_State BC = new CA_State("BC ", new Color(0,0,0));
        CA_State ABC = new CA_State("ABC", new Color(0,0,0));
        CA_State L = new CA_State("L  ", new Color(255,255,255));

        LinkedList<CA_State> etats = new LinkedList<CA_State>();
        etats.add(A);
        etats.add(B);
        etats.add(C);
        etats.add(AB);
        etats.add(AC);
        etats.add(BC);
        etats.add(ABC);
        etats.add(L);

        LinkedList<CA_Rule> regles = new LinkedList<CA_Rule>();
        // Read as (left, centre, right, next state), C moves one cell right per step, A moves one
        // cell left and B stays put. Rules with an L centre carry C and A forward even when B is
        // the other neighbour.
        regles.add(new CA_Rule(C,L,L,C));
        regles.add(new CA_Rule(C,L,B,C));
        // Meeting cells get a combined state: B reached by C becomes BC, B reached by A becomes
        // AB, B reached by both becomes ABC, and an L cell reached by both C and A becomes AC.
        regles.add(new CA_Rule(C,B,L,BC));
        regles.add(new CA_Rule(C,B,A,ABC));
        regles.add(new CA_Rule(C,L,A,AC));
        regles.add(new CA_Rule(L,B,L,B));
        regles.add(new CA_Rule(A,B,L,B));
        regles.add(new CA_Rule(L,B,A,AB));
        regles.add(new CA_Rule(A,B,C,B));
        regles.add(new CA_Rule(L,B,C,B));
        regles.add(new CA_Rule(L,L,A,A));
        regles.add(new CA_Rule(B,L,A,A));
        // On the next step each combined state sends A to its left, keeps B in place and sends C
        // to its right, so all three signals pass through a collision.
        regles.add(new CA_Rule(L,L,AB,A));
        regles.add(new CA_Rule(L,AB,L,B));
        regles.add(new CA_Rule(AB,L,L,C));
        regles.add(new CA_Rule(L,L,AC,A));
        regles.add(new CA_Rule(L,AC,L,B));
        regles.add(new CA_Rule(AC,L,L,C));
        regles.add(new CA_Rule(L,L,BC,A));
        regles.add(new CA_Rule(L,BC,L,B));
        regles.add(new CA_Rule(BC,L,L,C));
        regles.add(new CA_Rule(L,L,ABC,A));
        regles.add(new CA_Rule(L,ABC,L,B));
        regles.add(new CA_Rule(ABC,L,L,C));
        Cellular_Automaton ca = new Cellular_Automaton(regles,etats);

        ArrayList<CA_State> init = new ArrayList<CA_State>();
        for(CA_State s : new CA_State[]{L,L,L,L,L,L,L,L,C,L,L,L,L,L,B,L,L,L,L,L,C,L,L,L,
                L,L,B,L,L,L,L,L,A,L,L,L,L,L,L,L,L,L,L,L,L,L,L,L,L,L,A,L,L,L,L}){
            init.add(s);
        }
        CA_Configuration initial = new CA_Configuration(init);
        Stop_Run stop = new Stop(100);
        CA_Run run = new CA_Run(initial, ca, stop,new Closed(), L);
        run.run();
        run.print("img.png");
    }
}
