/*
 * Reads the command-line options into static fields, treats the last argument as a quantified
 * formula and parses it into a QSAT_Formula. It then builds a QSAT_Generic_Transformer from that
 * formula. From the transformer's configuration it can run the signal machine and draw the run as
 * a PDF diagram, and it can save the machine with its configuration as an .agc_sm file. The two
 * outputs are independent, chosen by --nopdf and --xml.
 */
package fr.lorridor.jdl.sat;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver.Driver_Load_Save;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

import org.antlr.v4.runtime.RecognitionException;
import org.xml.sax.SAXException;

/**
 * Command-line entry point: parses the options, then builds the QSAT construction for the formula
 * and writes it as a PDF diagram and/or an .agc_sm file.
 */
public class Run_QSAT_Generic {
	private static final String ARG_NO_PDF = "--nopdf";
	public static final String ARG_PDF_FILENAME = "--pdffile";
	public static final String ARG_CLIP = "--clip";
	public static final String ARG_XML_FILENAME = "--xmlfile";
	private static final String ARG_XML = "--xml";
	public static final String ARG_SCALE = "--scale";

	public static final String HELP="Usage: [options] <FORMULA>\n\t" 
			+ ARG_XML + "  \t" + "generate .agc_sm output of machine plus initial configuration (default: none)" + "\n\t"
			+ ARG_NO_PDF + "  \t" + "suppress the generation of pdf file (default: generate)" 	+ "\n\t"
			+ ARG_PDF_FILENAME + " <filename>" + "  \t" + "name for pdf file (.pdf added if abscent)" 	+ "\n\t"
			+ ARG_XML_FILENAME + " <filename>" + "  \t" + "name for .agc_sm file (.agc_sm added if abscent)" 	+ "\n\t"
			+ ARG_SCALE + " <rational>" + "  \t" + "scale" 	+ "\n\t"
			+ ARG_CLIP + " <x1:rational> <y1:rational> <x2:rational> <y2:rational>" + "  \t" + " clipping" + "\n\t"
			+ "<FORMULA>" + "  \t" + "example E x1 F x2 F x3  x1 . ( - x2 + x3 ) quantifiers first" + "\n\t"
			+ "<rational>" + "  \t" + "<unconstrainded int>['/'<unconstrainded int>]"	
			;
	
	/**
	 * These stay null unless --clip is given, which sets all four together; only clip_x1 is tested
	 * before clipping is applied.
	 */
	private static Rational clip_x1=null,clip_x2=null,clip_y1=null,clip_y2=null;
	private static Rational scale=null;
	public static final String DEFAULT_FILENAME="output";
	private static String filename_pdf=DEFAULT_FILENAME;
	private static String filename_xml=DEFAULT_FILENAME;
	private static boolean generate_pdf = true;
	private static boolean generate_agc_sm=false;

	public static void main(String[] args) {

		if(args.length==0){
			print_help();
			return;
		}
		
		int param =0;
		// The loop stops one short of the end because the last argument is always taken as the
		// formula; options that carry values consume them with ++param, and any unrecognised
		// argument is skipped without error.
		while(param < args.length-1){
				// optional arguments
				if (args[param].equals(ARG_NO_PDF))
					generate_pdf=false;
				else if (args[param].equals(ARG_XML))
					generate_agc_sm = true;
				else if (args[param].equals(ARG_PDF_FILENAME))
					filename_pdf = args[++param];
				else if (args[param].equals(ARG_XML_FILENAME))
					filename_xml = args[++param];
				else if (args[param].equals(ARG_SCALE))
					scale=Rational.value_of(args[++param]);
				else if (args[param].equals(ARG_CLIP)){
					clip_x1=Rational.value_of(args[++param]);
					clip_y1=Rational.value_of(args[++param]);
					clip_x2=Rational.value_of(args[++param]);
					clip_y2=Rational.value_of(args[++param]);
				}
			param++;
		}
		try{
			// After the loop, param normally indexes the last argument, e.g. for "--nopdf --xml F"
			// it ends at 2, so "F" is parsed as the formula.
			QSAT_Formula formula = QSAT_Formula.generate_qsat_formula(args[param]);
			
			QSAT_Generic_Transformer qsat = new QSAT_Generic_Transformer(formula,Rational.ZERO,new Rational(30L));
			
			if(generate_pdf){
				// The diagram driver is bound to this run, so scale and clip must be set on it
				// before the collision steps and the write.
				I_Run run = qsat.conf.run();
				I_Driver_Run_Writer_Ancient d_pdf = AGC_Center.create_driver_export_run_writer_ancient("PDF",run);
				// When no scale or clip option is given, the driver keeps its own defaults.
				if(scale!=null)
					d_pdf.set_scale(scale);
				if(clip_x1!=null)
					d_pdf.set_clip(clip_x1, clip_y1, clip_x2, clip_y2);
				run.make_collision_step(2000L);
				d_pdf.write_diagram(filename_pdf);
			}
			
			if(generate_agc_sm){
				// The save uses the transformer's machine and configuration directly and does not
				// depend on whether the PDF branch ran.
				Driver_Load_Save.save(filename_xml, qsat.sig_mach, qsat.conf);
			}
		} catch(RecognitionException | SAXException |IOException e1){
			e1.printStackTrace();
		} 

	}
	
	public static void print_help(){
		System.out.println(HELP);
	}
}
