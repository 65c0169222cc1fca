/*
 * Exercises the JDL language parser and evaluator through JUnit. Small expressions are parsed with
 * the right-hand-expression rule, evaluated in a fresh Eval_Context and compared with expected
 * Value objects. Whole programs come from sequence files under ./Data/Test/Language/, where each
 * block is program text, a <<OUT>> line, the expected output and a <<NEXT>> line.
 * generate_test_program_sequence either checks each program's captured output against that text or
 * writes a .new copy holding fresh outputs, and test_stability reparses each program's printed
 * code. The helpers are static and share only constants, and each program gets its own
 * Eval_Context, so no interpreter state passes between programs.
 */
package fr.lorridor.jdl.test.language;

import static fr.lorridor.jdl.language.Chunk_Origin_CONTANT.ORIGIN_TOP_LEVEL;

import fr.lorridor.jdl.base.Rational;
import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.driver.Driver_Import;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.exception.Lexical_Error;
import fr.lorridor.jdl.language.exception.Syntax_Error;
import fr.lorridor.jdl.language.library.agc.AGC_Signal_Machine;
import fr.lorridor.jdl.language.parser.SM_Language_Parser;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;
import fr.lorridor.jdl.language.value.Value_Character;
import fr.lorridor.jdl.language.value.Value_Context_Holder_Basic;
import fr.lorridor.jdl.language.value.Value_Integer;
import fr.lorridor.jdl.language.value.Value_Rational;
import fr.lorridor.jdl.language.value.Value_Special;
import fr.lorridor.jdl.language.value.Value_String;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigInteger;

import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.misc.ParseCancellationException;
import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

/**
 * JDL language JUnit tests.
 */

public class JUnit_Language {

	/**
	 * Appended to a sequence file's path to name the regenerated copy, so
	 * language_test_sequence.agc is written out as language_test_sequence.agc.new and the file
	 * being read is not the one written.
	 */
	private static final String FILE_SUFFIX_NEW_VERSION = ".new";
	/**
	 * Prefixes put into captured output when evaluation throws: the lexical and syntax forms are
	 * followed by the exception's localized message, the generic one by a newline and the
	 * exception's string form.
	 */
	private static final String MSG_ERROR = "ERROR";
	private static final String MSG_LEXICAL_ERROR = "LEXICAL ERROR";
	private static final String MSG_SYNTAX_ERROR = "SYNTAX ERROR";

	/**
	 * Pieces of JUnit failure messages; the LINE prefix is followed by the first line number of
	 * the failing program in its file.
	 */
	private static final String STRING_NEW_LINE_LINE = "\nLINE ";
	private static final String STRING_SHARP_SHARP_CTX = "## ctx:\n";
	private static final String STRING_LINE_BAR = "\n--------------------\n";
	private static final String STRING_PROBLEM_READING = "Problem reading ";
	private static final String STRING_PROGRAM_ERROR = "PROGRAM ERROR";

	/**
	 * Relative path, resolved against the working directory of the test run.
	 */
	private static final String TEST__SEQUENCE_DIR = "./Data/Test/Language/";
	private static final String TEST_MACHINE_FILE_AGC = TEST__SEQUENCE_DIR
		+ "machine.agc";
	/**
	 * Markers are matched against whole lines with equals, so a marker line must hold exactly this
	 * text with no surrounding spaces.
	 */
	private static final String TEST_PART_NEXT = "<<NEXT>>";
	private static final String TEST_PART_OUT = "<<OUT>>";
	/**
	 * Read only by generate_sequence_sandbox_tmp; neither the six-file loop nor any checking test
	 * uses it.
	 */
	private static final String TEST_SEQUENCE_FILE_SANBOX_TMP = TEST__SEQUENCE_DIR
		+ "language_test_sandbox_tmp.agc";
	private static final String TEST_SEQUENCE_FILE = TEST__SEQUENCE_DIR
		+ "language_test_sequence.agc";
	private static final String TEST_SEQUENCE_FILE_AGC = TEST__SEQUENCE_DIR
		+ "language_test_sequence_AGC.agc";
	private static final String TEST_SEQUENCE_FILE_AGC_MODULE = TEST__SEQUENCE_DIR
		+ "language_test_sequence_AGC_Module.agc";
	private static final String TEST_SEQUENCE_FILE_ERROR = TEST__SEQUENCE_DIR
		+ "language_test_sequence_ERROR.agc";
	private static final String TEST_SEQUENCE_FILE_FUNCTION = TEST__SEQUENCE_DIR
		+ "language_test_sequence_function.agc";
	private static final String TEST_SEQUENCE_FILE_CONTEXT = TEST__SEQUENCE_DIR
		+ "language_test_sequence_context.agc";

	/**
	 * Parses s with the expression rule and evaluates it in an empty context. On a
	 * Language_Throwable it logs the input and stack trace, prints the parsed code when parsing
	 * got that far, and returns null, which makes the equality assertions in the tests fail.
	 */
	static Value
	evaluate_expression(String s) {
		// Declared outside the try so the handler can tell a failure during parsing (still null)
		// from one during evaluation.
		Chunk ch = null;
		try {
			ch = parse_expression(s);
			Eval_Context e_v = new Eval_Context();
			return ch.eval(e_v);
		} catch (Language_Throwable e) {
			System.err.println("## ERROR on " + s);
			e.printStackTrace();
			if (ch != null) {
				Context_To_String_Code ctsc = new Context_To_String_Code();
				// Forcing parentheses makes the printed code show how the parser grouped every
				// operator.
				ctsc.force_parenthesis(true);
				System.out.println(ch.to_code(ctsc));
			}
			return null;
		}
	} // evaluate_expression

