/*
 * Swing component that paints the space-time diagram of a signal machine run held by a
 * Signal_Machine_Wrapper through a Driver_Graphics2D_Ancient. The zoom, in pixels per unit, fixes
 * both axes: the preferred height is the time horizon times zoom, and the preferred width is the
 * driver's clip span times zoom. set_zoom must come first, then refresh_width or increase_height
 * to size the component, before paintComponent draws anything. A horizontal position is kept in
 * scene units so that it can be mapped back to pixels after any resize.
 */
package fr.solraVik.swing;

import fr.lorridor.jdl.agc.driver_ancient.concrete.Driver_Graphics2D_Ancient;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

class Space_And_Time_Diagramme_Viewer extends JComponent {
	private static final long serialVersionUID = 1L;
	/**
	 * Time up to which collisions are computed and drawn, derived from a pixel height divided by
	 * zoom.
	 */
	private Rational end_time;

	final Signal_Machine_Wrapper mW;

	/**
	 * Remembered horizontal position in scene units; it is converted to pixels again after each
	 * resize.
	 */
	private Rational wanted_abscissa_scene;
	private int wanted_abscissa_swing;
	private Rational wanted_width;
	private Rational zoom;

	public Space_And_Time_Diagramme_Viewer(final Signal_Machine_Wrapper mW) {
		this.mW = mW;
		wanted_abscissa_scene = Rational.ZERO;
	}

	/**
	 * Maps a pixel column to a scene abscissa by linear interpolation between the clip bounds; for
	 * example, bounds -2 and 6 with width 400 and w=100 give prop 1/4, so 6/4 - 2*3/4 = 0. If this
	 * throws IllegalArgumentException, the result is zero.
	 */
	Rational get_position_at(Driver_Graphics2D_Ancient dg, final int w) {
		// With no driver given, a driver without Graphics is only sized to get the clip bounds.
		if (dg == null) {
			dg = new Driver_Graphics2D_Ancient(mW.getRun(), null);
			conf_end_time(dg);
			dg.compute_size();
		}
		final Rational begin = dg.get_clip_min();
		final Rational end = dg.get_clip_max();
		try {
			final Rational prop = new Rational(w, getPreferredSize().width);
			return end.multiply(prop).add(begin.multiply(Rational.ONE.subtract(prop)));
		} catch (final IllegalArgumentException e) {
			return Rational.ZERO;
		}
	}

	/**
	 * Inverse of get_position_at: with bounds -2 and 6, r=0 and width 400, prop is 2/8 and the
	 * pixel column is 100.
	 */
	private void compute_abscissa(Driver_Graphics2D_Ancient dg, final Rational r) {
		wanted_abscissa_scene = r;
		if (dg == null) {
			dg = new Driver_Graphics2D_Ancient(mW.getRun(), null);
			conf_end_time(dg);
			dg.compute_size();
		}
		final Rational begin = dg.get_clip_min();
		final Rational end = dg.get_clip_max();
		final Rational prop = wanted_abscissa_scene.subtract(begin).divide(end.subtract(begin));
		wanted_abscissa_swing = (int) prop.multiply(getPreferredSize().width).approx();
	}

	/**
	 * Requires end_time to be set already, and asks the wrapper for collisions before the driver
	 * is clipped to that time.
	 */
	private void conf_end_time(final Driver_Graphics2D_Ancient dg) {
		mW.make_collision_until(end_time);
		dg.set_clip_end(end_time);
	}

	/**
	 * Converts a pixel height to time; for example, height 600 at zoom 3 gives end_time 200.
	 */
	private void conf_end_time(final int height) {
		end_time = new Rational(height).divide(zoom);
		if (height == 1) {
			throw new RuntimeException("bug");
		}
		mW.make_collision_until(end_time);
	}

	public int get_wanted_abscissa() {
		return wanted_abscissa_swing;
	}

	public void increase_height(final int h, final boolean revalidate) {
		conf_end_time(getPreferredSize().height + h);
		refresh_width(1);
		if (revalidate)
			revalidate();
	}

