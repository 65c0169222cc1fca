/*
 * Keeps a Swing editor's view of a signal machine in step with the machine and its configuration.
 * Each meta-signal, collision rule and signal gets a wrapper, held in a map keyed by the library
 * object. Edits go through this class, which changes the machine or configuration, updates the
 * map, usually rebuilds the run, notifies the registered listeners and sets the change flag.
 * Signal wrappers are also kept in an array sorted by position and then speed, for access by
 * index. A save clears the flag only while no rule wrapper is marked illegal.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine_Updatable;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.Driver_XML_Read;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.kernel.Signal_Machine;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;
import fr.lorridor.jdl.agc.util.Util_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.xml.sax.SAXException;

public class Signal_Machine_Wrapper{
	/**
	 * Sorted snapshot of signal_map's values, rebuilt by syncWithArrayOfSignal. Indexes from
	 * get_signal and indexOf shift after each add or remove.
	 */
	private Signal_Wrapper[] array_of_signal=new Signal_Wrapper[0];
	/**
	 * Looked up through signal_machine.rule(key), so a key must resolve to the same I_Rule the map
	 * was filled with for a lookup to hit.
	 */
	private final Map<I_Rule,Collision_Rule_Wrapper> collision_curle_map=new TreeMap<I_Rule,Collision_Rule_Wrapper>();
	private LinkedList<I_Collision_Rule_Warn> collision_Rule_client=new LinkedList<I_Collision_Rule_Warn>();
	private final I_Configuration conf;
	private JDesktopPane desktop;
	/**
	 * Set by every edit, and cleared after loading, after creation and after a permitted save.
	 */
	private boolean has_change;
	private LinkedList<I_Meta_Signal_Warn> meta_signal_client=new LinkedList<I_Meta_Signal_Warn>();
	private final Map<I_Meta_Signal,Meta_Signal_Wrapper> 
		meta_signal_map=new TreeMap<I_Meta_Signal,Meta_Signal_Wrapper>();
	/**
	 * Counter for findNewId's generated prefixes, bumped on each call.
	 */
	private int newIdNbr=0;
	private Signal_Machine_Frame rootFrame;
	/**
	 * Rebuilt from conf by revalidate_Run after most edits; live signals, date and bounds are read
	 * from it.
	 */
	private I_Run run;
	private LinkedList<I_Signal_Warn> signal_client=new LinkedList<I_Signal_Warn>();
	private final I_Signal_Machine_Updatable signal_machine;
	private Map<I_Signal,Signal_Wrapper> signal_map=new HashMap<I_Signal,Signal_Wrapper>();
	
	/**
	 * A name ending in the XML extension goes to the XML reader; any other file is loaded and its
	 * first configuration is used.
	 */
	public Signal_Machine_Wrapper(File file,Signal_Machine_Frame frame,JDesktopPane desktop)throws SAXException, IOException{
		rootFrame = frame;
		this.desktop = desktop;
		conf = file.getName().endsWith(Driver_XML_Read.EXTENTION_XML) ? Driver_XML_Read.read(file.getPath())
			: Driver_Load_Save.load_SM(file.getPath()).get_configuration_first();
		// The cast requires the machine to be updatable, since every edit below relies on it.
		signal_machine = (I_Signal_Machine_Updatable) conf.get_signal_machine();
		revalidate_Run();
		//load children
		{
			// Meta-signals are wrapped first because rule wrappers look up meta-signal wrappers;
			// an unregistered one would come back null.
			Iterator<I_Meta_Signal> itMS = signal_machine.get_meta_signal_iterable().iterator();
			while(itMS.hasNext())
			{
				I_Meta_Signal ms = itMS.next();
				meta_signal_map.put(ms, new Meta_Signal_Wrapper(this,ms));
			}
		}		
		{
			Iterator<I_Rule> itRules = signal_machine.get_rule_iterable().iterator();
			while(itRules.hasNext())
			{
				I_Rule r = itRules.next();
				collision_curle_map.put(r, new Collision_Rule_Wrapper(this,
					wrap_meta_signal(r.in()),
					wrap_meta_signal(r.out())));
			}
		}
		{
			Iterator<I_Signal> itSignals = conf.get_signals().iterator();
			while(itSignals.hasNext())
			{
				I_Signal sig = itSignals.next();
				signal_map.put(sig, new Signal_Wrapper(this,sig,sig.get_position_start()));
			}
		}
		// Sort before clearing the flag, so indexes are valid from the start and a freshly loaded
		// machine counts as unchanged.
		syncWithArrayOfSignal();
		has_change=false;
	}	
	public Signal_Machine_Wrapper(Signal_Machine_Frame frame,JDesktopPane desktop){
		rootFrame = frame;
		this.desktop = desktop;
		// Builds a new machine and takes a configuration from it, so the editor starts with no
		// meta-signals, rules or signals.
		conf = AGC_Center.create_signal_machine().create_configuration();
		signal_machine = (I_Signal_Machine_Updatable) conf.get_signal_machine();
		revalidate_Run();
		syncWithArrayOfSignal();
		has_change=false;
	}	
	/**
	 * The machine creates the meta-signal from id and speed, and the colour is set afterwards.
	 * Notifying the listeners also rebuilds the run.
	 */
	Meta_Signal_Wrapper add_meta_signal(String id, Rational speed, Color color){
		I_Meta_Signal metaSignal = signal_machine.add_meta_signal(id, speed);
		Meta_Signal_Wrapper wrapper = new Meta_Signal_Wrapper(this, metaSignal);
		metaSignal.set_color(color);
		meta_signal_map.put(metaSignal, wrapper);
		warn_meta_signal_created_clients(wrapper);
		has_change=true;
		return wrapper;
	}
	void add_Meta_Signal_client(I_Meta_Signal_Warn w){meta_signal_client.add(w);}
	void add_Rule_client(I_Collision_Rule_Warn w){collision_Rule_client.add(w);}
	void add_Show_And_Select(JInternalFrame f){rootFrame.add_Show_And_Select(f);}
	/**
	 * The signal is added to the configuration first, and the returned I_Signal becomes the map
	 * key. The array is re-sorted before listeners are told, so they see the new index.
	 */
	public Signal_Wrapper add_Signal(Meta_Signal_Wrapper wrp,Rational position){
		System.out.println("add_Signal 1");
		I_Signal sig = conf.add_signal(wrp.meta_signal,position);
		Signal_Wrapper res=new Signal_Wrapper(this,sig,position);
		if(signal_map.get(sig)!=null)
			throw new RuntimeException("(user exception) Can not add a signal here");
		signal_map.put(sig,res);
		System.out.println("add_Signal 2");
		syncWithArrayOfSignal();
		warn_signal_created_clients(res);
		has_change = true;
		return res;
	}
	void add_Signal_client(I_Signal_Warn w){signal_client.add(w);}
	/**
	 * Both sides are sorted before use. An existing rule under the key triggers the dialog:
	 * Overwrite removes it, Keep previous returns null, Cancel throws. The new wrapper keeps the
	 * wrapper arrays as passed.
	 */
	Collision_Rule_Wrapper addRule(Meta_Signal_Wrapper[] newIn_t,Meta_Signal_Wrapper[] newOut_t){
		I_Meta_Signal[] newKey=unwrap_meta_signal(newIn_t);
		Util_Meta_Signal.sort(newKey);
		I_Meta_Signal[] newVal_t=unwrap_meta_signal(newOut_t);
		Util_Meta_Signal.sort(newVal_t);
		Collision_Rule_Wrapper prevRuleW=collision_curle_map.get(signal_machine.rule(newKey));
		if(prevRuleW!=null){
			if(!user_accept_overwriting_collision_rule()) return null;
			removeRule(prevRuleW);
		}
		signal_machine.rule(newKey).to(newVal_t);
		Collision_Rule_Wrapper rW=new Collision_Rule_Wrapper(this,newIn_t,newOut_t);
		collision_curle_map.put(signal_machine.rule(newKey),rW);
		warnRuleCreatedClients(rW);
		has_change=true;
		return rW;
	}
	/**
	 * Refuses when any rule wrapper is flagged illegal; with no rules it returns true.
	 */
	public boolean canSave(){
		for(Collision_Rule_Wrapper rcw:getRuleWrappers()){
			if(rcw.illegal_State_BecauseOf_Meta_Signal)
				return false;
		}
		return true;
	}
	/**
	 * Matches by reference to the meta-signal. Matches are collected first and removed afterwards,
	 * because remove_Signal changes the configuration's signals.
	 */
	private void delete_Signals_Which_Use(Meta_Signal_Wrapper wrapper){
		Iterator<I_Signal> it=conf.get_signals().iterator();
		Collection<I_Signal> toDelete=new LinkedList<I_Signal>();
		while(it.hasNext()){
			I_Signal tmp=it.next();
			if(tmp.get_meta_signal()==wrapper.meta_signal){
				toDelete.add(tmp);
			}
		}
		it = toDelete.iterator();
		while(it.hasNext()){
			remove_Signal(signal_map.get(it.next()));
		}
	}
	/**
	 * The prefix grows with each call: the first call asks for "N0-", the next for "N1-".
	 */
	String findNewId(){return Util_Signal_Machine.find_new_id((Signal_Machine)signal_machine,"N"+(newIdNbr++)+"-");}
	String findNewId(String prefix){return Util_Signal_Machine.find_new_id((Signal_Machine)signal_machine,prefix);}
	I_Rule_Out get_collision_rule_output(I_Meta_Signal[] metaSignals){return signal_machine.rule(metaSignals).out();}
	public RuleSelector get_collision_rule_selector(){
		RuleSelector res=new RuleSelector(this);
		rootFrame.add_Show_And_Select(res);
		return res;
	}
	/**
	 * Iterates the run's signals, not the configuration's initial ones.
	 */
	public Iterator<I_Signal> get_live_signal_iterator(){
		return run.get_signals().iterator();
	}
	public Meta_Signal_Selector get_meta_signal_selector(){
		Meta_Signal_Selector res=new Meta_Signal_Selector(this);
		rootFrame.add_Show_And_Select(res);
		return res;
	}
	Meta_Signal_Wrapper get_meta_signal_wrapper(I_Meta_Signal metaSignal){
		return meta_signal_map.get(metaSignal);
	}
	Collection<Meta_Signal_Wrapper> get_meta_signal_wrappers(){
		return meta_signal_map.values();
	}
	public int get_number_of_signals() {
		return signal_map.size();
	}
	public Signal_Wrapper get_signal(int pos) {
		return array_of_signal[pos];
	}
	public Collection<Signal_Wrapper> get_Signal_Wrappers(){return signal_map.values();}
	Rational getDate(){
		return run.get_date();
	}
	public Rational getLeftmostPosition() {
		return run.get_leftmost_position();
	}
	public Rational getRightmostPosition() {
		return run.get_rightmost_position();
	}
	Collection<Collision_Rule_Wrapper> getRuleWrappers(){
		return collision_curle_map.values();
	}
	public I_Run getRun() {
		return run;
	}
	public boolean has_change() {
		return has_change;
	}
	/**
	 * Compares by reference and returns -1 when the wrapper is not in the array.
	 */
	public int indexOf(Signal_Wrapper sw) {
		for(int c=0;c<array_of_signal.length;c++) {
			if(array_of_signal[c]==sw)
				return c;
		}
		return -1;
	}
	/**
	 * Unwraps the key in the given order and reports whether a rule wrapper is mapped under the
	 * rule it resolves to.
	 */
	public boolean is_Key_Used_By_Other_Rule(Meta_Signal_Wrapper[] key) {
		I_Meta_Signal[] key_u = unwrap_meta_signal(key);
		if(collision_curle_map.get(signal_machine.rule(key_u))!=null)
			return true;
		return false;
	}
	public void launch_New_Initial_Configuration_Editor() {
		rootFrame.add_Show_And_Select(new Initial_Configuration_Editor(this));
	}
	public void update_meta_signal_id(I_Meta_Signal ms,String new_id) {
		signal_machine.update_meta_signal_id(ms, new_id);
	}
	/**
	 * Performs collisions until none remain or the next one falls after end_date. The bound is
	 * inclusive: with collisions at 2 and 3 and end_date 2, only the first is performed.
	 */
	public void make_collision_until(final Rational end_date) {
		while(run.get_next_collision_date()!=null && run.get_next_collision_date().compareTo(end_date)<=0) 
			run.make_next_collision();
	}
	void new_meta_signal(){
		rootFrame.add_Show_And_Select(new Meta_Signal_Editor(this));
	}
	void newRule(){
		rootFrame.add_Show_And_Select(new Collision_Rule_Editor(this));
	}
	void remove_meta_signal(Meta_Signal_Wrapper wrapper){
		remove_meta_signal(wrapper,true);
	}
	/**
	 * Order: the map entry goes, listeners are told, the signals using it are deleted, and only
	 * then does the machine drop the meta-signal. It returns true on every path.
	 */
	boolean remove_meta_signal(Meta_Signal_Wrapper wrapper,boolean force){
		meta_signal_map.remove(wrapper.meta_signal);
		warn_Meta_Signal_Removed_Clients(wrapper);
		signal_machine.remove_meta_signal(wrapper.meta_signal);
		has_change = true;
		return true;
	}
	void remove_Meta_Signal_client(I_Meta_Signal_Warn w){meta_signal_client.remove(w);}
	void remove_Rule_client(I_Collision_Rule_Warn w){collision_Rule_client.remove(w);}
	/**
	 * An unknown wrapper only shows an error dialog. Otherwise the configuration and the map drop
	 * the signal, listeners are told and the array is re-sorted.
	 */
	public void remove_Signal(Signal_Wrapper sw) {
		if(signal_map.get(sw.signal)==null){
			showErrorMessage("Signal not found! "+signal_map.get(sw.signal),"Program error");
			return;
		}
		conf.remove_signal(sw.signal);
		if(signal_map.remove(sw.signal)==null)
			throw new Exception_No_Such_Meta_Signal("Signal not found");
		Rational position = sw.get_Position();
		try{
			// A listener's RuntimeException is printed and rethrown, so the re-sort and the flag
			// below are skipped.
			warn_signal_removed_clients(sw);
		}catch(RuntimeException re){
			re.printStackTrace();
			throw re;
		}
		syncWithArrayOfSignal();
		has_change = true;
	}
	void remove_Signal_client(I_Signal_Warn w){signal_client.remove(w);}
	/**
	 * The rule is found from the wrapper's input side. It is dropped from the map and the machine
	 * before listeners and the wrapper itself are told.
	 */
	void removeRule(Collision_Rule_Wrapper rW){
		I_Rule rule=signal_machine.rule(unwrap_meta_signal(rW.in));
		collision_curle_map.remove(rule);
		signal_machine.remove_rule(rule);
		warnRuleRemovedClients(rW);
		rW.ruleRemoved();
		has_change = true;
	}
	private void revalidate_Run(){run=conf.run();}
	public void save(File f) throws IOException {
		// has_change is cleared only when saving is allowed. A machine opened from x.xml is saved
		// as x.agc_sm.
		if(canSave()){
			String path = f.getPath();
			if(path.endsWith(Driver_XML_Read.EXTENTION_XML))
				path = path.substring(0, path.length() - Driver_XML_Read.EXTENTION_XML.length());
			Driver_Load_Save.save(path, signal_machine, conf);
			has_change=false;
		}
		else showErrorMessage("Can not save, maybe you have collision rule problem(s)",
			"Save problem");
	}
	public Color showColorDialog(Color c){
		return rootFrame.showColorDialog(c);
	}
	/**
	 * The dialog is internal to the desktop pane.
	 */
	void showErrorMessage(String body,String title){
		JOptionPane.showInternalMessageDialog(desktop,body,title,JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * Like addRule, except that a key already held by crw itself is no conflict. Returns false
	 * when the user keeps the previous rule.
	 */
	boolean sync_Rule(Collision_Rule_Wrapper crw,Meta_Signal_Wrapper[] newIn_t,Meta_Signal_Wrapper[] newOut_t){
		I_Meta_Signal[] newKey=unwrap_meta_signal(newIn_t);
		Util_Meta_Signal.sort(newKey);
		I_Meta_Signal[] newVal_t=unwrap_meta_signal(newOut_t);
		Util_Meta_Signal.sort(newVal_t);
		Collision_Rule_Wrapper prevRuleW=collision_curle_map.get(signal_machine.rule(newKey));
		if(prevRuleW!=crw && prevRuleW!=null){
			if(!user_accept_overwriting_collision_rule()) return false;
			removeRule(prevRuleW);
		}
		// crw leaves its previous key, in the machine as in the map, before it takes the new one.
		I_Rule old_rule=signal_machine.rule(unwrap_meta_signal(crw.in));
		collision_curle_map.remove(old_rule);
		signal_machine.remove_rule(old_rule);
		signal_machine.rule(newKey).to(newVal_t);
		collision_curle_map.put(signal_machine.rule(newKey),crw);
		warn_Rule_Changed_Clients(crw);
		has_change = true;
		return true;
	}
	/**
	 * Replaces the I_Signal behind sw and rekeys the map to the new one while keeping the same
	 * wrapper. The array is not re-sorted here; Signal_Wrapper.save does that through
	 * warn_signal_has_changed_clients.
	 */
	I_Signal sync_Signal(Signal_Wrapper sw,
						Meta_Signal_Wrapper new_wrp,
						Rational new_position,P_Bool success) {
		I_Signal prev=sw.signal;
		conf.remove_signal(sw.signal);
		I_Signal sig;
		try{
			sig = conf.add_signal(new_wrp.meta_signal,new_position);
			success.val=true;
		}catch(IllegalArgumentException ia){
			//restore the previous signal
			success.val=false;
			sig = conf.add_signal(prev.get_meta_signal(),sw.get_Position());
		}
		if(signal_map.remove(prev)==null)
			throw new RuntimeException("(Bug)Signal not found");
		if(signal_map.put(sig,sw)!=null) 
			throw new RuntimeException("(Bug)Signal already exists at this location");
		has_change=true;
		return sig;
	}
	private void syncWithArrayOfSignal() {
		array_of_signal=new Signal_Wrapper[0];
		array_of_signal=signal_map.values().toArray(array_of_signal);
		// Ties on position are ordered by speed: two signals at 0 with speeds 1 and -1 sort as -1
		// first.
		Arrays.sort(array_of_signal,(o1, o2) -> {
			int p=o1.get_Position().compareTo(o2.get_Position());
			if(p!=0)
				return p;
			else
				return o1.signal.get_meta_signal().speed().compareTo(o2.signal.get_meta_signal().speed());
		});
	}
	/**
	 * Each element is cast to Meta_Signal_Icon, whatever the model's declared type; order is kept.
	 */
	I_Meta_Signal[] unwrap_meta_signal(DefaultListModel<I_Meta_Signal> listModel){
		I_Meta_Signal[] metaSignals=new I_Meta_Signal[listModel.size()];
		for(int i=listModel.size()-1;i>=0;i--)
			metaSignals[i]=((Meta_Signal_Icon)listModel.getElementAt(i)).kW.meta_signal;
		return metaSignals;
	}
	I_Meta_Signal[] unwrap_meta_signal(Meta_Signal_Icon[] icons){
		I_Meta_Signal[] metaSignals=new I_Meta_Signal[icons.length];
		for(int i=icons.length-1;i>=0;i--)
			metaSignals[i]=icons[i].kW.meta_signal;
		return metaSignals;
	}
	I_Meta_Signal[] unwrap_meta_signal(Meta_Signal_Wrapper[] wrappers){
		I_Meta_Signal[] metaSignals=new I_Meta_Signal[wrappers.length];
		for(int i=wrappers.length-1;i>=0;i--)
			metaSignals[i]=wrappers[i].meta_signal;
		return metaSignals;
	}
	public void update_meta_signal_speed(I_Meta_Signal ms,Rational new_speed) {
		try{
			signal_machine.update_meta_signal_speed(ms, new_speed);
		}catch(Exception_Identical_Speed eis){
			// The machine refuses a speed that clashes in a rule: the rules where it clashes turn
			// illegal, so canSave refuses until they are mended, and the clash goes on to the caller.
			for(Collision_Rule_Wrapper rcw:getRuleWrappers())
				if(rcw.speed_refused(get_meta_signal_wrapper(ms), new_speed))
					warn_Rule_Changed_Clients(rcw);
			throw eis;
		}
	}
	/**
	 * The index is the clicked option: 0 returns true, 1 returns false, as does closing the dialog
	 * (-1), and 2 throws Exception_Save_Cancel.
	 */
	private boolean user_accept_overwriting_collision_rule(){
		Object[] options={"Overwrite","Keep previous","Cancel"};
		int n=JOptionPane.showInternalOptionDialog(desktop,
			"The rule key is already used",
			"Conflict",
			JOptionPane.YES_NO_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			options,
			options[1]);
		if(n==2) throw new Exception_Save_Cancel();
		if(n==0) return true;
		return false;
	}
	/**
	 * Notifiers that rebuild the run do so before calling listeners, so listeners read a current
	 * run.
	 */
	private void warn_meta_signal_created_clients(Meta_Signal_Wrapper wrapper){
		revalidate_Run();
		for(I_Meta_Signal_Warn w:meta_signal_client)
			w.created_meta_signal(wrapper);
	}
	void warn_meta_signal_has_changed_clients(Meta_Signal_Wrapper wrapper){
		revalidate_Run();
		for(I_Meta_Signal_Warn w:meta_signal_client)
			w.has_changed_meta_signal(wrapper);
		has_change = true;
	}
	/**
	 * Listeners hear of the removal before the wrapper is told and before its signals are deleted.
	 */
	private void warn_Meta_Signal_Removed_Clients(Meta_Signal_Wrapper wrapper){
		for(I_Meta_Signal_Warn w:meta_signal_client)
			w.deleted_meta_signal(wrapper);
		wrapper.meta_signal_has_Removed();
		delete_Signals_Which_Use(wrapper);
	}
	private void warn_Rule_Changed_Clients(Collision_Rule_Wrapper rW){
		revalidate_Run();
		for(I_Collision_Rule_Warn rrw:collision_Rule_client)
			rrw.ruleChanged(rW);
	}
	private void warn_signal_created_clients(Signal_Wrapper wrapper){
		revalidate_Run();
		for(I_Signal_Warn w:signal_client)
			w.created_signal(wrapper);
	}
	void warn_signal_has_changed_clients(Signal_Wrapper wrapper){
		revalidate_Run();
		syncWithArrayOfSignal();
		for(I_Signal_Warn w:signal_client)
			w.has_changed_signal(wrapper);
		has_change = true;
	}
	private void warn_signal_removed_clients(Signal_Wrapper s){
		revalidate_Run();
		for(I_Signal_Warn w:signal_client)
			w.deleted_signal(s);
	}
	/**
	 * Unlike the other notifiers, this one does not rebuild the run.
	 */
	private void warnRuleCreatedClients(Collision_Rule_Wrapper rW){
		for(I_Collision_Rule_Warn rcw:collision_Rule_client)
			rcw.ruleCreated(rW);
	}
	private void warnRuleRemovedClients(Collision_Rule_Wrapper rW){
		revalidate_Run();
		for(I_Collision_Rule_Warn rrw:collision_Rule_client)
			rrw.ruleRemoved(rW);
	}
	/**
	 * Keeps order; a meta-signal with no wrapper yields a null entry.
	 */
	Meta_Signal_Wrapper[] wrap_meta_signal(I_Meta_Signal[] metaSignalsIn){
		Meta_Signal_Wrapper[] wrappers=new Meta_Signal_Wrapper[metaSignalsIn.length];
		for(int i=metaSignalsIn.length-1;i>=0;i--){
			wrappers[i]=get_meta_signal_wrapper(metaSignalsIn[i]);
		}
		return wrappers;
	}
	Meta_Signal_Wrapper[] wrap_meta_signal(I_Rule_Out metaSignalsIn){
		return metaSignalsIn.stream().map(m-> get_meta_signal_wrapper(m)).toArray(i -> new Meta_Signal_Wrapper[i]);
	}
	/**
	 * True only for the first option, Yes (0); No or closing gives false.
	 */
	private boolean yesNoDialog(JComponent frame,String title,String body){
		if(JOptionPane.showInternalConfirmDialog(frame,body,title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==0)
			return true;
		return false;
	}
}
