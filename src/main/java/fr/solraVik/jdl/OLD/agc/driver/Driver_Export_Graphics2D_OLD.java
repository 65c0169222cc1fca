/*
 * Renders a run's signals as straight lines onto a caller-supplied Graphics2D, fitted to that
 * graphics' clip rectangle. draw() measures the diagram at unit scale, then picks a horizontal
 * scale so the diagram width spans the clip width. It derives the last date that fits in the clip
 * height, paints a white background, and draws finished signals first and then current ones. Each
 * segment is clipped at that date. draw_signal, called back by the base class, truncates rational
 * coordinates to pixels and flips y, because pixel rows grow downward.
 */
package fr.solraVik.jdl.OLD.agc.driver;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Run_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Driver_Export_Graphics2D_OLD extends Driver_Export_Run_OLD {
	private final Graphics2D graphics;
	private Rational height_Rat;  
	
	public Driver_Export_Graphics2D_OLD(I_Run_OLD run, Graphics2D graphics) {
		super(run);
		this.graphics = graphics;
	}
	
	public void draw() {
		// Resetting the scale to one before measuring makes the get_width() call below return the
		// width at unit scale, so repeated calls compute the same scale.
		set_scale(Rational.ONE);
		compute_maximal_size();
		Rectangle rec = new Rectangle();
		graphics.getClipBounds(rec);
		int height = rec.height;  
		int width = rec.width;  
		Rational width_rat = get_width();
		// A zero width would make the division fail, so the scale stays at one.
		if (width_rat.equals(Rational.ZERO))
			set_scale(Rational.ONE);
		else
			set_scale(new Rational(width - 1L).divide(get_width()));
		height_Rat = new Rational(height);
		// The clip height divided by the date scale is the last date that still fits; 400 pixels
		// at date scale 2 gives 200.
		end_time = height_Rat.divide(get_scale_date());
		
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, width, height);
		
		// Signals starting at or after end_time would be off-canvas and are skipped; the others
		// are cut at end_time.
		for (I_Signal_OLD s : run.get_finished_signals())
			if (s.get_date_start().compareTo(end_time) < 0)
				draw_signal(s, Rational.min(s.get_date_end(), end_time));
		for (I_Signal_OLD s : run.get_signals()) {
			if (s.get_date_start().compareTo(end_time) <0) {
				// An active signal has not ended yet, so it is drawn up to end_time.
				Rational dt = s.is_active() ? end_time : Rational.min(s.get_date_end(), end_time);
				draw_signal(s, dt);
			}
		}
	}

	@Override
	protected void draw_collision(I_Collision_OLD collision, Rational x,
			Rational y) {} // Nothing
	
	@Override
	protected void draw_signal(I_Meta_Signal_OLD meta_signal, Rational from_pos,
			Rational from_date, Rational to_pos, Rational to_date) {
		int x1 = (int)from_pos.approx();
		int y1 = (int)reverse_position_y(from_date).approx();
		int x2 = (int)to_pos.approx();
		int y2 = (int)reverse_position_y(to_date).approx();
		graphics.setColor(meta_signal.get_color());
		graphics.drawLine(x1, y1, x2, y2);
	}

	private Rational reverse_position_y(Rational y) {
		// Date zero maps to the bottom row; with height 400, date 10 lands on row 390.
		return height_Rat.subtract(y);
	}
}
