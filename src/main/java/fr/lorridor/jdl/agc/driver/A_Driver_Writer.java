/*
 * Keeps the collision colour and radius and the signal machine for export writers, and shares one
 * DecimalFormat for printing rationals. The static block fixes its decimal separator once for
 * every writer.
 */
package fr.lorridor.jdl.agc.driver;

import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Convenient pattern for outputting Export_*
 */
public abstract class A_Driver_Writer
implements I_Export
{
  /** The format to use for outputing rational */
  protected final static DecimalFormat df = new DecimalFormat("####.###");


  private Color collision_color;

  private Rational collision_radius;

  protected double collision_radius_approx;
  private final I_Signal_Machine signal_machine;

  static
  {
    // Use a decimal-point and NOT a decimal-comma !!!
    final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    // Default symbols follow the default locale, which may use a comma; forcing '.' keeps output
    // the same everywhere.
    dfs.setDecimalSeparator('.');
    A_Driver_Writer.df.setDecimalFormatSymbols(dfs);
  }

  protected A_Driver_Writer(
    final I_Signal_Machine signal_machine)
  {
    // reset runs before signal_machine is assigned, so anything it calls sees that field still
    // null.
    this.reset();
    this.signal_machine = signal_machine;
  }

  @Override
  public Color get_collision_color()
  {
    return this.collision_color;
  }

  @Override
  public Rational get_collision_radius()
  {
    return this.collision_radius;
  }

  @Override
  public final I_Signal_Machine get_signal_machine()
  {
    return this.signal_machine;
  }

  @Override
  public void set_collision_color(
    final Color collision_color)
  {
    this.collision_color = collision_color;
  }

  @Override
  public void set_collision_radius(
    final Rational collision_radius)
  {
    this.collision_radius = collision_radius;
    // Cached with the exact radius so subclasses read a double without recomputing it.
    this.collision_radius_approx = collision_radius.approx();
  }

}
