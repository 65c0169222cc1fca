/*
 * Builds a signal machine whose collision rules and starting configuration encode a cyclic tag
 * system. The constructor registers every rule and adds the halt rule only when the system has a
 * halt appendant. create_configuration lays the signals out left to right: a go_RR signal, the
 * word's bits, a first marker, the productions with sep markers between them, and a closing last
 * marker. be_clean adds four more rules, but only when it is called.
 */
package fr.lorridor.jdl.cyclic_tag_system;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Cyclic_Tag_System_Simulating_SM_v5 extends Signal_Machine{
	
	//	BIT META SIGNALS
	private final Color DARK_PURPLE = Color_Constant.get_color("darkPurple");
	
	/**
	 * Each meta signal is registered under its name with a number and a colour. Names ending in _R
	 * take 1 and names ending in _RR take 2, go_LL takes -2, and every other signal takes 0.
	 */
	public final I_Meta_Signal
	first = 		add_meta_signal("first", 0, DARK_PURPLE),
	sep = 		add_meta_signal("sep", 0, Color.RED),
	last = 		add_meta_signal("last", 0, Color.BLACK),
		
	false_R = 	add_meta_signal("false_R", 1, Color.RED),
	true_R = 	add_meta_signal("true_R", 1, Color.BLUE),
	
	go_RR = 		add_meta_signal("go_RR", 2, Color.BLUE),
	go_LL = 		add_meta_signal("go_LL", -2, Color.BLUE),
		
	zero = 		add_meta_signal("zero", 0, Color.GRAY),
	zero_R = 		add_meta_signal("zero_R", 1, Color.GRAY),
	zero_RR = 	add_meta_signal("zero_RR", 2, Color.GRAY),
	
	one = 		add_meta_signal("one", 0, Color.GREEN),
	one_R = 		add_meta_signal("one_R", 1, Color.GREEN),
	one_RR = 		add_meta_signal("one_RR", 2, Color.GREEN);
	
	/**
	 * Supplies the word and productions for create_configuration and the halt flag read by the
	 * constructor and create_configuration.
	 */
	public final Cyclic_Tag_System cts;
	
	public Cyclic_Tag_System_Simulating_SM_v5(Cyclic_Tag_System cts) {
		this.cts = cts;
		rule(one, go_RR).to(one_R, last);
		rule(zero, go_RR).to(zero_R, last);
		rule(last, go_LL).to(go_RR);
		rule(go_LL, first).to(go_LL);
		
		rule(one_R, first).to(one_RR, true_R, first);
		rule(zero_R, first).to(zero_RR, false_R, first);
		
		rule(zero_RR, sep).to(go_LL, false_R, last);
		rule(one_RR, sep).to(go_LL, false_R, last);
		
		rule(go_LL, false_R).to(go_LL, true_R);
		
		rule(false_R, last).to(first, one_R);
		
		rule(true_R, last).to(false_R, first);
		rule(false_R, first).to(go_RR, sep);
		
		// When zero_RR meets a bit, the bit's own signal is dropped and only an _R copy leaves.
		// one_RR also re-emits the original zero or one, so that bit stays in place.
		rule(zero_RR, zero).to(zero_RR, zero_R);
		rule(one_RR, zero).to(one_RR, zero_R, zero);
		
		rule(zero_RR, one).to(zero_RR, one_R);
		rule(one_RR, one).to(one_RR, one_R, one);
		
		rule(go_RR, false_R).to(go_RR, zero);
		rule(go_RR, true_R).to(go_RR, one);
		
		rule(one_R, go_RR).to(last);
		
		rule(go_RR, first).to(first);
		
		// Without a halt appendant, go_LL meeting one and true_R has no three-signal rule.
		if (cts.has_halt_appendant()) add_halt();		
	}
	
	
	

	/**
	 * In this three-signal collision go_LL is absorbed, while one and true_R continue.
	 */
	public void add_halt() {
		rule(go_LL, one, true_R).to(one, true_R);
	}
	
	/**
	 * Each rule lets an _R signal absorb the _RR signal it meets, so only the _R one leaves.
	 */
	public void be_clean () {
		rule(one_R, one_RR).to(one_R);
		rule(one_R, zero_RR).to(one_R);
		rule(zero_R, one_RR).to(zero_R);
		rule(zero_R, zero_RR).to(zero_R);
	}
	
	

	@Override
	public I_Configuration create_configuration() {
		I_Configuration conf = super.create_configuration();
		int pos = 0;
		
		// pos counts integer cells: go_RR sits at 0 and word bits at 1..n, so the first marker
		// lands right after the word.
		conf.add_signal(go_RR, pos++);
		String s = cts.get_word();
		for(int i = 0; i < s.length(); i++) conf.add_signal( s.charAt(i) == '1' ? one : zero, pos++);
			
		// Only the first production is preceded by first; each later one is preceded by sep.
		I_Meta_Signal sep_loc = first;
		for(String s1: cts.productions) {
			
			conf.add_signal( sep_loc, pos);
			sep_loc = sep;
			
			// With a halt appendant, each production fits inside one unit cell after its marker.
			// For pos 5, the bits go to 5+1/4, 5+7/12, 5+3/4 and 5+5/6. The offsets approach
			// 11/12, so they never reach the next marker.
			if (cts.has_halt_appendant()) {
				if (!s1.equals("h")) {
					// bits of a production are packed with halving spacing inside the cell
					Rational x = new Rational(pos * 4L + 1L, 4L);
					Rational delta = new Rational(1L, 3L);
					for(int i = 0; i < s1.length(); i++) {
						conf.add_signal( s1.charAt(i) == '1' ? one: zero, x);
						x = x.add(delta); delta = delta.divide(2L);
					}
				} else
					conf.add_signal(one, pos*3+2, 3L);
				pos++;
			} else {
				pos++;	
				for(int i = 0; i < s1.length(); i++) conf.add_signal( s1.charAt(i) == '1' ? one: zero, pos++);
			}
		}
		
		conf.add_signal(last, pos);
		return conf;
	}

}
