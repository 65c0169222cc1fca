/*
 * Discretizes complex_example.agc with the basic_two_collision.modu meta-module, then checks the
 * modules and compositions found and the PNG drawn of the result. The drawing is written in the
 * temporary directory.
 */
package fr.solraVik.besson.discretization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.solraVik.besson.discretization.modularity_methods.tests.Test;
import fr.solraVik.besson.modularization.generic.fine_modular_dynamic.Fine_Modular_Dynamic;
import fr.solraVik.besson.modularization.generic.module_objects.Abstract_Module;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.io.TempDir;

/**
 * Test_CA: complex_example.agc discretized with basic_two_collision.modu, and its diagram drawn.
 */
class JU_Discretization_Test {

	@TempDir
	Path dir;

	@org.junit.jupiter.api.Test
	void both_collision_modules_are_discretized() throws Exception {
		File png = dir.resolve("discretized.png").toFile();
		Fine_Modular_Dynamic discrete = Test.test("./Data/Test/Language/Modularity/Modules/complex_example.agc",
				List.of("./Data/Test/Language/Modularity/Meta-modules/basic_two_collision.modu"), png.getPath(), false, 5,
				30, false, false);
		// Exactly two modules, left and right, are found.
		assertEquals("[left, right]", discrete.modules.toString());
		// Each module is cast to Discrete_Anchored_Module to reach the file of its meta-module.
		for (Abstract_Module m : discrete.modules)
			assertEquals("basic_two_collision.modu",
					((fr.solraVik.besson.modularization.discrete.module_objects.Discrete_Anchored_Module) m).getFm()
							.getMeta_module().getFile().getName());
		assertEquals(1, discrete.compositions.size());
		BufferedImage img = ImageIO.read(png);
		// The 300 pixel width holds 30 columns of 10 pixels, and each column is sampled in its
		// middle, 5 pixels above the bottom, against opaque white.
		assertEquals(300, img.getWidth());
		// The first configuration (bottom row) holds the signals of the modules' in frontiers.
		assertTrue(IntStream.range(0, 30).anyMatch(x -> img.getRGB(x * 10 + 5, img.getHeight() - 5) != 0xFFFFFFFF));
	}
}
