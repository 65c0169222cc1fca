/*
 * Builds one composite signal machine from two parts: a two-counter machine used as an update
 * counter, and a base machine that runs a two-counter program read from a file. It then adds
 * signals and collision rules that copy a marked layout into base signals. When the update counter
 * stops, a copier bounces off replique_left and sweeps right through the markers, emitting one
 * left-moving copy per marker, and ends at replique_middle as model_copierRset. Each copy reflects
 * off replique_left, passes through base collisions unchanged, and becomes a base signal when it
 * catches model_copierRset. When the base's stop signal reaches replique_middle,
 * update_instruction1 is emitted to start the update counter.
 */
package fr.solraVik.jdl.OLD.two_counter;

import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.conservative.Signal_Machine_Conservative_OLD;
import fr.solraVik.jdl.OLD.agc.kernel.Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.operator.Signal_Machine_Union_Conservative_OLD;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.two_counter.drivers.Two_Counter_Reader;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

public class Two_Counter_All_Run_Conservative_OLD{

    static final String FILE_NAME_UPDATE_COUNTER= "tcarc_updateCounter";
    static final String PREF_UPDATE= "update-";
    static final String PREF_BASE= "base-";
    
    static final Color COLOR_REPLIQUE= Color.BLACK;
    static final Color COLOR_MODEL= Color.CYAN;
    static final Color COLOR_COPY= Color.BLUE;
    static final Color COLOR_STRUCTURE= Color_Constant.get_color("darkPurple");
    static final Color COLOR_STOP= Color.RED;
    
    //dependencies on two_counter_iter_continuously
    private Two_Counter_Machine_Writer_2p2_OLD	tcm_updateCounter;
    /**
     * Base builder; every base_* field below is looked up in mach_built as PREF_BASE plus the id
     * of one of its signals.
     */
    private Two_Counter_Iter_Continuously_Conservative_OLD tcicc_base;

    /**
     * Update-counter machine, joined into mach_built under PREF_UPDATE; the update_* fields are
     * looked up with that prefix.
     */
    private Signal_Machine_Conservative_OLD  mach_updateCounter;
    
    /**
     * Its collision rules are replayed by make_invisible_to_base, with one right-moving copy added
     * to each side.
     */
    Signal_Machine_Conservative_OLD  mach_base;
    /**
     * Union of both machines; every signal and rule added in the constructor lives here, and
     * get_signal_machine returns it.
     */
    Signal_Machine_Conservative_OLD  mach_built;
    /**
     * Speed-zero reflector: turns model_copierL into model_copierR8 and each left-moving copy into
     * its right-moving twin.
     */
    final I_Meta_Signal_OLD replique_left;
    /**
     * Speed-zero; turns model_copierR1 into model_copierRset, and on meeting base_stop_L also
     * emits update_instruction1.
     */
    final I_Meta_Signal_OLD replique_middle;
    /**
     * Speed-zero markers whose copies end up as base_scaleHi, base_scaleLo and base_borderRi.
     */
    final I_Meta_Signal_OLD model_scaleHi;
    final I_Meta_Signal_OLD model_scaleLo;
    final I_Meta_Signal_OLD model_borderRi;
    /**
     * Right-moving copies at speedCopier; each one turns into its base signal when it meets
     * model_copierRset.
     */
    final I_Meta_Signal_OLD copy_scaleHiR;
    final I_Meta_Signal_OLD copy_scaleLoR;
    final I_Meta_Signal_OLD copy_borderRiR;
    final I_Meta_Signal_OLD copy_border0R;
    final I_Meta_Signal_OLD copy_aR;
    final I_Meta_Signal_OLD copy_bR;
    final I_Meta_Signal_OLD copy_border1R;
    /**
     * Left-moving copies at speedCopierNeg, emitted while the copier sweeps right.
     */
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
     * The digit is how many markers the sweep may still hit: each hit passes from R(n) to R(n-1),
     * so R8 allows seven hits.
     */
    final I_Meta_Signal_OLD model_copierR8;
    final I_Meta_Signal_OLD model_copierR7;
    final I_Meta_Signal_OLD model_copierR6;
    final I_Meta_Signal_OLD model_copierR5;
    final I_Meta_Signal_OLD model_copierR4;
    final I_Meta_Signal_OLD model_copierR3;
    final I_Meta_Signal_OLD model_copierR2;
    final I_Meta_Signal_OLD model_copierR1;
    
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
    final I_Meta_Signal_OLD base_stop_L;
    
    /**
     * Base machine runs at a tenth of this, so the default gives it 4/10.
     */
    static final Rational BASE_SPEED_DEFAULT= new Rational(4);
    final Rational baseSpeed;