	@Override
	public void paintComponent(final Graphics g) {

		// Nothing is drawn until refresh_width has given a real width.
		if (getPreferredSize().width <= 1)
			return;
		final Graphics2D g2 = (Graphics2D) g;

		conf_end_time(getPreferredSize().height);

		// draw() fits the whole diagram to the clip from (0,0), and a scrolled repaint clips to a
		// part of the component: the visible part is drawn in an image whose clip is the whole
		// component, as wide as the zoom makes the diagram (the view stretches a narrower one:
		// the rest keeps the background).
		final Rectangle visible = getVisibleRect();
		final BufferedImage image = new BufferedImage(Math.max(1, visible.width), Math.max(1, visible.height),
				BufferedImage.TYPE_INT_RGB);
		final Graphics2D image_g = image.createGraphics();
		image_g.translate(-visible.x, -visible.y);
		image_g.setColor(getBackground());
		image_g.fill(visible);
		image_g.setClip(0, 0, getPreferredSize().width, getHeight());
		final Driver_Graphics2D_Ancient dg = new Driver_Graphics2D_Ancient(mW.getRun(), image_g);

		conf_end_time(dg);
		try {
			dg.draw();
			g2.drawImage(image, visible.x, visible.y, null);
		} catch (final RuntimeException ie) {
			g2.setColor(new Color(0, 0, 0));
			g2.drawString("<Exception occured>", 10, 10);
			ie.printStackTrace();
		}

	}

	public void refresh_width() {
		conf_end_time(getPreferredSize().height);
		refresh_width(1);
		revalidate();
	}

	/**
	 * Sets the preferred size from the clip span and end_time; for example, span -2..6 at zoom 3
	 * with end_time 200 gives 24 by 600. The remembered scene abscissa is then turned back into a
	 * pixel column for get_wanted_abscissa.
	 */
	private void refresh_width(final int i) {
		final Driver_Graphics2D_Ancient dg = new Driver_Graphics2D_Ancient(mW.getRun(), null);
		conf_end_time(dg);
		dg.compute_size();
		try {
			wanted_width = dg.get_clip_max().subtract(dg.get_clip_min()).multiply(zoom);
		} catch (final IllegalArgumentException ia) {
			System.out.println("dg.get_pos_max(): " + dg.get_clip_max() + "\n" + "dg.get_pos_min(): "
					+ dg.get_clip_min());
			wanted_width = Rational.ONE;
		}

		setPreferredSize(new Dimension((int) Math.ceil(wanted_width.approx()),
				(int) end_time.multiply(zoom).approx()));

		compute_abscissa(dg, wanted_abscissa_scene);
	}

	public void set_wanted_abscissa(final int w) {
		wanted_abscissa_swing = w;
		wanted_abscissa_scene = get_position_at(null, w);
	}

	/**
	 * Zoom can be set only once this way; later changes go through zoom_multiply.
	 */
	public void set_zoom(final Rational z) {
		if (zoom != null)
			throw new IllegalStateException("Zoom already set with this method");
		zoom = z;
	}

	/**
	 * Keeps the scene point under center fixed while zooming. Time is counted upward from the
	 * bottom edge; for example, height 600, zoom 3 and y 300 give t=100. Doubling the zoom makes
	 * the height 1200, and py = 1200 - 600 = 600, so the point stays in the middle. The returned
	 * point is the pixel where that scene point now lies.
	 */
	public Point zoom_multiply(final Rational z, final Point center) {
		System.out.println("z: " + z + " center:" + center);
		final Rational t = new Rational(getPreferredSize().height - center.y).divide(zoom);

		Driver_Graphics2D_Ancient dg = new Driver_Graphics2D_Ancient(mW.getRun(), null);
		conf_end_time(dg);
		dg.compute_size();
		Rational begin = dg.get_clip_min();
		Rational end = dg.get_clip_max();
		final Rational prop_x = new Rational(center.x, getPreferredSize().width);
		final Rational x = end.multiply(prop_x).add(begin.multiply(Rational.ONE.subtract(prop_x)));

		// The clip bounds are read again after the new sizing, because the pixel column of x
		// depends on them.
		zoom = zoom.multiply(z);
		dg = new Driver_Graphics2D_Ancient(mW.getRun(), null);
		conf_end_time(dg);
		dg.compute_size();
		refresh_width(1);
		revalidate();

		begin = dg.get_clip_min();
		end = dg.get_clip_max();

		final Rational prop_px = x.subtract(begin).divide(end.subtract(begin));
		final int px = (int) prop_px.multiply(getPreferredSize().width).approx();

		final int py = (int) t.multiply(zoom).subtract(new Rational(getPreferredSize().height)).negate().approx();

		final Rational tt = new Rational(getPreferredSize().height - py).divide(zoom);
		System.out.println("t=" + t.approx() + "  tt:" + tt.approx() + "  x=" + x.approx());
		return new Point(px, py);
	}

}
