package fr.solraVik.labourbe;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.math.BigDecimal;
import java.util.AbstractMap.SimpleEntry;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Holds signals as (position, meta signal) entries inside the closed range [minValue, maxValue].
 * No two entries may share both position and speed. Entries stay in insertion order until sortASC
 * is called.
 */
public class Signals_Container {

	private List<Entry<Rational, I_Meta_Signal>> signals;
	private Rational minValue;
	private Rational maxValue;
	
	/**
	 * canBeAdded throws on an out-of-range or duplicate entry, so one bad entry aborts
	 * construction instead of being skipped.
	 */
	public Signals_Container(List<Entry<Rational, I_Meta_Signal>> signals, Rational minValue, Rational maxValue) {
		this(minValue,maxValue);
		for (Entry<Rational, I_Meta_Signal> e : signals) {
			if(canBeAdded(e.getKey(),e.getValue())) {
				this.signals.add(e);
			}
		}
	}
	
	public Signals_Container(Rational minValue, Rational maxValue) {
		// minValue must be strictly below maxValue; this is checked only when assertions are
		// enabled.
		assert(minValue.lt(maxValue));
		this.signals= new LinkedList<Map.Entry<Rational,I_Meta_Signal>>();
		this.minValue=minValue;
		this.maxValue= maxValue;
	}
	
	public void addSignal(Rational position,I_Meta_Signal meta_Signal) {
		// canBeAdded throws IllegalArgumentException itself, so bounds and duplicates are checked
		// here only when assertions are enabled.
		assert(canBeAdded(position,meta_Signal)) : "canBeAdded method say this signal can't be added.";
		signals.add(new SimpleEntry<Rational, I_Meta_Signal>(position, meta_Signal));
	}
	
	/**
	 * The given entry object is stored as is, so removeSignal and removeContainedSC can later find
	 * it by equality.
	 */
	public void addSignal(Entry<Rational, I_Meta_Signal> e) {
		assert(canBeAdded(e.getKey(),e.getValue())) : "canBeAdded method say this signal can't be added.";
		signals.add(e);
	}
	
	public void addSignals_Container(Signals_Container sc) {
		for(Entry<Rational, I_Meta_Signal> e : sc.getSignals()) {
			addSignal(e);
		}	
	}
	
	/**
	 * Test if it is possible to add this signal.
	 * */
	private boolean canBeAdded(Rational position,I_Meta_Signal meta_Signal) {
		boolean result=true;
		
		// Both bounds are inclusive: a position equal to minValue or maxValue is accepted.
		if (position.lt(minValue)||maxValue.lt(position)) {
			throw new IllegalArgumentException("This signal: ("+position+","+meta_Signal.id()+") can't be added to this Signals_Container because it is not bewteen the lower bound ("+this.getMinValue()+") and the upper bound ("+this.getMaxValue()+").");
		}
		// A duplicate is the same position with the same speed; the same position with a different
		// speed is allowed.
		for(Entry<Rational, I_Meta_Signal> e:signals) {
			if (e.getKey().equals(position) && e.getValue().speed().equals(meta_Signal.speed())) {
				throw new IllegalArgumentException
				("This signal: ("+position+","+meta_Signal.id()+") can't be added to this Signals_Container because there is already another signal at position "
						+position+" with speed "+meta_Signal.speed()+".");
			}
		}
		// This is never false, because a rejected signal is reported by an exception.
		return result;
	}
	
	public void removeSignal(Entry<Rational, I_Meta_Signal> e) {
		signals.remove(e);
	}
	
	/**
	 * Removes one matching occurrence per entry of sc; entries of sc that are not present are
	 * ignored.
	 */
	public void removeContainedSC(Signals_Container sc) {
		for(Entry<Rational, I_Meta_Signal> e : sc.getSignals()) {
			int index=signals.indexOf(e);
			if(index!=-1) {
				signals.remove(index);
			}
		}
	}
	
	public void clear() {
		signals.clear();
	}
	
	/**
	 * Modify the positions so all the contents will fit inside the new range. The offset
(i-lowerbound)/range is preserved. Be careful that two signals placed at different positions
may end up at the same position in the new range.
	 */
	public void putToScale(Rational newMinValue, Rational newMaxValue) {
		assert(newMinValue.lt(newMaxValue)):"New minimal value can't be inferior to new maximum value.";
		if(!isEmpty()) {
			List<Entry<Rational, I_Meta_Signal>> signalsScaled = new LinkedList<Entry<Rational,I_Meta_Signal>>();
			
			// Example: rescaling [0,4] to [10,12] gives coeff = 2/4 = 1/2, so position 2 becomes
			// (2-0)*1/2+10 = 11.
			Rational oldGap=maxValue.subtract(minValue);
			Rational newGap=newMaxValue.subtract(newMinValue);
			
			Rational coeff=newGap.divide(oldGap);
			Rational oldPos,newPos;
			for (Entry<Rational, I_Meta_Signal> entry : signals) {
				oldPos=entry.getKey();
				newPos=((oldPos.subtract(minValue)).multiply(coeff)).add(newMinValue);

				// New entries replace the old ones, so entries held elsewhere no longer equal any
				// stored entry once their position changes.
				Entry<Rational, I_Meta_Signal> newEntry =new SimpleEntry<Rational, I_Meta_Signal>(newPos, entry.getValue());
				signalsScaled.add(newEntry);
			}
			signals.clear();
			signals=signalsScaled;
		}
		
		
		
		// The bounds are updated even when the container is empty.
		minValue=newMinValue;
		maxValue=newMaxValue;
		
	
		
		
	}
	