    public Two_Counter_All_Run_Conservative_OLD(final String fileName) throws IOException{
	this(fileName, BASE_SPEED_DEFAULT);
    }

    public Two_Counter_All_Run_Conservative_OLD(final String fileName, Rational baseSpeed) throws IOException{

	this.baseSpeed= baseSpeed;
	// Fixed two-counter program for the update counter, parsed from memory rather than from
	// fileName.
	Reader rBase= new StringReader(
					   "a != 0 notZero\na++\nloopExt :\n"
					   +"b != 0 loop\na != 0 fin\nloop :\n"
					   +"b --\na ++\na != 0 loopExt\n"
					   +"notZero :\na--\nb++\nfin : stop\n"
					   );

	Two_Counter_Reader tcr_base= new Two_Counter_Reader(rBase);

	tcm_updateCounter	= new Two_Counter_Machine_Writer_2p2_OLD
	    (tcr_base.get_two_counter(), baseSpeed);

	tcicc_base= new Two_Counter_Iter_Continuously_Conservative_OLD
	    (fileName, baseSpeed.multiply(new Rational(1,10)));
	
	// The casts require both builders to return conservative machines; otherwise a
	// ClassCastException is thrown here.
	mach_updateCounter	= (Signal_Machine_Conservative_OLD)
	    tcm_updateCounter .get_signal_machine();
	
	mach_base		= (Signal_Machine_Conservative_OLD)
	    tcicc_base.get_signal_Machine();

	mach_built= new Signal_Machine_Union_Conservative_OLD
	    (mach_updateCounter,PREF_UPDATE, 8
	     ,mach_base		,PREF_BASE, 1);
	

	// Derived from the third entry of the base machine's get_min_max_abs_speed result, scaled with
	// multiply(6,5); every copier speed depends on it.
	speedCopierThird= mach_base.
	    get_min_max_abs_speed()[2].multiply(6,5);

	//the copier signals move 3 times faster than model_copierRset
	speedCopier= speedCopierThird.multiply(3);
	
	// Used by model_copierL and by the left-moving copies.
	speedCopierNeg= speedCopier.negate();

	replique_left= mach_built.add_meta_signal
	    ( "replicate-left", Rational.ZERO, COLOR_REPLIQUE);

	replique_middle= mach_built.add_meta_signal
	    ( "replicate-middle", Rational.ZERO, COLOR_REPLIQUE);
	
	model_scaleHi= mach_built.add_meta_signal
	    ( "model-scaleHi", Rational.ZERO, COLOR_STRUCTURE);
	
	model_scaleLo= mach_built.add_meta_signal
	    ( "model-scaleLo", Rational.ZERO, COLOR_STRUCTURE);
	
	model_borderRi= mach_built.add_meta_signal
	    ("model-borderRi", Rational.ZERO, COLOR_STRUCTURE);

	// Starts the sweep by moving left toward replique_left.
	model_copierL= mach_built.add_meta_signal
	    ( 8, "model-copier-R", speedCopierNeg, COLOR_STOP);
	// One third of the copier speed, so right-moving copies catch up with it after it leaves
	// replique_middle.
	model_copierRset= mach_built.add_meta_signal
	    ( "model-copier-Rset", speedCopierThird, COLOR_STOP);
	model_copierR8= mach_built.add_meta_signal
	    ( 8, "model-copier-R8", speedCopier, COLOR_STOP);
	model_copierR7= mach_built.add_meta_signal
	    ( 7, "model-copier-R7", speedCopier, COLOR_STOP);
	model_copierR6= mach_built.add_meta_signal
	    ( 6, "model-copier-R6", speedCopier, COLOR_STOP);
	model_copierR5= mach_built.add_meta_signal
	    ( 5, "model-copier-R5", speedCopier, COLOR_STOP);
	model_copierR4= mach_built.add_meta_signal
	    ( 4, "model-copier-R4", speedCopier, COLOR_STOP);
	model_copierR3= mach_built.add_meta_signal
	    ( 3, "model-copier-R3", speedCopier, COLOR_STOP);
	model_copierR2= mach_built.add_meta_signal
	    ( 2, "model-copier-R2", speedCopier, COLOR_STOP);
	model_copierR1= mach_built.add_meta_signal
	    ( 1, "model-copier-R1", speedCopier, COLOR_STOP);

	copy_scaleHiR= mach_built.add_meta_signal
	    ( "copier-scaleHiR", speedCopier, COLOR_STRUCTURE);

	copy_scaleLoR= mach_built.add_meta_signal
	    ( "copier-scaleLoR", speedCopier, COLOR_STRUCTURE);

	copy_borderRiR= mach_built.add_meta_signal
	    ( "copier-borderRiR", speedCopier, COLOR_STRUCTURE);

	copy_border0R= mach_built.add_meta_signal
	    ( "copier-border0R", speedCopier, COLOR_COPY);

	copy_aR= mach_built.add_meta_signal
	    ( "copier-aR", speedCopier, COLOR_COPY);

	copy_bR= mach_built.add_meta_signal
	    ( "copier-bR", speedCopier, COLOR_COPY);

	copy_border1R= mach_built.add_meta_signal
	    ( "copier-border1R", speedCopier, COLOR_COPY);

	copy_scaleHiL= mach_built.add_meta_signal
	    ( "copier-scaleHiL", speedCopierNeg, COLOR_STRUCTURE);

	copy_scaleLoL= mach_built.add_meta_signal
	    ( "copier-scaleLoL", speedCopierNeg, COLOR_STRUCTURE);
	
	copy_borderRiL= mach_built.add_meta_signal
	    ( "copier-borderRiL", speedCopierNeg, COLOR_STRUCTURE);
	
	copy_border0L= mach_built.add_meta_signal
	    ( "copier-border0L", speedCopierNeg, COLOR_COPY);

	copy_aL= mach_built.add_meta_signal
	    ( "copier-aL", speedCopierNeg, COLOR_COPY);

	copy_bL= mach_built.add_meta_signal
	    ( "copier-bL", speedCopierNeg, COLOR_COPY);

	copy_border1L= mach_built.add_meta_signal
	    ( "copier-border1L", speedCopierNeg, COLOR_COPY);

	// Stop signal of the update counter; meeting update_border0 produces model_copierL.
	update_stop = mach_built.get_meta_signal
	    (PREF_UPDATE+tcm_updateCounter.m_s_stop_L.get_id());

	update_border0 = mach_built.get_meta_signal
	    (PREF_UPDATE+tcm_updateCounter.m_s_border0.get_id());

	update_border1 = mach_built.get_meta_signal
	    (PREF_UPDATE+tcm_updateCounter.m_s_border1.get_id());

	update_a = mach_built.get_meta_signal
	    (PREF_UPDATE+tcm_updateCounter.m_s_A.get_id());

	update_b = mach_built.get_meta_signal
	    (PREF_UPDATE+tcm_updateCounter.m_s_B.get_id());

	update_instruction1 = mach_built.get_meta_signal
	    (PREF_UPDATE+tcm_updateCounter.m_s_instruction_1.get_id());

	base_stop = mach_built.get_meta_signal
	    (PREF_BASE +tcicc_base.stop_L.get_id());

	base_border0 = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.border0.get_id());

