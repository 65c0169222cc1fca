/*
 * Reads XML configuration files from ./Data_Local/Test/Xml/ with Driver_XML_Read and prints the
 * signal machine of each as language code. Two tests read named files, and test_files reads every
 * file ending in ".xml" in that directory.
 */
package fr.lorridor.jdl.test.agc.driver;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.driver_ancient.Driver_XML_Read;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;
import fr.lorridor.jdl.test.agc.I_Test_Signal_Machine_Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

public class JU_AGC_Driver_XML
implements I_Test_Signal_Machine_Constant
{
	private static final String DIR_DATA_TEST_XML = "./Data_Local/Test/Xml/";

	@Test
	public void test_signauxToutesPentes()
	{
		read_XML(DIR_DATA_TEST_XML+"signauxToutesPentes.xml");
	}
	
	@Test
 	public void test_b()
	{
		read_XML(DIR_DATA_TEST_XML+"b.xml");
	}
	
	@Test
	public void test_files()
	{
		// Files are matched on their absolute path ending in ".xml", and forEachOrdered keeps the
		// order listFiles returns.
		Stream.of(new File(DIR_DATA_TEST_XML).listFiles()).map(File::getAbsolutePath).filter(f -> f.endsWith(".xml")).forEachOrdered(f -> read_XML(f));
	}

	/**
	 * A missing file or a SAX error becomes an AssertionError carrying the file name, so that file
	 * fails the test.
	 */
	public void read_XML(String file_name)
	{
		System.out.println(file_name);
		try
		{
			I_Configuration conf = Driver_XML_Read.read(file_name);
			// The machine is wrapped in AGC_Signal_Machine so it can be printed with to_code.
			AGC_Signal_Machine asm = new AGC_Signal_Machine(conf.get_signal_machine());
			System.out.println(asm.to_code(new Context_To_String_Code()));
		}
		catch(FileNotFoundException | SAXException e)
		{
			System.err.println(file_name);
			e.printStackTrace();
			// An unreadable file fails the test.
			throw new AssertionError(file_name, e);
		}
	}
}
