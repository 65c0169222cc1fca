/*
 * Exercises a signal machine kernel from JUnit: each test gets a fresh machine from AGC_Center,
 * registers meta-signals with rational speeds, defines collision rules over sets of them, places
 * signals in a configuration and advances a run through collisions. Expected textual listings from
 * Util_Print are checked byte for byte through test_PrintStream_output, and the two assert_equal
 * helpers compare meta-signal collections and the meta-signals of signals found at a position. The
 * class has no fields, so no state passes between tests; within a test the calls follow the order
 * machine, meta-signals, rules, configuration, run. The COLOR_ constants come from the implemented
 * interface.
 */
package fr.lorridor.jdl.test.agc.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;
import fr.lorridor.jdl.agc.exception.Exception_At_Least_Two_MS_For_Rule;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.exception.Exception_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_Wrong_Machine;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.agc.kernel.Undefined_Rule_Function;
import fr.lorridor.jdl.agc.util.Util_Print;
import fr.lorridor.jdl.agc.util.Util_Signal_Machine;
import fr.lorridor.jdl.base.Exception_Rational_Null_Division;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/**
 * Test JUnit de l'AGC de base.
 */
public class JU_AGC_Basique implements I_Test_Signal_Machine_Constant {
    
    /**
     * Verifie que l'iterable et le stream contiennent les memes meta-signaux.
     * 
     * @param items L'ensemble des {@link I_Meta_Signal}.
     * @param s     Le Stream d'{@link I_Meta_Signal}.
     * @param nbr   Le nombre de signaux attendus.
     */ 
    private void assert_equal(Iterable<I_Meta_Signal> items,Stream<I_Meta_Signal> s, int nbr) {
        // Collecting into a set collapses repeated items, so the size check below counts distinct
        // meta-signals only.
        Set<I_Meta_Signal> set = new HashSet<>();
        for(I_Meta_Signal r: items)
            set.add(r);
        
        // The expected count goes second, so a failure message shows the counts swapped.
        assertEquals(set.size(),nbr);
        
        // Each stream element must still be in the set when it is reached; an element absent from
        // the iterable, or a second copy of one, makes remove return false and fails the
        // assertion.
        s.forEach((I_Meta_Signal ms)->assertTrue(set.remove(ms)));
        
        // An empty set here means the stream held every item of the iterable, so the two sources
        // match in both directions.
        assertEquals(set.size(),0) ;        
    }
    
    /**
     * Returns true only if every signal's meta-signal is among proto and the number of signals
     * equals proto.length; an empty stream with no prototypes gives true.
     */
    private boolean assert_equal(Stream<I_Signal> s,I_Meta_Signal... proto) {
        int i=0;
        List<I_Meta_Signal> list = Arrays.asList(proto);        
        // Casting the method reference to Iterable lets the stream be walked with a for-each loop,
        // consuming it once.
        for(I_Signal relay: (Iterable<I_Signal>) s::iterator) {
            if (!list.contains(relay.get_meta_signal()))
                return false;
            
            i++;
        }
        // The count check turns a missing signal into a false result, as the membership test alone
        // only catches extra ones.
        if (proto.length==i)
            return true;
        
        return false;
    }

    /**
     * Test global du système de machine à signaux sur un exemple fixé.
     */
    @Test
    public void test() {
        // Création du Machine a Signal
        I_Signal_Machine ma = AGC_Center.create_signal_machine();
        
        // Speeds are given as numerator and denominator; black is 0/1, so it stands still.
        I_Meta_Signal ms_black = ma.add_meta_signal("black",0, 1);
        ms_black.set_color(COLOR_BLACK) ;
        assertEquals(ms_black.get_color(), Color.black) ;
        
        I_Meta_Signal ms_red = ma.add_meta_signal("red", 1, 2); // En integer directement 
        ms_red.set_color(COLOR_RED);
        
        // The listing below shows -1 over 2 printed as -1/2, so the sign goes to the whole
        // rational.
        I_Meta_Signal ms_orange = ma.add_meta_signal("orange", -1, 2); // En integer negatif
        ms_orange.set_color(COLOR_ORANGE);
        
        I_Meta_Signal ms_blue = ma.add_meta_signal("blue", 1, 1);
        ms_blue.set_color(COLOR_BLUE);
        
        I_Meta_Signal ms_green = ma.add_meta_signal("green", -1, 1); // En Integer negatif
        ms_green.set_color(COLOR_GREEN);
        
        // DarkOrange shares orange's speed -1/2 but gets no colour, and the listing shows it with
        // the default black.
        ma.add_meta_signal("DarkOrange", -1, 2);
        ms_orange.set_color(COLOR_ORANGE);
       
        // An id already present is refused even when the speed would differ.
        assertThrows(Exception_Meta_Signal_Already_Present.class, () -> ma.add_meta_signal("orange", 0,2));
        // With a zero denominator the division exception is expected instead of the duplicate-id
        // one, although "orange" already exists.
        assertThrows(Exception_Rational_Null_Division.class, () -> ma.add_meta_signal("orange", 0,0));
        
        // The expected listing is in id order, with "DarkOrange" before the lowercase ids.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_meta_signals(ma,ps),
            "## List of defined meta-signals\n"+
            "ms ( \"DarkOrange\", -1/2, java.awt.Color[r=0,g=0,b=0] )\n"+
            "ms ( \"black\", 0, java.awt.Color[r=0,g=0,b=0] )\n"+
            "ms ( \"blue\", 1, java.awt.Color[r=0,g=0,b=255] )\n"+
            "ms ( \"green\", -1, java.awt.Color[r=0,g=255,b=0] )\n"+
            "ms ( \"orange\", -1/2, java.awt.Color[r=255,g=200,b=0] )\n"+
            "ms ( \"red\", 1/2, java.awt.Color[r=255,g=0,b=0] )\n");
                
