/*
 * Defines the program's directory layout as string constants, every one derived from the relative
 * base DIR___BASE, so all paths resolve against the process working directory. Each path is built
 * by concatenating a constant declared earlier in the same declaration, so a new entry must come
 * after the one it extends. Every value ends with a slash, so a file name can be appended
 * directly. Inputs, examples and test inputs sit under Data, and results sit under Output and
 * Output/Test, split by format.
 */
package fr.lorridor.jdl;

/**
 * Interface fields are implicitly public static final, and as constant expressions their values
 * are copied into the classes that read them, so changing one means recompiling those readers.
 */
public interface I_Directory_Constant {
	String
	// base
	DIR___BASE = "./",

			DIR__DATA = DIR___BASE + "Data/",

			DIR_DATA_INPUT = DIR__DATA,
			DIR_DATA_INPUT_BSS = DIR_DATA_INPUT + "BSS/",
			DIR_DATA_INPUT_SAT = DIR_DATA_INPUT + "Sat/",
			DIR_DATA_USE = DIR__DATA + "Use/",
			DIR_DATA_XML = DIR__DATA + "Xml/",

			// examples
			DIR_EXAMPLE = DIR__DATA + "Example/",
			DIR_EXAMPLE_SCRIPT = DIR_EXAMPLE + "Script/",
			DIR_EXAMPLE_XML = DIR_EXAMPLE + "Xml/",

			// data (in/out) of test cases
			DIR_TEST_INPUT = DIR__DATA + "Test/",
			DIR_TEST_INPUT_2_COUNTER = DIR_TEST_INPUT + "TwoCounter/",
			DIR_TEST_INPUT_AGC = DIR_TEST_INPUT + "AGC/",
			DIR_TEST_INPUT_AGC_LANGUAGE = DIR_TEST_INPUT + "Language/"
			, DIR_TEST_INPUT_BSS = DIR_TEST_INPUT + "BSS/",
			DIR_TEST_INPUT_CA = DIR_TEST_INPUT + "Cell_Aut/",
			DIR_TEST_INPUT_SCRIPT = DIR_TEST_INPUT + "Script/",
			DIR_TEST_INPUT_SM_LANGUAGE = DIR_TEST_INPUT + "Agc/",
			DIR_TEST_INPUT_TURING_MACHINE = DIR_TEST_INPUT + "Turing_Machine/",
			DIR_TEST_INPUT_USE = DIR_TEST_INPUT + "Cell_Use/",
			DIR_TEST_INPUT_XML = DIR_TEST_INPUT + "Xml/",
			DIR_TEST_OUTPUT = DIR___BASE + "Output/Test/",
			DIR_TEST_OUTPUT_AGC = DIR_TEST_OUTPUT + "Agc/",
			DIR_TEST_OUTPUT_AGC_LANGUAGE = DIR_TEST_OUTPUT + "Agc/"
			, DIR_TEST_OUTPUT_ANIMATION = DIR_TEST_OUTPUT + "Animation/",
			DIR_TEST_OUTPUT_EPS = DIR_TEST_OUTPUT + "Eps/",
			DIR_TEST_OUTPUT_BUFFERED_IMAGE = DIR_TEST_OUTPUT + "Buffered_Image/",
			DIR_TEST_OUTPUT_LATEX = DIR_TEST_OUTPUT + "Latex/",
			DIR_TEST_OUTPUT_PDF = DIR_TEST_OUTPUT + "Pdf/",
			DIR_TEST_OUTPUT_SVG = DIR_TEST_OUTPUT + "Svg/",
			DIR_TEST_OUTPUT_XML = DIR_TEST_OUTPUT + "Xml/",

			// Output
			DIR_OUTPUT = DIR___BASE + "Output/",
			DIR_OUTPUT_AGC = DIR_OUTPUT + "Agc/",
			DIR_OUTPUT_LATEX = DIR_OUTPUT + "Latex/",
			DIR_OUTPUT_PDF = DIR_OUTPUT + "Pdf/",
			DIR_OUTPUT_USE = DIR_OUTPUT + "Use/",
			DIR_OUTPUT_XML = DIR_OUTPUT + "Xml/",

			DIR_USE = DIR__DATA + "Use/",

			// names used by the older generation (fr.solraVik.jdl.OLD)
			DIRECTORY_IN = DIR__DATA, DIRECTORY_OUT = DIR_OUTPUT, DIRECTORY_OUT_PDF = DIR_TEST_OUTPUT_PDF,
			DIRECTORY_OUT_EPS = DIR_TEST_OUTPUT_EPS, DIRECTORY_OUT_LATEX = DIR_TEST_OUTPUT_LATEX;

}
