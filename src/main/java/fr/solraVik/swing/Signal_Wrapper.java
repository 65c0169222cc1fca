/*
 * Stands for one signal in the editor and caches its start position. Edits go through save, which
 * has the parent machine wrapper replace the underlying signal, then refreshes the position and
 * notifies listeners.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.base.Rational;

public class Signal_Wrapper implements I_Meta_Signal_Icon_Provider{
	private final Signal_Machine_Wrapper parent;
	private Rational position;
	I_Signal signal;
	public Signal_Wrapper(Signal_Machine_Wrapper parent, I_Signal signal, Rational position){
		this.parent=parent;
		this.signal=signal;
		this.position=position;
	}
	public Rational get_Position(){return position;}
	public Meta_Signal_Wrapper get_Meta_Signal_Wrapper(){return parent.get_meta_signal_wrapper(signal.get_meta_signal());}	
	/**
	 * Returns false when the parent put the previous signal back. The position is then taken from
	 * whichever signal the parent returned.
	 */
	public boolean save(Meta_Signal_Wrapper wrap,Rational position) {
		P_Bool pb=new P_Bool();
		signal=parent.sync_Signal(this,wrap,position,pb);
		this.position=signal.get_position_start();
		parent.warn_signal_has_changed_clients(this);
		return pb.val;
	}
	@Override
	public Meta_Signal_Icon get_icon(){
		return get_Meta_Signal_Wrapper().get_icon();
	}
}
