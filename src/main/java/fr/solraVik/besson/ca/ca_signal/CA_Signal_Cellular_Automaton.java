/*
 * Builds the rule table of a one-dimensional cellular automaton that imitates a signal machine:
 * each CA_Signal brings a cycle of states, and this class adds the states and rules needed when
 * two or three signals share or approach a cell. create_signals_related_rules_and_states drives
 * the build in a fixed order. It first adds rules for pairs and triples of neighbouring signal
 * states, then creates composite states, then adds rules that move composites and single states
 * next to them. The composites and collisions lists are shared between these steps: earlier steps
 * fill them, later steps iterate them, and find_state searches the inherited state list for a
 * composite matching a set of states. Finally, collision states whose signals cover the inputs of
 * a signal-machine rule receive that rule's output signals and are passed to the collision
 * handler.
 */
package fr.solraVik.besson.ca.ca_signal;

import fr.solraVik.besson.ca.ca_signal.collision_handling.Basic_Collision_Handler;
import fr.solraVik.besson.ca.ca_signal.collision_handling.I_Collision_Handler;
import fr.solraVik.besson.ca.kernel.CA_Rule;
import fr.solraVik.besson.ca.kernel.CA_State;
import fr.solraVik.besson.ca.kernel.Cellular_Automaton;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Each CA_Rule is built from three neighbourhood states, read as left cell, centre cell and right
 * cell as the column comments below use them, followed by the new state of the centre cell.
 */
public class CA_Signal_Cellular_Automaton extends Cellular_Automaton {
	
	/**
	 * Signals whose state cycles are combined; the phase lists of composites hold indices into
	 * each signal's getStates().
	 */
	private List<CA_Signal> signals;
	
	/**
	 * Every composite state made by the pair, triple and combination steps; move_composite_states
	 * and move_states_close_to_composites iterate it, so it must be filled before they run.
	 */
	private List<CA_Composite_State_Of_CA_Signal> composites;
	
	/**
	 * Collision states gathered by the build steps; handle_collisions matches each one against the
	 * signal machine's rules.
	 */
	private List<CA_State_Collision> collisions;
	
	/**
	 * Background state; the generated rules use it for an empty cell of the neighbourhood.
	 */
	public final CA_State quiescent;
	
	/**
	 * Receives the matched collisions at the end of the build.
	 */
	private I_Collision_Handler collision_handler;
	
	public CA_Signal_Cellular_Automaton() {
		// Starts with empty rule, state and signal lists and a Basic_Collision_Handler, so signals
		// are added afterwards with addSignal.
		this(new LinkedList<CA_Rule>(), new LinkedList<CA_State>(), new LinkedList<CA_Signal>(), new Basic_Collision_Handler());
	}

	public CA_Signal_Cellular_Automaton(List<CA_Rule> rules, List<CA_State> states, List<CA_Signal> signals, I_Collision_Handler collision_handler) {
		// Uses a new state named # and coloured white as the quiescent state.
		this(rules, states, signals, collision_handler, new CA_State("#", new Color(255,255,255)));
	}
	
	/**
	 * Stores the given lists as they are; composites and collisions always start empty and are
	 * only filled by create_signals_related_rules_and_states.
	 */
	public CA_Signal_Cellular_Automaton(List<CA_Rule> rules, List<CA_State> states, List<CA_Signal> signals, I_Collision_Handler collision_handler, CA_State quiescent) {
		super(rules, states);
		this.signals=signals;
		this.composites=new LinkedList<CA_Composite_State_Of_CA_Signal>();
		this.collisions=new LinkedList<CA_State_Collision>();
		this.collision_handler=collision_handler;
		this.quiescent=quiescent;
		// A cell whose whole neighbourhood is quiescent stays quiescent, so an empty region never
		// changes.
		this.addRule(new CA_Rule(quiescent, quiescent, quiescent, quiescent));
	}

	public List<CA_Signal> getSignals() {
		// Returns the stored list itself, so changes made through it change the signals the build
		// reads.
		return signals;
	}

	public boolean addSignal(CA_Signal s) {
		// Result is that of List.add on the stored list; signals must be added before the build,
		// since every step reads this list.
		return signals.add(s);
	}
	
	/**
	 * Each step reads what the earlier ones stored: the move steps iterate composites and rely on
	 * find_state locating composite states, so they run after both composite builders, and
	 * handle_collisions runs last because every step before it may add collision states.
	 * associations maps the machine's meta-signals to CA signals and sm supplies the collision
	 * rules.
	 */
	public void create_signals_related_rules_and_states(Map<I_Meta_Signal, CA_Signal> associations, I_Signal_Machine sm) {
		
		this.put_two_signals_on_same_cell();
		this.put_three_signals_on_same_cell();
		
		this.create_composite_states();
		this.create_all_composite_states();
		
		
		this.move_composite_states();
		
		this.move_states_close_to_composites();
		
		this.handle_collisions(sm, associations);
		
	}
	
	/*
	 * rules and states for two signals 
	 */
	
