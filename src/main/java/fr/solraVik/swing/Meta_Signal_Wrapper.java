/*
 * Ties one meta-signal to its Swing side: an icon built on first use, at most one open editor, and
 * a list of clients warned of changes. Edits come in through set_id_speed_color, which updates the
 * signal through the machine and then calls meta_signal_has_changed to refresh the icon and warn
 * this wrapper's clients and then the machine's. The machine calls meta_signal_has_Removed last,
 * which marks the wrapper dead, warns clients of the deletion and closes the editor.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.Iterator;
import java.util.LinkedList;

public class Meta_Signal_Wrapper {

	final I_Meta_Signal	meta_signal;
	final Signal_Machine_Wrapper				machine;			

	private Meta_Signal_Editor					editor = null;		
	private Meta_Signal_Icon					icon = null;

	private boolean								isAlive = true;	
	// CONSCTUCTEUR
	public Meta_Signal_Wrapper(Signal_Machine_Wrapper machine, I_Meta_Signal meta_signal) {
		this.machine = machine;
		this.meta_signal = meta_signal;
	}

	// EDITION
	void edit() {
		// A second call only brings the existing editor to the front; edit_disposed clears the
		// field so the next call builds a new one.
		if (editor == null) {
			editor = new Meta_Signal_Editor(this);
			machine.add_Show_And_Select(editor);
		} else
			editor.toFront();
	}
	// This method is called by the editor when it is disposed
	void edit_disposed() { editor = null; }

	// ICONE
	Meta_Signal_Icon get_icon() { if (icon == null) icon = new Meta_Signal_Icon(this); return icon; }

	// GETTERS SETTERS
	public void 		set_id_speed_color(String id, Rational speed, Color color) {
		machine.update_meta_signal_id(meta_signal, id);
		machine.update_meta_signal_speed(meta_signal, speed);
		meta_signal.set_color(color);
		meta_signal_has_changed();
	}
	public String get_id() { return  meta_signal.id(); }
	public Rational get_speed() { return  meta_signal.speed(); }
	public Color get_color() { return  meta_signal.get_color(); }
	public Color get_absolute_color() { return  meta_signal.get_color(); }

	// GESTION DES CLIENTS
	private LinkedList<I_Meta_Signal_Warn> meta_signal_clients = new LinkedList<> ();
	static void add_meta_signal_clients(I_Meta_Signal_Warn warner, Meta_Signal_Wrapper[] wrappers) {
		for (int i = 0; i <wrappers.length; i++) 
			wrappers[i].add_meta_signal_client(warner);
	}
	static void remove_meta_signal_clients(I_Meta_Signal_Warn warner, Meta_Signal_Wrapper[] wrappers) {
		for (int i = 0; i <wrappers.length; i++) 
			wrappers[i].remove_meta_signal_client(warner);
	}
	/**
	 * Duplicates are kept, so a warner added twice is warned twice and needs two removals.
	 */
	void add_meta_signal_client(I_Meta_Signal_Warn warner) {
		meta_signal_clients.add(warner);
	}
	void remove_meta_signal_client(I_Meta_Signal_Warn warner) {
		// Once the wrapper is dead, removals are ignored, so a client that unregisters from inside
		// deleted_meta_signal does not change the list while the deletion loop is iterating over
		// it.
		if (isAlive) meta_signal_clients.remove(warner);
	}
	void warn_meta_signal_changed_clients() {
		Iterator<I_Meta_Signal_Warn> it = meta_signal_clients.iterator();
		while (it.hasNext()) it.next().has_changed_meta_signal(this);
	}

	// MODIFICATIONS PY LE META-SIGNAL
	void meta_signal_has_changed() {
		if (icon != null) icon.meta_signal_has_changed();
		warn_meta_signal_changed_clients();
		machine.warn_meta_signal_has_changed_clients(this);
	}

	// APPELE PAR LE MACHINE QUAND ELLE SE DETRUIT
	void meta_signal_has_Removed() {
		isAlive = false;
		// Warn clients
		for (I_Meta_Signal_Warn client : meta_signal_clients) client.deleted_meta_signal(this);
		// Close the editor
		if (editor != null) editor.dispose();
	}

}
