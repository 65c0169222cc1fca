/*
 * Turns a positive variable occurrence x_index into signals for the split transformer: one waiting
 * meta-signal per level, from index-1 down to 0. implement places the top-level signal. Each time
 * a level-i signal meets a left or right splitter it becomes level i-1 plus that level's
 * symmetric, so a variable meets index splitters before it resolves. At level 0 a splitter turns
 * it into value_true and the symmetric of value_false. generate_meta_signals_collisions_rules must
 * run before generate_latex_cmd_sat, which reads the array it fills.
 */
package fr.lorridor.jdl.sat.split;

import fr.lorridor.jdl.agc.I_Meta_Signal;

import java.awt.Color;

/** 
 * A SAT-formula which is a (non negated) variable 
 *  @see SAT_Transformer_Split
 * 
 *
 */
public class SAT_Variable_Split extends SAT_Formula_Split{ 
	  public static final String ID_VAR="var_wait";
	public static final Color COLOR_VAR=Color.BLUE;
	public static final String LATEX_COLOR_VAR="blue";
	final int index;
	
	/**
	 * Entry i is the meta-signal var_wait<node_id>-<i>, so the array has index entries; they stay
	 * null until generate_meta_signals_collisions_rules runs.
	 */
	I_Meta_Signal[]variable_index_meta_signal;
	
	/**
	 * index must be at least 1: with 0 the array is empty and building the level-0 rules throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public SAT_Variable_Split(int index) {
		this.index=index; 
                this.variable_index_meta_signal=
                   new I_Meta_Signal[index];
	}
	
  /**
   * Prints as x followed by the index, e.g. x3.
   */
  public String toString() {return "x"+ index;}

  public int size() {return 1;}

  /**
   * A single occurrence, so its own index is the highest variable index it uses.
   */
  public int get_var_index_max() { return index;} 

	@Override
	void implement() {
          // Starts at the top level; for index 3 and node_id "a" this is "var_waita-2", which must
          // match the name built in the meta-signal loop.
          sft. add_signal(ID_VAR+node_id+"-"+(index-1));
	}
	
  /** Associate to each node ids a 'meta_signal'
   * <p>Also generate the chaining collision rules
   */
  void generate_meta_signals_collisions_rules(final SAT_Transformer_Split sat_f_t,String node_id) {
    // The inherited part runs first; the level-0 rules below read the inherited value_true and
    // value_false.
    super.generate_meta_signals_collisions_rules(sat_f_t,node_id);
    
    // Every entry is created before any chaining, because the rule for level i outputs entry i-1
    // and its symmetric. For index 3: level 2 meets a splitter and gives level 1 on both sides,
    // then level 0, then values.
    for(int i=0;i<this.variable_index_meta_signal.length;i++)
      // -----------------------------------------------------------------------------------------------------------------------------
      // The meta_signal var_wait<id>-<i>
        this.variable_index_meta_signal[i] = 
                sat_f_t.add_meta_signal_forward(
                    ID_VAR+node_id+"-"+i,
                    COLOR_VAR,
                    SAT_Transformer_Split.Meta_Signal_Type.SYMMETRIZE_ONLY);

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
      
      // CHAINING THE VARIABLE_META_SIGNAL WITH value_false or value_true
      
      // chaining on both sides of a splitter_right
      sat_f_t.add_collision_rule(
                new I_Meta_Signal[] {this.variable_index_meta_signal[0],sat_f_t.splitter_right},
                new I_Meta_Signal[] {sat_f_t.get_symmetric_meta_signal(value_false),sat_f_t.splitter_right,this.value_true},
                SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);

      // chaining on both sides of a splitter_left
      sat_f_t.add_collision_rule(
                  new I_Meta_Signal[] {this.variable_index_meta_signal[0],sat_f_t.splitter_left},
                  new I_Meta_Signal[] {sat_f_t.get_symmetric_meta_signal(value_false),sat_f_t.splitter_left,this.value_true},
                  SAT_Transformer_Split.Rule_Type.SYMMETRIZE_IN);
 
  }


	/**
	 * Pushing a negation through a variable yields the negated-variable class with the same index;
	 * with no negation the object itself is returned unchanged.
	 */
	@Override
	SAT_Formula_Split lower_negations(boolean is_negated) {
		return is_negated
			?new SAT_Variable_Negated_Split  (index)
			:this;
	}
	
        public void generate_latex_cmd_sat(SAT_Transformer_Split s_t,String id) {
          super.generate_latex_cmd_sat(s_t,id);
          // One LaTeX command per level: prefix + power_string("i", i) + id, each shown as x_index
          // with id as superscript, in blue.
          String name_prefix ="X"+power_string("n",index);
          for(int i=0;i<this.variable_index_meta_signal.length;i++){
            String name =name_prefix+power_string("i",i)+id;
            this.associate_meta_signal_command_sim(
                    s_t,
                    this.variable_index_meta_signal[i],
                    name,
                    "x$_{"+index+"}^{\\text{"+id+"}}$",
                    LATEX_COLOR_VAR);
          }
        }
	
}