	private void create_composite_states() {
		// For each ordered pair of different signals and every pair of phases, builds a composite
		// holding both signals at their following phases unless those two states collide; as the
		// pairs are ordered, A with B and B with A each give a composite, with signals and phases
		// listed in opposite order.
		Color together_color  =new Color(100,100, 100);
		for(CA_Signal left : this.signals)
			for(CA_Signal right : this.signals) {
				if(!left.equals(right)) {
					
					for(int cpt_x=0; cpt_x<left.getStates().size(); cpt_x++) {	
						// The next phase wraps around: with 3 states, phase 2 gives next phase 0.
						int next_x  = cpt_x+1;
						if(cpt_x==left.getStates().size()-1)
							next_x = 0;
						
						for(int cpt_y=0; cpt_y<right.getStates().size(); cpt_y++) {
							int next_y  = cpt_y+1;
							if(cpt_y>=right.getStates().size()-1)
								next_y = 0;
						
						
							// Colliding next states get no composite here.
							if(!CA_Signal.collision(left.getStates().get(next_x), right.getStates().get(next_y))) {
							
								// Composite names join the two next-state names with an
								// underscore.
								CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(left.getStates().get(next_x).getName()+"_"+right.getStates().get(next_y).getName(),  together_color);
							
								together.signals.add(left);
								together.signals.add(right);
							
								// phase holds one index per entry of signals, in the same order;
								// the move steps and find_state read the two lists pairwise.
								together.phase.add(next_x);
								together.phase.add(next_y);
							
								this.composites.add(together);
								// Added through addState so that find_state can later find it
								// among getStates().
								super.addState(together);
							}
						}
					}
				}
			}
	}
	
	/**
	 * Recursively lists every way of picking size entries of l with strictly increasing indices:
	 * prev holds the indices chosen so far and ind how many have been chosen; the last level loops
	 * over the indices above the final one in prev. With four states in l and size 3 the result
	 * covers (0,1,2), (0,1,3), (0,2,3) and (1,2,3). size must be at least 2, since the last level
	 * reads the final entry of prev.
	 */
	private List<CA_Composite_State_Of_CA_Signal> create_composite_states(List<CA_State_Of_CA_Signal> l, List<Integer> prev, int ind, int size){
		List<CA_Composite_State_Of_CA_Signal> res = new LinkedList<CA_Composite_State_Of_CA_Signal>();
		if(ind==size-1) {
			// Starting after the last chosen index yields each combination once, in list order.
			for(int i=prev.get(prev.size()-1)+1; i<l.size(); i++) {
				List<CA_State_Of_CA_Signal> entry = new LinkedList<CA_State_Of_CA_Signal>();
				for(Integer integ:prev) {
					entry.add(l.get(integ));
				}
				entry.add(l.get(i));
				
				List<CA_Signal> sig = new LinkedList<CA_Signal>();
				List<Integer> phase = new LinkedList<Integer>();
				String name = "";
				for(CA_State_Of_CA_Signal state : entry) {
					sig.add(state.signal);
					phase.add(state.phase);
					name+=state.getName();
					name+="_";
				}
				// Drops the trailing underscore, so picked names a, b, c give a_b_c.
				name=name.substring(0, name.length()-1);
				
				// Each composite takes the signal and phase of every picked state in pick order;
				// nothing here requires the picked states to come from different signals.
				CA_Composite_State_Of_CA_Signal comp = new CA_Composite_State_Of_CA_Signal(name, Color.gray);
				comp.signals=sig;
				comp.phase=phase;
				res.add(comp);
			}
			return res;
		}
		
		int beg;
		// At the first level prev is empty, so picking starts at index 0; deeper levels start just
		// after the previous pick.
		if(prev.isEmpty())
			beg=0;
		else 
			beg=prev.get(prev.size()-1)+1;
		for(int i=beg; i<l.size(); i++) {
			// Each recursive call gets its own copy of prev, so sibling branches never see each
			// other's picks.
			List<Integer> next_prev = new LinkedList<Integer>(prev);
			next_prev.add(i);
			res.addAll(this.create_composite_states(l, next_prev, ind+1, size));
		}
		
		return res;
	}
	
	private void create_all_composite_states() {
		// Flattens the states of all signals, in signal order, and makes a composite for every
		// three of them at their current phases.
		List<CA_State_Of_CA_Signal> states = new LinkedList<CA_State_Of_CA_Signal>();
		for(CA_Signal signal : this.signals)
			states.addAll(signal.getStates());

		
		List<CA_Composite_State_Of_CA_Signal> res = this.create_composite_states(states, new LinkedList<Integer>(), 0, 3);

		this.composites.addAll(res);
		// Appended straight to the inherited state list instead of through addState; find_state
		// still sees these composites because it searches that list.
		super.getStates().addAll(res);
		
	}
	
