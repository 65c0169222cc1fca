/*
 * Renders a run straight onto a Graphics2D, in pixels. draw() sizes the diagram, picks a scale
 * that fits its width into the clip rectangle, clears that rectangle to white, limits drawing to
 * the dates that fit its height, then lets draw_diagram call draw_meta_signal and draw_collision.
 * Dates grow upward in the diagram but downward on screen, so every y goes through reverse_Y_date.
 */
package fr.lorridor.jdl.agc.driver_ancient.concrete;

import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/** Draws a run onto a Graphics2D, scaled to fit its clip bounds.
 */

public class Driver_Graphics2D_Ancient extends Driver_Run_Export_Ancient {

	private Rational bi_height_rat;
	/**
	 * Cached double of the collision radius, kept in step by set_collision_radius.
	 */
	protected double collision_radius_approx = this.get_collision_radius().approx();
	private Graphics2D graph_2d;
	
	public Driver_Graphics2D_Ancient(I_Run run,Graphics2D graphics) {
		super(run);
		this.graph_2d = graphics;
	}

	public void draw() {
		this.compute_size();
		final Rectangle rec = new Rectangle();
		this.graph_2d.getClipBounds(rec);
		final int height = rec.height;
		final int width = rec.width;	
		Rational width_rat = this.get_width();
		// A zero width would divide by zero, so scale one is used; otherwise width - 1 puts the
		// rightmost position on the last pixel, e.g. clip width 401 and diagram width 4 give scale
		// 100.
		if (width_rat.equals(Rational.ZERO)) this.set_scale(Rational.ONE);
		else this.set_scale(new Rational(width - 1L).divide(this.get_width()));
		this.bi_height_rat = new Rational(height);
		// Last date that fits the clip height at the date scale; anything later is clipped.
		Rational end_time_diagram = bi_height_rat.divide(get_scale_date());
		this.graph_2d.setColor(Color.WHITE);
		this.graph_2d.fillRect(0, 0, width, height);
		this.set_clip_end(end_time_diagram);
		this.draw_diagram();
	}

	@Override
	public void draw_collision(Rational pos, Rational date) {
		this.graph_2d.setColor(get_collision_color());
		// Bounding box of the disc, rounded: radius 3 at position 10 gives left edge (int)7.5 = 7
		// and size (int)6.5 = 6.
		this.graph_2d.fillArc((int)(pos.approx()-collision_radius_approx+0.5),
							  (int)(this.reverse_Y_date(date) - collision_radius_approx+0.5),
							  (int)(2*collision_radius_approx+0.5),
							  (int)(2*collision_radius_approx+0.5),
							  0,360);	
	}

	@Override
	public void draw_meta_signal(final I_Meta_Signal ms, final Rational from_pos,final Rational from_date, 
			  final Rational to_pos,final  Rational to_date) {
		final int x1 = (int)(from_pos.approx()+0.5) ; // round number instead of floor.
		final int y1 = this.reverse_Y_date(from_date);
		final int x2 = (int)(to_pos.approx()+0.5);
		final int y2 = this.reverse_Y_date(to_date);
		this.graph_2d.setColor(ms.get_color());
		this.graph_2d.drawLine(x1,y1,x2,y2);
	}


	
	// Ugly code to adapt usual X-Y coordinates to the orientation of Graphics2D  
	private int reverse_Y_date (Rational date) {
		// Mirrors the date against the clip height and rounds to nearest: height 300 and date 20.4
		// give row (int)(279.6 + 0.5) = 280.
		return (int)(this.bi_height_rat.subtract(date).approx()+0.5);
	}

	@Override
	public void set_collision_radius(Rational collision_radius) {
		super.set_collision_radius(collision_radius);
		this.collision_radius_approx = this.get_collision_radius().approx();
	}

	


	
	
}