	/**
	 * Runs the programs of the sequence files.
	 * <p>
	 * With is_test, each program is run and its output is compared to the
	 * expected output written after it. Otherwise a new sequence file,
	 * file_name + ".new", is written with each input program followed by the
	 * output obtained when executing it. Manual changes to the expected
	 * outputs are lost when the file is regenerated.
	 */

	static  void
	generate_test_program_sequence(boolean is_test) {
		// Six files in a fixed order; the sandbox file is not among them. In test mode a mismatch
		// in one file leaves this method through the assertion error, so later files are not run.
		generate_test_program_sequence(TEST_SEQUENCE_FILE, is_test);
		generate_test_program_sequence(TEST_SEQUENCE_FILE_AGC, is_test);
		generate_test_program_sequence(TEST_SEQUENCE_FILE_AGC_MODULE, is_test);
		generate_test_program_sequence(TEST_SEQUENCE_FILE_ERROR, is_test);
		generate_test_program_sequence(TEST_SEQUENCE_FILE_FUNCTION, is_test);
		generate_test_program_sequence(TEST_SEQUENCE_FILE_CONTEXT, is_test);
	}

	/**
	 * Reads file_name line by line as a small state machine: lines go to prog until a <<OUT>>
	 * line, then to expected_output until a <<NEXT>> line, which triggers evaluation of prog. Text
	 * after the last <<NEXT>> is never evaluated or copied.
	 */
	static  void
	generate_test_program_sequence(String file_name, boolean is_test) {
		System.out.println("Opening " + file_name);
		try (BufferedReader in = new BufferedReader( new FileReader(file_name)))
		{
			// Stays null in test mode; only the generation branch opens it and later closes it.
			PrintStream new_version = null;
			String kind;
			if (is_test) {
				System.out.println("Processing test programs");
				kind = "Test";
			} else {
				// A PrintStream on a file name creates or truncates the .new file at once, before
				// any program runs.
				new_version = new PrintStream(file_name+FILE_SUFFIX_NEW_VERSION);
				System.out.println("Generating " + file_name
					+FILE_SUFFIX_NEW_VERSION);
				kind = "Generation";
			}

			// True while lines belong to the program; <<OUT>> sets it false and <<NEXT>> sets it
			// back.
			boolean is_input = true;
			// input part of the test, program
			StringBuilder prog = new StringBuilder("");
			// output part of the test, expected result
			StringBuilder expected_output = new StringBuilder("");

			// output generated for the current program
			String output   = "";
			// line counts every physical line, markers included; line_prog is the first line of
			// the current program and is used only in progress and failure messages.
			int line = 0;
			int line_prog = 1;
			for (String s; (s = in.readLine()) != null;) {
				line++;
				if (TEST_PART_OUT.equals(s)) {
					is_input = false;
				} else if (TEST_PART_NEXT.equals(s)) {
					System.out.println(kind + " LINE " + line_prog);
					try {
						// A fresh context per program, so definitions made by one block are
						// invisible to the next.
						Eval_Context e_v = new Eval_Context();
						ByteArrayOutputStream baos
							= new ByteArrayOutputStream();
						// Sends everything the program prints into baos, so printed text becomes
						// the start of the compared output rather than console noise.
						e_v.set_print_out_stream(new PrintStream(baos));
						Chunk ch = parse_program(prog.toString());
						Value v_got = ch.eval(e_v);
						Context_To_String_Code cts_c
							= new Context_To_String_Code();
						// Output is the printed text, a result section, the printed code and the
						// final search context. When eval returns the very object that is the
						// current search context (identity, not equality), the result reads <just
						// the context> instead of printing the context twice.
						output = baos
							+ "## result:"
							+ (v_got == e_v.get_current_search()
								? " <just the context>"
								: "\n" +  v_got
							)
							+ "\n## code:\n"
							+ ch.to_code(cts_c)
							+ STRING_SHARP_SHARP_CTX
							+ e_v.get_current_search()
							;
					} catch (Lexical_Error re) {
						// Lexical and syntax errors record only the message, never a stack trace.
						output = MSG_LEXICAL_ERROR + ": "
							+ re.getLocalizedMessage();
					} catch (Syntax_Error re) {
						output = MSG_SYNTAX_ERROR + ": "
							+ re.getLocalizedMessage();
					} catch (Language_Throwable e) {
						// Other language errors record the exception's toString; the stack trace
						// goes to stderr and is not part of the compared text.
						output = MSG_ERROR + "\n" + e;
						e.printStackTrace();
					}
					// Each expected line was stored with its newline while output has none at its
					// end, so one is added before comparing. The file's text is passed as JUnit's
					// expected argument and the fresh output as actual.
					if (is_test) {
						Assertions.assertEquals
							( expected_output.toString()
							, output + "\n"
							, STRING_NEW_LINE_LINE + line_prog
								+ "\n" + prog
								+ "\n----------- GENERATED ---------\n"
								+ output
								+ STRING_LINE_BAR
							);
					} else {
						// Writes the block in the layout the reader parses: prog already ends with
						// a newline, so <<OUT>> lands on its own line, followed by the new output
						// and then <<NEXT>>.
						new_version.println
							( prog + TEST_PART_OUT + "\n"
								+ output + "\n"
								+ TEST_PART_NEXT
							);
					}
					is_input = true;
					prog = new StringBuilder("");
					expected_output = new StringBuilder("");
					line_prog = line + 1;
				} else if (is_input) {
					// readLine strips line terminators, so each one is put back and every program
					// ends with a newline before parsing.
					prog.append(s + "\n");
				} else {
					expected_output.append(s + "\n");
				}
			} // for reading lines
			if (! is_test) {
				new_version.close();
			}
		} catch(IOException ioe) {
			// Any read failure ends the whole JVM with status 1, not just the current test.
			System.err.println(STRING_PROBLEM_READING + file_name);
			System.exit(1);
		}
	} // generate_test_program_sequence

