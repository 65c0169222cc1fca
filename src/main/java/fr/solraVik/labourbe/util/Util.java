/*
 * Exports runs or configurations as PDF diagrams and prints debug text to the console. Each
 * printPDF overload asks AGC_Center for a "PDF" writer over a run, applies the scale if one is
 * given, then passes the writer to a write helper that builds the path under a fixed output
 * folder. The sop methods print only while Parameters.debugMode is true.
 */
package fr.solraVik.labourbe.util;

import fr.lorridor.jdl.agc.AGC_Center;
import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.driver_ancient.I_Driver_Run_Writer_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.io.IOException;

public abstract class Util {

    /**
     * The private constructor, together with the abstract modifier, keeps this class from being
     * instantiated.
     */
    private Util() {
        // utility class
    }
    public static void printPDF(String fileName, I_Run run) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        write(exp, fileName);
    }
    
    public static void printPDF(String fileName, String folderName,I_Run run) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        write(exp, fileName, folderName);
    }
    
    
    public static void printPDF(String fileName, I_Run run, Rational scale) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        // The scale is set before write is called, so it takes effect when write_diagram draws the
        // diagram.
        exp.set_scale(scale);
        write(exp, fileName);
    }
    
    public static void printPDF(String fileName, String folderName, I_Run run, Rational scale) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", run);
        exp.set_scale(scale);
        write(exp, fileName, folderName);
    }
    
    

    public static void printPDF(String fileName, I_Configuration conf) {
        // The configuration overloads export conf.run() and otherwise behave like the run
        // overloads.
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", conf.run());
        write(exp, fileName);
    }
    
    public static void printPDF(String fileName, String folderName,I_Configuration conf) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", conf.run());
        write(exp, fileName, folderName);
    }

    public static void printPDF(String fileName, I_Configuration conf, Rational scale) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", conf.run());
        exp.set_scale(scale);
        write(exp, fileName);
    }
    
    public static void printPDF(String fileName, String folderName,I_Configuration conf, Rational scale) {
        I_Driver_Run_Writer_Ancient exp = AGC_Center.create_driver_export_run_writer_ancient("PDF", conf.run());
        exp.set_scale(scale);
        write(exp, fileName, folderName);
    }

    private static void write(I_Driver_Run_Writer_Ancient exp, String fileName) {
        // The path is relative to the working directory, and fileName is appended with no
        // separator, so "a.pdf" gives "./Output/SamplePDF/a.pdf".
        String file_name_base = "./Output/SamplePDF/";
        try {
            exp.write_diagram(file_name_base + fileName);
        } catch (IOException e) {
            // The IOException is printed and swallowed, so callers get no sign that the write
            // failed.
            e.printStackTrace();
        }
    }
    
    private static void write(I_Driver_Run_Writer_Ancient exp, String fileName,String folderName) {
        // A "/" goes between folder and file, so folder "x" and file "a.pdf" give
        // "./Output/SamplePDF/x/a.pdf".
        String file_name_base = "./Output/SamplePDF/"+folderName;
        try {
            exp.write_diagram(file_name_base +"/"+ fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void sop() {
        // output a carriage return in debug mode
        if (Parameters.debugMode) {
            System.out.println("");
        }
    }

    public static void sop(String s) {
        if (Parameters.debugMode) {
            System.out.println(s);
        }
    }

    public static void sopNotLn(String s) {
        // Unlike sop, this prints whatever debugMode is and adds no line break.
        System.out.print(s);
    }
}
