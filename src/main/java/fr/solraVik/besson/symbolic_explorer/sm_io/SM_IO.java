/*
 * Reads runs and signal machines from SM-language text and writes them back as SM text or as
 * LaTeX. Reading lexes the input with ANTLR, evaluates the parse tree into a context stack and
 * takes the run it built; a machine is obtained by reading a whole run. Each writer for a run
 * first writes its machine, then the run's date and each signal's position at that date. The path
 * overloads add a suffix, open a file, delegate to the stream overload and close the file; the
 * OutputStream overloads wrap the stream in a PrintStream.
 */
package fr.solraVik.besson.symbolic_explorer.sm_io;

import fr.solraVik.besson.symbolic_explorer.sm_io.kernel.EvalVisitor;
import fr.solraVik.besson.symbolic_explorer.sm_io.kernel.SM_Context_Stack;
import fr.solraVik.besson.symbolic_explorer.sm_io.kernel.SM_LanguageLexer;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.stream.Collectors;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;

/**
 * Allows the lecture and writing of runs / SM in the SM file format.
 *
 * @see I_Signal_Machine
 * @see I_Run
 */

public abstract class SM_IO
{
    public static final String EXTENSION_SM = ".sm"; //$NON-NLS-1$

    /**
     * With this private constructor, no subclass can be created, so the class only offers its
     * static methods.
     */
    private SM_IO() {}

    /**
     * The run that is read is dropped; only the side effects of evaluating the file remain.
     */
    public static void exec_file(String file_location)
        throws IOException
    {
        SM_IO.read_run(file_location);
    }

    public static I_Run read_run(InputStream stream)
        throws IOException
    {
    	CharStream cs = CharStreams.fromStream(stream);
    	SM_LanguageLexer lexer = new SM_LanguageLexer(cs);
    	CommonTokenStream tokens = new CommonTokenStream(lexer);
    	SM_Context_Stack context = new SM_Context_Stack();
    	// The context must be initialised before the visitor evaluates statements into it.
    	context.init();
    	new EvalVisitor(context).visit(EvalVisitor.parse(lexer, tokens));
        // Returns the run built up in the context while the parse tree was visited.
        return context.i_run();
    }

    public static I_Run read_run(String file_location)
        throws IOException
    {
        FileInputStream file = new FileInputStream(File_Util.ensureSuffix(file_location,EXTENSION_SM));
        I_Run run = SM_IO.read_run(file);
        file.close();
            
        return run;
    }

    public static I_Signal_Machine read_sm(InputStream stream)
        throws IOException
    {
        // The whole run is parsed, then its signals are dropped and only the machine is kept.
        return SM_IO.read_run(stream).get_signal_machine();
    }

    public static I_Signal_Machine read_sm(String file_location)
        throws IOException
    {
        FileInputStream file = new FileInputStream(File_Util.ensureSuffix(file_location,EXTENSION_SM));
        I_Signal_Machine sm = SM_IO.read_sm(file);
        file.close();
            
        return sm;
    }

    public static void write(I_Run run,
			     OutputStream out_stream) 
			throws IOException
    {
        // PrintStream does not throw IOException on write errors; it only records them for
        // checkError, so failures here go unreported. The wrapped stream is left open.
        SM_IO.write(run,new PrintStream(out_stream));
    }


    public static void write(I_Run run,
			     PrintStream out_stream)
			throws IOException
    {
        SM_IO.write(run.get_signal_machine(),out_stream);

        Rational date = run.get_date();
        // A date of 3/2 yields the line "//current date: 3/2".
        out_stream.print("\n//current date: "+date.get_numerator().toString()+"/"+
		    date.get_denominator().toString()+"\n");

        for(I_Signal s:run.get_signals())
        {
            // Each signal becomes a line such as "A" @ <position>; with the position taken at the
            // run's date.
            out_stream.print("\n \""+s.get_meta_signal().id()+"\" @ "+
		      s.get_position_at(date)+";");
        }
    }

    public static void write(I_Run run,
			     String file_location)
			throws IOException
    {
        FileOutputStream file = 
	    new FileOutputStream(File_Util.ensureSuffix(file_location,EXTENSION_SM));
        SM_IO.write(run,file);
        file.close();
    }

    public static void write(I_Signal_Machine sm,
			     OutputStream out_stream) 
			throws IOException
    {
        SM_IO.write(sm,new PrintStream(out_stream));
    }

