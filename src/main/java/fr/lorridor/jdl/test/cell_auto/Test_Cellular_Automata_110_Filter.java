/*
 * Reads an automaton, makes it circular and advances it 17 steps. It then writes an EPS picture of
 * the next 70 configurations, one row per configuration, in two panels. The left panel fills the
 * cells whose value is 0. The right panel, shifted by decalage, fills the cells that the filter's
 * transition rejects. The filter is reset at the start of each row and fed every cell from left to
 * right, and the console shows one mark per cell.
 */
package fr.lorridor.jdl.test.cell_auto;

import fr.lorridor.jdl.I_Directory_Constant;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_110_Filter;
import fr.lorridor.jdl.cellular_automata.Cellular_Automata_Reader;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class Test_Cellular_Automata_110_Filter implements I_Directory_Constant {
	final static int NUMBER_ITERATIONS = 70, SCALE = 5;
	final static String DIRECTORY_EPS_OUT = "./Output/Test/Eps/CA/";

	public static void main(String[] args) {
		try {
			try (FileReader fr1 = new FileReader("./Data/Test/Cell_Aut/w54-BoNaRo.ca"); 
					FileWriter out = new FileWriter(DIRECTORY_EPS_OUT + "w54-BoNaRo.eps");) {

				Cellular_Automata ca = Cellular_Automata_Reader.read(fr1);
				ca.set_is_circular(true);
				ca.iterate(17);
				ca.set_do_print(true);
				Cellular_Automata_110_Filter f100 = new Cellular_Automata_110_Filter();
				int size = ca.get_configuration_size();
				// Each cell is 5 points wide, so a row takes 5 * size points; the extra 100 points
				// leave a gap between the panels. For example, size 40 gives a row of 200 and an
				// offset of 300.
				int decalage = 5 * size + 100;

				out.write("%!PS-Adobe-2.0\n"); // format eps
				out.write("%%Orientation: Portrait\n"); // orientation
				// Width is the offset plus one more panel, 500 for size 40; the height of 350
				// matches 70 rows of 5 points.
				out.write("%%BoundingBox: 0 0 " + (decalage + 5 * size) + " 350\n");// dimension
				out.write("0 0 0 setrgbcolor\n"); // couleur de dessin par defaut (noir)
				// bsq takes x and y from the stack and fills a SCALE by SCALE square with its
				// lower-left corner there.
				out.write("/bsq { newpath moveto 0 " + SCALE + " rlineto " + SCALE + " 0 rlineto 0 -" + SCALE
						+ " rlineto closepath fill } def\n"); // procedure bsq : carre plein

				ca.print_configuration();
				for (int i = 0; i < NUMBER_ITERATIONS; i++) {
					Iterable<Integer> configuration = ca.get_configuration_iterable();
					f100.reset();
					// PostScript's y axis points up, so later configurations are drawn higher.
					int x = 0, y = i * SCALE;
					for (int v : configuration) {
						if (0 == v) {
							out.write(x + " " + y + " bsq\n");
						}
						// The filter is called on every cell, drawn or not, so its state follows
						// the whole row in order.
						final boolean fl = f100.transition(v);
						System.out.print(fl ? " -" : "x-");
						if (!fl) {
							out.write(decalage + x + " " + y + " bsq\n");
						}
						x += SCALE;
					}
					System.out.println();
					// Advancing after drawing means row i shows the configuration after 17 + i
					// iterations.
					ca.iterate(1);
				}
			}
		} catch (IOException ioe) {
			System.err.println("erreur de lecture");
		}
	}
}