	/**
	 * Test if any pair of signals in this container would collide.
	 */
	public boolean anyCollision() {
		// Each unordered pair is tested twice. Equal entries are skipped, so an entry is never
		// tested against itself.
		for(Entry<Rational, I_Meta_Signal> one:signals) {
			for(Entry<Rational, I_Meta_Signal> other:signals) {
				if(!one.equals(other)) {
					if(isColliding(one,other)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean anyImpactiveCollision(I_Signal_Machine SM) {
		for(Entry<Rational, I_Meta_Signal> one:signals) {
			for(Entry<Rational, I_Meta_Signal> other:signals) {
				if(!one.equals(other)) {
					if(isColliding(one,other)) {
						if(existImpactiveCollisionRule(SM, one.getValue().id(),other.getValue().id())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * A collision is impactive when a rule is defined for the pair and either its input is not
	 * exactly two signals or its output lacks one of them. Two signals that both reappear
	 * unchanged do not count.
	 */
	private boolean existImpactiveCollisionRule(I_Signal_Machine SM, String string, String string2) {
		I_Meta_Signal ms1,ms2;
		ms1=SM.get_meta_signal(string);
		ms2=SM.get_meta_signal(string2);
		I_Rule rule=SM.rule(ms1,ms2);
		if(rule.is_defined()) {
			if(rule.in().size()==2) {
				//The in phase contains two signals.
				if(rule.out().contains(ms1) && rule.out().contains(ms2)){
					return false;
				}else {
					return true;
				}
			}else {
				return true;
			}
		}else {
			return false;
		}
		
	}
	
	/**
	 * Test if at least two different signals in this Signals_Containers that share the same speed.
	 * I_Signals give as an Entry<Rational,I_Meta_Signal>
	 */
	public boolean atLeasttwoIdenticalSpeed(){
		// Fewer than two signals cannot share a speed.
		if(signals.size()<2) {
			return false;
		}
		for(int i = 0; i <signals.size();i++) {
			Rational iSpeed=signals.get(i).getValue().speed();
			for(int j = 1; j<signals.size();j++) {
				if(i!=j) {
				Rational jSpeed = signals.get(j).getValue().speed();
				if(iSpeed.equals(jSpeed)) {
					return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean identicalSpeeds () {
		// An empty container counts as having identical speeds.
		if(isEmpty()) {
			return true;
		}
		Rational speedReference=getEntry(0).getValue().speed();
		for(Entry<Rational, I_Meta_Signal> e:getSignals()) {
			if(!speedReference.equals(e.getValue().speed())) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Check if these two signals inside a Signals_Container can collide.
	 * Signals at the same position are never considered colliding.
	 * @param e1
	 * @param e2
	 * @return true if the left signal is faster than the right one
	 */
	private boolean isColliding(Entry<Rational, I_Meta_Signal> e1,Entry<Rational, I_Meta_Signal> e2) {
		assert(!e1.equals(e2)):"Signals tested can't be identical.";
		
		// Signals at the same position never collide, whatever their speeds.
		if(e1.getKey().equals(e2.getKey())) {
			//Signals in the same position can't collide.
			return false;
		}
		
		/*
		 * Determine who is the signal order in space left and right.
		 * */
		Entry<Rational, I_Meta_Signal> left; //Left according to the number line representation.
		Entry<Rational, I_Meta_Signal> right;
		if(e1.getKey().lt(e2.getKey())) {
			left=e1;
			right=e2;
		}else{
			left=e2;
			right=e1;
		}
		
		/*
		 * Two ordered signals make a collision if the left signal is running
		 * faster than the right one.
		 * */
		
		Rational leftSpeed=left.getValue().speed();
		Rational rightSpeed=right.getValue().speed();
		// The left signal must be strictly faster, so equal speeds never collide. Example: left
		// speed 1 and right speed -1 collide.
		if((rightSpeed).lt(leftSpeed)){
			return true;
		}else {
			return false;
		}
		
		
	}
	
	/**
	 * Gives back a Signals_Container with the signals whose closest integer (see closestInt) is pos.
	 */
	public Signals_Container getSignalsCloseTo(int pos) {
		// pos must lie within the rounded bounds; this is checked only with assertions. The result
		// shares entry objects with this container.
		assert(minValue.round()<=pos);
		assert(pos<=maxValue.round());
		Signals_Container result= new Signals_Container(this.minValue,this.maxValue);
		for(Entry<Rational, I_Meta_Signal> e:this.signals) {
			if(closestInt(e)==pos) {
				result.addSignal(e);
			}
		}
		
		
		return result;
	}
	
	/**
	 * Gives the integer closest to the position of the entry.
	 * A position exactly halfway between two integers gives the lower one.
	 * */
	public long closestInt(Entry<Rational, I_Meta_Signal> entry) {
		Rational pos=entry.getKey();
		// Detects exact halves. Example: 5/2 mod 1/2 is 0 and 5/2 mod 1 is not, so 5/2 - 1/2 = 2
		// is rounded, giving 2.
		if(pos.mod(new Rational(1L, 2L)).equals(Rational.ZERO) && !pos.mod(new Rational(1L)).equals(Rational.ZERO)) {
			return pos.subtract(new Rational(1L,2L)).round();
		}else {
			return pos.round();	
		}
	}
	
	
	/**
	 * Sorts the live list in place; equals calls this on both operands.
	 */
	public void sortASC() {
		/*
		 * Sort by position, then by speed for signals at the same position.
		 * */
		signals.sort((Entry<Rational, I_Meta_Signal> o1, Entry<Rational, I_Meta_Signal> o2)->
		{Rational o1Key=o1.getKey();
		Rational o2Key=o2.getKey();
		if(o1Key.lt(o2Key)) {
			return -1;
		}if(o2Key.lt(o1Key)) {
			return 1;
		}else {
			return o1.getValue().speed().compareTo(o2.getValue().speed());
		}
		});
		
	}
	
	/**
	 * Returns the live list, so changes made through it alter this container.
	 */
	public List<Entry<Rational, I_Meta_Signal>> getSignals(){
		return signals;
	}
	
	public Entry<Rational, I_Meta_Signal> getEntry(int index){
		assert(index>=0);
		assert(index<signals.size());
		return signals.get(index);
	}
	
	public int size(){
		return signals.size();
	}
	
	public boolean isEmpty() {
		if(signals.size()==0) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Return a String as: [(POS,IDSIGNAL);...] of the positions.
	 */
	public String getCode() {
		String s="[";
		int i=0;
		for(Entry<Rational, I_Meta_Signal> e:signals) {
			if(i!=0) {
				s+=";";
			}
			i++;
			
			s+="("+e.getKey().toString()+","+e.getValue().id()+")";
		}
		s+="]";
		return s;
	}

	public Rational getMinValue() {
		return minValue;
	}

	public Rational getMaxValue() {
		return maxValue;
	}

	@Override
	public String toString() {
		if(this.signals.isEmpty()) {
			return "";
		}
		String s="\t\t\t\tPOSITION\tSIGNAL\tSPEED\n";
		for(Entry<Rational, I_Meta_Signal> e: signals) {
			
			s+=e.getKey().toString();
			// Keys shorter than 16 characters get an extra tab to keep the columns aligned.
			if(e.getKey().toString().length()<16) {
				s+="\t";
			}
			
			s+="\t\t"+BigDecimal.valueOf(e.getKey().approx()).doubleValue();
			s+="\t\t"+e.getValue().id();
			s+="\t"+e.getValue().speed().approx()+"\n";
		}
		return s;
		}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((maxValue == null) ? 0 : maxValue.hashCode());
		result = prime * result + ((minValue == null) ? 0 : minValue.hashCode());
		int signalsHash = 0;
		if (signals != null) {
			for (Entry<Rational, I_Meta_Signal> e : signals) {
				signalsHash += e.getKey().hashCode() ^ e.getValue().id().hashCode();
			}
		}
		result = prime * result + signalsHash;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Signals_Container other = (Signals_Container) obj;
		if (!maxValue.equals(other.maxValue)) {
			return false;
		}
		if (!minValue.equals(other.minValue)) {
			return false;
		}
		if (signals == null) {
			if (other.signals != null) {
				return false;
			}
		}
		if(other.size()!=this.size()) {
			return false;
		}
		if(other.isEmpty()&& this.isEmpty()) {
			if(other.getMinValue().equals(minValue) && other.maxValue.equals(maxValue)) {
				return true;
			}else {
				return false;
			}
		}else {
			// Both containers are reordered as a side effect. Entries are then compared pairwise
			// by position and signal id, not by speed.
			this.sortASC();
			other.sortASC();
				for(Entry<Rational, I_Meta_Signal> entryOther:other.getSignals()) {
					int index=other.getSignals().indexOf(entryOther);
					Entry<Rational, I_Meta_Signal> entryThis=this.getEntry(index);
					if(!entryOther.getKey().equals(entryThis.getKey())) {
						return false;
					}else if(!(entryOther.getValue().id().compareTo(entryThis.getValue().id())==0)){
						return false;
						
					}
				}
			return true;
			}
		}
	}
