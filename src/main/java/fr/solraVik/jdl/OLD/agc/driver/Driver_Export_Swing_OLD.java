/*
 * Paints a run's signals onto an AWT Canvas, either one the caller supplies or one inside a newly
 * built window. Every paint, and every press of the window's button, stores a Graphics in the
 * shared field and calls draw. draw resets the scale so the diagram's width fits the clip
 * rectangle, paints the background white, and draws finished and current signals up to the date
 * matching the canvas height. draw_signal rounds the translated coordinates to pixels and flips
 * the vertical axis, so later dates appear higher. draw needs graphics to be set before it runs.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;

public class Driver_Export_Swing_OLD extends Driver_Export_Run_OLD {
	
	/**
	 * Shared by paint, the button handler, draw and draw_signal.
	 */
	private Graphics graphics;
	private final Canvas canvas;
	/**
	 * The clip height in pixels, which reverse_position_y uses to flip dates.
	 */
	private Rational height_Rat;
	
	public Driver_Export_Swing_OLD(I_Run_OLD run, Canvas potential_canvas) {
		super(run);
		// With a supplied canvas no window is built here, and graphics stays unset until something
		// assigns it.
		if (potential_canvas != null)
			canvas = potential_canvas;
		else {
			JFrame jf = new JFrame();
			Container pane = jf.getContentPane();
			pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
			canvas = new Canvas() {
				/** The serialVersionUID. */
				private static final long serialVersionUID = 1L;
				
				@Override
				public void paint(Graphics g) {
					graphics = g;
					draw();
				}
			};
			Dimension size = new Dimension(500, 500);
			canvas.setSize(500, 500);		
			canvas.setMinimumSize(size);
			canvas.setMaximumSize(size);
			pane.add(canvas);
			Container column = new Container();
			column.setLayout(new BoxLayout(column, BoxLayout.Y_AXIS));
			JButton jbut = new JButton("test");
			// Takes the canvas's current Graphics, draws a test diagonal and prints a marker, then
			// redraws the run.
			jbut.addActionListener(event -> {
				graphics = canvas.getGraphics();
				graphics.drawLine(0,0,100,100);
				System.out.println("xxx");
				draw();});
			column.add(jbut);
			pane.add(column);
			jf.setVisible(true);
			jf.pack();
			jf.setTitle("Simple example");
			jf.setLocationRelativeTo(null);
			jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jf.setVisible(true);
			canvas.getGraphics().drawLine(0,0,1000,100);
		}
	}
	
	public void draw() {
		set_scale(Rational.ONE);
		compute_maximal_size();
		Rectangle rec = new Rectangle();
		graphics.getClipBounds(rec);
		int height = rec.height;
		int width = rec.width;
		Rational width_rat = get_width();
		// A zero width keeps scale 1, which avoids dividing by zero.
		if (width_rat.equals(Rational.ZERO))
			set_scale(Rational.ONE);
		else
			set_scale(new Rational(width - 1).divide(get_width()));
		height_Rat = new Rational (height);
		// end_time is the canvas height converted back into date units.
		end_time = height_Rat.divide(get_scale_date());
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		for (I_Signal_OLD s : run.get_finished_signals())
			if (s.get_date_start().compareTo(end_time) < 0)
				draw_signal(s, Rational.min(s.get_date_end(), end_time));
		for (I_Signal_OLD s : run.get_signals())
			if (s.get_date_start().compareTo(end_time) < 0) {
				// Active signals are drawn up to end_time; all others stop at their own end date
				// or at end_time, whichever is earlier.
				Rational dt = s.is_active() ? end_time : Rational.min(s.get_date_end(), end_time);
				draw_signal(s, dt);
			}
	}

	/**
	 * Collisions are not drawn.
	 */
	@Override
	protected void draw_collision(I_Collision_OLD collision, 
			Rational x, Rational y) {}	
		
	@Override
	protected void draw_signal(I_Meta_Signal_OLD meta_signal, Rational from_pos, Rational from_date, 
			Rational to_pos, Rational to_date) {
		int x1 = (int) from_pos.approx();
		int y1 = (int) reverse_position_y(from_date).approx();
		int x2 = (int) to_pos.approx();
		int y2 = (int) reverse_position_y(to_date).approx();
		graphics.setColor(meta_signal.get_color());
		graphics.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * Pixel rows grow downward, so date 0 lands on row height; height 500 and y 120 give row 380.
	 */
	private Rational reverse_position_y(Rational y) {
		return height_Rat.subtract(y);
	}
}
