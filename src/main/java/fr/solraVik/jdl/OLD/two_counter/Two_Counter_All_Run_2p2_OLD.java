/*
 * Builds one signal machine that joins a two-counter machine writer (the update side) with a
 * continuously iterating two-counter machine (the base side), then adds signals and collision
 * rules that carry copies of update and model values into the base side. The constructor creates
 * both machines, merges them under name prefixes, derives copier speeds, registers new
 * meta-signals, looks up the merged ones by prefixed id, and installs the rules. make_start places
 * an initial configuration and get_signal_machine exposes the merged machine. The private helpers
 * are called only from the constructor, after mach_built and the copier signals exist.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_2p2_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Signal_Machine_Union_2p2_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

public class Two_Counter_All_Run_2p2_OLD
{
	// TODO Ultimement, faire deux maitres : l'un qui regle noRead, donc furtifie deja les signaux update.
	// puis un second qui le copie (sans que ce soit visible evidemment), et qui joue notre simulation a deux maitres.
	
	// TODO : supprimer la dupplication de codes.
	static final String FILE_NAME_UPDATE_COUNTER = "tcarc_updateCounter";
	
	/**
	 * Prefixes handed to the union for its two machines; every lookup of a merged signal rebuilds
	 * its name as prefix plus the source id, so these strings must match what
	 * Signal_Machine_Union_2p2_OLD was given.
	 */
	static final String PREF_UPDATE = "update-";
	static final String PREF_BASE = "base-";
	
	/**
	 * Display colours only; each role (markers, copier countdown, copies, structure) shares one
	 * colour.
	 */
	static final Color COLOR_REPLIQUE = Color.BLACK;
	static final Color COLOR_MODEL = Color.CYAN;
	static final Color COLOR_COPY = Color.BLUE;
	static final Color COLOR_STRUCTURE = Color_Constant.get_color("darkPurple");
	static final Color COLOR_STOP = Color.RED;
	
	/**
	 * Source machines; their public signal fields supply the ids used to find the prefixed signals
	 * inside mach_built.
	 */
	private Two_Counter_Machine_Writer_2p2_OLD tcm_updateCounter;
	private Two_Counter_Iter_Continuously_2p2_OLD tcicc_base;
	
	/**
	 * mach_built is the union of the other two and is the only machine that gets new signals and
	 * rules.
	 */
	protected Signal_Machine_2p2_OLD mach_updateCounter;
	Signal_Machine_2p2_OLD mach_base;
	Signal_Machine_2p2_OLD mach_built;
	
	
	/**
	 * Zero-speed markers: left copies turn around at replique_left, while replique_middle ends the
	 * countdown and restarts the update program.
	 */
	final I_Meta_Signal_OLD replique_left;
	final I_Meta_Signal_OLD replique_middle;
	
	final I_Meta_Signal_OLD model_scaleHi;
	final I_Meta_Signal_OLD model_scaleLo;
	final I_Meta_Signal_OLD model_borderRi;
	
	/**
	 * Copies moving right (R) at speedCopier or left (L) at speedCopierNeg; each L copy becomes
	 * its R copy on meeting replique_left.
	 */
	final I_Meta_Signal_OLD copy_scaleHiR;
	final I_Meta_Signal_OLD copy_scaleLoR;
	final I_Meta_Signal_OLD copy_borderRiR;
	final I_Meta_Signal_OLD copy_border0R;
	final I_Meta_Signal_OLD copy_aR;
	final I_Meta_Signal_OLD copy_bR;
	final I_Meta_Signal_OLD copy_border1R;
	final I_Meta_Signal_OLD copy_scaleHiL;
	final I_Meta_Signal_OLD copy_scaleLoL;
	final I_Meta_Signal_OLD copy_borderRiL;
	final I_Meta_Signal_OLD copy_border0L;
	final I_Meta_Signal_OLD copy_aL;
	final I_Meta_Signal_OLD copy_bL;
	final I_Meta_Signal_OLD copy_border1L;
	
	final Rational speedCopier;
	final Rational speedCopierThird;
	final Rational speedCopierNeg;
	
	final I_Meta_Signal_OLD model_copierL;
	final I_Meta_Signal_OLD model_copierRset;
	
	
	/**
	 * Countdown signals: R8 steps down one at a time to R1, one step per update or model signal
	 * crossed, emitting a left copy at each step.
	 */
	final I_Meta_Signal_OLD model_copierR8;
	final I_Meta_Signal_OLD model_copierR7;
	final I_Meta_Signal_OLD model_copierR6;
	final I_Meta_Signal_OLD model_copierR5;
	final I_Meta_Signal_OLD model_copierR4;
	final I_Meta_Signal_OLD model_copierR3;
	final I_Meta_Signal_OLD model_copierR2;
	final I_Meta_Signal_OLD model_copierR1;
	
	/**
	 * Merged signals looked up from the union, not created here.
	 */
	final I_Meta_Signal_OLD update_stop;
	final I_Meta_Signal_OLD update_border0;
	final I_Meta_Signal_OLD update_border1;
	final I_Meta_Signal_OLD update_a;
	final I_Meta_Signal_OLD update_b;
	final I_Meta_Signal_OLD update_instruction1;
	
	final I_Meta_Signal_OLD base_stop;
	final I_Meta_Signal_OLD base_border0;
	final I_Meta_Signal_OLD base_border1;
	final I_Meta_Signal_OLD base_a;
	final I_Meta_Signal_OLD base_b;
	
	final I_Meta_Signal_OLD base_scaleHi;
	final I_Meta_Signal_OLD base_scaleLo;
	final I_Meta_Signal_OLD base_borderRi;
	final I_Meta_Signal_OLD base_instruction1; 
	/**
	 * Alias of base_stop, used in the rule that restarts the update side.
	 */
	final I_Meta_Signal_OLD base_stop_L;
	
	
	public Two_Counter_All_Run_2p2_OLD(String fileName_base) throws IOException
	{
		// Two-counter program text parsed by Two_Counter_Reader; the update machine is written
		// from it, while the base machine is built from fileName_base.
		Reader rBase = new StringReader("a != 0 notZero\n"
				+"a++\n"
				+"loopExt :\n"
				+"b != 0 loop\n"
				+"a != 0 fin\n"
				+"loop :\n"
				+"b --\n"
				+"a ++\n"
				+"a != 0 loopExt\n"
				+"notZero :\n"
				+"a--\n"
				+"b++\n"
				+"fin : stop\n");
		
		Two_Counter_Reader tcr_base = new Two_Counter_Reader(rBase);
		
		tcm_updateCounter = new Two_Counter_Machine_Writer_2p2_OLD(tcr_base.get_two_counter()
				, new Rational(4L));
		tcicc_base = new Two_Counter_Iter_Continuously_2p2_OLD(fileName_base
				, new Rational(2L, 5L));
		
			
		// The casts throw ClassCastException if a driver returns another kind of machine; the
		// union below needs Signal_Machine_2p2_OLD.
		mach_updateCounter = (Signal_Machine_2p2_OLD) tcm_updateCounter
				.get_signal_machine();
		
		mach_base = (Signal_Machine_2p2_OLD) tcicc_base.get_signal_machine();
		
		
		
		// The merge must come before every add_meta_signal and get_meta_signal below, since all of
		// them act on mach_built.
		mach_built = new Signal_Machine_Union_2p2_OLD(mach_updateCounter
				, PREF_UPDATE, mach_base, PREF_BASE);
		
		
		// Taken from the third entry of the base machine's get_min_max_abs_speed array times 6/5;
		// speedCopier is three times this and speedCopierNeg its negation. Example: an entry of
		// 5/2 gives speedCopierThird 3, speedCopier 9, speedCopierNeg -9.
		speedCopierThird = mach_base.get_min_max_abs_speed()[2]
				.multiply(6L, 5L);
		
		speedCopier = speedCopierThird.multiply(3L);
		speedCopierNeg = speedCopier.negate();
		
		
		
		
		replique_left = mach_built.add_meta_signal("replicate-left"
				, Rational.ZERO, COLOR_REPLIQUE);
		
		replique_middle = mach_built.add_meta_signal("replicate-middle"
				, Rational.ZERO, COLOR_REPLIQUE);
		
		model_scaleHi = mach_built.add_meta_signal("model-scaleHi"
				, Rational.ZERO, COLOR_STRUCTURE);
		model_scaleLo = mach_built.add_meta_signal("model-scaleLo"
				, Rational.ZERO, COLOR_STRUCTURE);
		model_borderRi = mach_built.add_meta_signal("model-borderRi"
				, Rational.ZERO, COLOR_STRUCTURE);
		
		// Moves left at speedCopierNeg; it is emitted at update_border0 when update_stop arrives,
		// and it bounces off replique_left as model_copierR8.
		model_copierL = mach_built.add_meta_signal(8, "model-copier-R"
				, speedCopierNeg, COLOR_STOP);
		model_copierRset = mach_built.add_meta_signal("model-copier-Rset"
				, speedCopierThird, COLOR_STOP);
		
		model_copierR8 = mach_built.add_meta_signal(8, "model-copier-R8"
				, speedCopier, COLOR_STOP);
		model_copierR7 = mach_built.add_meta_signal(7, "model-copier-R7"
				, speedCopier, COLOR_STOP);
		model_copierR6 = mach_built.add_meta_signal(6, "model-copier-R6"
				, speedCopier, COLOR_STOP);
		model_copierR5 = mach_built.add_meta_signal(5, "model-copier-R5"
				, speedCopier, COLOR_STOP);
		model_copierR4 = mach_built.add_meta_signal(4, "model-copier-R4"
				, speedCopier, COLOR_STOP);
		model_copierR3 = mach_built.add_meta_signal(3, "model-copier-R3"
				, speedCopier, COLOR_STOP);
		model_copierR2 = mach_built.add_meta_signal(2, "model-copier-R2"
				, speedCopier, COLOR_STOP);
		model_copierR1 = mach_built.add_meta_signal(1, "model-copier-R1"
				, speedCopier, COLOR_STOP);
		
		copy_scaleHiR = mach_built.add_meta_signal("copier-scaleHiR"
				, speedCopier, COLOR_STRUCTURE);
		copy_scaleLoR = mach_built.add_meta_signal("copier-scaleLoR"
				, speedCopier, COLOR_STRUCTURE);
		copy_borderRiR = mach_built.add_meta_signal("copier-borderRiR"
				, speedCopier, COLOR_STRUCTURE);
		copy_border0R = mach_built.add_meta_signal("copier-border0R"
				, speedCopier, COLOR_COPY);
		copy_aR = mach_built.add_meta_signal("copier-aR", speedCopier
				, COLOR_COPY);
		copy_bR = mach_built.add_meta_signal("copier-bR", speedCopier
				, COLOR_COPY);
		copy_border1R = mach_built.add_meta_signal("copier-border1R"
				, speedCopier, COLOR_COPY);
		
		copy_scaleHiL = mach_built.add_meta_signal("copier-scaleHiL"
				, speedCopierNeg, COLOR_STRUCTURE);
		copy_scaleLoL = mach_built.add_meta_signal("copier-scaleLoL"
				, speedCopierNeg, COLOR_STRUCTURE);
		copy_borderRiL = mach_built.add_meta_signal("copier-borderRiL"
				, speedCopierNeg, COLOR_STRUCTURE);
		copy_border0L = mach_built.add_meta_signal("copier-border0L"
				, speedCopierNeg, COLOR_COPY);
		copy_aL = mach_built.add_meta_signal("copier-aL", speedCopierNeg
				, COLOR_COPY);
		copy_bL = mach_built.add_meta_signal("copier-bL", speedCopierNeg
				, COLOR_COPY);
		copy_border1L = mach_built.add_meta_signal("copier-border1L"
				, speedCopierNeg, COLOR_COPY);
		
		// Each lookup prefixes the source signal's id, so the field used must belong to the
		// machine merged under that prefix.
		update_stop = mach_built.get_meta_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_stop_L.get_id());
		
		update_border0 = mach_built.get_meta_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_border0.get_id());
		
		update_border1 = mach_built.get_meta_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_border1.get_id());
		
		update_a = mach_built.get_meta_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_A.get_id());
		
		update_b = mach_built.get_meta_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_B.get_id());

		update_instruction1 = mach_built.get_meta_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_instruction_1.get_id());
		
		base_stop = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.m_s_stop_L.get_id());
		
		base_border0 = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.m_s_border0.get_id());
		
		base_border1 = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.m_s_border1.get_id());
		
		base_a = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.m_s_A.get_id());
		
		base_b = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.m_s_B.get_id());
		
		
		// Structure signals are reached through the base driver's isc field rather than its m_s_
		// fields.
		base_scaleHi = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.isc.scaleHi.get_id());
		base_scaleLo = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.isc.scaleLo.get_id());
		base_borderRi = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.isc.borderRi.get_id());
		base_instruction1 = mach_built.get_meta_signal(PREF_BASE
				+ tcicc_base.m_s_instruction_1.get_id());
		base_stop_L = base_stop;
		
		
		// When update_stop reaches update_border0, the border stays and model_copierL starts the
		// copy cycle.
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { update_border0, update_stop }
				, new I_Meta_Signal_OLD[] { update_border0, model_copierL });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { replique_left, model_copierL }
			, new I_Meta_Signal_OLD[] { replique_left, model_copierR8 });
		
		// After the countdown, R1 meeting replique_middle becomes model_copierRset, which moves
		// right at a third of speedCopier.
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR1, replique_middle }
			, new I_Meta_Signal_OLD[] { replique_middle, model_copierRset });
		
		// Seven calls here, matching the seven countdown steps from R8 down to R1.
		make_collision_rule_start_copy(update_border0, copy_border0L
				, copy_border0R, base_border0);
		
		make_collision_rule_start_copy(update_a, copy_aL, copy_aR, base_a);
		
		make_collision_rule_start_copy(update_b, copy_bL
				, copy_bR, base_b);
		
		make_collision_rule_start_copy(update_border1, copy_border1L
				, copy_border1R, base_border1);
		
		
		make_collision_rule_start_copy(model_scaleHi, copy_scaleHiL
				, copy_scaleHiR, base_scaleHi);
		
		make_collision_rule_start_copy(model_scaleLo, copy_scaleLoL
				, copy_scaleLoR, base_scaleLo);
		
		make_collision_rule_start_copy(model_borderRi , copy_borderRiL
				, copy_borderRiR, base_borderRi);
		
		
		// A second rule for the pair copy_borderRiR and model_copierRset, registered after the one
		// made for model_borderRi above; this one emits base_instruction1 and does not keep
		// model_copierRset.
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { copy_borderRiR, model_copierRset }
		, new I_Meta_Signal_OLD[] { base_borderRi, base_instruction1 });
		
		// When the base stop signal reaches replique_middle, update_instruction1 is emitted there
		// so the update program runs again, and the marker stays.
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { replique_middle, base_stop_L }
		, new I_Meta_Signal_OLD[] { update_instruction1, replique_middle });
	}
	
	/**
	 * Left to right: replique_left at 0, the seven copy sources between 600 and 3000 with
	 * model_copierL at 1300, and replique_middle at 5000. model_copierL moves left into
	 * replique_left to begin the countdown. No base-side signal is placed at start.
	 */
	public I_Configuration_OLD make_start()
	{
		I_Configuration_OLD conf = mach_built.create_configuration();

		conf.add_signal(replique_left, 0L);
		conf.add_signal(model_scaleHi, 600L);
		conf.add_signal(model_scaleLo, 700L);
				
		// Update signals are added by prefixed name instead of the looked-up meta-signal; both
		// resolve to the same merged name.
		conf.add_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_border0.get_id(), 1000L);
		conf.add_signal(model_copierL, 1300L);
		conf.add_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_border1.get_id(), 2000L);
		conf.add_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_A.get_id(), 2200L);
		conf.add_signal(PREF_UPDATE
				+ tcm_updateCounter.m_s_B.get_id(), 2500L);
		conf.add_signal(model_borderRi, 3000L);
		conf.add_signal(replique_middle, 5000L);
		return conf;
	}
	
	
	// Copie chaque regle de la base en y ajoutant copyR des deux cotes.
	private void make_invisible_to_base(I_Meta_Signal_OLD copyR)
	{
		// Each base rule is re-added with names prefixed "base-" and copyR appended to both the
		// incoming and outgoing sides, so copyR comes out of any base collision alongside the base
		// result.
		for (Map.Entry<I_Meta_Signal_OLD[], I_Meta_Signal_OLD[]> entry : mach_base
				.get_collision_rules_copy().entrySet())
		{
			mach_built.add_collision_rule(prefix_and_add(entry.getKey()
					, "base-", copyR), prefix_and_add(entry.getValue(), "base-", copyR));
		}
		
	}

	/**
	 * Builds an array one longer than signals: indices 0 to n-1 hold the merged signals found by
	 * prefix plus id, index n holds copyR. Two inputs give length 3 with copyR last; an empty
	 * input gives just copyR.
	 */
	private I_Meta_Signal_OLD[] prefix_and_add(I_Meta_Signal_OLD[] signals ,
			String prefix, I_Meta_Signal_OLD copyR)
	{
	
		I_Meta_Signal_OLD[] res = new I_Meta_Signal_OLD[signals.length+1];
		
		res[signals.length] = copyR;
		
		for (int i = 0; i < signals.length; i++)
		{
			res[i] = mach_built.get_meta_signal(prefix
					+ signals[i].get_id());
		}
		
		return res;
	}
	
	
	
	
	public Signal_Machine_OLD get_signal_machine()
	{
		return mach_built;
	}
	
	
	
	
	/**
	 * Wires one copy path: the countdown crossing update_model emits copyL and steps down, copyL
	 * turns into copyR at replique_left, copyR crosses base rules unchanged, and copyR meeting
	 * model_copierRset becomes base_destin.
	 */
	private void make_collision_rule_start_copy(I_Meta_Signal_OLD update_model, I_Meta_Signal_OLD copyL
			, I_Meta_Signal_OLD copyR, I_Meta_Signal_OLD base_destin)
	{
		// R1 has no rule here, so the countdown stops stepping once it reaches R1; the only rule
		// with R1 as input is the one with replique_middle.
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR8
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR7 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR7
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR6 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR6
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR5 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR5
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR4 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR4
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR3 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR3
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR2 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { model_copierR2
				, update_model }
		, new I_Meta_Signal_OLD[] { copyL, update_model, model_copierR1 });
		
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { replique_left, copyL }
				, new I_Meta_Signal_OLD[] { replique_left, copyR });
		
		// Adds a full copy of the base rule set for this copyR, so seven copies over all the
		// calls.
		make_invisible_to_base(copyR);
		
		// model_copierRset is kept, so one Rset can turn every right copy it meets into its base
		// signal.
		mach_built.add_collision_rule(new I_Meta_Signal_OLD[] { copyR, model_copierRset}
			, new I_Meta_Signal_OLD[] { base_destin, model_copierRset });
	}	
}