    public static void write(I_Signal_Machine sm,
			     PrintStream out_stream)
			throws IOException
    {
         DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$
         Date date = new Date();
        
         // The user name falls back to "unknown" when the user.name property is missing.
         out_stream.print("//generated automatically \n"+
		  "//date: "+dateFormat.format(date)+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
                out_stream.print("//by the user: "+
		  System.getProperty("user.name","unknown")+"\n\n");

        for(I_Meta_Signal ms:sm.get_meta_signal_iterable())
        {
           // The mask keeps the low 24 bits and %06X pads them to six uppercase hex digits, so
           // 0xFF0000FF prints as 0000FF.
           out_stream.print("< \""+ms.id()+"\", "+
		    ms.speed().get_numerator().toString()+"/"+
		    ms.speed().get_denominator().toString()+", c = 0x"+
		    String.format("%06X",ms.get_color().getRGB() & 0x00FFFFFF)+
					/* removing alpha */
		  " > ; \n");
        }
	
        out_stream.print("\n\n");
        
        Iterator<I_Rule> ruleIterator = sm.get_rule_iterable().iterator();
        while(ruleIterator.hasNext())
        {
           I_Rule rule = ruleIterator.next();
           // Separators go before every item except the first. A rule with no inputs and no
           // outputs prints "< > -> <> ;".
           out_stream.print("< ");
           String comma = "";
           for(I_Meta_Signal ms:rule.in())
           {
               out_stream.print(comma+"\""+ms.id()+"\"");
               comma = ", ";
           }
           out_stream.print("> -> <");
           comma = "";
           for(I_Meta_Signal ms:rule.out())
           {
               out_stream.print(comma+"\""+ms.id()+"\"");
               comma = ", ";
           }
           out_stream.print("> ;\n");
        }
    }

    public static void write(I_Signal_Machine sm,
			     String file_location) 
			throws IOException
    {
	    FileOutputStream file = 
		new FileOutputStream(File_Util.ensureSuffix(file_location,EXTENSION_SM));
        SM_IO.write(sm,file);
		file.close();
    }

    public static void write_LaTeX(I_Run run,
			     OutputStream out_stream)
			throws IOException
    {
        SM_IO.write_LaTeX(run,new PrintStream(out_stream));
    }


    public static void write_LaTeX(I_Run run,
			     PrintStream out_stream)
			throws IOException
    {
        SM_IO.write_LaTeX(run.get_signal_machine(),out_stream);

        Rational date = run.get_date();
        // Lines start with %%, which LaTeX treats as a comment.
        out_stream.print("%%current date: "+date.get_numerator().toString()+
			 "/"+date.get_denominator().toString()+"\n");

        for(I_Signal s:run.get_signals())
        {
            // Each signal ends with \\ (a LaTeX line break) but no newline, so all signals end up
            // on one text line.
            out_stream.print("\\textsf{\""+s.get_meta_signal().id()+
			     "\"} @ "+
		      s.get_position_at(date)+";\\\\");
        }
    }

    public static void write_LaTeX(I_Run run,
			     String file_location)
			throws IOException
    {
        FileOutputStream file = 
	    new FileOutputStream(File_Util.ensureSuffix(file_location,".tex"));
        SM_IO.write_LaTeX(run,file);
        file.close();
    }

    public static void write_LaTeX(I_Signal_Machine sm,
				   OutputStream out_stream)
			throws IOException
    {
        SM_IO.write_LaTeX(sm,new PrintStream(out_stream));
    }

    public static void write_LaTeX(I_Signal_Machine sm,
				   PrintStream out_stream)
			throws IOException
    {
         DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); //$NON-NLS-1$
         Date date = new Date();
        
         out_stream.print("%% generated automatically \n"+
			  "%%date: "+dateFormat.format(date)+"\n"); //$NON-NLS-1$ //$NON-NLS-2$
	 out_stream.print("%% by the user: "+System.getProperty("user.name",
							  "unknown")+"\n");
       
	 // The meta-signals are gathered from the stream into an array for indexed iteration.
	 I_Meta_Signal ms[] = 
	     sm.get_meta_signal_stream().collect(Collectors.toList()).
	           toArray(size -> new I_Meta_Signal[size]);

        for(int i = 0; i < ms.length; i++)
        {
           // Uses the same colour masking as the SM writer; the ids go in \textsf and the angle
           // brackets in math mode.
           out_stream.print("$<$ \\textsf{\""+ms[i].id()+"\"}, "+
		    ms[i].speed().get_numerator().toString()+"/"+
		    ms[i].speed().get_denominator().toString()+", c = 0x"+
		    String.format("%06X",ms[i].get_color().getRGB() & 0x00FFFFFF)+
					/* removing alpha */
			    " $>$ ;\\\\\n");
        }
        
        Iterator<I_Rule> ruleIterator = sm.get_rule_iterable().iterator();
        while(ruleIterator.hasNext())
        {
	   I_Rule r = ruleIterator.next();
           out_stream.print("$<$ ");
           String comma = "";
           for(I_Meta_Signal s:r.in())
           {
               out_stream.print(comma+"\""+s.id()+"\"");
               comma = ", ";
           }
           // Unlike the SM writer, no blank line separates the meta-signals from the rules.
           out_stream.print(" $>$ $\\rightarrow$ $<$ ");
           comma = "";
           for(I_Meta_Signal s:r.out())
           {
               out_stream.print(comma+"\""+s.id()+"\"");
               comma = ", ";
           }
           out_stream.print("$>$ ;\\\\\n");
        }
    }

    public static void write_LaTeX(I_Signal_Machine sm,
				   String file_location) 
			throws IOException
    {
	FileOutputStream file = 
	    new FileOutputStream(File_Util.ensureSuffix(file_location,".tex"));
        SM_IO.write_LaTeX(sm,file);
	file.close();
    }
}