        // Definition des regles
        
        ma.rule(ms_blue,ms_black);// <-- une regle sans sortie n'est pas comptee
        // The blue-black rule above was only opened with rule() and never given outputs, so the
        // count stays at zero.
        assertEquals(ma.get_nbr_rules(),0);
        // rule() returns the rule for this input set, and to() below sets its outputs on that same
        // object.
        I_Rule rule1 = ma.rule(ms_black,ms_green);
        rule1.to(ms_black,ms_blue);
        ma.rule(ms_black,ms_orange).to(ms_black,ms_red);
        ma.rule(ms_black,ms_red).to(ms_black,ms_orange);
        // Repeating the orange-black rule replaces its outputs with the same ones; the listing
        // shows it once.
        ma.rule(ms_black,ms_orange).to(ms_black,ms_red);
        // Inputs here are black 0, orange -1/2 and red 1/2, distinct speeds, so a three-way rule
        // is accepted.
        ma.rule(ms_black,ms_orange,ms_red).to(ms_black,ms_orange,ms_red,ms_green,ms_blue);
        
        ma.rule(ms_red,ms_green).to(ms_black);
        ma.rule(ms_blue,ms_green).to(ms_black);
        // to() with no arguments still registers the rule, printed below as { ... } --> {}, unlike
        // the blue-black rule never given to().
        ma.rule(ms_blue,ms_green,ms_red).to();