	static SM_Language_Parser
	parse(CharStream cs, String id) {
		// Every parse path goes through Driver_Import.get_parser; the id travels with the stream
		// and is null for expressions.
		return Driver_Import.get_parser(cs, id);
	} // parse

	static SM_Language_Parser
	parse(InputStream is, String id){
		try {
			// Reads the whole stream into a CharStream first; on an I/O failure it prints the
			// trace and returns null, so callers must check the result before calling a rule on
			// it.
			return parse(CharStreams.fromStream(is), id);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	} // parse

	static Chunk
	parse_expression(String cs) {
		// No id is given here, unlike parse_program(String).
		return parse(CharStreams.fromString(cs),null).expression_right().chunk;
	} // parse_expression

	static Chunk
	parse_program(CharStream cs, String id) {
		// The program rule is the entry point for both sequence-file programs and machine files.
		return parse(cs, id).program().chunk;
	} // parse_program

	static Chunk
	parse_program(String s) {
		// The program text itself serves as the parser id.
		return parse_program(CharStreams.fromString(s),s);
	} // parse_program

	static void
	test_machine(String machine_file) {
		System.out.println("\nREADING FILE: " + machine_file + "\n");

		Eval_Context e_v = new Eval_Context();
		// The machine is wrapped in a context holder whose parent is the context's current block,
		// and that holder is pushed, so the file runs with the machine as its innermost block; the
		// push has to happen before eval.
		AGC_Signal_Machine mach = new AGC_Signal_Machine(ORIGIN_TOP_LEVEL);
		Value_Context_Holder_Basic vch = new Value_Context_Holder_Basic
			( ORIGIN_TOP_LEVEL
			, e_v.get_current_block()
			, mach
		);
		e_v.push_block(vch);
		Chunk ch = null;
		try {
			ch = parse_program(CharStreams.fromFileName(machine_file),
				machine_file);
			// The chunk's toString goes to stderr and the rest to stdout. Nothing is asserted, so
			// the test fails only on an exception that none of the catches handles.
			System.err.print(ch.toString());
			Value v_got = ch.eval(e_v);
			System.out.println("## v_got: " + v_got);
			System.out.print
				("## code:\n"
					+ ch.to_code(new Context_To_String_Code())
					);
			System.out.println("## ctx:\n" + e_v.get_current_block());
		} catch (Lexical_Error | ParseCancellationException e) {
			// When the error comes from parsing itself, ch is still null and only nothing is
			// printed here.
			if (ch != null) {
				Context_To_String_Code ctsc = new Context_To_String_Code();
				ctsc.force_parenthesis(true);
				System.out.println(ch.to_code(ctsc));
			}
		} catch (Language_Throwable e) {
			System.out.println(STRING_PROGRAM_ERROR);
			e.printStackTrace();
		} catch (IOException e) {
			// An unreadable machine file is reported but, unlike in the sequence readers, the JVM
			// keeps running.
			System.err.println(STRING_PROBLEM_READING + machine_file);
			e.printStackTrace();
		}
	} // test_machine

	/**
	 * test program
	 */

	static void
	test_program(String prog) {
		// Prints a program between the <<OUT>> and <<NEXT>> markers that the sequence readers look
		// for, with the result, code and context in between; the result line uses the v_gott
		// label, not the sequence-file format.
		System.out.println("\n" + prog + "\n");
		System.out.println(TEST_PART_OUT);
		Eval_Context e_v = new Eval_Context();
		Chunk ch = null;
		try {
			ch = parse_program(prog);
			Value v_got = ch.eval(e_v);
			System.out.println("## v_gott: " + v_got);
			System.out.print("## code:\n" + ch.to_code(new Context_To_String_Code()));
			System.out.println("## ctx:\n" + e_v.get_current_block());
		} catch (Lexical_Error | ParseCancellationException e ) {
			System.out.println(e);
			if (ch != null) {
				Context_To_String_Code ctsc = new Context_To_String_Code();
				ctsc.force_parenthesis(true);
				System.out.println(ch.to_code(ctsc));
			}
		} catch (Language_Throwable e) {
			System.out.println(STRING_PROGRAM_ERROR);
			e.printStackTrace();
		}
		System.out.println(TEST_PART_NEXT);
	} // test_program

	/**
	 * stability test
	 */

	static void
	test_stability(String test_file) {
		System.out.println("Testing for stability file " + test_file);
		try (BufferedReader br = new BufferedReader(new FileReader(test_file))){
			// Same block reading as generate_test_program_sequence, but lines after <<OUT>> fall
			// through every branch and are dropped; only program text is kept.
			boolean is_input = true;
			// input part of the test, program
			StringBuilder prog = new StringBuilder("");
			String s;
			int line = 0;
			int line_prog = 1;
			while ((s = br.readLine()) != null) {
				line++;
				if (s.equals(TEST_PART_OUT)) {
					is_input = false;
				} else if (s.equals(TEST_PART_NEXT)) {
					System.out.println("Stability LINE "+line_prog);
					// Set to null first so the assertions below still run when a step throws;
					// whatever was computed before the failure is compared and the rest stays
					// null.
					String prog_2 = null;
					String prog_3 = null;
					String v_got = null;
					String v_got_2 = null;
					Chunk ch = null;
					Chunk ch_2 = null;
					try {
						ByteArrayOutputStream baos
							= new ByteArrayOutputStream();
						Eval_Context e_c = new Eval_Context();
						e_c.set_print_out_stream(new PrintStream(baos));
						// Round trip: the program is printed to prog_2, prog_2 is reparsed into
						// ch_2 and printed again to prog_3, so printing must reach a fixed point
						// after one pass; the original text need not be reproduced.
						ch = parse_program(prog.toString());
						prog_2 = ch.to_code(new Context_To_String_Code());
						ch_2 = parse_program(prog_2);
						prog_3 = ch_2.to_code(new Context_To_String_Code());
						// Each chunk is evaluated in its own fresh context and the results are
						// compared by their printed form; both runs print into the same buffer,
						// which is not compared.
						v_got = ch.eval(e_c).to_string(new Context_To_String_Code());
						e_c = new Eval_Context();
						e_c.set_print_out_stream(new PrintStream(baos));
						v_got_2 = ch_2.eval(e_c).to_string(new Context_To_String_Code());
					} catch (Lexical_Error re) {
						System.err.println(re);
						System.out.println(MSG_SYNTAX_ERROR + re.getMessage());
					} catch (ParseCancellationException re) {
						System.err.println(re);
						System.out.println(MSG_SYNTAX_ERROR);
					} catch (Language_Throwable e) {
						System.out.println(STRING_PROGRAM_ERROR);
						e.printStackTrace();
					}
					// If the first parse fails, prog_2 and prog_3 both stay null and this
					// assertion holds, leaving the printed messages as the only sign of the error.
					Assertions.assertEquals(prog_2, prog_3
						, STRING_NEW_LINE_LINE + line_prog
						+ "\n\n----------- GENERATED code ---------\n"
						+ prog
						+ STRING_LINE_BAR
						);
					Assertions.assertEquals(v_got, v_got_2
						, STRING_NEW_LINE_LINE + line_prog
						+ "\n\n----------- GENERATED copntext ---------\n"
						+ prog
						+ STRING_LINE_BAR
						);
					is_input = true;
					prog = new StringBuilder("");
					// The next program's messages start at the line after the marker.
					line_prog = line + 1;
				} else if (is_input) {
					prog.append(s + "\n");
				}
			}
		} catch(IOException ioe) {
			System.err.println(STRING_PROBLEM_READING + test_file);
			ioe.printStackTrace();
			System.exit(1);
		}
	} // test_stability

	/**
	 * sequence generation
	 */

	@Test public void
	generate_program_sequence() {
		// Regenerates the six files as .new copies with is_test false; nothing is asserted here.
		generate_test_program_sequence(false);
	}

	@Test public void
	generate_sequence_AGC() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_AGC, false);
	}

	@Test public void
	generate_sequence_AGC_module() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_AGC_MODULE, false);
	}

	@Test public void
	generate_sequence_base() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE, false);
	}

	@Test public void
	generate_sequence_error() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_ERROR, false);
	}

	@Test public void
	generate_sequence_function() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_FUNCTION, false);
	}

	@Test public void
	generate_sequence_sandbox_tmp() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_SANBOX_TMP, false);
	}

	/**
	 * expression values
	 */

	private void
	test_expression_value(String expression, Value value) {
		// Uses equals on Value objects, with the computed value as JUnit's expected argument and
		// the literal as actual.
		Assertions.assertEquals(evaluate_expression(expression), value);
	}

	@Test public void
	test_expression_bool() {
		test_expression_value(" false ", Value_Boolean.FALSE);
		test_expression_value(" true ",  Value_Boolean.TRUE);

		test_expression_value(" ! true ",  Value_Boolean.FALSE);
		test_expression_value(" ! false ",  Value_Boolean.TRUE);

		// The truth tables for &&, == and || are listed in full, four cases each.
		test_expression_value(" true && true ",  Value_Boolean.TRUE);
		test_expression_value(" true && false ",  Value_Boolean.FALSE);
		test_expression_value(" false && true ",  Value_Boolean.FALSE);
		test_expression_value(" false && false ",  Value_Boolean.FALSE);

		test_expression_value(" true == true ",  Value_Boolean.TRUE);
		test_expression_value(" true == false ",  Value_Boolean.FALSE);
		test_expression_value(" false == true ",  Value_Boolean.FALSE);
		test_expression_value(" false == false ",  Value_Boolean.TRUE);

		test_expression_value(" true || true ",  Value_Boolean.TRUE);
		test_expression_value(" true || false ",  Value_Boolean.TRUE);
		test_expression_value(" false || true ",  Value_Boolean.TRUE);
		test_expression_value(" false || false ",  Value_Boolean.FALSE);

		test_expression_value(" ! false || ! true ", Value_Boolean.TRUE);
		// Expected true: with ! applied first and && binding tighter than ||, it reads true ||
		// (false && false); grouping as (true || false) && false would give false.
		test_expression_value(" ! false ||false && false ", Value_Boolean.TRUE);
		test_expression_value(" ( false ) ", Value_Boolean.FALSE);
		test_expression_value
			(" ( false ||false && false ) ", Value_Boolean.FALSE);
		test_expression_value
			(" ! ( false ||false && false ) ", Value_Boolean.TRUE);
		test_expression_value(" false != true ", Value_Boolean.TRUE);
		test_expression_value(" ! false != ! true ", Value_Boolean.TRUE);
	} // test_expression_bool

	/**
	 * lists
	 */
	@Test public void
	test_expression_list() {
		// Lists compare by length and then element by element: [75] differs from [75,'u'] in
		// length, [75,'t'] from [74,'t'] in its first element.
		test_expression_value(" [] == [] ", Value_Boolean.TRUE);
		test_expression_value(" [75] == [75] ", Value_Boolean.TRUE);
		test_expression_value(" [75,'t'] == [75,'t'] ", Value_Boolean.TRUE);
		test_expression_value(" [75] == [75,'u'] ", Value_Boolean.FALSE);
		test_expression_value(" [75,'t'] == [75,'u'] ", Value_Boolean.FALSE);
		test_expression_value(" [75,'t'] == [74,'t'] ", Value_Boolean.FALSE);
	}

	/**
	 * numerical expressions
	 */
	@Test public void
	test_expression_number() {
		// integers
		test_expression_value
			( " 0 * 0 + 0b0 * 0B0 + 0o0 * 0O0 + 0x0 * 0X0 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);
		// The same sum without spaces checks that no whitespace is needed around operators or
		// radix prefixes; each prefix accepts both letter cases.
		test_expression_value
			( "0*0+0b0*0B0+0o0*0O0+0x0*0X0"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);
		// Radix prefixes: 0b1100100 is 64+32+4 = 100, 0o144 is 1*64+4*8+4 = 100 and 0x64 is 6*16+4
		// = 100.
		test_expression_value
			( " 0b1100100"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(100L))
				);
		test_expression_value
			( " 0o144 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(100L))
				);
		test_expression_value
			( " 0x64 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(100L))
				);
		test_expression_value
			( " 0b1100100"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(100L))
				);
		// A minus separated by a space still negates, so the sign acts as a unary operator; -
		// 0x100 gives -256.
		test_expression_value
			( "- 0o144 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-100L))
				);
		test_expression_value
			( " -0x64 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-100L))
				);
		test_expression_value
			( " - 0x100 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-256L))
				);
		test_expression_value
			( " 0xff "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(255L))
				);

		// integers
		test_expression_value
			(" 18 == 18", Value_Boolean.TRUE);
		test_expression_value
			(" 18 == 9*2 ", Value_Boolean.TRUE);
		test_expression_value
			(" 18 == 18 / 1", Value_Boolean.TRUE);
		test_expression_value
			(" 12 + 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(14L))
				);

		// rationals
		test_expression_value
			(" 12 / 5 + 2 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(22L,5L)
				)
			);
		// Division binds tighter than + and -: 12 + 2 / 5 is 12 + 2/5 = 62/5, while 12 / 5 + 2
		// above is 22/5.
		test_expression_value
			 (" 12 + 2 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(62L,5L)
				)
			);
		test_expression_value
			(" 12 / 5 + 2 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(14L,5L)
				)
			);
		test_expression_value
			(" 12 - 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(10L))
				);
		test_expression_value
			( " 12 / 5 - 2 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(2L,5L)
				)
			);
		test_expression_value
			(" 12 - 2 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(58L,5L)
				)
			);
		// 12/5 - 2/5 = 10/5 = 2, and the test expects this whole result to equal a Value_Integer.
		test_expression_value
			(" 12 / 5 - 2 / 5 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(2L))
				);
		test_expression_value
			(" 12 * 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(24L))
				);
		test_expression_value
			(" 12 / 5 * 2 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(24L,5L)
				)
			);
		test_expression_value
			(" 12 * 2 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(24L,5L)
				)
			);
		test_expression_value
			(" 12 / 5 * 2 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(24L,25L)
				)
			);
		test_expression_value
			(" 12 / 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(6L))
				);
		test_expression_value
			(" 13 / 2 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(13L,2L)
				)
			);
		// Division groups left to right: 12 / 5 / 2 is (12/5)/2 = 12/10, whereas 12 / ( 2 / 5 )
		// below is 12*5/2 = 30.
		test_expression_value
			(" 12 / 5 / 2 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(12L,10L)
				)
			);
		test_expression_value
			(" 12 / ( 2 / 5 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(30L))
				);
		test_expression_value
			(" ( 12 / 5 ) / ( 2 / 5 ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(6L))
				);

		// integer quotient /% and remainder %
		test_expression_value
			(" 12 /% 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(6L))
				);
		// /% is the integer quotient: 13 /% 2 gives 6, dropping the half.
		test_expression_value
			(" 13 /% 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(6L))
				);
		// It applies to rationals too: 12/5 /% 2 is 1.2, giving 1, and ( 13 / 5 ) /% ( 2 / 5 ) is
		// 6.5, giving 6.
		test_expression_value
			(" 12 / 5 /% 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(1L))
				);
		test_expression_value
			(" 12 /% ( 2 / 5 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(30L))
				);
		test_expression_value
			("( 12 / 5 ) /% ( 2 / 5 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(6L))
			);
		test_expression_value
			("( 13 / 5 ) /% ( 2 / 5 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(6L))
				);

		test_expression_value
			(" 12 % 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(0L))
				);
		test_expression_value
			(" 13 % 2 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(1L))
				);
		// % keeps the rational remainder: 12/5 % 2 = 12/5 - 1*2 = 2/5, and 2 % (3/5) = 2 - 3*(3/5)
		// = 1/5.
		test_expression_value
			(" 12 / 5 % 2 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(2L,5L)
				)
			);
		test_expression_value
			(" 12 % ( 2 / 5 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(0L,1L)
				)
			);
		test_expression_value
			(" 2 % ( 3 / 5 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(1L,5L)
				)
			);

		test_expression_value
			("( 12 / 5 ) % ( 2 / 5 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);
		test_expression_value
			("( 13 / 5 )% ( 2 / 5 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(1L,5L)
				)
			);

		// 50 / (6/5) is about 41.67, so the quotient is 41 and the remainder is 50 - 41*6/5 = 50 -
		// 246/5 = 4/5.
		test_expression_value
			(" 50 /% ( 6 / 5 ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(41L))
				);
		test_expression_value
			(" 50 % ( 6 / 5 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(4L,5L)
				)
			);

		// octal and hexadecimal constants
		test_expression_value
			(" 50 % ( 0o6 / 0x5 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(4L,5L)
				)
			);

		// 47 = 3*13 + 8; the third case checks a - (a /% b)*b - (a % b) = 0, the identity that
		// ties the two operators together.
		test_expression_value
			(" 47 /% 13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(3L))
				);

		test_expression_value
			(" 47 % 13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(8L))
				);
		test_expression_value
			(" 47 - ( 47 /% 13) * 13 - ( 47 % 13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// Sign rules shown by these cases: the quotient truncates toward zero (47 /% -13 is -3,
		// -47 /% 13 is -3) and the remainder takes the dividend's sign (47 % -13 is 8, -47 % 13 is
		// -8).
		test_expression_value
			(" 47 /% -13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(-3L))
				);

		test_expression_value
			(" 47 % -13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(8L))
				);
		test_expression_value
			(" 47 - ( 47 /% -13) * -13 - ( 47 % -13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value
			(" -47 /% 13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-3L))
				);
		test_expression_value
			(" -47 % 13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-8L))
				);
		test_expression_value
			(" -47 - ( -47 /% 13) * 13 - ( -47 % 13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// -47 /% -13 is 3, leaving -47 - 3*(-13) = -8, again with the dividend's sign.
		test_expression_value
			(" -47 /% -13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(3L))
				);
		test_expression_value
			(" -47 % -13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-8L))
				);
		test_expression_value
			(" -47 - ( -47 /% -13) * -13 - ( -47 % -13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value
			(" 23 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(23L,5L)
				)
			);
		test_expression_value
			(" 20 / 5  + 3 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(23L,5L)
				)
			);
		test_expression_value
			(" 20 / 5  - 3 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(17L,5L)
				)
			);
		test_expression_value
			(" 20 / 5  * 3 / 5 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(60L,25L)
				)
			);
		test_expression_value
			(" 20 / 5  / ( 3 / 5 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(20L,3L)
				)
			);
		test_expression_value
			(" 20 / 5  + 3 / 5 - 10 / 7 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(111L,35L)
				)
			);
		test_expression_value
			(" ( 20 / 5 ) / ( 3 / 5 ) "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(20L,3L)
				)
			);
		test_expression_value
			(" ( 20 / 5 ) / ( 3 / 5 ) / ( 20 / 5  / ( 3 / 5 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(1L))
				);
		test_expression_value
			(" 88 / 5 - 8 / 5 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(16L))
				);
		test_expression_value
			(" 88 - 5 - 8 - 5 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(70L))
				);
		test_expression_value
			(" 88 - ( 5 + 8 + 5 ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(70L))
				);

		// 47/3 is about 15.67, so 47/3 /% 13 is 1 and the remainder is 47/3 - 13 = 8/3; with
		// divisor -13 the quotient becomes -1 and the remainder stays 8/3.
		test_expression_value
			(" 47 / 3 /% 13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(1L))
				);
		test_expression_value
			(" 47 / 3 % 13 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(8L,3L)
				)
			);
		test_expression_value
			(" 47 / 3 - ( 47 / 3 /% 13) * 13 - ( 47 / 3 % 13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value
			(" 47 / 3 /% -13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-1L))
				);
		test_expression_value
			(" 47 / 3 % -13 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(8L,3L)
				)
			);

		test_expression_value(
			" 47 / 3 - ( 47 / 3 /% -13) * -13 - ( 47 / 3 % -13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// -47/3 /% 13 truncates about -1.2 to -1, leaving -47/3 + 13 = -8/3.
		test_expression_value
			(" -47 / 3 /% 13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-1L))
				);
		test_expression_value
			(" -47 / 3 % 13 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(-8L,3L)
				)
			);
		test_expression_value
			(" -47 / 3 - ( -47 / 3 /% 13) * 13 - ( -47 / 3 % 13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value
			(" -47 / 3 /% -13 "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(1L))
				);
		test_expression_value
			(" -47 / 3 % -13 "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(-8L,3L)
				)
			);
		test_expression_value
			(" -47 / 3 - ( -47 / 3 /% -13) * -13 - ( -47 / 3 % -13) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// 47 / (13/3) = 141/13, about 10.85, so the quotient is 10 and the remainder is 47 -
		// 10*13/3 = 11/3.
		test_expression_value(" 47 /% ( 13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(10L))
				);
		test_expression_value(" 47 % ( 13 / 3 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(11L,3L)
				)
			);
		test_expression_value
			(	" 47 - ( 47 /% ( 13 / 3 ) ) * ( 13 / 3 )"
			+	" - ( 47 % ( 13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value
			(" 47 /% ( -13 / 3 ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-10L))
				);
		test_expression_value
			(" 47 % ( -13 / 3 ) "
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(11L,3L)
				)
			);
		test_expression_value
			(	" 47 - ( 47 /% ( -13 / 3 ) ) * ( -13 / 3 )"
			+	" - ( 47 % ( -13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// -47 /% (13/3) truncates about -10.85 to -10, leaving -47 + 130/3 = -11/3.
		test_expression_value(" -47 /% ( 13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(-10L))
				);
		test_expression_value(" -47 % ( 13 / 3 )"
			, new Value_Rational
				( ORIGIN_TOP_LEVEL
				, new Rational(-11L,3L)
				)
			);
		test_expression_value
			(	" -47 - ( -47 /% ( 13 / 3 ) ) * ( 13 / 3 )"
			+	" - ( -47 % ( 13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value(" -47 /% ( -13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(10L))
				);
		test_expression_value(" -47 % - ( 13 / 3 )"
			, new Value_Rational(ORIGIN_TOP_LEVEL, new Rational(-11L,3L))
				);
		test_expression_value
			(	" -47 - ( -47 /% - ( 13 / 3 ) ) * - ( 13 / 3 )"
			+	" - ( -47 % - ( 13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// 47/3 divided by 13/3 is 47/13, about 3.6, so the quotient is 3 and the remainder is 47/3
		// - 13 = 8/3.
		test_expression_value(" 47 / 3 /% ( 13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(3L))
				);
		test_expression_value(" 47 / 3 % ( 13 / 3 )"
			, new Value_Rational(ORIGIN_TOP_LEVEL, new Rational(8L,3L))
				);
		test_expression_value
			( " 47 / 3 - ( 47 / 3 /% ( 13 / 3) ) * ( 13 / 3 )"
			+ " - ( ( 47 / 3 ) % ( 13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value("( 47 / 3 ) /% ( -13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(-3L))
				);
		test_expression_value("( 47 / 3 ) % ( -13 / 3 )"
			, new Value_Rational(ORIGIN_TOP_LEVEL, new Rational(8L,3L))
				);
		test_expression_value
			(	" 47 / 3 - ( 47 / 3 /% ( -13 / 3 ) ) * ( -13 / 3 )"
			+	" - ( 47 / 3 % ( -13 / 3 )) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value(" -47 / 3 /% ( 13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(-3L))
				);
		test_expression_value(" -47 / 3 % ( 13 / 3 )"
			, new Value_Rational(ORIGIN_TOP_LEVEL, new Rational(-8L,3L))
				);
		test_expression_value
			(	" -47 / 3 - ( -47 / 3 /% ( 13 / 3 ) ) * ( 13 / 3 )"
			+	" - ( -( 47 / 3 ) % ( 13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		test_expression_value(" -47 / 3 /% ( -13 / 3 )"
			, new Value_Integer(ORIGIN_TOP_LEVEL,  BigInteger.valueOf(3L))
				);
		test_expression_value(" -47 / 3 % (-13 / 3 )"
			, new Value_Rational(ORIGIN_TOP_LEVEL, new Rational(-8L,3L))
				);
		// Without parentheses, * -13 / 3 groups left to right: 3 * -13 = -39, then / 3 = -13, so
		// the total is -47/3 + 13 + 8/3 = 0.
		test_expression_value
			(	" -47 / 3 - ( -47 / 3 /% ( -13 / 3 ) ) * -13 / 3"
			+	" - ( -47 / 3 % ( -13 / 3 ) ) "
			, new Value_Integer(ORIGIN_TOP_LEVEL, BigInteger.valueOf(0L))
				);

		// Zero results are expected as a Value_Rational built from Rational.ZERO, even for the
		// plain literal 0.
		test_expression_value
			(" 0 "
			, new Value_Rational(ORIGIN_TOP_LEVEL, Rational.ZERO)
				);
		test_expression_value
			(" 0 / 3 "
			, new Value_Rational(ORIGIN_TOP_LEVEL, Rational.ZERO)
				);
		test_expression_value
			(" 0 / ( 3 / 4 ) "
			, new Value_Rational(ORIGIN_TOP_LEVEL, Rational.ZERO)
				);

		test_expression_value(" 8 != 14 ", Value_Boolean.TRUE);
		test_expression_value(" 8 + 2 == 14 - 4 ", Value_Boolean.TRUE);
		test_expression_value(" 8 < 12 ", Value_Boolean.TRUE);
		test_expression_value(" 12 < 8 ", Value_Boolean.FALSE);

		test_expression_value(" 12 < 12 ", Value_Boolean.FALSE);
		test_expression_value(" 12 <= 12 ", Value_Boolean.TRUE);
		test_expression_value(" 12 \u2264 12 ", Value_Boolean.TRUE);
		test_expression_value(" 45 / 4 < 45 / 4 ", Value_Boolean.FALSE);
		test_expression_value(" 45 / 4 <= 45 / 4 ", Value_Boolean.TRUE);
		test_expression_value(" 45 / 4 \u2264 45 / 4 ", Value_Boolean.TRUE);
		// 80/7 is about 11.4 and 12/11 about 1.09, so the comparison is false.
		test_expression_value(" 80 /7 < 12 /11 ", Value_Boolean.FALSE);

		// Comparisons chain pairwise: 12 <= 120 < 23 is false because 120 < 23 fails, even though
		// 12 <= 120 holds.
		test_expression_value(" 12 <= 120 < 230 ", Value_Boolean.TRUE);
		test_expression_value(" 12 <= 120 < 23 ", Value_Boolean.FALSE);
		test_expression_value(" 12 <= 11 < 23 ", Value_Boolean.FALSE);
		test_expression_value(" 12 \u2264 11 < 23 ", Value_Boolean.FALSE);
		test_expression_value(" 12 \u2264 11 == 23 ", Value_Boolean.FALSE);
		// True because both adjacent pairs differ; 12 and 23 are never compared.
		test_expression_value(" 12 != 11 != 23 ", Value_Boolean.TRUE);
	} // test_expression_number

	/**
	 * string
	 */
	@Test public void
	test_expression_string() {
		test_expression_value
			(" \"aze\" "
			, new Value_String(ORIGIN_TOP_LEVEL,"aze")
				);
		// _ concatenates: strings and characters join into a Value_String, and an integer on
		// either side is joined by its digits.
		test_expression_value
			(" \"ag\" _ \"ze\" "
			, new Value_String(ORIGIN_TOP_LEVEL,"agze")
				);
		test_expression_value
			(" 'a' _ \"ze\" "
			, new Value_String(ORIGIN_TOP_LEVEL,"aze")
				);
		test_expression_value
			(" \"ag\" _ 'z' "
			, new Value_String(ORIGIN_TOP_LEVEL,"agz")
				);
		test_expression_value
			(" 'a' _ 'z' "
			, new Value_String(ORIGIN_TOP_LEVEL,"az")
				);
		test_expression_value
			(" 'a' _ 1 "
			, new Value_String(ORIGIN_TOP_LEVEL,"a1")
				);
		test_expression_value
			(" 1 _ 'a' "
			, new Value_String(ORIGIN_TOP_LEVEL,"1a")
				);
		// With a list on the left, _ appends: [1] _ 'a' and [1] _ ['a'] both equal [1, 'a'], so a
		// list on the right is spliced in, not nested.
		test_expression_value
			(" [ 1 ] _ 'a' "
			, evaluate_expression(" [ 1 , 'a'] ")
			);
		test_expression_value
			(" [ 1 ] _ [ 'a' ] "
			, evaluate_expression(" [ 1 , 'a'] ")
			);
		// With a character on the left and a list on the right, the result is a string holding the
		// list's printed form, 1[ 'a' ].
		test_expression_value
			(" '1'  _ [ 'a' ] "
			, new Value_String(ORIGIN_TOP_LEVEL,"1[ 'a' ]")
				);
		// Strings compare alphabetically here: abc < xyz and zyc > cba; equal strings satisfy <=
		// but not <.
		test_expression_value(" \"abc\" < \"xyz\" ", Value_Boolean.TRUE);
		test_expression_value(" \"abc\" <= \"xyz\" ", Value_Boolean.TRUE);
		test_expression_value(" \"abc\" \u2264 \"xyz\" ", Value_Boolean.TRUE);
		test_expression_value(" \"zyc\" < \"cba\" ", Value_Boolean.FALSE);
		test_expression_value(" \"zyc\" <= \"cba\" ", Value_Boolean.FALSE);
		test_expression_value(" \"EQUAL\" < \"EQUAL\" ", Value_Boolean.FALSE);
		test_expression_value(" \"EQUAL\" <= \"EQUAL\" ", Value_Boolean.TRUE);
		test_expression_value(" \"EQUAL\" \u2264 \"EQUAL\" \u2264 \"ZERO\" "
			, Value_Boolean.TRUE
				);
		// EQUAL <= EQUAL < ALPHA fails on its second pair.
		test_expression_value(" \"EQUAL\" \u2264 \"EQUAL\" < \"ALPHA\" "
			, Value_Boolean.FALSE
				);

		test_expression_value("'A'"
			, new Value_Character(ORIGIN_TOP_LEVEL, 'A')
				);
		// error, undef and void evaluate to special values; only the runtime class is checked, and
		// a null result would throw when getClass is called.
		Assertions.assertEquals(evaluate_expression("error").getClass()
			, Value_Special.Value_Error.class
				);
		Assertions.assertEquals(evaluate_expression("undef").getClass()
			, Value_Special.Value_Undefined.class
				);
		Assertions.assertEquals(evaluate_expression("void").getClass()
			, Value_Special.Value_Void.class
				);

	} // test_expression_string

	/**
	 * sequences
	 */

	@Test public void
	test_machine() {
		// Runs machine.agc with an AGC signal machine in scope; see the static overload for what
		// can make it fail.
		test_machine(TEST_MACHINE_FILE_AGC);
	}

	@Test public void
	test_sequence_AGC() {
		// Checking counterparts of the generate tests read the same files with is_test true; the
		// context file has no separate generation test and is regenerated only through
		// generate_program_sequence.
		generate_test_program_sequence(TEST_SEQUENCE_FILE_AGC, true);
	}

	@Test public void
	test_sequence_AGC_module() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_AGC_MODULE, true);
	}

	@Test public void
	test_sequence_base() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE, true);
	}

	@Test public void
	test_sequence_context() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_CONTEXT, true);
	}

	@Test public void
	test_sequence_error() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_ERROR, true);
	}

	@Test public void
	test_sequence_function() {
		generate_test_program_sequence(TEST_SEQUENCE_FILE_FUNCTION, true);
	}

	@Test public void
	test_stability(){
		// Round-trip checks cover five sequence files; the context file is not among them.
		test_stability(TEST_SEQUENCE_FILE);
		test_stability(TEST_SEQUENCE_FILE_AGC);
		test_stability(TEST_SEQUENCE_FILE_AGC_MODULE);
		test_stability(TEST_SEQUENCE_FILE_FUNCTION);
		test_stability(TEST_SEQUENCE_FILE_ERROR);
	}

} // class JUnit_Language