	private void put_two_signals_on_same_cell() {
		
		// Adds rules for neighbourhoods holding one state of each of two different signals, for
		// every ordered pair of signals and every pair of their states. The centre's new state
		// follows the directions of x (a state of left) and y (a state of right): a state moving
		// into the centre gives its signal's next state, two states meeting give a collision state
		// or a composite, and states moving apart give no rule.
		Color together_color  =new Color(100,100, 100);
		for(CA_Signal left : this.signals)
			for(CA_Signal right : this.signals) {
				if(!left.equals(right)) {
					
					int cpt_x=0;
					for(CA_State_Of_CA_Signal x : left.getStates()) {	
						int next_x  = cpt_x+1;
						if(cpt_x==left.getStates().size()-1)
							next_x = 0;
						// A signal of speed zero stays in its current phase instead of advancing.
						if(left.getSpeed().compareTo(Rational.ZERO)==0)
							next_x = cpt_x;
						
						int cpt_y=0;
						for(CA_State_Of_CA_Signal y : right.getStates()) {	
							int next_y  = cpt_y+1;
							if(cpt_y>=right.getStates().size()-1)
								next_y = 0;
							if(right.getSpeed().compareTo(Rational.ZERO)==0)
								next_y = cpt_y;
							
							//x==RIGHT
							if(x.direction==Enum_CA_State_Direction.RIGHT) {
								// Both move right: x in the left cell enters the centre whether y
								// sits in the centre or in the right cell, since y leaves
								// rightward either way.
								if(y.direction==Enum_CA_State_Direction.RIGHT) {
									super.addRule(new CA_Rule(x, y, quiescent, left.getStates().get(next_x)));
									super.addRule(new CA_Rule(x, quiescent, y, left.getStates().get(next_x)));
								
								}
								else if(y.direction==Enum_CA_State_Direction.MIDDLE) {
									// With y standing in the right cell and the centre empty, x
									// enters alone and the result is its next state.
									super.addRule(new CA_Rule(x, quiescent, y, left.getStates().get(next_x)));
									// When x enters y's cell they either collide, giving a
									// collision state built from both next states, or share the
									// cell as a composite.
									if(CA_Signal.collision(x, y)) {
										List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
										input_collision.add(left.getStates().get(next_x));
										input_collision.add(right.getStates().get(next_y));
										// Collision names are c_ followed by the two next-state
										// names.
										CA_State_Collision collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_"+right.getStates().get(next_y).getName(), input_collision);
										this.collisions.add(collision);
										super.addState(collision);												
										
										super.addRule(new CA_Rule(x, y, quiescent, collision));
									}
									else {
										CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(left.getStates().get(next_x).getName()+"_"+right.getStates().get(next_y).getName(),  together_color);
									
										together.signals.add(left);
										together.signals.add(right);
									
										together.phase.add(next_x);
										together.phase.add(next_y);
									
										this.composites.add(together);
										super.addState(together);
										super.addRule(new CA_Rule(x, y, quiescent, together));
									}
								}
								//y==LEFT
								else {
									// Facing each other with y in the centre: a collision state is
									// always made for the neighbourhood x, y, quiescent.
									List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
									input_collision.add(left.getStates().get(next_x));
									input_collision.add(right.getStates().get(next_y));
									CA_State_Collision collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_"+right.getStates().get(next_y).getName(), input_collision);
									this.collisions.add(collision);
									super.addState(collision);
									super.addRule(new CA_Rule(x, y, quiescent, collision));
									
									// With one empty cell between them, distant_collision decides
									// whether they collide there too, giving a second collision
									// state whose name carries _#_, or else a composite with the
									// same _#_ form of name.
									if(CA_Signal.distant_collision(x, y)) {
										input_collision = new LinkedList<CA_State_Of_CA_Signal>();
										input_collision.add(left.getStates().get(next_x));
										input_collision.add(right.getStates().get(next_y));
										collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_#_"+right.getStates().get(next_y).getName(), input_collision);
										this.collisions.add(collision);
										super.addState(collision);
										super.addRule(new CA_Rule(x, quiescent, y, collision));
									}
									else {
										CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(left.getStates().get(next_x).getName()+"_#_"+right.getStates().get(next_y).getName(),  together_color);
									
										together.signals.add(left);
										together.signals.add(right);
									
										together.phase.add(next_x);
										together.phase.add(next_y);
									
										this.composites.add(together);
										super.addState(together);
										super.addRule(new CA_Rule(x, quiescent, y, together));
									}
								}
							}
							//x==MIDDLE
							else if(x.direction==Enum_CA_State_Direction.MIDDLE) {
								if(y.direction==Enum_CA_State_Direction.RIGHT) {
									// x stays in the centre while y on the right moves away, so
									// the centre keeps x at its next phase.
									super.addRule(new CA_Rule(quiescent, x, y, left.getStates().get(next_x)));
								}
								else if(y.direction==Enum_CA_State_Direction.MIDDLE) {
									// Two standing states: x alone in the centre keeps advancing,
									// and so does y alone in the centre; the other one as a
									// neighbour changes nothing.
									super.addRule(new CA_Rule(quiescent, x, y, left.getStates().get(next_x)));
									super.addRule(new CA_Rule(x, y, quiescent, right.getStates().get(next_y)));
									
								}
								else {
									// y moving left enters x's cell: a collision state or a
									// composite of both next states.
									if(CA_Signal.collision(x, y)) {
										List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
										input_collision.add(left.getStates().get(next_x));
										input_collision.add(right.getStates().get(next_y));
										CA_State_Collision collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_"+right.getStates().get(next_y).getName(), input_collision);
										this.collisions.add(collision);
										super.addState(collision);
										super.addRule(new CA_Rule(quiescent, x, y, collision));
									}
									else {
										CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(left.getStates().get(next_x).getName()+"_"+right.getStates().get(next_y).getName(),  together_color);
										
										together.signals.add(left);
										together.signals.add(right);
										
										together.phase.add(next_x);
										together.phase.add(next_y);
										
										this.composites.add(together);
										super.addState(together);
										super.addRule(new CA_Rule(quiescent, x, y, together));
									}
									
									// With an empty centre, y arrives from the right while x on
									// the left stays, so the centre becomes y's next state.
									super.addRule(new CA_Rule(x, quiescent, y, right.getStates().get(next_y)));
								}
							}
							//x==LEFT
							else {
								// x moves left away from y moving right; such neighbourhoods get
								// no rule.
								if(y.direction==Enum_CA_State_Direction.RIGHT) {
									//no rule when they move apart
								}
								else if(y.direction==Enum_CA_State_Direction.MIDDLE) {
									// x leaves the left cell leftward, so the centre keeps only y
									// at its next phase.
									super.addRule(new CA_Rule(x, y, quiescent, right.getStates().get(next_y)));
								}
								else {
									
									// Both move left: y, in the right cell, enters the centre
									// whether x is in the centre (leaving) or in the left cell.
									super.addRule(new CA_Rule(quiescent, x, y, right.getStates().get(next_y)));
									super.addRule(new CA_Rule(x, quiescent, y, right.getStates().get(next_y)));
								}
							}
							// Counters track the indices of x and y because the loops iterate the
							// states directly.
							cpt_y++;
						}
						cpt_x++;
					}
				}
			}
	}

	
	/*
	 * rules and states for three signals 
	 */
	
