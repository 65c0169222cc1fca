/*
 * Canvas-backed Swing icon that draws a collision rule as segments meeting at the center, with
 * incoming signals on one side and outgoing ones mirrored. It adds an error sign when the wrapper
 * flags the rule illegal. Clicking it asks the wrapper to open the rule editor, and ruleChanged
 * redraws it from the wrapper's current arrays.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class Collision_Rule_Icon extends Stable_Canvas implements Icon {

	static final int CANVAS_SIZE = 80;

	final Collision_Rule_Wrapper rW;

	/**
	 * 
	 * @param ruleWrapper
	 *            the wrapped collision rule to draw
	 */
	public Collision_Rule_Icon(final Collision_Rule_Wrapper ruleWrapper) {
		super(CANVAS_SIZE, CANVAS_SIZE);
		this.rW = ruleWrapper;
		drawIco();
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				edit();
			}
		});

	}

	/**
	 * Uses the same geometry as the editor's preview with half-size 40; for example, incoming
	 * speed 2 gives a segment from (0,60) to (40,40). Arrays are walked from last to first, so the
	 * first signal is drawn last and lies on top.
	 */
	void drawIco() {
		clear();
		final int scSH = CANVAS_SIZE / 2;
		Meta_Signal_Wrapper kW;
		Rational vites;
		int dx, dy;
		Meta_Signal_Wrapper[] in = rW.in;
		for (int i = in.length - 1; i >= 0; i--) {
			kW = in[i];
			vites = kW.get_speed();
			if (vites.compareTo(Rational.ONE) > 0) {
				dy = (int) vites.inverse().multiply(scSH).approx();
				dx = -scSH;
			} else if (vites.compareTo(Rational.MINUS_ONE) < 0) {
				dy = -(int) vites.inverse().multiply(scSH).approx();
				dx = scSH;
			} else {
				dy = scSH;
				dx = -(int) vites.multiply(scSH).approx();
			}
			set_color(kW.get_absolute_color());
			draw_line(scSH + dx, scSH + dy, scSH, scSH);
		}
		in = rW.out;
		for (int i = in.length - 1; i >= 0; i--) {
			kW = in[i];
			vites = kW.get_speed();
			if (vites.compareTo(Rational.ONE) > 0) {
				dy = (int) vites.inverse().multiply(scSH).approx();
				dx = -scSH;
			} else if (vites.compareTo(Rational.MINUS_ONE) < 0) {
				dy = -(int) vites.inverse().multiply(scSH).approx();
				dx = scSH;
			} else {
				dy = scSH;
				dx = -(int) vites.multiply(scSH).approx();
			}
			set_color(kW.get_absolute_color());
			draw_line(scSH - dx, scSH - dy, scSH, scSH);
		}
		// The error sign is drawn over the lines when the rule is illegal: a speed given to one of
		// its signals was refused as it clashes on one side.
		if (rW.illegal_State_BecauseOf_Meta_Signal) {
			displayErrorSign();
		}
	}

	void edit() {
		rW.edit();
	}

	@Override
	public void paintIcon(final Component c, final Graphics g, final int x,
			final int y) {
		// Paints the canvas's current image, actual, at the requested position; the component
		// argument is not used.
		g.drawImage(actual, x, y, this);
	}

	@Override
	public int getIconWidth() {
		return CANVAS_SIZE;
	}

	@Override
	public int getIconHeight() {
		return CANVAS_SIZE;
	}

	/**
	 * The collision rule has changed, we have to update
	 */
	public void ruleChanged(final Collision_Rule_Wrapper c_r_w) {
		drawIco();
	}

}
