/*
 * Canvas that is also a Swing Icon and shows one meta-signal: its speed as a coloured line through
 * the centre, with its id and speed printed in black above and below the centre. drawIco redraws
 * the canvas image from the wrapper at construction and whenever meta_signal_has_changed is
 * called. paintIcon copies that image, and a click asks the wrapper to edit.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

public class Meta_Signal_Icon extends Stable_Canvas implements Icon, I_Meta_Signal_Icon_Provider
{
	static final int	CANVAS_SIZE	= 80;
	final Meta_Signal_Wrapper kW;

	public Meta_Signal_Icon(Meta_Signal_Wrapper meta_signal_wrapper)
	{
		super(CANVAS_SIZE, CANVAS_SIZE);
		kW = meta_signal_wrapper;
		drawIco();
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				edit();
			}
		});
	}

	@Override
	public Meta_Signal_Icon get_icon()
	{
		return this;
	}

	void drawIco()
	{
		clear();
		// Same geometry as the editor's preview on an 80 pixel square, so speed 1/2 gives dx 20
		// and dy 40.
		int scSH = CANVAS_SIZE / 2;
		int dx = scSH;
		int dy = scSH;
		Rational speed = kW.get_speed();
		if (speed.abs().compareTo(Rational.ONE) < 0)
			dx = (int) speed.multiply(scSH).approx();
		else
			dy = (int) speed.inverse().multiply(scSH).approx();
		set_color(kW.get_absolute_color());
		draw_line(scSH - dx, scSH + dy, scSH + dx, scSH - dy);
		set_color(Color.black);
		printTextCC(kW.get_id(), scSH, scSH - 8);
		printTextCC(kW.get_speed().toString(), scSH, scSH + 8);
	}

	void edit()
	{
		kW.edit();
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.drawImage(actual, x, y, this);
	}

	public int getIconWidth()
	{
		return CANVAS_SIZE;
	}

	public int getIconHeight()
	{
		return CANVAS_SIZE;
	}
	

	void meta_signal_has_changed()
	{
		drawIco();
	}
}
