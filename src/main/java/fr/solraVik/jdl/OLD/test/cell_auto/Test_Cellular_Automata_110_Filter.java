/*
 * Draws a circular automaton read from w54-BoNaRo.ca as a two-panel EPS picture after 17 warm-up
 * iterations. Each of the 70 rows fills a square on the left for every cell of value 0. On the
 * right it fills a square for every cell where the filter's transition returns false, which the
 * console shows as "x-". The try-with-resources closes both the reader and the writer.
 */
package fr.solraVik.jdl.OLD.test.cell_auto;

import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata_110_Filter;
import fr.solraVik.jdl.OLD.cellular_automata_OLD.Cellular_Automata_Reader;
import fr.lorridor.jdl.I_Directory_Constant;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Test_Cellular_Automata_110_Filter implements I_Directory_Constant
{

	static final int NUMBER_ITERATIONS = 70;
	static final int SCALE = 5;
	static final String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public static void main(String[] args)
	{
		try
		{
			try (FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w54-BoNaRo.ca");
					FileWriter out = new FileWriter(DIRECTORY_EPS_OUT
							+ "w54-BoNaRo.eps"))
			{
				Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
				ca.set_is_circular(true);
				ca.iterate(17);
				ca.set_do_print(true);
				Cellular_Automata_110_Filter f100 = new Cellular_Automata_110_Filter();
				final int size = ca.get_configuration_size();
				// The right panel starts after the left panel's width plus a 100-point gap, e.g.
				// 40 cells give 5*40+100 = 300.
				final int decalage = SCALE * size + 100;
				// header of EPS
				out.write("%!PS-Adobe-2.0\n");
				out.write("%%Orientation: Portrait\n");
				// The width covers both panels, and the height 350 equals 70 rows of 5 points.
				out.write("%%BoundingBox: 0 0 " + (decalage + SCALE * size) + " 350\n");
				out.write("0 0 0 setrgbcolor\n");
				// bsq pops x and y and fills a SCALE-sided square whose lower-left corner is that
				// point.
				out.write("/bsq { newpath moveto 0 " + SCALE + " rlineto " + SCALE
						+ " 0 rlineto 0 "
						+ (-SCALE)
						+ " rlineto closepath fill } def\n");
				// fin du header de EPS
				ca.print_configuration();
				for (int i = 0; i < NUMBER_ITERATIONS; i++)
				{
					final Iterable<Integer> configuration = ca.get_configuration_iterable();
					// The filter is reset for each row so that state from one row doesn't carry
					// into the next.
					f100.reset();
					// paint the configuration left to right
					int x = 0;
					final int y = i * SCALE;
					for (final int v : configuration)
					{
						if (v == 0)
						{
							out.write(x + " " + y + " bsq\n");
						}
						final boolean fl = f100.transition(v);
						System.out.print(fl ? " -" : "x-");
						if (!fl)
						{
							out.write(decalage + x + " " + y + " bsq\n");
						}
						x += SCALE;
					}
					System.out.println();
					// The automaton advances after drawing, so the first row is the configuration
					// left by the warm-up.
					ca.iterate(1);
				}

			}
		}
		catch (IOException ioe)
		{
			System.err.println("erreur de lecture");
		}
	}
}
