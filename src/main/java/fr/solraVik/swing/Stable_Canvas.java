/*
 * Panel whose drawing goes into an offscreen image rather than straight to the screen, so lines
 * and text stay until clear is called. Every drawing method writes to the image and then asks for
 * a repaint, and paintComponent only copies the image. The component always asks for exactly the
 * image size.
 */
package fr.solraVik.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * a packet of drawing functions working on an image, which is easy to write and
 * which can be in the same JComponent that the diagramme, but which is not
 * erased at each draw
 * 
 */
class Stable_Canvas extends JPanel {
	static final int DEFAULT_WIDTH = 100;
	static final int DEFAULT_HEIGHT = 100;

	public final int width_i;
	public final int height_i;
	Image actual;
	/**
	 * Graphics of the offscreen image; it is the only surface the drawing methods write to.
	 */
	private final Graphics graphique;
	private Color fgColor = Color.black;

	public Stable_Canvas() {
		this(DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	public Stable_Canvas(final int width, final int height) {
		this.width_i = width;
		this.height_i = height;
		actual = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		graphique = actual.getGraphics();
		clear();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(width_i, height_i);
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(width_i, height_i);
	}

	public void set_color(final Color color) {
		fgColor = color;
		graphique.setColor(fgColor);
	}

	public void draw_line(final int x1, final int y1, final int x2, final int y2) {
		graphique.drawLine(x1, y1, x2, y2);
		repaint();
	}

	/**
	 * Paints white, then restores the chosen colour so that later drawing is not white.
	 */
	public void clear() {
		graphique.setColor(Color.white);
		graphique.fillRect(0, 0, width_i, height_i);
		graphique.setColor(fgColor);
		repaint();
	}

	@Override
	public void paintComponent(final Graphics g) {
		super.paintComponent(g);
		g.drawImage(actual, 0, 0, this);
	}

	/**
	 * Centers the text on x: a width of 40 at x=50 starts at 30. The baseline goes half a line
	 * height below y, which roughly centers the text vertically.
	 */
	public void printTextCC(final String text, final int x, final int y) {
		final int width_l = graphique.getFontMetrics().stringWidth(text);
		final int height_l = graphique.getFontMetrics().getHeight();

		graphique.drawString(text, x - (width_l / 2), y + (height_l / 2));
		repaint();
	}

	/**
	 * Draws a translucent red disk with a radius of a quarter of the width, so the default 100 by
	 * 100 gives a 50-pixel disk at (25,25). The colour stays red until set_color or clear is
	 * called.
	 */
	public void displayErrorSign() {
		graphique.setColor(new Color(1f, 0f, 0f, 0.3f));
		final int radius = width_i / 4;
		graphique.fillOval(width_i / 2 - radius, height_i / 2 - radius, 2 * radius,
				2 * radius);
		repaint();
	}
}
