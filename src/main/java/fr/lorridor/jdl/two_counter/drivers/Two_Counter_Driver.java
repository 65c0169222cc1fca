package fr.lorridor.jdl.two_counter.drivers;

/**
 * The Class Two_Counter_Driver is base class for inherit of Two_Counter drivers.
 */
public class Two_Counter_Driver {
	
	/** The Constant EXTENTION_TWO_COUNTER. */
	public final static String EXTENTION_TWO_COUNTER =".2counter";

	/**
	 * All Two_Counter drivers constructors are protected
	 */
	protected Two_Counter_Driver() {}
}
