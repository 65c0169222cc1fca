/*
 * Builds a type-2 Turing machine from its text description. The file or stream is loaded into an
 * ANTLR character stream, tokenized by the type-2 lexer and parsed from the machine rule. The res
 * value of that rule is the machine returned.
 */
package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.util.File_Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;

public class Turing_Machine_Type_2_Reader {
    public static final String EXTENTION_TURING_MACHINE_TYPE_2 = ".tmt2";

    /**
     * Passes the file name through File_Util.ensureSuffix with the .tmt2 extension, then hands the
     * opened file to the stream overload.
     */
    public static Turing_Machine_Type_2 read(String file_name) throws RecognitionException, IOException {
        return read(new FileInputStream(File_Util.ensureSuffix(file_name, EXTENTION_TURING_MACHINE_TYPE_2)));
    }

    public static Turing_Machine_Type_2 read(InputStream in_stream) throws IOException, RecognitionException {
        CharStream cs = CharStreams.fromStream(in_stream);
        Turing_Machine_Type_2_Lexer lexer = new Turing_Machine_Type_2_Lexer(cs);
        CommonTokenStream tokens = new CommonTokenStream(lexer);
        Turing_Machine_Type_2_Parser parser = new Turing_Machine_Type_2_Parser(tokens);

        return parser.machine().res;
    }
}
