/*
 * Extends the base Turing configuration with two histories: the symbols taken from the input
 * stream and the symbols sent to the output stream, appended in order by the type-2 read and write
 * transitions. The getters return the lists themselves, not copies, and toString prints both after
 * the base description.
 */
package fr.lorridor.jdl.turing_machine.type_2;

import fr.lorridor.jdl.turing_machine.TM_Configuration;
import fr.lorridor.jdl.turing_machine.Turing_Machine;

import java.util.ArrayList;

public class TM2_Configuration extends TM_Configuration{
	
	private ArrayList<Integer> part_read = new ArrayList<Integer>();
	
	private ArrayList<Integer> part_written = new ArrayList<Integer>();
	
	@Override
	public String toString() {
		return super.toString()+" Read: "+part_read+"\t Written: "+part_written+"\n";
	}
		
	public void add_part_written(int symbol_writen_out){
		this.part_written.add(symbol_writen_out);
	}
	
	public void add_part_read(int symbol_writen_out){
		this.part_read.add(symbol_writen_out);
	}
	
	public ArrayList<Integer> get_part_read(){
		return this.part_read;
	}
	
	public ArrayList<Integer> get_part_written(){
		return this.part_written;
	}
		
	public TM2_Configuration(Turing_Machine tm)
	{
		super(tm);
	}

}