        // Lookup ignores input order, by meta-signal or by id, and must return a rule equal to
        // rule1.
        assertEquals(ma.rule(ms_black,ms_green),rule1);
        assertEquals(ma.rule(ms_green,ms_black),rule1);
        assertEquals(ma.rule_id(ms_black.id(),ms_green.id()),rule1);
        assertEquals(ma.rule_id(ms_green.id(),ms_black.id()),rule1);
        
        
        // Seven rules are listed; the blue-black one without outputs is absent.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_rules(ma,ps),
            "## List of collision rules\n"+
            "{ \"red\", \"black\" } --> { \"orange\", \"black\" }\n"+
            "{ \"orange\", \"black\" } --> { \"red\", \"black\" }\n"+
            "{ \"green\", \"black\" } --> { \"blue\", \"black\" }\n"+
            "{ \"green\", \"red\" } --> { \"black\" }\n"+
            "{ \"green\", \"blue\" } --> { \"black\" }\n"+
            "{ \"orange\", \"red\", \"black\" } --> { \"green\", \"blue\", \"orange\", \"red\", \"black\" }\n"+
            "{ \"green\", \"blue\", \"red\" } --> {}\n");
            
        // Giving the earlier blue-black rule outputs makes it appear, raising the listing to eight
        // rules.
        ma.rule(ms_blue,ms_black).to(ms_green,ms_black);

        test_PrintStream_output((PrintStream ps)->Util_Print.print_rules(ma,ps),
            "## List of collision rules\n"+
            "{ \"red\", \"black\" } --> { \"orange\", \"black\" }\n"+
            "{ \"orange\", \"black\" } --> { \"red\", \"black\" }\n"+
            "{ \"blue\", \"black\" } --> { \"green\", \"black\" }\n"+
            "{ \"green\", \"black\" } --> { \"blue\", \"black\" }\n"+
            "{ \"green\", \"red\" } --> { \"black\" }\n"+
            "{ \"green\", \"blue\" } --> { \"black\" }\n"+
            "{ \"orange\", \"red\", \"black\" } --> { \"green\", \"blue\", \"orange\", \"red\", \"black\" }\n"+
            "{ \"green\", \"blue\", \"red\" } --> {}\n");
        
        
        // création de la configuration
        I_Configuration conf = ma.create_configuration();
        
        // Positions may be a Rational, an integer, or numerator and denominator, as 11,2 gives
        // 11/2 below.
        conf.add_signal(ms_black, Rational.ZERO);
        conf.add_signal(ms_black, 10);                
        conf.add_signal(ms_blue, 2);
        conf.add_signal(ms_orange, 6,1); // integer positif
        conf.add_signal(ms_red, 5);
        conf.add_signal(ms_black,11,2);
        

        // Signals are listed by position, 0, 2, 5, 11/2, 6, 10, not in insertion order; all start
        // at date 0.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(conf,ps),
            "## List of present signals\n"+
            "( \"black\", pos=0, start=0 )\n"+
            "( \"blue\", pos=2, start=0 )\n"+
            "( \"red\", pos=5, start=0 )\n"+
            "( \"black\", pos=11/2, start=0 )\n"+
            "( \"orange\", pos=6, start=0 )\n"+
            "( \"black\", pos=10, start=0 )\n");
       
        I_Run run = conf.run();
        
        // Red from 5 at 1/2, black at 11/2 and orange from 6 at -1/2 all meet at date 1, position
        // 11/2; blue from 2 at speed 1 catches red when 2+t = 5+t/2, date 6, position 8.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_forecasted_collisions(run,ps),
            "## List of forecasted collisions\n"+
            "( date=1, position=11/2, in=( \"red\", pos=5, start=0 ),( \"black\", pos=11/2, start=0 ),( \"orange\", pos=6, start=0 ), out=- )\n"+
            "( date=6, position=8, in=( \"blue\", pos=2, start=0 ),( \"red\", pos=5, start=0 ), out=- )\n");

                
        assertEquals(run.get_date().toString(),"0");// date initial 
        // One step performs the date 1 collision; the orange-red-black rule replaces its three
        // inputs with five signals at 11/2 starting at date 1.
        run.make_collision_step(1);
        assertEquals(run.get_date().toString(),"1");// La date est passée a 1.
        
        // pos and start give the point and date where each trajectory began, so blue still shows
        // pos 2, start 0 although it has moved.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"black\", pos=0, start=0 )\n"+
            "( \"blue\", pos=2, start=0 )\n"+
            "( \"green\", pos=11/2, start=1 )\n"+
            "( \"orange\", pos=11/2, start=1 )\n"+
            "( \"black\", pos=11/2, start=1 )\n"+
            "( \"red\", pos=11/2, start=1 )\n"+
            "( \"blue\", pos=11/2, start=1 )\n"+
            "( \"black\", pos=10, start=0 )\n");

        // Blue on 2+t meets the new green on 11/2-(t-1) when 2t = 9/2, date 9/4, position 17/4;
        // the green-blue rule leaves one black there.
        run.make_collision_step(1);

        assertEquals(run.get_date().toString(),"9/4");

        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"black\", pos=0, start=0 )\n"+
            "( \"black\", pos=17/4, start=9/4 )\n"+
            "( \"orange\", pos=11/2, start=1 )\n"+
            "( \"black\", pos=11/2, start=1 )\n"+
            "( \"red\", pos=11/2, start=1 )\n"+
            "( \"blue\", pos=11/2, start=1 )\n"+
            "( \"black\", pos=10, start=0 )\n");
       

        // Orange on 11/2-(t-1)/2 reaches the black at 17/4 when (t-1)/2 = 5/4, date 7/2; the
        // orange-black rule yields red and black at 17/4.
        run.make_collision_step(1);

        assertEquals(run.get_date().toString(),"7/2");
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"black\", pos=0, start=0 )\n"+
            "( \"black\", pos=17/4, start=7/2 )\n"+
            "( \"red\", pos=17/4, start=7/2 )\n"+
            "( \"black\", pos=11/2, start=1 )\n"+
            "( \"red\", pos=11/2, start=1 )\n"+
            "( \"blue\", pos=11/2, start=1 )\n"+
            "( \"black\", pos=10, start=0 )\n");

        // Four collisions: blue hits black at 10 at date 11/2 giving green and black; red from
        // 17/4 hits black at 11/2 at date 6 giving orange and black; green meets red from 11/2 at
        // date 7, position 17/2, giving black; orange reaches 17/4 at date 17/2 giving red and
        // black.
        run.make_collision_step(4);

        assertEquals(run.get_date().toString(),"17/2");
        
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"black\", pos=0, start=0 )\n"+
            "( \"black\", pos=17/4, start=17/2 )\n"+ 
            "( \"red\", pos=17/4, start=17/2 )\n"+
            "( \"black\", pos=11/2, start=6 )\n"+
            "( \"black\", pos=17/2, start=7 )\n"+
            "( \"black\", pos=10, start=11/2 )\n");
    }
    
    // Teste la configuration ( ajout de signal )
    @Test
    public void test_configuration() {

        // creation de la machine a signal
        I_Signal_Machine sm = AGC_Center.create_signal_machine();

        // configuration des signaux
        I_Meta_Signal ms_black = sm.add_meta_signal("black", 0);
        // An integer speed alone gives a whole-number speed.
        I_Meta_Signal ms_red = sm.add_meta_signal("red", 1);
        I_Meta_Signal ms_orange = sm.add_meta_signal("orange", 2);
        
        // DarkOrange has orange's speed 2, which is what makes the additions at position 2 below
        // fail.
        I_Meta_Signal ms_dark_orange = sm.add_meta_signal("DarkOrange", 2); // meme vitesse
        // que ms_orange
        I_Meta_Signal ms_blue = sm.add_meta_signal("blue", 3, 1);
        
        
        // creation de la configuration
        I_Configuration conf = sm.create_configuration();

        // A signal of orange at 2 is now the only one the position-2 lookup returns.
        conf.add_signal(ms_orange, 2);
        assertTrue(assert_equal(conf.get_signals_at(new Rational(2)),ms_orange));
        
        // DO NOT ADD twice ms_orange !        
        assertThrows(Exception_Signal_Already_Present.class, () -> conf.add_signal(ms_dark_orange, 2));         
        
        // Adding signals at other positions leaves the set at 2 unchanged, and the duplicate-speed
        // refusal at 2 keeps holding.
        conf.add_signal(ms_black, 0);
        assertTrue(assert_equal(conf.get_signals_at(new Rational(2)),ms_orange)); // il ne devrait rester que ms_orange

        assertThrows(Exception_Signal_Already_Present.class,  () -> conf.add_signal(ms_dark_orange, 2)); // double ajout
        
        conf.add_signal(ms_red, 1);
        assertTrue(assert_equal(conf.get_signals_at(new Rational(2)),ms_orange)); // il ne devrait rester que ms_orange
        
        assertThrows(Exception_Signal_Already_Present.class,  () -> conf.add_signal(ms_dark_orange, 2)); // double ajout
        
        conf.add_signal(ms_blue, 3);
        assertTrue(assert_equal(conf.get_signals_at(new Rational(2)),ms_orange)); // il ne devrait rester que ms_orange
        
        assertThrows(Exception_Signal_Already_Present.class, () -> conf.add_signal(ms_dark_orange, 2)); // double ajout
        
        // Red 1, orange 2 and blue 3 join black 0 at position 0; distinct speeds at one point are
        // accepted.
        conf.add_signal(ms_red, 0);
        conf.add_signal(ms_orange, 0);
        conf.add_signal(ms_blue, 0);
        assertTrue(assert_equal(conf.get_signals_at(new Rational(2)),ms_orange)); // il ne devrait rester que ms_orange

        assertThrows(Exception_Signal_Already_Present.class,  () -> conf.add_signal(ms_dark_orange, 2)); // double ajout

        // Red and blue join orange at 2, so the lookup must now return exactly these three, in any
        // order.
        conf.add_signal(ms_red, 2);
        conf.add_signal(ms_blue, 2);
        assertTrue(assert_equal(conf.get_signals_at(new Rational(2)),ms_orange, ms_red, ms_blue));

        assertThrows(Exception_Signal_Already_Present.class,  () -> conf.add_signal(ms_dark_orange, 2)); // double ajout
        
        // Black, red and orange join blue at 3, again with four distinct speeds.
        conf.add_signal(ms_black, 3);
        conf.add_signal(ms_red, 3);
        conf.add_signal(ms_orange,3);
    };
    
    /**
     * Vérifie qu'aucune règle de collision ne peut être
     * définie sur un ensemble invalide de metasignaux.
     */
    @Test
    public void test_illegal_rule() {

        // creation de la machine a signal
        I_Signal_Machine sm = AGC_Center.create_signal_machine();

        // configuration des signaux
        I_Meta_Signal ms_black = sm.add_meta_signal("black", 0,1);
        I_Meta_Signal ms_red = sm.add_meta_signal("red",1,2);
        I_Meta_Signal ms_orange = sm.add_meta_signal("orange",-1,2);

        I_Meta_Signal ms_blue = sm.add_meta_signal("blue",1,1);
        I_Meta_Signal ms_dark_orange = sm.add_meta_signal("DarkOrange", -1,2); // meme vitesse
        
        // definition des regles
        
        // au moins deux meta-signaux en entree
        assertThrows(Exception_At_Least_Two_MS_For_Rule.class,() -> sm.rule(ms_blue).to(ms_black));
        // An empty array is rejected for signals and for meta-signals alike, as fewer than two
        // inputs.
        assertThrows(Exception_At_Least_Two_MS_For_Rule.class,() -> sm.rule(new I_Signal[0]).to(ms_black));
        assertThrows(Exception_At_Least_Two_MS_For_Rule.class,() -> sm.rule(new I_Meta_Signal[0]).to(ms_black));

        // la vitesse doit etre differente
        assertThrows(Exception_Identical_Speed.class,() -> sm.rule(ms_dark_orange,ms_orange).to(ms_black));

        // des vitesses identiques ne sont pas acceptees en sortie non plus
        assertThrows(Exception_Identical_Speed.class,() -> sm.rule(ms_black,ms_red).to(ms_dark_orange,ms_orange));
        
        // Utiliser un meta-signal d'une autre machine declenche une erreur
        final I_Meta_Signal ms_alien = AGC_Center.create_signal_machine().add_meta_signal("alien", 99,1);
        // A meta-signal created by another machine is refused in the inputs or among the outputs,
        // even when every other meta-signal given belongs to this machine.
        assertThrows(Exception_Wrong_Machine.class,() -> sm.rule(ms_black, ms_alien).to());
        assertThrows(Exception_Wrong_Machine.class,() -> sm.rule(ms_blue,ms_orange).to(ms_alien));
        assertThrows(Exception_Wrong_Machine.class,() -> sm.rule(ms_black, ms_red, ms_orange).to(ms_alien, ms_orange));
        assertThrows(Exception_Wrong_Machine.class,() -> sm.rule(ms_black, ms_red, ms_blue).to(ms_dark_orange,ms_alien));

    }
    
    @Test
    public void test_meta_signal() {

        // creation de la machine a signal
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
        
        // A new machine starts with no meta-signals.
        assertEquals(sm.get_nbr_meta_signals(),0);
        
        /* **************************************************
         * Ajout de meta-signaux
         */

        I_Meta_Signal sm_black_r = sm.add_meta_signal("black-r",1);
        assertEquals(sm.get_nbr_meta_signals(),1);
        // The speed given as the integer 1 equals Rational.ONE.
        assertEquals(sm_black_r.speed(),Rational.ONE);
        assertEquals(sm_black_r.id(),"black-r");
        
        // A meta-signal added without a colour has COLOR_BLACK until set_color changes it.
        assertEquals(sm_black_r.get_color(),COLOR_BLACK) ;        
        sm_black_r.set_color(COLOR_RED);
        assertEquals(sm_black_r.get_color(), COLOR_RED) ;
                        
        // A colour passed at creation is kept as given.
        I_Meta_Signal ms_red = sm.add_meta_signal("red",1,COLOR_RED);
        assertEquals(sm.get_nbr_meta_signals(),2);
        assertEquals(ms_red.id(),"red");
        assertEquals(ms_red.get_color(), COLOR_RED) ;

        I_Meta_Signal ms_green = sm.add_meta_signal("green",-1,10);
        assertEquals(sm.get_nbr_meta_signals(),3);
        // -1 and 10 give the speed -1/10.
        assertEquals(ms_green.speed(),new Rational(-1,10));
        assertEquals(ms_green.id(),"green");
        
        assertEquals(ms_green,sm.get_meta_signal("green"));
        
        I_Meta_Signal ms_orange = sm.add_meta_signal("orange",7,9,COLOR_ORANGE);
        assertEquals(sm.get_nbr_meta_signals(),4);
        assertEquals(ms_orange.speed(),new Rational(7,9));
        assertEquals(ms_orange.id(),"orange");
        assertEquals(ms_orange.get_color(), COLOR_ORANGE);
        
        I_Meta_Signal ms_blue = sm.add_meta_signal("blue",new Rational(4,100),COLOR_BLUE);
        assertEquals(sm.get_nbr_meta_signals(),5);
        // 4/100 and 5/125 both reduce to 1/25, so rational equality compares values, not the
        // written fractions.
        assertEquals(ms_blue.speed(),new Rational(5,125));
        assertEquals(ms_blue.id(),"blue");
        assertEquals(ms_blue.get_color(), COLOR_BLUE);
        
        assertEquals(ms_blue,sm.get_meta_signal("blue"));// ajout reussi

        
        /* **************************************************
         * Le changement de couleur a la volee
         */
        
        ms_red.set_color(ms_blue);
        // set_color accepts another meta-signal and takes its colour, here blue.
        assertEquals(ms_red.get_color(),COLOR_BLUE);
        // It also accepts RGB components and a colour name, as the next lines show.
        ms_red.set_color(0,0,0);
        assertTrue(ms_red.get_color().equals(COLOR_BLACK));
        ms_red.set_color("red");
        assertEquals(ms_red.get_color(),COLOR_RED);
        
        /* **************************************************
         * Les erreurs.
         */

        
        assertThrows(Exception_No_Such_Meta_Signal.class, () -> sm.get_meta_signal("zgzgzg"));// Ne donne pas de resultats.
        
         // On NE PEUT PAS ajouter une meme id avec une vitesse differente;
        assertThrows(Exception_Meta_Signal_Already_Present.class, () -> sm.add_meta_signal("red",10));

        
        /* **************************************************
         * Generation d'id
         */
        String new_id;
        
        // An unused base is returned unchanged.
        new_id = Util_Signal_Machine.find_new_id((Signal_Machine) sm,"bluew");
        assertEquals(new_id,"bluew");
        
        // For a base already in use, a different id is returned that the machine does not yet
        // hold.
        new_id = Util_Signal_Machine.find_new_id((Signal_Machine) sm,"blue");
        assertNotEquals(new_id,"blue");                    // new_id <> blue
        assertFalse(sm.is_id_present(new_id));             // id : n'existe pas.
        
        sm.add_meta_signal(new_id,0);
        assertEquals(sm.get_nbr_meta_signals(),6);
        assertTrue(sm.is_id_present(new_id));              // id doit exister.

        // find_new_id only proposes an id: the count stays at six, and after new_id was added the
        // next proposal avoids both.
        String new_new_id = Util_Signal_Machine.find_new_id((Signal_Machine) sm,"blue"); 
        assertNotEquals(new_new_id,"blue");
        assertNotEquals(new_new_id,new_id);
        assertFalse(sm.is_id_present(new_new_id));   // new_id doit etre valide.
        assertEquals(sm.get_nbr_meta_signals(),6);
        
        /* **************************************************
         * Recuperation des attributes
         */
        assertTrue(sm.get_min_max_abs_speed()[0].equals(new Rational(-1,10)));
        // With speeds 1, 1, -1/10, 7/9, 1/25 and 0, entry 0 must be -1/10, the least, and entries
        // 1 and 2 must both be 1.
        assertTrue(sm.get_min_max_abs_speed()[1].equals(Rational.ONE));
        assertTrue(sm.get_min_max_abs_speed()[2].equals(Rational.ONE));
        // The machine's iterable and stream must hold the same six meta-signals.
        assert_equal(sm.get_meta_signal_iterable(),sm.get_meta_signal_stream(),6);
        
        /* **************************************************
         * Les proprietes
         */
        StringBuilder r = new StringBuilder() ;
        // Any property other than the colour is appended as is, so the result equals "color" only
        // when colour is ms_red's single property.
        ms_red.get_property_stream().forEach((p)->{
            if (p.getKey().equals("color"))
                r.append("color");
            else
                r.append(p);
        });
        assertEquals(r.toString(),"color");
    }
    
    /**
     * Verifie que c ecrit exactement res sur un PrintStream encode en UTF-8.
     */
    private void test_PrintStream_output(Consumer<PrintStream> c,String res) {
        // data stays null only if the charset name is refused, a case handled in the catch below.
        String data  = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The same charset name is used to encode through the PrintStream and to decode the bytes,
        // so non-ASCII output round-trips.
        String utf8 = StandardCharsets.UTF_8.name();
        
        try
        (
            PrintStream ps = new PrintStream(baos, true, utf8);
        )
        {
            c.accept(ps);    
            // The buffer is read inside the try block, before the PrintStream closes.
            data = baos.toString(utf8);   
           
            // The expected text goes first so a failure reports it as expected.
            assertEquals(res,data);
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Test
    public void test_rule() {
        // creation de la machine a signal
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
        
        // configuration des signaux
        I_Meta_Signal ms_black = sm.add_meta_signal("black", 0,1);
        I_Meta_Signal ms_red = sm.add_meta_signal("red", 1, 2);
        
        // definition des regles
        I_Rule rule;
        
        rule = sm.rule(ms_black,ms_red);
        
        // to() returns the rule, so out() can be chained.
        I_Rule_Out out = rule.to(ms_black).out();
        assertEquals(1,out.size());        
        assertEquals(1,rule.out().size());

        // A second to() replaces the outputs instead of adding to them: after to(), the rule has
        // none.
        out = rule.to().out();
        assertEquals(0,out.size());        
        assertEquals(0,rule.out().size());
        
        rule.to(ms_black);
        I_Meta_Signal ms = rule.out().stream().findFirst().orElse(null);    
        assertEquals(ms,ms_black);
        
        // A collection or a stream of inputs, in any order, finds the same rule.
        assertEquals(rule,sm.rule(new ArrayList(Arrays.asList(ms_red,ms_black))));
        assertEquals(rule,sm.rule(Stream.of(ms_red,ms_black)));
       
        // Ids can stand for meta-signals, given as arguments, a list or a stream.
        assertEquals(rule,sm.rule_id("red","black"));
        assertEquals(rule,sm.rule_id(new ArrayList(Arrays.asList("red","black"))));
        assertEquals(rule,sm.rule_id(Stream.of("red","black")));
        
        assertEquals(sm.get_nbr_rules(),1);
        
        I_Meta_Signal ms_blue = sm.add_meta_signal("blue",1,1);
        
        // With to() the three-input rule is counted even with an empty output set, bringing the
        // total to two.
        sm.rule(ms_black,ms_red,ms_blue).to();
        assertEquals(sm.get_nbr_rules(),2);
        
        Set<I_Rule> set = new HashSet<>() ;
        for(I_Rule r:sm.get_rule_iterable())
            set.add(r);
        assertEquals(set.size(),2);
        
        sm.get_rule_stream().forEach((I_Rule r)->
        {
            set.remove(r);
        });
        assertEquals(set.size(),0) ;
        
        // création de la configuration        
        I_Configuration conf = sm.create_configuration();  

        I_Signal s_black = conf.add_signal(ms_black,1);
        I_Signal s_blue = conf.add_signal(ms_blue,1,10);
        I_Signal s_red = conf.add_signal(ms_red,new Rational(7,10));
        
        // A rule looked up from signals is the rule for their meta-signals.
        assertEquals(sm.rule(ms_black,ms_red,ms_blue),sm.rule(s_black,s_blue,s_red));
        
        rule = sm.rule(ms_black,ms_red,ms_blue);
        rule.to(ms_black,ms_red);
        
        assert_equal(rule.in(),rule.in().stream(),3);// black,red,blue
        assert_equal(rule.out(),rule.out().stream(),2);// black,red
        
        // to_id sets outputs by id; red and blue form a new input set, so the count rises to
        // three.
        sm.rule(s_red,s_blue).to_id("red","black");
        assertEquals(sm.get_nbr_rules(),3);
        
        sm.rule(s_blue,s_black).to_id(new ArrayList(Arrays.asList("red","black","blue")));
        assertEquals(sm.get_nbr_rules(),4);
        
        I_Meta_Signal ms_orange = sm.add_meta_signal("orange",-1,2);            
        // to() returns the same rule object it was called on, so the comparison holds.
        assertEquals(sm.rule(ms_orange,ms_black),sm.rule(ms_orange, ms_black).to(new ArrayList(Arrays.asList(ms_orange,ms_blue,ms_red))));
        // The stream of two replaces the list of three, so out() has size two.
        assertEquals(2,sm.rule(ms_orange,ms_black).to(Stream.of(ms_orange,ms_blue)).out().size());
        // Orange-blue is a new input set, making six: black-red, black-red-blue, red-blue,
        // blue-black, orange-black and orange-blue.
        assertEquals(3,sm.rule(ms_orange,ms_blue).to_id(Stream.of("red","black","blue")).out().size());
        assertEquals(sm.get_nbr_rules(),6);
        
        // The two input sets differ, {red, blue} against {black, red, blue}, so compareTo must not
        // give 0.
        assertNotEquals(0,sm.rule(s_red,s_blue).in().compareTo(sm.rule(ms_black,ms_red,ms_blue).in()));
    }
    
    @Test
    public void test_run(){
        // creation de la machine a signal
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
        
        // configuration des signaux
        I_Meta_Signal ms_black = sm.add_meta_signal("black", 0,1);
        I_Meta_Signal ms_red = sm.add_meta_signal("red",1,2);
        I_Meta_Signal ms_orange = sm.add_meta_signal("orange",-1,2);
        I_Meta_Signal ms_blue = sm.add_meta_signal("blue", 1,1);
        I_Meta_Signal ms_dark_orange = sm.add_meta_signal("DarkOrange", -1,2); // meme vitesse
        // que ms_orange
        
        // definition des regles
        sm.rule(ms_orange,ms_black).to_id("black","red","orange");
        
        sm.rule(ms_red,ms_black).to_id("blue","red","orange");
        
        I_Configuration conf = sm.create_configuration(); 
        
        // The configuration has no signals; they are added to the run itself.
        I_Run run = conf.run();
	    
        run.add_signal(ms_blue,0);
        run.add_signal(ms_dark_orange,3);
        // Blue on t and DarkOrange on 3-t/2 meet when 3t/2 = 3, at date 2.
        assertEquals(run.get_next_collision_date(),Rational.TWO);
        // No rule covers blue with DarkOrange; the collision still takes place, handled by the
        // machine's undefined-rule function.
        run.make_next_collision();
        
        // After the collision the run's date is 2, so one unit later is in the future and one unit
        // earlier is not.
        assertTrue(run.is_date_in_future(run.get_date().add(Rational.ONE)));         
        assertFalse(run.is_date_in_future(run.get_date().add(Rational.MINUS_ONE)));
                       
        // Same id and speed as black, but made on another machine, so the run refuses it.
        I_Meta_Signal meta_sig = AGC_Center.create_signal_machine().add_meta_signal(ms_black.id(), 0,1) ;
        
        assertThrows(Exception_Wrong_Machine.class,() -> run.add_signal(meta_sig,10));        
    }

    @Test
    void test_run_2(){
    	// creation de la machine a signal
    	I_Signal_Machine machine = AGC_Center.create_signal_machine();
    	
    	// configuration des signaux
    	I_Meta_Signal black = machine.add_meta_signal("black", 0,1);
        black.set_color(COLOR_BLACK) ;
        black.set_property("line_style","loosely dotted");
    	
    	// Purple has black's speed 0.
    	I_Meta_Signal purple = machine.add_meta_signal("purple",0);
        purple.set_color(COLOR_RED) ;
        purple.set_property("line_style","densely dotted");
    	
    	I_Meta_Signal red = machine.add_meta_signal("red",1,3);
        red.set_property("line_style","dotted");
    	red.set_color(COLOR_RED) ;
    	
    	I_Meta_Signal orange = machine.add_meta_signal("orange",-1,3);
        orange.set_color("darkOrange");
        orange.set_property("line_style","loosely dashed");
    	    
    	I_Meta_Signal blue = machine.add_meta_signal("blue", 1,1);
        blue.set_color("blue");
        blue.set_property("line_style","dashed");
    	   
    	I_Meta_Signal green = machine.add_meta_signal("vert", -1,1);
    	green.set_color("darkGreen");
    	green.set_property("line_style","loosely dotted");
    	    	
	    // definition des regles
        machine.rule(black, blue).to(black, green);
        machine.rule(black, green).to(black, blue);
        machine.rule(black, green, blue).to(black, green, blue);
        machine.rule(orange, blue).to(black, orange, red, green, blue);
        machine.rule(red, green).to(black, orange, red, green, blue);
    
        I_Configuration conf = machine.create_configuration();        
      
        I_Run run = conf.run();
	    
        // Blue 1, green -1, orange -1/3, red 1/3 and black 0 start together at 50, distinct speeds
        // at one point; purple at 60 shares black's speed.
        run.add_signal(black,0);
        run.add_signal(black,100);
        run.add_signal(blue,50); 
        run.add_signal(green,50);
        run.add_signal(orange, 50);
        run.add_signal(red, 50);
        run.add_signal(black, 50);
        run.add_signal(purple,60);
        // The test has no assertion, so it passes when the eleven steps complete without throwing.
        run.make_collision_step(11);   
      }
    
    @Test
    public void test_undefined_rule() {  
        // creation de la machine a signal
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
        
        // configuration des signaux
        I_Meta_Signal ms_black = sm.add_meta_signal("black", 0,1);
        I_Meta_Signal ms_Red = sm.add_meta_signal("red",1,2);
        I_Meta_Signal ms_orange = sm.add_meta_signal("orange",-1,2);
        I_Meta_Signal ms_blue = sm.add_meta_signal("blue", 1,1);
        I_Meta_Signal ms_dark_orange = sm.add_meta_signal("DarkOrange", -1,2); // meme vitesse
        // que ms_orange
        I_Undefined_Rule_Function ur = new I_Undefined_Rule_Function() {
            // The same array is returned for every input, so every undefined collision yields
            // black, red and orange.
            private I_Meta_Signal out[] = new I_Meta_Signal[]{ms_black,ms_Red,ms_orange};
            @Override
            public I_Meta_Signal[] get_undefined_rule_output(I_Meta_Signal[] ms_in) {
                
                return out;
            }
        };
        // A machine starts with an instance of Undefined_Rule_Function as its undefined-rule
        // handler.
        assertEquals(sm.get_undefined_rule().getClass(), Undefined_Rule_Function.class);
        sm.set_undefined_rule(ur);
        assertEquals(sm.get_undefined_rule(),ur);
        
        // definition des regles
        assertEquals(sm.get_nbr_rules(),0);
        
        sm.rule(ms_orange,ms_black).to_id("black","red","orange");
        assertEquals(sm.get_nbr_rules(),1);
        
        I_Configuration conf = sm.create_configuration();    
        I_Run run = conf.run();
	    
        run.add_signal(ms_blue,0);
        run.add_signal(ms_dark_orange,3);
        // As in test_run, blue on t and DarkOrange on 3-t/2 meet at date 2, with no rule defined
        // for them.
        assertEquals(run.get_next_collision_date(),Rational.TWO); 
        
        run.make_next_collision();
        // The collision stores the handler's answer as a new rule for blue and DarkOrange, raising
        // the count to two.
        assertEquals(sm.get_nbr_rules(),2);
        // Both rules yield black, red and orange, so their output sets are equal.
        assertTrue(sm.rule(ms_orange,ms_black).out().equals(sm.rule(ms_blue,ms_dark_orange).out()));
    }         

    @Test
    public void test_Util_Print() {
        I_Signal_Machine sm = AGC_Center.create_signal_machine();
    
        // Speeds are 1, -1 and 2, so black-r and blue-r move right and black-l left.
        I_Meta_Signal sm_black_r = sm.add_meta_signal("black-r",1);
        I_Meta_Signal sm_black_l = sm.add_meta_signal("black-l",-1);
        I_Meta_Signal sm_blue_r = sm.add_meta_signal("blue-r",2);
        
        // definition des regles
        sm.rule(sm_blue_r,sm_black_r).to(sm_black_l);
        
        I_Configuration conf = sm.create_configuration();
        I_Run run = conf.run();
        
        // Blue-r on 4+2t, black-r on 5+t and black-l on 7-t all reach 6 at date 1, forecast as one
        // three-way collision.
        run.add_signal(sm_blue_r,4);
        run.add_signal(sm_black_r,5);
        run.add_signal(sm_black_l,7);
        
        test_PrintStream_output((PrintStream ps)->Util_Print.print_meta_signals(sm,ps),
            "## List of defined meta-signals\n"+
            "ms ( \"black-l\", -1, java.awt.Color[r=0,g=0,b=0] )\n"+
            "ms ( \"black-r\", 1, java.awt.Color[r=0,g=0,b=0] )\n"+
            "ms ( \"blue-r\", 2, java.awt.Color[r=0,g=0,b=0] )\n");
            
        
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"blue-r\", pos=4, start=0 )\n"+
            "( \"black-r\", pos=5, start=0 )\n"+
            "( \"black-l\", pos=7, start=0 )\n");

        test_PrintStream_output((PrintStream ps)->Util_Print.print_forecasted_collisions(run,ps),
            "## List of forecasted collisions\n"+
            "( date=1, position=6, in=( \"blue-r\", pos=4, start=0 ),( \"black-r\", pos=5, start=0 ),"+
            "( \"black-l\", pos=7, start=0 ), out=- )\n");
           
        // These four join before any collision; blue-r and black-l both start at 7 but move apart.
        run.add_signal(sm_blue_r,-2);
        run.add_signal(sm_blue_r,2);
        run.add_signal(sm_black_r,3,2);
        run.add_signal(sm_blue_r,7);
        
        // No rule covers the three-way meeting at 6, and the listing shows black-l, black-r and
        // blue-r all leaving 6 at date 1.
        run.make_next_collision();
                
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"blue-r\", pos=-2, start=0 )\n"+
            "( \"black-r\", pos=3/2, start=0 )\n"+
            "( \"blue-r\", pos=2, start=0 )\n"+
            "( \"black-l\", pos=6, start=1 )\n"+
            "( \"black-r\", pos=6, start=1 )\n"+
            "( \"blue-r\", pos=6, start=1 )\n"+
            "( \"blue-r\", pos=7, start=0 )\n") ;
      
        // Blue-r on 2+2t meets black-l on 7-t at date 5/3, position 16/3; blue-r on -2+2t meets
        // black-r on 3/2+t at date 7/2, position 5.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_forecasted_collisions(run,ps),
            "## List of forecasted collisions\n"+
            "( date=5/3, position=16/3, in=( \"blue-r\", pos=2, start=0 ),( \"black-l\", pos=6, start=1 ), out=- )\n"+
            "( date=7/2, position=5, in=( \"blue-r\", pos=-2, start=0 ),( \"black-r\", pos=3/2, start=0 ), out=- )\n") ;
     
        run.make_collision_step(4);

        // The black-l at 8, start 3 matches blue-r on 2+2t meeting black-r on 5+t at date 3, and
        // the one at 5, start 7/2 matches -2+2t meeting 3/2+t.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_present_signals(run,ps),
            "## List of present signals\n"+
            "( \"black-l\", pos=4, start=3 )\n"+
            "( \"black-l\", pos=5, start=7/2 )\n"+
            "( \"black-l\", pos=8, start=3 )\n"+
            "( \"blue-r\", pos=6, start=1 )\n"+
            "( \"blue-r\", pos=7, start=0 )\n") ;
        
        
        // Every remaining black-l moves left and every blue-r moves right from positions beyond
        // them, and same-speed signals never meet, so none is forecast.
        test_PrintStream_output((PrintStream ps)->Util_Print.print_forecasted_collisions(run,ps),
            "## List of forecasted collisions\nno forecasted collisions\n") ;
    }
}