	base_border1 = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.border1.get_id());

	base_a = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.ms_A.get_id()); 

	base_b = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.ms_B.get_id()); 

	base_scaleHi = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.get_scaleHi().get_id());

	base_scaleLo = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.get_scaleLo().get_id());
	
	base_borderRi = mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.get_borderRi().get_id());
	
	base_instruction1= mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.instruction1.get_id());

	// Stop signal whose arrival at replique_middle triggers update_instruction1.
	base_stop_L= mach_built.get_meta_signal
	    (PREF_BASE+tcicc_base.stop_pl8L.get_id());

	// update_border0 survives, so the stop turns into a left-moving copier.
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		update_border0, update_stop
		},new I_Meta_Signal_OLD[]{
		    update_border0,model_copierL});
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		replique_left,model_copierL
		},new I_Meta_Signal_OLD[]{
		    replique_left,model_copierR8
		    });
	
	// After the last marker the sweep reaches replique_middle, which launches model_copierRset.
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR1,replique_middle},
		    new I_Meta_Signal_OLD[]{
			    replique_middle,model_copierRset
			    });
			
	// Seven start-copy calls match the seven steps from model_copierR8 down to model_copierR1.
	make_collision_rule_start_copy
	    ( update_border0, copy_border0L, copy_border0R, base_border0);
	
	make_collision_rule_start_copy
	    ( update_a , copy_aL , copy_aR , base_a);

	make_collision_rule_start_copy
	    ( update_b , copy_bL , copy_bR , base_b);

	make_collision_rule_start_copy
	    ( update_border1 , copy_border1L , copy_border1R , base_border1);

	make_collision_rule_start_copy
	    ( model_scaleHi , copy_scaleHiL , copy_scaleHiR , base_scaleHi);

	make_collision_rule_start_copy
	    ( model_scaleLo , copy_scaleLoL , copy_scaleLoR , base_scaleLo);

	make_collision_rule_start_copy
	    ( model_borderRi , copy_borderRiL , copy_borderRiR , base_borderRi);

	// The borderRi copy also emits base_instruction1 and consumes model_copierRset here.
	mach_built.add_collision_rule
	    (new I_Meta_Signal_OLD[]{copy_borderRiR,model_copierRset}
	     ,new I_Meta_Signal_OLD[]{base_borderRi,base_instruction1});

	//when the base stop signal reaches replique_middle, the update counter is started
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		replique_middle,base_stop_L
		}
				      ,new I_Meta_Signal_OLD[]{
			update_instruction1,replique_middle
			});
	
    }

    /**
     * With copies moving three times faster than model_copierRset, a marker at x that stays in
     * place has its copy meet Rset at x+5000. For example, update border0 at 1000 lands at 6000
     * and model_borderRi at 3000 lands at 8000. The offset is replique_middle's position.
     */
    public I_Configuration_OLD make_start(){
	
	I_Configuration_OLD conf= mach_built.create_configuration();
	
	conf.add_signal(replique_left		, 0);
	conf.add_signal(model_scaleHi		, 600);
	conf.add_signal(model_scaleLo		, 700);
	conf.add_signal(PREF_UPDATE+tcm_updateCounter.m_s_border0.get_id() , 1000);
	// Placed directly, so the first sweep needs no update_stop.
	conf.add_signal(model_copierL		, 1300);
	conf.add_signal(PREF_UPDATE+tcm_updateCounter.m_s_border1.get_id() , 2000);
	conf.add_signal(PREF_UPDATE+tcm_updateCounter.m_s_A.get_id()         , 2200);
	conf.add_signal(PREF_UPDATE+tcm_updateCounter.m_s_B.get_id()         , 2500);
	conf.add_signal(model_borderRi          , 3000);
	conf.add_signal(replique_middle, 5000);
	return conf;
    }
    
    /**
     * For each base rule, adds a matching rule with k among both the inputs and the outputs. k
     * then goes on unchanged through any base collision it joins, and the base signals behave as
     * if it were absent.
     */
    private void make_invisible_to_base(I_Meta_Signal_OLD k){
	
	for (final Map.Entry<I_Meta_Signal_OLD[],I_Meta_Signal_OLD[]> entry_collision_rule : mach_base.get_collision_rules_copy().entrySet())
	    {
		mach_built.add_collision_rule
		    (prefix_and_add(entry_collision_rule.getKey(), PREF_BASE, k)
		     , prefix_and_add(entry_collision_rule.getValue(), PREF_BASE, k));
	    }
    }

    /**
     * Returns an array one longer than ph_s_T: each entry maps to the mach_built signal named pref
     * plus its id, and k goes last. An empty ph_s_T gives just {k}.
     */
    private I_Meta_Signal_OLD[] prefix_and_add(I_Meta_Signal_OLD[] ph_s_T, String pref, I_Meta_Signal_OLD k){

	I_Meta_Signal_OLD[] res= new I_Meta_Signal_OLD[ph_s_T.length+1];
	res[ph_s_T.length]= k;
	for(int i= 0; i<ph_s_T.length; i++) res[i]= mach_built.get_meta_signal(pref+ph_s_T[i].get_id());
	return res;
    }

    public Signal_Machine_OLD get_signal_machine() {
	return mach_built;
    }

    /**
     * Each step R(n)+update_model gives a left copy, keeps update_model in place, and continues as
     * R(n-1). So whichever step hits this marker, it emits the same copy.
     */
    private void make_collision_rule_start_copy
	(I_Meta_Signal_OLD update_model, I_Meta_Signal_OLD copyL
	 , I_Meta_Signal_OLD copyR, I_Meta_Signal_OLD base_destin){
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR8, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR7
		    });
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR7, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR6
		    });
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR6, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR5
		    });
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR5, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR4
		    });
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR4, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR3
		    });
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR3, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR2
		    });
	
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		model_copierR2, update_model
		}, new I_Meta_Signal_OLD[]{
		    copyL, update_model, model_copierR1
		    });
	
	// The left copy reflects off replique_left as the right copy, which keeps replique_left in
	// place.
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]{
		replique_left, copyL
		}, new I_Meta_Signal_OLD[]{
		    replique_left, copyR
		    });
	
	// Lets the right copy pass through base activity on its way to model_copierRset.
	make_invisible_to_base(copyR);
	
	// model_copierRset is kept, so later copies can still be converted on meeting it.
	mach_built.add_collision_rule(new I_Meta_Signal_OLD[]
				      {copyR,model_copierRset}
				      ,new I_Meta_Signal_OLD[]
				      {base_destin,model_copierRset});
    }
}
