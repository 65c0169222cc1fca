package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.agc.I_Collision;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.driver.concrete.I_Rule_Export;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Rule;
import fr.lorridor.jdl.base.Rational;

import java.util.Set;
import java.util.TreeSet;

public abstract class A_Driver_Diagram_Export
implements I_Draw_Collision, I_Draw_Meta_Signal, I_Diagram_Export, I_Rule_Export
{
  /** Left position of the clip */
  private Rational clip_min;
  /** Right position of the clip */
  private Rational clip_max;
  /** The bottom date of the clip */
  private Rational clip_start;

  /** The top date of the clip */
  private Rational clip_end;
  /** true if and only if clip_min is set */
  private boolean is_clip_min_set;
  /** true if and only if clip_max is set */
  private boolean is_clip_max_set;
  /** true if and only if clip_start is set */
  private boolean is_clip_start_set;
  /** true if and only if clip_end is set */
  private boolean is_clip_end_set;
  /** The extent used when the computed clip is empty */
  private Rational duration_no_collision;
  /** The scale for the position */
  private Rational scale_pos;
  /** The scale for the date */
  private Rational scale_date;
  /** The smallest position */
  private Rational pos_min;
  /** The highest position */
  private Rational pos_max;
  /** The run to render */
  private final I_Run run;
  /** If any collision, we extend the time according to this ratio to extend the diagram */
  private Rational relative_delay_next_forecasted_collision;
  /** If no more collision, we extend the time according to this ratio to extend the diagram */
  private Rational relative_delay_no_more_collision;

  protected A_Driver_Diagram_Export()
  {
    this.reset();
    this.run = null;
  }

  protected A_Driver_Diagram_Export(
    final I_Run the_run)
  {
    this.reset();
    this.run = the_run;
  }

  /**
   * we have a point in position:
   * pos1            pos               pos2
   * ****************|*****************
   * date1                           date2
   * dateINTER
   * the point within pos1-pos_pos2 is at the same
   * position than the point within date1-date2
   * @param pos : the position to locate
   * @param pos1 : the first end position
   * @param date1 : the date at pos1
   * @param pos2 : the second end position
   * @param date2 : the date at pos2
   * @pre pos is within [pos1,pos2]
   * @return the date corresponding to where pos is
   */
  private final Rational compute_intersect_date(
    final Rational pos,
    final Rational pos1,
    final Rational date1,
    final Rational pos2,
    final Rational date2)
  {
    if (0 > pos1.compareTo(pos) * pos.compareTo(pos2))
    {
      throw new IllegalArgumentException(pos + " is not between " + pos1 + " and " + pos2);
    }
    // The product of the two comparisons is negative only when pos lies strictly outside the span,
    // so pos2 may be on either side of pos1. Linear interpolation: pos1=0, date1=2, pos2=4,
    // date2=10, pos=1 gives 2 + 8*1/4 = 4. pos1 equal to pos2 would divide by zero, so callers
    // only use this for moving signals.
    return date1.add(
      date2.subtract(date1).multiply(pos.subtract(pos1)).divide(pos2.subtract(pos1)));
  }

  @Override
  public final void compute_size()
  {
    // Values given through set_clip_* are kept; only the bounds left unset are computed here.
    if (!this.is_clip_start_set)
    {
      this.clip_start = this.run.get_initial_configuration().get_date();
    }
    if (!this.is_clip_end_set)
    {
      if (this.run.has_collision())
      {
        // The ratio is kept in [0,1], so the clip never passes the next collision. With date 10,
        // next collision 14 and ratio 1/2, clip_end is 12.
        this.clip_end =
          this.run.get_date().add(
            this.run.get_next_collision_date().subtract(this.run.get_date()).multiply(
              this.relative_delay_next_forecasted_collision));
      }
      else
      {
        // no more collision: extend the current date by the relative delay
        this.clip_end =
          this.run.get_date().multiply(
            Rational.ONE.add(this.relative_delay_no_more_collision));
      }
    }
    // This must come before the position scan, which uses clip_end to pick and cut signals.
    if (0 >= this.clip_end.subtract(this.clip_start).signum())
    {
      // empty time span: use duration_no_collision as the height
      this.clip_end = this.clip_start.add(this.duration_no_collision);
    }

    // Both extremes are scanned when either bound is missing, but only the missing one is
    // overwritten.
    if (!this.is_clip_min_set || !this.is_clip_max_set)
    {
      // Inverted infinities let the first point set both extremes. If no signal meets the time
      // window, they stay at these infinities.
      this.pos_max = Rational.MINUS_INFINITY;
      this.pos_min = Rational.PLUS_INFINITY;
      // get extremities
      for (final I_Signal s : this.run.get_finished_signals())
      {
        // Only finished signals whose lifespan strictly overlaps the time window count, each cut
        // to the window.
        if (s.get_date_start().compareTo(this.clip_end) < 0
          && this.clip_start.compareTo(s.get_date_end()) < 0)
        {
          // start_position
          final Rational single_start_pos =
            s.get_position_at(Rational.max(s.get_date_start(), this.clip_start));
          this.update_pos_min_max(single_start_pos);
          final Rational single_end_pos =
            s.get_position_at(Rational.min(s.get_date_end(), this.clip_end));
          this.update_pos_min_max(single_end_pos);
        }
      }
      for (final I_Signal s : this.run.get_signals())
      {
        // all the other signals are "never ending"...
        if (s.get_date_start().compareTo(this.clip_end) < 0)
        {
          final Rational real_end_date = this.clip_end;
          // start_position
          final Rational single_start_pos =
            s.get_position_at(Rational.max(s.get_date_start(), this.clip_start));
          this.update_pos_min_max(single_start_pos);
          // end_position
          final Rational single_end_pos = s.get_position_at(real_end_date);
          this.update_pos_min_max(single_end_pos);
        }
      }
      if (!this.is_clip_max_set)
      {
        this.clip_max = this.pos_max;
      }
      if (!this.is_clip_min_set)
      {
        this.clip_min = this.pos_min;
      }
    }
    // if nothing to display, create the size due to the degenerated size
    if (0 >= this.clip_max.subtract(this.clip_min).signum())
    {
      // This centres a span of width duration_no_collision on the old clip_min. With clip_min =
      // clip_max = 3 and width 2, the span becomes [2,4].
      this.clip_min = this.clip_min.subtract(this.duration_no_collision.divide(2L));
      this.clip_max = this.clip_min.add(this.duration_no_collision);
    }
  }

  @Override
  public final void draw_diagram()
  {
    // Collisions are emitted after the signals.
    this.draw_diagram_signals();
    this.draw_diagram_collisions();
  }

  /**
   * Draw the collisions within the clip, skipping those at the initial date
   */
  private final void draw_diagram_collisions()
  {
    // TreeSet compares with compareTo, so I_Collision values must be mutually comparable. This set
    // keeps a collision shared by several signals from being drawn twice.
    final Set <I_Collision> col_drawn = new TreeSet <>();
    final Rational date_initial = this.run.get_initial_configuration().get_date();
    for (final I_Signal s : this.run.get_finished_signals())
    {
      // draw the collisions
      I_Collision col = s.get_collision_start();
      // Start collisions at the initial date are skipped. End collisions of finished signals are
      // always tried.
      if (!col_drawn.contains(col) && !date_initial.equals(col.get_date()))
      {
        this.try_to_draw_collision(col);
        col_drawn.add(col);
      }
      col = s.get_collision_end();
      if (!col_drawn.contains(col))
      {
        this.try_to_draw_collision(col);
        col_drawn.add(col);
      }
    }
    // Active signals have no end collision, so only their start is considered.
    for (final I_Signal s : this.run.get_signals())
    {
      final I_Collision col = s.get_collision_start();
      if (!col_drawn.contains(col) && !date_initial.equals(col.get_date()))
      {
        this.try_to_draw_collision(col);
        col_drawn.add(col);
      }
    }
  }

  /**
   * Draw the diagram representing the curves
   */
  private final void draw_diagram_signals()
  {
    for (final I_Signal s : this.run.get_finished_signals())
    {
      // draw the "disappearing" signals
      if (s.get_date_start().compareTo(this.clip_end) < 0)
      {
        this.draw_signal(s);
      }
    }
    for (final I_Signal s : this.run.get_signals())
    {
      if (s.get_date_start().compareTo(this.clip_end) < 0)
      {
        this.draw_signal(s);
      }
    }
  }

  public final void draw_rule(
    final I_Rule rule,
    final Rational delay)
  {
    // A null rule is reported as Exception_No_Such_Rule.
    if (null == rule)
    {
      throw new Exception_No_Such_Rule();
    }
    // Incoming meta signals are drawn before the collision point (sign -1), outgoing ones after it
    // (sign 1). Each is a segment starting at the point (delay, delay).
    for (final I_Meta_Signal ms :  rule.in())
    {
      this.draw_rule_signal(ms, delay, -1);
    }
    for (final I_Meta_Signal ms : rule.out())
    {
      this.draw_rule_signal(ms, delay, 1);
    }
    this.draw_collision(delay, delay);
  }

  /**
   * Contains the calculation of "interesting point" for a meta signal while drawing a rule
   * @param ms : the meta signal to draw
   * @param delay : the radius around the collision point
   * @param sign : the direction of the meta signal (-1 or 1)
   */
  private final void draw_rule_signal(
    final I_Meta_Signal ms,
    final Rational delay,
    final int sign)
  {
    // The endpoint stays within delay of the collision on both axes. Speed 1/2 with sign 1 ends at
    // (1.5d, 2d). Speed 2 ends at (2d, 1.5d).
    switch (ms.speed().signum())
    {
      case -1:
        // Speed -1/2 with sign 1 ends at (0.5d, 2d), keeping the slope -1/2.
        this.draw_meta_signal(
          ms,
          delay,
          delay,
          // the speed is clamped to a magnitude of at most 1
          delay.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE, ms.speed()).multiply(
            sign))),
          delay.multiply(Rational.ONE.add(Rational.max(Rational.MINUS_ONE, ms.speed().inverse()).multiply(
            (-sign)))));
        break;
      case 1:
        this.draw_meta_signal(
          ms,
          delay,
          delay,
          delay.multiply(Rational.ONE.add(Rational.min(Rational.ONE, ms.speed()).multiply(sign))),
          delay.multiply(Rational.ONE.add(Rational.min(Rational.ONE, ms.speed().inverse()).multiply(
            sign))));
        break;
      default:
        // Zero speed never calls inverse(). The segment is vertical, ending at date 0 for incoming
        // and 2d for outgoing.
        this.draw_meta_signal(ms, delay, delay, delay, delay.multiply(sign).add(delay));
        break;
    }
  }

  /**
   * Draw the signal in the clip zone
   * Do not render empty zones
   * @param s : the signal to draw
   */
  private final void draw_signal(
    final I_Signal s)
  {
    Rational start_date =
      this.get_clip_start() == null
        ? s.get_date_start()
        : Rational.max(this.get_clip_start(), s.get_date_start());
    // Active signals end at clip_end. Finished signals end at their own end date, which is then
    // limited by the clip.
    final Rational sig_end = (s.is_active() ? this.clip_end : s.get_date_end());
    Rational end_date =
      this.get_clip_end() == null ? sig_end : Rational.min(this.get_clip_end(), sig_end);
    // An empty or inverted time window draws nothing.
    if (0 >= end_date.compareTo(start_date))
    {
      // out of temporal bound: draw nothing
      return;
    }
    Rational start_pos = s.get_position_at(start_date);
    Rational end_pos = s.get_position_at(end_date);
    final Rational speed = s.get_meta_signal().speed();
    // A still signal keeps one position, so only that position is checked. Cutting it with
    // compute_intersect_date would divide by zero.
    if (0 == speed.signum())
    {
      // not moving: simple
      if ((this.get_clip_max() != null && 0 > this.get_clip_max().compareTo(start_pos))
        || (this.get_clip_min() != null && 0 > start_pos.compareTo(this.get_clip_min())))
      {
        // the signal is out of position bound
        return;
      }
      // else nothing to do
    }
    else
    {
      // With positive speed, start_pos is the leftmost point and end_pos the rightmost; negative
      // speed swaps them. The max bound is applied before the min bound, and the min checks use
      // the positions already cut.
      final boolean is_positive_speed = (0 < speed.signum());
      if (this.get_clip_max() != null)
      {
        if (is_positive_speed)
        {
          if (0 > this.get_clip_max().compareTo(start_pos))
          {
            // the signal starts above the max position bound
            return;
          }
          else
          {
            if (0 > this.get_clip_max().compareTo(end_pos))
            {
              // let get the intersection of the 2 positions
              end_date =
                this.compute_intersect_date(
                  this.get_clip_max(),
                  start_pos,
                  start_date,
                  end_pos,
                  end_date);
              // The position is recomputed from the signal at the new date instead of being set to
              // the bound.
              end_pos = s.get_position_at(end_date);
            }
            // otherwise the signal ends below the max bound !
          }
        }
        else
        {
          if (0 > this.get_clip_max().compareTo(end_pos))
          {
            return;
          }
          else
          {
            if (0 > this.get_clip_max().compareTo(start_pos))
            {
              // let get the intersection of the 2 positions
              start_date =
                this.compute_intersect_date(
                  this.get_clip_max(),
                  start_pos,
                  start_date,
                  end_pos,
                  end_date);
              start_pos = s.get_position_at(start_date);
            }
          }
        }
      }
      if (this.get_clip_min() != null)
      {
        if (is_positive_speed)
        {
          if (0 > end_pos.compareTo(this.get_clip_min()))
          {
            // the signal is completely lower than the min position bound
            return;
          }
          else
          {
            if (0 > start_pos.compareTo(this.get_clip_min()))
            {
              // let get the intersection of the 2 positions
              start_date =
                this.compute_intersect_date(
                  this.get_clip_min(),
                  start_pos,
                  start_date,
                  end_pos,
                  end_date);
              start_pos = s.get_position_at(start_date);
            }
            // otherwise the signal starts above the min bound !
          }
        }
        else
        {
          if (0 > start_pos.compareTo(this.get_clip_min()))
          {
            return;
          }
          else
          {
            if (0 > end_pos.compareTo(this.get_clip_min()))
            {
              // let get the intersection of the 2 positions
              end_date =
                this.compute_intersect_date(
                  this.get_clip_min(),
                  start_pos,
                  start_date,
                  end_pos,
                  end_date);
              end_pos = s.get_position_at(end_date);
            }
          }
        }
      }
    }
    this.translate_draw_signal(s.get_meta_signal(), start_pos, start_date, end_pos, end_date);
  }

  @Override
  public final Rational get_clip_end()
  {
    return this.clip_end;
  }

  @Override
  public final Rational get_clip_max()
  {
    return this.clip_max;
  }

  @Override
  public final Rational get_clip_min()
  {
    return this.clip_min;
  }

  @Override
  public final Rational get_clip_start()
  {
    return this.clip_start;
  }

  @Override
  public final Rational get_delay_relative_forecasted_collision()
  {
    return this.relative_delay_next_forecasted_collision;
  }

  @Override
  public final Rational get_duration_no_collision()
  {
    return this.duration_no_collision;
  }

  @Override
  public final Rational get_relative_delay_no_more_collision()
  {
    return this.relative_delay_no_more_collision;
  }

  @Override
  public I_Run get_run()
  {
    return this.run;
  }

  @Override
  public final Rational get_scale_date()
  {
    return this.scale_date;
  }

  @Override
  public final Rational get_scale_pos()
  {
    return this.scale_pos;
  }

  /**
   * Bounds are inclusive, and a null bound leaves that side open.
   */
  private final boolean is_in_clip(
    final Rational position,
    final Rational date)
  {
    if ((this.get_clip_start() != null && 0 < this.get_clip_start().compareTo(date))
      || (this.get_clip_end() != null && 0 < date.compareTo(this.get_clip_end())))
    {
      return false;
    }
    if ((this.get_clip_min() != null && 0 < this.get_clip_min().compareTo(position))
      || (this.get_clip_max() != null && 0 < position.compareTo(this.get_clip_max())))
    {
      return false;
    }
    return true;
  }

  @Override
  public void reset()
  {
    this.reset_clippping();
    this.reset_scale();
    this.reset_end_date_parameter();
  }

  @Override
  public final void reset_clippping()
  {
    this.is_clip_start_set = false;
    this.is_clip_min_set = false;
    this.is_clip_max_set = false;
    this.is_clip_end_set = false;
    this.clip_max = null;
    this.clip_min = null;
    this.clip_end = null;
    this.clip_start = null;
  }

  @Override
  public final void set_clip_end(
    final Rational clip_end)
  {
    // The flag makes compute_size keep this value instead of computing one.
    this.is_clip_end_set = true;
    this.clip_end = clip_end;
  }

  @Override
  public final void set_clip_max(
    final Rational clip_right)
  {
    this.is_clip_max_set = true;
    this.clip_max = clip_right;
  }

  @Override
  public final void set_clip_min(
    final Rational clip_left)
  {
    this.is_clip_min_set = true;
    this.clip_min = clip_left;
  }

  @Override
  public final void set_clip_start(
    final Rational clip_start)
  {
    this.is_clip_start_set = true;
    this.clip_start = clip_start;
  }

  @Override
  public final void set_duration_no_collision(
    final Rational duration_no_collision)
  {
    // This must be strictly positive so the fallback time and position spans are never empty.
    if (0 >= duration_no_collision.compareTo(Rational.ZERO))
    {
      throw new IllegalArgumentException("duration_no_collision should be positive, found "
        + duration_no_collision);
    }
    this.duration_no_collision = duration_no_collision;
  }

  @Override
  public final void set_relative_delay_next_forecasted_collision(
    final Rational relative_delay_next_forecasted_collision)
  {
    // Only values in [0,1] are accepted.
    if (0 >= relative_delay_next_forecasted_collision.compareTo(Rational.ONE)
      && 0 <= relative_delay_next_forecasted_collision.compareTo(Rational.ZERO))
    {
      this.relative_delay_next_forecasted_collision = relative_delay_next_forecasted_collision;
    }
    else
    {
      throw new IllegalArgumentException(
        "relative_delay_next_forecasted_collision should be 0 <= .. <= 1, found "
          + relative_delay_next_forecasted_collision);
    }
  }

  @Override
  public final void set_relative_delay_no_more_collision(
    final Rational relative_delay)
  {
    // Zero is accepted; clip_end is then the current date.
    if (0 > relative_delay.compareTo(Rational.ZERO))
    {
      throw new IllegalArgumentException(
        "relative_delay_no_more_collision should be non-negative, found " + relative_delay);
    }
    this.relative_delay_no_more_collision = relative_delay;
  }

  @Override
  public final void set_scale_date(
    final Rational scale_date)
  {
    this.scale_date = scale_date;
  }

  @Override
  public final void set_scale_pos(
    final Rational scale_pos)
  {
    this.scale_pos = scale_pos;
  }

  /**
   * Translate the date to draw it
   * @param date : the date to translate
   * @return [(clip_start <= date <= clip_end] the date within the logical referential
   */
  private Rational translate_date(
    final Rational date)
  {
    // With clip_start 10, scale 20 and date 12, the drawn date is 40.
    return date.subtract(this.clip_start).multiply(this.scale_date);
  }

  /**
   * Draw a signal after some translations
   * @param m_s : the meta signal to draw
   * @param from_pos : the start position
   * @param from_date : the start date
   * @param to_pos : the end position
   * @param to_date : the end date
   */
  private final void translate_draw_signal(
    final I_Meta_Signal m_s,
    final Rational from_pos,
    final Rational from_date,
    final Rational to_pos,
    final Rational to_date)
  {
    this.draw_meta_signal(m_s, this.translate_pos(from_pos), this.translate_date(from_date),
      this.translate_pos(to_pos), this.translate_date(to_date));
  }

  /**
   * Transpose the position to draw
   * @param pos : the position to translate
   * @return [clip_min <= pos <= clip_max] the position located within the logical referential
   */
  private Rational translate_pos(
    final Rational pos)
  {
    // logical_pos = (at_logical_pos - (clip_min)) * scale_pos
    return pos.subtract(this.clip_min).multiply(this.scale_pos);
  }

  /**
   * draw the collision if and only if it is in the clip area
   * @param col : the collision to draw
   */
  private final void try_to_draw_collision(
    final I_Collision col)
  {
    final Rational position = col.get_position();
    final Rational date = col.get_date();
    if (this.is_in_clip(position, date))
    {
      this.draw_collision(this.translate_pos(position), this.translate_date(date));
    }
  }

  /**
   * Update the minimum and maximum for the position
   * @param pos : the position to consider
   */
  private final void update_pos_min_max(
    final Rational pos)
  {
    // The checks are independent because the first point must set both extremes.
    if (pos.lt(this.pos_min))
    {
      this.pos_min = pos;
    }
    if (this.pos_max.lt(pos))
    {
      this.pos_max = pos;
    }
  }
}
