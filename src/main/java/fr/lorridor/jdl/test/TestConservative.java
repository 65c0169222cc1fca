/*
 * Exercises a machine that accepts only conservative rules. It declares seven meta-signals, two of
 * them carrying an "energy" property, prints them, then adds rules. Two rules are expected to be
 * rejected with Exception_Non_Conservative_Rule, which is caught and reported with "OK". The
 * accepted rules are printed at the end.
 */
package fr.lorridor.jdl.test;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.conservative.Exception_Non_Conservative_Rule;
import fr.lorridor.jdl.agc.conservative.Signal_Machine_Conservative;
import fr.lorridor.jdl.agc.util.Util_Print;

import java.awt.Color;

/** Testing conservative rules
 */
public class TestConservative {

    public static void main(String[]args){
        Signal_Machine_Conservative p=new Signal_Machine_Conservative();
        I_Meta_Signal kNoir=p.add_meta_signal("noir",0,1);kNoir.set_color(Color.black);
        I_Meta_Signal kRouge=p.add_meta_signal("rouge",1,2);kRouge.set_color(Color.red);
        I_Meta_Signal kOrange=p.add_meta_signal("orange",-1,2);kOrange.set_color(Color.orange);
        I_Meta_Signal kBleu=p.add_meta_signal("bleu",1,1);kBleu.set_color(Color.blue);
        I_Meta_Signal kVert=p.add_meta_signal("vert",-1,1);kVert.set_color(Color.green);
        // vert2 and vert4 carry an "energy" property of 2 and 4. The last rule, marked ok, relies
        // on them.
        I_Meta_Signal kVert2=p.add_meta_signal("vert2",-1,1).set_property("energy", 2);kVert2.set_color(Color.green);
        I_Meta_Signal kVert4=p.add_meta_signal("vert4",-1,1).set_property("energy", 4);kVert4.set_color(Color.green);
        
        Util_Print.print_meta_signals(p);
        // Each pair maps the other's output back to its input, so bleu and vert swap into each
        // other on meeting noir.
        p.rule(kNoir,kBleu).to(kNoir,kVert);p.rule(kNoir,kVert).to(kNoir,kBleu); // ok
        p.rule(kNoir,kOrange).to(kNoir,kRouge);p.rule(kNoir,kRouge).to(kNoir,kOrange); // ok 
        // Repeats a rule added just above.
        p.rule(kNoir,kOrange).to(kNoir,kRouge); // may be ignored
        // Reaching the catch is the expected outcome; if the rule were accepted, nothing is
        // printed.
        try{
          p.rule(kNoir,kOrange,kRouge).to(kNoir,kOrange,kRouge,kVert,kBleu); // failure
        }catch(Exception_Non_Conservative_Rule ncre){System.err.println("OK"+ncre);}
        try{
         p.rule(kRouge,kVert).to(kNoir); // failure
        }catch(Exception_Non_Conservative_Rule ncre){System.err.println("OK"+ncre);}
         
        
        // A three-signal collision that leaves only vert4.
        p.rule(kRouge,kNoir,kVert2).to(kVert4); // ok
        Util_Print.print_rules(p);
    }
     
  
    
}