	private void put_three_signals_on_same_cell() {
		
		// Adds rules for neighbourhoods whose left, centre and right cells hold states of three
		// distinct signals, for every ordered triple of signals and every triple of their states.
		// Unlike the two-signal case, speed zero is not tested, so every next phase advances with
		// wraparound. Combinations not matched below, such as x moving right with y moving left
		// and z not moving left, get no rule.
		Color together_color  =new Color(100,100, 100);
		for(CA_Signal left : this.signals)
			for(CA_Signal middle : this.signals) {
				if(!left.equals(middle)) {
					for(CA_Signal right : this.signals) {
						if(!middle.equals(right) && !left.equals(right)) {
							
							/*
							 * moving through the left column
							 */
							int cpt_x=0;
							for(CA_State_Of_CA_Signal x : left.getStates()) {	
								int next_x  = cpt_x+1;
								if(cpt_x==left.getStates().size()-1)
									next_x = 0;
								
								/*
								 * moving through the middle column
								 */
								int cpt_y=0;
								for(CA_State_Of_CA_Signal y : middle.getStates()) {	
									int next_y  = cpt_y+1;
									if(cpt_y>=middle.getStates().size()-1)
										next_y = 0;
								
									/*
									 * moving throught the right column
									 */
									int cpt_z=0;
									for(CA_State_Of_CA_Signal z : right.getStates()) {	
										int next_z  = cpt_z+1;
										if(cpt_z>=right.getStates().size()-1)
											next_z = 0;
										
										if(x.direction==Enum_CA_State_Direction.RIGHT) {
											if(y.direction==Enum_CA_State_Direction.RIGHT) {
												// y and z move toward each other while x enters: the
												// collision of y's and z's next states is wrapped in
												// a composite with x, whose signals are left and
												// right and whose second phase is 0.
												if(z.direction==Enum_CA_State_Direction.LEFT) {
													//therefore x, y and z are in conflict
													//creating a state of collision only to have something
													List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
													input_collision.add(middle.getStates().get(next_y));
													input_collision.add(right.getStates().get(next_z));
													CA_State_Collision collision = new CA_State_Collision("c_"+middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
													this.collisions.add(collision);
													super.addState(collision);												
													
													CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(left.getStates().get(next_x).getName()+"_"+collision.getName(),  together_color);
													
													together.signals.add(left);
													together.signals.add(right);
													
													together.phase.add(next_x);
													together.phase.add(0);
													
													this.composites.add(together);
													super.addState(together);
													super.addRule(new CA_Rule(x, y, z, together));
												}
												else {
													// Nothing moves toward the centre from the right, so
													// only x enters and the result is its next state.
													super.addRule(new CA_Rule(x, y, z, left.getStates().get(next_x)));
												}
											}
											if(y.direction==Enum_CA_State_Direction.MIDDLE) {
												if(z.direction==Enum_CA_State_Direction.LEFT) {
													// The three-way collision is tested first, then x
													// with y, then y with z; when none of them collide,
													// no rule is added.
													if(CA_Signal.collision(x, y, z)) {
														List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
														input_collision.add(left.getStates().get(next_x));
														input_collision.add(middle.getStates().get(next_y));
														input_collision.add(right.getStates().get(next_z));
														CA_State_Collision collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_"+middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
														this.collisions.add(collision);
														super.addState(collision);												
														
														super.addRule(new CA_Rule(x, y, z, collision));
													}
													else if(CA_Signal.collision(x, y)) {
														List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
														input_collision.add(left.getStates().get(next_x));
														input_collision.add(middle.getStates().get(next_y));
														CA_State_Collision collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_"+middle.getStates().get(next_y).getName(), input_collision);
														this.collisions.add(collision);
														super.addState(collision);												
														
														super.addRule(new CA_Rule(x, y, z, collision));
													}
													else if(CA_Signal.collision(y, z)) {
														List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
														input_collision.add(middle.getStates().get(next_y));
														input_collision.add(right.getStates().get(next_z));
														CA_State_Collision collision = new CA_State_Collision(middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
														this.collisions.add(collision);
														super.addState(collision);												
														
														super.addRule(new CA_Rule(x, y, z, collision));
													}
												}
												else {
													// z does not come in, so only x and y meet in the
													// centre: a collision state or a composite of left
													// and middle.
													if(CA_Signal.collision(x, y)) {
														List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
														input_collision.add(left.getStates().get(next_x));
														input_collision.add(middle.getStates().get(next_y));
														CA_State_Collision collision = new CA_State_Collision("c_"+left.getStates().get(next_x).getName()+"_"+middle.getStates().get(next_y).getName(), input_collision);
														this.collisions.add(collision);
														super.addState(collision);												
														
														super.addRule(new CA_Rule(x, y, z, collision));
													}
													else {
														CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(left.getStates().get(next_x).getName()+"_"+middle.getStates().get(next_y).getName(),  together_color);
														
														together.signals.add(left);
														together.signals.add(middle);
														
														together.phase.add(next_x);
														together.phase.add(next_y);
														
														this.composites.add(together);
														super.addState(together);
														super.addRule(new CA_Rule(x, y, z, together));
													}
												}
											}
											//y==LEFT
											if(y.direction==Enum_CA_State_Direction.LEFT && z.direction==Enum_CA_State_Direction.LEFT)
												super.addRule(new CA_Rule(x, y, z, z.signal.getStates().get(next_z)));
										}
										
										// The MIDDLE and LEFT cases for x below add the same
										// rules: x never reaches the centre, so the result depends
										// only on y and z.
										if(x.direction==Enum_CA_State_Direction.MIDDLE) {
											// y and z face each other across the cell border: only
											// a collision state of their next states is produced.
											if(y.direction==Enum_CA_State_Direction.RIGHT && z.direction==Enum_CA_State_Direction.LEFT) {
												//therefore y and z are in conflict
												//creating a state of collision only to have something
												List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
												input_collision.add(middle.getStates().get(next_y));
												input_collision.add(right.getStates().get(next_z));
												CA_State_Collision collision = new CA_State_Collision("c_"+middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
												this.collisions.add(collision);
												super.addState(collision);
												super.addRule(new CA_Rule(x, y, z, collision));
											}
											if(y.direction==Enum_CA_State_Direction.MIDDLE) {
												if(z.direction==Enum_CA_State_Direction.LEFT) {
													// y stands in the centre and z arrives: a collision
													// state, or a composite of middle and right.
													if(CA_Signal.collision(y, z)) {
														List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
														input_collision.add(middle.getStates().get(next_y));
														input_collision.add(right.getStates().get(next_z));
														CA_State_Collision collision = new CA_State_Collision("c_"+middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
														this.collisions.add(collision);
														super.addState(collision);												
														
														super.addRule(new CA_Rule(x, y, z, collision));
													}
													else {
														CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(),  together_color);
														
														together.signals.add(middle);
														together.signals.add(right);
														
														together.phase.add(next_y);
														together.phase.add(next_z);
														
														this.composites.add(together);
														super.addState(together);
														super.addRule(new CA_Rule(x, y, z, together));
													}
												}
												else
													super.addRule(new CA_Rule(x, y, z, y.signal.getStates().get(next_y)));
											}
											// Both y and z move left: y leaves and z enters, so
											// the centre becomes z's next state.
											if(y.direction==Enum_CA_State_Direction.LEFT && z.direction==Enum_CA_State_Direction.LEFT)
												super.addRule(new CA_Rule(x, y, z, z.signal.getStates().get(next_z)));
										}
										
										// Same rules as when x stands in the middle, since x
										// leaving leftward never reaches the centre.
										if(x.direction==Enum_CA_State_Direction.LEFT) {
											if(y.direction==Enum_CA_State_Direction.RIGHT && z.direction==Enum_CA_State_Direction.LEFT) {
												//therefore y and z are in conflict
												//creating a state of collision only to have something
												List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
												input_collision.add(middle.getStates().get(next_y));
												input_collision.add(right.getStates().get(next_z));
												CA_State_Collision collision = new CA_State_Collision("c_"+middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
												this.collisions.add(collision);
												super.addState(collision);
												super.addRule(new CA_Rule(x, y, z, collision));
											}
											if(y.direction==Enum_CA_State_Direction.MIDDLE) {
												if(z.direction==Enum_CA_State_Direction.LEFT) {
													if(CA_Signal.collision(y, z)) {
														List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
														input_collision.add(middle.getStates().get(next_y));
														input_collision.add(right.getStates().get(next_z));
														CA_State_Collision collision = new CA_State_Collision("c_"+middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(), input_collision);
														this.collisions.add(collision);
														super.addState(collision);												
														
														super.addRule(new CA_Rule(x, y, z, collision));
													}
													else {
														CA_Composite_State_Of_CA_Signal together = new CA_Composite_State_Of_CA_Signal(middle.getStates().get(next_y).getName()+"_"+right.getStates().get(next_z).getName(),  together_color);
														
														together.signals.add(middle);
														together.signals.add(right);
														
														together.phase.add(next_y);
														together.phase.add(next_z);
														
														this.composites.add(together);
														super.addState(together);
														super.addRule(new CA_Rule(x, y, z, together));
													}
												}
												else
													super.addRule(new CA_Rule(x, y, z, y.signal.getStates().get(next_y)));
											}
											if(y.direction==Enum_CA_State_Direction.LEFT && z.direction==Enum_CA_State_Direction.LEFT)
												super.addRule(new CA_Rule(x, y, z, z.signal.getStates().get(next_z)));
										}
											
										cpt_z++;
									}
									cpt_y++;
								}
								cpt_x++;
							}
						}
					}
				}
			}
	}
	
	/**
	 * Decides whether the first two signals of a composite cross inside the cell at their next
	 * phases, returning a new collision state and adding its rule when they do, else null. Equal
	 * speeds, an entry at exactly 1, or equal entries give null, as does keeping the same order
	 * from entry to exit. Entries 0 and 1/2 with exits 1 and 1/2 give orders -1 and 1, so they
	 * cross, and since not both exits are at least 1 the rule is quiescent, composite, quiescent.
	 */
	private CA_State_Collision collision(CA_Composite_State_Of_CA_Signal composite) {
		//signals with same speed
		if(composite.signals.get(0).getSpeed().compareTo(composite.signals.get(1).getSpeed())==0)
			return null;
		
		// Next phases wrap at the number of states, and a signal of speed zero keeps its phase.
		int next_x = composite.phase.get(0)+1;
		if(next_x>=composite.signals.get(0).getStates().size())
			next_x=0;
		int next_y = composite.phase.get(1)+1;
		if(next_y>=composite.signals.get(1).getStates().size())
			next_y=0;
		
		if(composite.signals.get(0).getSpeed().equals(Rational.ZERO))
			next_x = composite.phase.get(0);
		if(composite.signals.get(1).getSpeed().equals(Rational.ZERO))
			next_y = composite.phase.get(1);

		Rational begin0 = composite.signals.get(0).getStates().get(next_x).entry_position_in_cell();
		Rational begin1 = composite.signals.get(1).getStates().get(next_y).entry_position_in_cell();
		
		Rational end0 = composite.signals.get(0).getStates().get(next_x).exit_position_in_cell();
		Rational end1 = composite.signals.get(1).getStates().get(next_y).exit_position_in_cell();

		int begin_order = begin0.compareTo(begin1);
		int end_order = end0.compareTo(end1);
		
		if(begin0.equals(Rational.ONE)||begin1.equals(Rational.ONE))
			return null;
		
		/*
		 * if they were before they are before
		 * (beginning at the same place leads to nothing)
		 */
		if(begin_order==0)
			return null;
		else if(begin_order==end_order) {
			if(end_order==0)
				return null;
			else
				return null;
		}
		else {
			
			List<CA_State_Of_CA_Signal> input_collision = new LinkedList<CA_State_Of_CA_Signal>();
			input_collision.add(composite.signals.get(0).getStates().get(next_x));
			input_collision.add(composite.signals.get(1).getStates().get(next_y));
			CA_State_Collision collision = new CA_State_Collision("c_"+composite.signals.get(0).getStates().get(next_x).getName()+"_"+composite.signals.get(1).getStates().get(next_y).getName(), input_collision);
			// The exits place the crossing: both at or past 1 puts the rule on the cell whose left
			// neighbour holds the composite, both below 0 on the cell whose right neighbour holds
			// it, otherwise on the composite's own cell.
			if(end0.compareTo(BigInteger.ONE)>=0 && end1.compareTo(BigInteger.ONE)>=0)
				super.addRule(new CA_Rule(composite, quiescent, quiescent, collision));
			else if(end0.compareTo(BigInteger.ZERO)<0 && end1.compareTo(BigInteger.ZERO)<0)
				super.addRule(new CA_Rule(quiescent, quiescent, composite, collision));
			else
				super.addRule(new CA_Rule(quiescent, composite, quiescent, collision));
			// The caller records the returned state in collisions.
			return collision;
		}
	}
	
	/**
	 * For each composite, either records its crossing collision or adds the rules that carry its
	 * signals onward: the signals are grouped by the direction of their current state, and each
	 * group produces the new state of the cell it moves into.
	 */
	private void move_composite_states() {
	
		
		for(CA_Composite_State_Of_CA_Signal s : this.composites){
			List<CA_Signal> left = new LinkedList<CA_Signal>();
			List<CA_Signal> middle = new LinkedList<CA_Signal>();
			List<CA_Signal> right = new LinkedList<CA_Signal>();
			
			List<Integer> left_iterations = new LinkedList<Integer>();
			List<Integer> middle_iterations = new LinkedList<Integer>();
			List<Integer> right_iterations = new LinkedList<Integer>();
			
			int cpt = 0;
			// A composite whose signals cross gets only the collision rule and no movement rules.
			CA_State_Collision col = collision(s);
			if(col!=null) {
				this.collisions.add(col);
				continue;
			}

			// cpt pairs each signal with its phase, since phase holds indices in the order of
			// signals.
			for(CA_Signal signal : s.signals) {
				if(signal.getStates().get(s.phase.get(cpt)).direction==Enum_CA_State_Direction.LEFT) {
					left.add(signal);
					left_iterations.add(cpt);
				}
				else if(signal.getStates().get(s.phase.get(cpt)).direction==Enum_CA_State_Direction.MIDDLE) {
					middle.add(signal);
					middle_iterations.add(cpt);
				}	
				else {
					right.add(signal);
					right_iterations.add(cpt);
				}	
				cpt++;
			}
			
			if(!left.isEmpty()) {
				if(left.size()==1) {
					// For a lone signal the wrap uses the denominator of its speed instead of the
					// number of states: speed 1/3 at phase 2 gives 3, which is not below 3, so
					// phase 0.
					int next_iteration = s.phase.get(left_iterations.get(0)) + 1;
					if(left.get(0).getSpeed().get_denominator().compareTo(BigInteger.valueOf(next_iteration))<=0)
						next_iteration=0;
					// Left-goers land in the cell left of the composite, whose neighbourhood is
					// quiescent, quiescent, composite.
					super.addRule(new CA_Rule(quiescent, quiescent, s, left.get(0).getStates().get(next_iteration)));
				}
				else {
					// Several signals moving together are looked up as an existing composite of
					// their next states.
					List<CA_State> looked = new LinkedList<CA_State>();
					for(int i=0; i<left.size(); i++) {
						int next_iteration = s.phase.get(left_iterations.get(i))+1;
						
						if(left.get(i).getSpeed().get_denominator().compareTo(BigInteger.valueOf(next_iteration))<=0)
							next_iteration=0;
						looked.add(left.get(i).getStates().get(next_iteration));
					}
					
					CA_State composite = this.find_state(looked, this.getStates());
					super.addRule(new CA_Rule(quiescent, quiescent, s, composite));
				}
			}
			
			if(!middle.isEmpty()) {
				if(middle.size()==1) {
					int next_iteration = s.phase.get(middle_iterations.get(0)) + 1;
					if(middle.get(0).getSpeed().get_denominator().compareTo(BigInteger.valueOf(next_iteration))<=0)
						next_iteration=0;
					super.addRule(new CA_Rule(quiescent, s, quiescent, middle.get(0).getStates().get(next_iteration)));
				}
				else {
					List<CA_State> looked = new LinkedList<CA_State>();
					for(int i=0; i<middle.size(); i++) {
						int next_iteration = s.phase.get(middle_iterations.get(i))+1;
						// The middle group wraps at the number of states and keeps the phase for
						// speed zero, like the other move steps.
						if(next_iteration>=middle.get(i).getStates().size())
							next_iteration=0;
						if(middle.get(i).getSpeed().equals(Rational.ZERO))
							next_iteration = s.phase.get(middle_iterations.get(i));
						looked.add(middle.get(i).getStates().get(next_iteration));
					}
					CA_State composite = this.find_state(looked, this.getStates());
					super.addRule(new CA_Rule(quiescent, s, quiescent, composite));
				}
			}

			if(!right.isEmpty()) {
				if(right.size()==1) {
					int next_iteration = s.phase.get(right_iterations.get(0)) + 1;
					if(right.get(0).getSpeed().get_denominator().compareTo(BigInteger.valueOf(next_iteration))<=0)
						next_iteration=0;
					// Right-goers land in the cell right of the composite.
					super.addRule(new CA_Rule(s, quiescent, quiescent, right.get(0).getStates().get(next_iteration)));
				}
				else {
					List<CA_State> looked = new LinkedList<CA_State>();
					for(int i=0; i<right.size(); i++) {
						int next_iteration = s.phase.get(right_iterations.get(i))+1;
						if(right.get(i).getSpeed().get_denominator().compareTo(BigInteger.valueOf(next_iteration))<=0)
							next_iteration=0;
						looked.add(right.get(i).getStates().get(next_iteration));
					}
					
					
					CA_State composite = this.find_state(looked, this.getStates());
					super.addRule(new CA_Rule(s, quiescent, quiescent, composite));
				}
			}
			
		}
		

	}
	
	private void move_states_close_to_composites() {
		
		// Adds rules for a single signal state next to a composite, for every state of every
		// signal and every composite. The composite's signals are split into left, middle and
		// right goers by their current direction and taken at their next phases. The state
		// entering each cell is looked up with find_state, so the composites these results stand
		// for must already be in the state list.
		for(CA_Signal signal : signals) {
			for(CA_State_Of_CA_Signal s : signal.getStates()) {
				for (CA_Composite_State_Of_CA_Signal c1 : composites) {
					// Next phase of s wraps and stays put for speed zero; it depends only on s,
					// although it is computed once per composite.
					int next_iteration = s.phase+1;
					if(next_iteration>=s.signal.getStates().size())
						next_iteration = 0;
					if(s.speed.equals(Rational.ZERO))
						next_iteration = s.phase;
					
					// s moves left: four neighbourhoods cover s left of the composite, right of
					// it, or in the centre with the composite on either side.
					if(s.direction.equals(Enum_CA_State_Direction.LEFT)) {
						List<CA_State> left_goers = new LinkedList<CA_State>();
						List<CA_State> middle_goers = new LinkedList<CA_State>();
						List<CA_State> right_goers = new LinkedList<CA_State>();
						
						for(int i=0; i<c1.signals.size(); i++) {
							int next_state_number = c1.phase.get(i)+1;
							if(next_state_number>=c1.signals.get(i).getStates().size())
								next_state_number=0;
							
							if(c1.signals.get(i).getSpeed().equals(Rational.ZERO))
								next_state_number = c1.phase.get(i);
									
							CA_State_Of_CA_Signal state = c1.signals.get(i).getStates().get(c1.phase.get(i));
							CA_State_Of_CA_Signal next_state = c1.signals.get(i).getStates().get(next_state_number);
							
							if(state.direction==Enum_CA_State_Direction.LEFT)
								left_goers.add(next_state);
							else if(state.direction==Enum_CA_State_Direction.MIDDLE)
								middle_goers.add(next_state);
							else
								right_goers.add(next_state);
							
							
						}
						
						CA_State lefter = this.find_state(left_goers, this.getStates());
						CA_State middler = this.find_state(middle_goers, this.getStates());
						CA_State righter = this.find_state(right_goers, this.getStates());
						List<CA_State> arriving = new LinkedList<CA_State>(middle_goers);
						arriving.add(s.signal.getStates().get(next_iteration));
						// s arriving from the right joins the composite's middle goers in that
						// cell.
						CA_State middler_with_s = this.find_state(arriving, this.getStates());
						
						// Here s leaves the centre and c1's left-goers come in; in the next rules
						// s leaves and only the middle goers stay, or s leaves and c1's
						// right-goers come in. A result is null when its group is empty.
						super.addRule(new CA_Rule(quiescent, s, c1, lefter));
						super.addRule(new CA_Rule(s, c1, quiescent, middler));
						super.addRule(new CA_Rule(quiescent, c1, s, middler_with_s));
						super.addRule(new CA_Rule(c1, s, quiescent, righter));
					}
					else if(s.direction.equals(Enum_CA_State_Direction.MIDDLE)) {
						// A standing s keeps advancing whatever composite lies beside it.
						super.addRule(new CA_Rule(c1, s, quiescent, s.signal.getStates().get(next_iteration)));
						super.addRule(new CA_Rule(quiescent, s, c1, s.signal.getStates().get(next_iteration)));
						
						List<CA_State> looked = new LinkedList<CA_State>();
						
						//middle to middle
						for(CA_Signal signal2 : this.signals) {
							for(CA_State_Of_CA_Signal s2 : signal2.getStates()) {
								// With any signal state on the left and the composite on the
								// right, s still just advances.
								super.addRule(new CA_Rule(s2, s, c1, s.signal.getStates().get(next_iteration)));
							}
						}
						
						for(int i=0; i<c1.signals.size(); i++) {
							int next_phase = c1.phase.get(i)+1;
							if(next_phase>=c1.signals.get(i).getStates().size())
								next_phase = 0;
							
							if(c1.signals.get(i).getSpeed().equals(Rational.ZERO))
								next_phase = c1.phase.get(i);
							
							if(c1.signals.get(i).getStates().get(c1.phase.get(i)).direction.equals(Enum_CA_State_Direction.MIDDLE)) {
								looked.add(c1.signals.get(i).getStates().get(next_phase));
							}	
						}
						
						// The composite's cell next to a standing s keeps only the composite's
						// standing signals; when it has none, no rule is added.
						if(!looked.isEmpty()) {
							CA_State composite = this.find_state(looked, this.getStates());
							
							super.addRule(new CA_Rule(s, c1, quiescent, composite));
							super.addRule(new CA_Rule(quiescent, c1, s, composite));
						}
					}
					else {
						// s moves right and leaves rightward, so only arrivals matter; a group
						// that finds no state adds no rule.
						List<CA_State> left_goers = new LinkedList<CA_State>();
						List<CA_State> middle_goers = new LinkedList<CA_State>();
						List<CA_State> right_goers = new LinkedList<CA_State>();
						
						for(int i=0; i<c1.signals.size(); i++) {
							int next_state = c1.phase.get(i)+1;
							if(next_state>=c1.signals.get(i).getStates().size())
								next_state=0;
							
							if(c1.signals.get(i).getSpeed().equals(Rational.ZERO))
								next_state = c1.phase.get(i);
							
							CA_State_Of_CA_Signal current_state  = c1.signals.get(i).getStates().get(c1.phase.get(i));
							CA_State_Of_CA_Signal state = c1.signals.get(i).getStates().get(next_state);
							
							if(current_state.direction==Enum_CA_State_Direction.LEFT)
								left_goers.add(state);
							else if(current_state.direction==Enum_CA_State_Direction.MIDDLE)
								middle_goers.add(state);
							else
								right_goers.add(state);
						}
						
						CA_State middler = this.find_state(middle_goers, this.getStates());
						CA_State righter = this.find_state(right_goers, this.getStates());
						
						if(middler!=null) {
							super.addRule(new CA_Rule(quiescent, c1, s, middler));
						}
						if(righter!=null) {
							super.addRule(new CA_Rule(c1, s, quiescent, righter));
							super.addRule(new CA_Rule(c1, quiescent, s, righter));
						}
						
					}
				}
			}
		}

	}
	
	/**
	 * Returns the state standing for looked_states together: null when empty, the single state
	 * itself when there is one, else the first composite in all_states whose signals at their
	 * stored phases include every looked state, or null. Containment suffices, so a composite with
	 * extra signals also matches, and of composites listing the same states in another signal
	 * order the earlier one wins. For example, phase 1 of A with phase 0 of B matches a composite
	 * with signals A, B and phases 1, 0.
	 */
	private CA_State find_state(List<CA_State> looked_states, List<CA_State> all_states) {
		if(looked_states.isEmpty())
			return null;
		if(looked_states.size()==1)
			return looked_states.get(0);
		
		for(CA_State state : all_states) {
			if(state instanceof CA_Composite_State_Of_CA_Signal) {
				CA_Composite_State_Of_CA_Signal s = (CA_Composite_State_Of_CA_Signal)state;
				boolean found = true;
				for(CA_State ls : looked_states) {
					boolean sub_found = false;
					for(int count=0; count<s.signals.size(); count++) {
						// Compares against the state each signal of the composite is in at its
						// stored phase.
						if(s.signals.get(count).getStates().get(s.phase.get(count)).equals(ls)) {
							sub_found = true;
							break;
						}	
					}
					
					if(!sub_found) {
						found = false;
						break;
					}
				}
				if(found)
					return state;
			}
		}
		return null;
	}
	
	/**
	 * For every rule of the signal machine, finds each collision state whose colliding signals
	 * cover the rule's incoming meta-signals and gives that collision the CA signals of the rule's
	 * outputs. The outputs go through sm.get_meta_signal and the associations map, so a
	 * meta-signal missing from the map yields null. A collision matched by several rules is listed
	 * once per rule and gets the outputs of each, and the whole list goes to collision_handler
	 * with the quiescent state.
	 */
	private void handle_collisions(I_Signal_Machine sm, Map<I_Meta_Signal, CA_Signal> associations) {
		
		//collisions that effectively need to be taken into account
		List<CA_State_Collision> collisions_to_use = new LinkedList<CA_State_Collision>();
		
		for(I_Rule rule : sm.get_rule_iterable()) {
			for(CA_State_Collision coll : this.collisions) {
				if(this.continuous_discrete_collision_equivalence(rule.in(), coll.getColliding_states())) {
					for(I_Meta_Signal ms : rule.out()) {
						coll.add_output_signals(associations.get(sm.get_meta_signal(ms.id())));
					}
					//several rules can match the same collision
					collisions_to_use.add(coll);
				}
			}
		}
		
		this.collision_handler.handle_collisions(this, collisions_to_use, this.quiescent);
		
	}
	
	/**
	 * True when every meta-signal of the rule input has an id equal to the name of the signal of
	 * some colliding state. The test runs one way only: the collision may hold extra signals, so
	 * input A, B matches states of A, B and C, and an empty input matches any collision.
	 */
	private boolean continuous_discrete_collision_equivalence(I_Rule_In cont, List<CA_State_Of_CA_Signal> disc) {
		
		for(I_Meta_Signal ms : cont) {
			boolean ms_found = false;
			for(CA_State_Of_CA_Signal state : disc) {
				if(ms.id().equals(state.signal.getName())) {
					ms_found = true;
					break;
				}
			}
			if(!ms_found)
				return false;
		}
		return true;
	}
}
