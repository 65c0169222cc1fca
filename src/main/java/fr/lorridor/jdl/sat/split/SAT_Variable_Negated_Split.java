package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

/**
 * A SAT-formula which is a negated variable 
 *  @see SAT_Transformer_Split
 * 
 *
 */
public class SAT_Variable_Negated_Split extends SAT_Formula_Split{
	/**
	 * ID_VAR_NEG + node_id + "-" + i names each element of the chain. implement() must build the
	 * same name so that it picks the last element.
	 */
	public static final String ID_VAR_NEG="var_waitneg";
	public static final Color COLOR_VAR_NEG=Color.ORANGE;
	public static final String LATEX_COLOR_VAR_NEG="DarkOrange";
	final int index;
	
	/**
	 * Holds the chain var_waitneg<id>-0 to -(index-1). Entries stay null until
	 * generate_meta_signals_collisions_rules fills them.
	 */
	private I_Meta_Signal[]variable_index_meta_signal;
	
	public SAT_Variable_Negated_Split(int index) {
		this.index=index; 
        // index must be at least 1. With 0 the array is empty and the rules on element 0 throw. A
        // negative index throws here.
        this.variable_index_meta_signal=
               new I_Meta_Signal[index];
	}
	
  public String toString() {return "-x"+ index;}

  /** size of the formula --- number of literal occurrences */
  public int size() { return 1;}

  public int get_var_index_max() { return index;} 


	@Override
	void implement() {
          // Starts the top of the chain, with suffix index-1. Each splitter crossing steps the
          // suffix down by one. With index 3 the signal goes -2, -1, -0, and the third splitter
          // turns it into value signals.
          sft.add_signal(ID_VAR_NEG+node_id+"-"+(index-1));
	}
	
  /** Associate to each node ids a 'meta_signal'
   * <p>Also generate the chaining collision rules
   */
  void generate_meta_signals_collisions_rules(final SAT_Transformer_Split sat_f_t, String node_id) {
    // Runs before the rules below, which read the inherited value_true and value_false.
    super.generate_meta_signals_collisions_rules(sat_f_t,node_id);
    
    // All entries are created before any chaining, because the rule for i also needs entry i-1 and
    // its symmetric. Element 0 yields value signals at a splitter. At both splitters, true and
    // false are exchanged compared with SAT_Variable_Split.
    for(int i=0;i<this.variable_index_meta_signal.length;i++)
        // -----------------------------------------------------------------------------------------------------------------------------
      // The meta_signal var_waitneg<id>-<i>
        this.variable_index_meta_signal[i] = 
                sat_f_t.add_meta_signal_forward(
                    ID_VAR_NEG+node_id+"-"+i,
                    COLOR_VAR_NEG,
                    SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_AUTO);


      // CHAINING THE VARIABLE_META_SIGNAL BETWEEN THEM
     
      // -----------------------------------------------------------------------------------------------------------------------------
      for(int i=1;i<this.variable_index_meta_signal.length;i++){
          // chaining on both sides of a splitter_right
          sat_f_t.add_collision_rule(
                new I_Meta_Signal[] {this.variable_index_meta_signal[i],sat_f_t.splitter_right},
                new I_Meta_Signal[] {this.variable_index_meta_signal[i-1],sat_f_t.splitter_right,sat_f_t.get_symmetric_meta_signal(this.variable_index_meta_signal[i-1])},
                SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);

          // chaining on both sides of a splitter_left
          sat_f_t.add_collision_rule(
                  new I_Meta_Signal[] {this.variable_index_meta_signal[i],sat_f_t.splitter_left},
                  new I_Meta_Signal[] {this.variable_index_meta_signal[i-1],sat_f_t.splitter_left,sat_f_t.get_symmetric_meta_signal(this.variable_index_meta_signal[i-1])},
                  SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN_OUT);

      }
      
      // CHAINING THE VARIABLE_META_SIGNAL WITH value_true or value_false
      
      // chaining on both sides of a splitter_right
      sat_f_t.add_collision_rule(
                new I_Meta_Signal[] {this.variable_index_meta_signal[0],sat_f_t.splitter_right},
                new I_Meta_Signal[] {sat_f_t.get_symmetric_meta_signal(value_true),sat_f_t.splitter_right,value_false},
                SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);

      // chaining on both sides of a splitter_left
      sat_f_t.add_collision_rule(
                  new I_Meta_Signal[] {this.variable_index_meta_signal[0],sat_f_t.splitter_left},
                  new I_Meta_Signal[] {sat_f_t.get_symmetric_meta_signal(value_true),sat_f_t.splitter_left,value_false},
                  SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);
      
  }


	@Override
	SAT_Formula_Split lower_negations(boolean is_negated) {
		// A negated negated variable becomes the plain variable. The new instance has an unfilled
		// chain, so lowering must happen before meta-signals are generated.
		return is_negated
			?new SAT_Variable_Split  (index)
			:this;
	}

  public void generate_latex_cmd_sat(SAT_Transformer_Split s_t,String id) {
    super.generate_latex_cmd_sat(s_t,id);
    // The "nX" prefix keeps these command names apart from the "X" ones of SAT_Variable_Split.
    String name_prefix ="nX"+power_string("n",index);
    for(int i=0;i<this.variable_index_meta_signal.length;i++){
      String name =name_prefix+power_string("i",i)+id;
      associate_meta_signal_command_sim(s_t,this.variable_index_meta_signal[i],name,"x$_{"+index+"}^{\\text{"+id+"}}$",LATEX_COLOR_VAR_NEG);
    }

  }

}
