/*
 * JLabel that keeps its own foreground and background colors and paints only its text, at (0,10),
 * in the stored foreground color.
 */
package fr.solraVik.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

class ErrorLabel extends JLabel {

	private static final long serialVersionUID = 1L;
	private Color foreground_i;
	private Color background_i;

	public ErrorLabel(final String e) {
		super(e);
	}
	/*
	 * overriding foreground and background color
	 */
	@Override
	public void setForeground(final Color c) {
		// The color goes into this field instead of JLabel's own, so JLabel's color handling is
		// bypassed.
		foreground_i = c;
	}

	@Override
	public void setBackground(final Color c) {
		background_i = c;
	}

	@Override
	public Color getForeground() {
		return foreground_i;
	}

	@Override
	public Color getBackground() {
		return background_i;
	}

	@Override
	public void paintComponent(final Graphics g) {
		g.setColor(foreground_i);
		g.drawString(getText(), 0, 10);
	}


}
