/*
 * Moves signals onto integer positions from 0 to scale. correctPositions rescales the container to
 * [0, scale] when its bounds differ. For each integer i it takes the signals close to i and uses
 * the first registered case whose isCase accepts them, or else the default case. That case
 * resolves them onto i, and the resolved signals are merged into a result that is rescaled back to
 * the original bounds. setDefault must be called before correctPositions.
 */
package fr.solraVik.labourbe;

import fr.solraVik.labourbe.cases.complicated.Abstract_Complicated;
import fr.solraVik.labourbe.cases.defaultCase.Abstract_Default;
import fr.solraVik.labourbe.exception.ApproximationException;
import fr.solraVik.labourbe.exception.WrongApproximationException;
import fr.solraVik.labourbe.interfaces.I_Approximation_Tool;
import fr.solraVik.labourbe.interfaces.I_Case;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApproximationTool implements I_Approximation_Tool {

  /**
   * Ordered list: getAppropriateCase tries cases in this order, so earlier cases take priority.
   */
  private List<I_Case> cases = new ArrayList<>();

  private Abstract_Default defaultCase;

  /**
   * Lower bound of the working scale; the upper bound is the constructor's scale.
   */
  private static final Rational posMinSC = Rational.ZERO;
  private Rational posMaxSC;

  public ApproximationTool( final int scale ) {
    assert scale > 0 : "scale can't be inferior or equal to 0.";
    this.posMaxSC = new Rational( scale );
  }

  @Override
  public Signals_Container correctPositions( final Signals_Container sc ) throws ApproximationException {

    // Checked before the empty test, so a missing default fails even on empty input.
    if ( this.defaultCase == null )
      throw new RuntimeException( "defaultCase hasen't been set." );

    // If no signals, end of approximating
    if ( sc.isEmpty() )
      return sc;

    final Signals_Container result = new Signals_Container( Rational.ZERO,
        this.posMaxSC );

    final Rational previousMinScale = sc.getMinValue();
    final Rational previousMaxScale = sc.getMaxValue();

    // Example: with scale 3, a container spanning [1, 2] is rescaled to [0, 3], and a container
    // already on [0, 3] is left alone.
    if ( !previousMinScale.equals( posMinSC ) || !previousMaxScale.equals( this.posMaxSC ) ) {
      sc.putToScale( posMinSC,
          this.posMaxSC );

      Util.sop( "SC SCALED FROM 0 TO " + this.posMaxSC.round() + "\n" + sc );
    }

    Util.sop( "---------------APPROXIMATING TOOL START--------------------\n" );
    // Inclusive bound: scale 3 visits positions 0, 1, 2 and 3.
    for ( int i = 0; i <= this.posMaxSC.round(); i++ ) {
      final Signals_Container toResolve = sc.getSignalsCloseTo( i );
      if ( !toResolve.isEmpty() ) {
        final I_Case c = getAppropriateCase( toResolve );
        Util.sop( "(" + i + ") ---- I_CASE " + c.getName() + " :\n" + toResolve );
        final Signals_Container resolved = c.resolve( toResolve,
            i );

        // Every resolved signal must be exactly on position i
        final Rational posI = new Rational( i );
        // Throws if any resolved signal is off position i, so a faulty case stops the whole run
        // instead of producing wrong positions.
        for ( final Map.Entry<Rational, I_Meta_Signal> entry : resolved.getSignals() )
          if ( !entry.getKey()
              .equals( posI ) ) {
            throw new WrongApproximationException( resolved,
                i );
          }

        result.addSignals_Container( resolved );
      }
    }

    // Uses the same test as the first rescale, so the result returns to the caller's bounds
    // exactly when the input was moved.
    if ( !previousMinScale.equals( posMinSC ) || !previousMaxScale.equals( this.posMaxSC ) )
      result.putToScale( previousMinScale,
          previousMaxScale );

    return result;

  }

  private I_Case getAppropriateCase( final Signals_Container sc ) throws ApproximationException {
    // The first case whose isCase is true wins.
    for ( final I_Case c : this.cases )
      if ( c.isCase( sc ) )
        return c;

    // No more cases applicable
    return this.defaultCase;

  }

  /* ----- CASES METHODS ----- */
  public void addCaseIndex( final int index,
      final I_Case c ) {
    assert index >= 0 : "index to add a case can't be negative.";
    assert index <= this.cases.size() : "index can't be superior to size().";

    // If c is a complicated case initialize it
    if ( c instanceof Abstract_Complicated ) {
      // Receives only the cases already in the list when it is added, whatever the index; cases
      // added later are not passed to it.
      final Abstract_Complicated complicated = (Abstract_Complicated) c;
      for ( final I_Case toAdd : this.cases )
        complicated.addCase( toAdd );
    }

    this.cases.add( index,
        c );
  }

  public void addCaseEnd( final I_Case c ) {
    addCaseIndex( this.cases.size(),
        c );
  }

  public void removeCase( final int index ) {
    this.cases.remove( index );
  }

  public void setDefault( final Abstract_Default defaultCase ) {
    this.defaultCase = defaultCase;
  }

}
