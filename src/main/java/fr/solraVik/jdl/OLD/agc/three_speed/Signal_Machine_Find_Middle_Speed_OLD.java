/*
 * Builds a signal machine over three speeds in which a meeting of base signals of two different
 * speeds emits three collision signals, one at each speed. A meeting of collision signals of two
 * speeds then emits a "mid is k" signal at the remaining third speed k. Any collision without a
 * registered rule goes to the undefined rule, which passes on a mid signal if one arrives and
 * otherwise emits ms_fail. create_initial_configuration seeds only sp1 and sp2 signals at random
 * spacing.
 */
package fr.solraVik.jdl.OLD.agc.three_speed;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Undefined_Collision_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

public class Signal_Machine_Find_Middle_Speed_OLD extends Signal_Machine_OLD {

    public final Rational sp_1, sp_2, sp_3;
    /**
     * One base meta-signal per speed; only ms_sp_1 and ms_sp_2 appear in the initial
     * configuration.
     */
    public final I_Meta_Signal_OLD ms_sp_1, ms_sp_2, ms_sp_3;
    /**
     * ms_ij_k is emitted when a speed-i and a speed-j base signal meet, and it moves at speed k,
     * so each pair collision fans out into three signals.
     */
    public final I_Meta_Signal_OLD ms_12_1, ms_12_2, ms_12_3;
    public final I_Meta_Signal_OLD ms_13_1, ms_13_2, ms_13_3;
    public final I_Meta_Signal_OLD ms_23_1, ms_23_2, ms_23_3;
    /**
     * ms_mid_k moves at speed k and is emitted when two collision signals meet whose speeds are
     * the two indices other than k.
     */
    public final I_Meta_Signal_OLD ms_mid_1, ms_mid_2, ms_mid_3;
    public final I_Meta_Signal_OLD ms_fail;

    public static final Color color_1 = Color.RED;
    public static final Color color_2 = Color.BLUE;
    public static final Color color_3 = Color.YELLOW;
    public static final Color color_12 = Color.MAGENTA;
    public static final Color color_23 = Color.GREEN;
    public static final Color color_13 = Color.ORANGE;
    public static final Color color_fail = Color.GRAY;

    public Signal_Machine_Find_Middle_Speed_OLD (Rational sp_1, Rational sp_2, Rational sp_3) {
	this.sp_1 = sp_1; this.sp_2 = sp_2; this.sp_3 = sp_3;
	
	// Définition des régles de la machine
	// 1. Définition des méta-signaux (speed et couleur sont définies ici)
	ms_sp_1 = add_meta_signal ("sp1", sp_1, color_1);
	ms_sp_2 = add_meta_signal ("sp2", sp_2, color_2);
	ms_sp_3 = add_meta_signal ("sp3", sp_3, color_3);

	// 2. Définition des collisions par régles associées
	ms_12_1 = add_meta_signal ("col 12 / sp 1", sp_1, color_12);
	ms_12_2 = add_meta_signal ("col 12 / sp 2", sp_2, color_12);
	ms_12_3 = add_meta_signal ("col 12 / sp 3", sp_3, color_12);
	// A meeting of a sp1 and a sp2 signal yields ms_12_1, ms_12_2 and ms_12_3, all coloured
	// color_12.
	add_collision_rule (new I_Meta_Signal_OLD[] {ms_sp_1, ms_sp_2}, 
			    new I_Meta_Signal_OLD[] {ms_12_1, ms_12_2, ms_12_3});
 
	ms_13_1 = add_meta_signal ("col 13 / sp 1", sp_1, color_13);
	ms_13_2 = add_meta_signal ("col 13 / sp 2", sp_2, color_13);
	ms_13_3 = add_meta_signal ("col 13 / sp 3", sp_3, color_13);
	add_collision_rule (new I_Meta_Signal_OLD[] {ms_sp_1, ms_sp_3}, 
			    new I_Meta_Signal_OLD[] {ms_13_1, ms_13_2, ms_13_3});

	ms_23_1 = add_meta_signal ("col 23 / sp 1", sp_1, color_23);
	ms_23_2 = add_meta_signal ("col 23 / sp 2", sp_2, color_23);
	ms_23_3 = add_meta_signal ("col 23 / sp 3", sp_3, color_23);
	add_collision_rule (new I_Meta_Signal_OLD[] {ms_sp_2, ms_sp_3}, 
			    new I_Meta_Signal_OLD[] {ms_23_1, ms_23_2, ms_23_3});

	// 3. Définition des régles à partir des collisions
	I_Meta_Signal_OLD[] t_ms_col_1 = new I_Meta_Signal_OLD [] {ms_12_1, ms_13_1, ms_23_1};
	I_Meta_Signal_OLD[] t_ms_col_2 = new I_Meta_Signal_OLD [] {ms_12_2, ms_13_2, ms_23_2};
	I_Meta_Signal_OLD[] t_ms_col_3 = new I_Meta_Signal_OLD [] {ms_12_3, ms_13_3, ms_23_3};
	// rencontre de deux signaux de collision de vitesses d'indices 2 et 3 => émet "mid is 1"
	ms_mid_1 = add_meta_signal ("mid is 1", sp_1, color_1);
	// Example: ms_13_2 (speed 2) meeting ms_12_3 (speed 3) matches the pair (s2, s3) and emits
	// ms_mid_1.
	for (I_Meta_Signal_OLD s2 : t_ms_col_2)
	    for (I_Meta_Signal_OLD s3 : t_ms_col_3)
		  add_collision_rule (new I_Meta_Signal_OLD[] {s2, s3}, 
				      new I_Meta_Signal_OLD[] {ms_mid_1});

	ms_mid_2 = add_meta_signal ("mid is 2", sp_2, color_2);
	for (I_Meta_Signal_OLD s1 : t_ms_col_1)
	    for (I_Meta_Signal_OLD s3 : t_ms_col_3)
		  add_collision_rule (new I_Meta_Signal_OLD[] {s1, s3}, 
				      new I_Meta_Signal_OLD[] {ms_mid_2});
	
	ms_mid_3 = add_meta_signal ("mid is 3", sp_3, color_3);
	for (I_Meta_Signal_OLD s1 : t_ms_col_1)
	    for (I_Meta_Signal_OLD s2 : t_ms_col_2)
		  add_collision_rule (new I_Meta_Signal_OLD[] {s1, s2}, 
				      new I_Meta_Signal_OLD[] {ms_mid_3});

 	// Only the undefined rule below emits this signal, and it moves at speed sp_1.
 	ms_fail = add_meta_signal ("fail / sp 1", sp_1, color_fail);
	
	// 4. Indéfini
	set_undefined_rule (new I_Undefined_Collision_Rule_OLD () {
		// Compares references, so it matches only the exact meta-signal objects created in this
		// constructor.
		private boolean is_present (I_Collision_OLD enc, I_Meta_Signal_OLD ms) {
		    for (I_Signal_OLD s : enc.get_signals_in ()) 
			if (ms == s.get_meta_signal ()) 
			    return true;
		    return false;
		}
		@Override
		public I_Meta_Signal_OLD[] get_undefined_rule_output(I_Collision_OLD enc) {
		    if (is_present (enc, ms_mid_1))	return new I_Meta_Signal_OLD[] {ms_mid_1};
		    if (is_present (enc, ms_mid_2))	return new I_Meta_Signal_OLD[] {ms_mid_2};
		    if (is_present (enc, ms_mid_3))	return new I_Meta_Signal_OLD[] {ms_mid_3};
		    return new I_Meta_Signal_OLD[] {ms_fail};
		}
	    });	
    }

    public I_Configuration_OLD create_initial_configuration () {
	I_Configuration_OLD conf = create_configuration ();
	Rational pos = Rational.ZERO;
	// Five signals alternate sp1, sp2, sp1, sp2, sp1 from position zero, and no sp3 signal is
	// placed.
	for (I_Meta_Signal_OLD ms : new I_Meta_Signal_OLD [] {ms_sp_1, ms_sp_2, ms_sp_1, ms_sp_2, ms_sp_1}){
	    conf.add_signal (ms, pos);
	    // Math.round(Math.random()*100) lies in 0..100, so the integer passed with 100 is between
	    // 50 and 150 inclusive, giving different spacing on each run.
	    pos = pos.add ((int)(50 + Math.round (Math.random ()*100)), 100L);
	}
	return conf;
    }
}
