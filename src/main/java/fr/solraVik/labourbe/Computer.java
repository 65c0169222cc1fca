package fr.solraVik.labourbe;

import fr.solraVik.labourbe.cases.NoCollisionButIdenticalSpeed;
import fr.solraVik.labourbe.cases.NoCollisions;
import fr.solraVik.labourbe.cases.NoImpactiveCollision;
import fr.solraVik.labourbe.cases.OnlyOneSignal;
import fr.solraVik.labourbe.cases.ParallelSignals;
import fr.solraVik.labourbe.cases.complicated.Complicated_With_Exception;
import fr.solraVik.labourbe.cases.defaultCase.Recursive_Default;
import fr.solraVik.labourbe.converter.Configuration_To_Signals_Container;
import fr.solraVik.labourbe.converter.Signals_Container_To_I_Run;
import fr.solraVik.labourbe.exception.ComputeNotUsedException;
import fr.solraVik.labourbe.exception.TooMuchCollisionsException;
import fr.solraVik.labourbe.interfaces.I_Approximation_Tool;
import fr.solraVik.labourbe.interfaces.I_Position_Checker;
import fr.solraVik.labourbe.util.Computer_Undefined_Collision_Rule;
import fr.solraVik.labourbe.util.PC_Factory;
import fr.solraVik.labourbe.util.Util;
import fr.lorridor.jdl.agc.I_Collision;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Run;
import fr.lorridor.jdl.agc.I_Signal;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.util.Util_Signal_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A Computer gets a signal machine (I_Run with no signals), a
 * *container* of signals, and a maximum number of collisions to
 * compute, represented by a (finite) run.<br>
 * Next, a Computer can transform the run to a *signals container*,
 * that is a finite set of signals with position in the interval from 0 to 3.
 * the (absolute) collisions are anywhere (left, middle, right).
 *
 */
public class Computer
{
  /**
   * The SM has no signal and no place, for obtaining a run.
   */
  private I_Signal_Machine SM;
  /**
   * The run built with SM and the signalsContainer.
   */
  private I_Run run;
  /**
   * The signalsContainer to compute.
   */
  private Signals_Container signalsContainer;
  /**
   * The Approximation tool:
   */
  private I_Approximation_Tool approximation_Tool;
  /**
   * Converts a run to a Signals_Container:
   */
  private Configuration_To_Signals_Container confToSC;

  /**
   * If the number of collisions is less than, it is unaffected.
   * If it is strictly greater than, then A is returned.
   */
  private int nbCollisions;
  /**
   * Run computation stops once more collisions than this have been counted.
   */
  private int nbMaxOfCollision;
  /**
   * The result of the computation (if any).
   */
  private String signals_Container_Code;
  /**
   * The min value from the signalsContainer.
   */
  private Rational min;
  /**
   * The max value from the signalsContainer.
   */
  private Rational max;
  /**
   * The value of L.
   */
  private Rational cellLength;
  // Constants:
  private static final String absLeft  = "absorbingLeft";
  /**
   * Names of the two absorbing meta-signals added only to the cloned machine in compute().
   */
  private static final String absRight = "absorbingRight";

  /**
   * Constructor with a container of signals:
   */
  public Computer( final I_Signal_Machine SM,
      final Signals_Container sc,
      final int nbMaxCollision,
      final int nbMaxCollisionApproximation,
      final int scale,
      final Rational deltaT ) {

    // The approximation limit is checked separately because it is passed on to
    // Complicated_With_Exception.
    assert nbMaxCollision >= 0 : "nbMaxCollision can't be inferior to zero.";
    assert nbMaxCollisionApproximation >= 0 : "nbMaxCollisionApproximation can't be inferior to zero.";
    assert scale > 0 : "Scale can't be inferior or equal to zero.";
    assert !deltaT.is_negative() : "deltaT can't be negative.";

    this.SM = SM;
    this.signalsContainer = sc;
    this.nbMaxOfCollision = nbMaxCollision;
    this.min = this.signalsContainer.getMinValue();
    this.max = this.signalsContainer.getMaxValue();
    // The middle third of the container is the output window. With bounds 0 to 3, cellLength is 1
    // and the result lies between 1 and 2.
    this.cellLength = this.max.divide( 3L );
    this.confToSC = new Configuration_To_Signals_Container( this.cellLength,
        this.cellLength.multiply( 2L ) );
    // Initiate ApproximationTool with all cases:
    final ApproximationTool approxTool = new ApproximationTool( scale );
    // Insertion order is matching priority. Complicated_With_Exception comes last, so it receives
    // all five simpler cases.
    approxTool.addCaseEnd( new OnlyOneSignal() );
    approxTool.addCaseEnd( new ParallelSignals() );
    approxTool.addCaseEnd( new NoCollisions() );
    approxTool.addCaseEnd( new NoCollisionButIdenticalSpeed() );
    approxTool.addCaseEnd( new NoImpactiveCollision( SM ) );
    approxTool.addCaseEnd( new Complicated_With_Exception( SM,
        deltaT,
        nbMaxCollisionApproximation ) );
    // The default case is given the tool itself, so it can send signals back through the same
    // cases.
    approxTool.setDefault( new Recursive_Default( approxTool ) );
    this.approximation_Tool = approxTool;
  }

  /**
   * Constructor with a list of signals:
   * Creates a new Signals_Container with length of container = 3 and
   * position between 0 and 3 of signals from the List.
   */
  public Computer( final I_Signal_Machine SM,
      final List<Map.Entry<Rational, I_Meta_Signal>> signals,
      final int nbMaxCollision,
      final int scale,
      final Rational deltaT ) {
    // The same limit serves both for the run and for the approximation.
    this( SM,
        new Signals_Container( signals,
            new Rational( 0L ),
            new Rational( 3L ) ),
        nbMaxCollision,
        nbMaxCollision,
        scale,
        deltaT );
  }

  /**
   * Constructor with an additioanl approximation tool:
   */
  public Computer( final I_Approximation_Tool approxTool,
      final I_Signal_Machine SM,
      final List<Map.Entry<Rational, I_Meta_Signal>> signals,
      final int nbMaxCollision,
      final int scale,
      final Rational deltaT ) {
    this( SM,
        signals,
        nbMaxCollision,
        nbMaxCollision,
        scale,
        deltaT );
    // The delegated constructor has already built the default tool. It is replaced here, so its
    // cases are never used.
    this.approximation_Tool = approxTool;
  }

  /**
   * Constructor with list of signals and optional max number of collisions:
   */
  public Computer( final I_Signal_Machine SM,
      final List<Map.Entry<Rational, I_Meta_Signal>> signals,
      final int nbMaxCollision,
      final int nbMaxCollisionApproximation,
      final int scale,
      final Rational deltaT ) {
    this( SM,
        new Signals_Container( signals,
            new Rational( 0L ),
            new Rational( 3L ) ),
        nbMaxCollision,
        nbMaxCollisionApproximation,
        scale,
        deltaT );
  }

  /**
   * Constructor with an approximation tool and optional max number of collisions:
   */
  public Computer( final I_Approximation_Tool approxTool,
      final I_Signal_Machine SM,
      final List<Map.Entry<Rational, I_Meta_Signal>> signals,
      final int nbMaxCollision,
      final int nbMaxCollisionApproximation,
      final int scale,
      final Rational deltaT ) {
    this( SM,
        signals,
        nbMaxCollision,
        nbMaxCollisionApproximation,
        scale,
        deltaT );
    this.approximation_Tool = approxTool;
  }

  /**
   * Constructor with optional max number of collisions:
   */
  public Computer( final I_Signal_Machine SM,
      final Signals_Container signals,
      final int nbMaxCollision,
      final int scale,
      final Rational deltaT ) {
    this( SM,
        signals,
        nbMaxCollision,
        nbMaxCollision,
        scale,
        deltaT );
  }

  public Computer( final I_Approximation_Tool approxTool,
      final I_Signal_Machine SM,
      final Signals_Container signals,
      final int nbMaxCollision,
      final int scale,
      final Rational deltaT ) {
    this( SM,
        signals,
        nbMaxCollision,
        nbMaxCollision,
        scale,
        deltaT );
    this.approximation_Tool = approxTool;
  }

  public Computer( final I_Approximation_Tool approxTool,
      final I_Signal_Machine SM,
      final Signals_Container signals,
      final int nbMaxCollision,
      final int nbMaxCollisionApproximation,
      final int scale,
      final Rational deltaT ) {
    this( SM,
        signals,
        nbMaxCollision,
        nbMaxCollisionApproximation,
        scale,
        deltaT );
    this.approximation_Tool = approxTool;
  }

  /**
   * Returns the List of Entry<Rational, I_Meta_Signal>
   */
  public List<Map.Entry<Rational, I_Meta_Signal>> compute() throws Exception {
    // SM_Copy = SM where absorbing border signals have been added:
    // ( You can't remove or modify SM:
    // ( U.I. invariant )
    final I_Signal_Machine SM_Copy = Util_Signal_Machine.clone( this.SM );
    // Add absorbing signals:
    // Creates 2 new meta signal in the copy I_Signal_Machine
    SM_Copy.add_meta_signal( absLeft,
        new Rational( 1L ),
        Color.LIGHT_GRAY );
    // Opposite speeds: the left absorber moves right at speed 1 and the right absorber moves left
    // at speed 1.
    SM_Copy.add_meta_signal( absRight,
        new Rational( -1L ),
        Color.LIGHT_GRAY );
    // Variables with interesting I_Meta_Signals of the copy of the SM
    final I_Meta_Signal msAbsLeft = SM_Copy.get_meta_signal( absLeft );
    final I_Meta_Signal msAbsRight = SM_Copy.get_meta_signal( absRight );

    // ---- Converting the SC to run:

    // Converting the signalsContainer to a I_Run:
    final Signals_Container_To_I_Run toRunConverter = new Signals_Container_To_I_Run( SM_Copy );
    // The run is built on the copy, so the absorbing meta-signals and the rule are available
    // without changing SM.
    this.run = toRunConverter.getRun( this.signalsContainer );

    // Add absorbing signals:
    // ( U.I. invariant )
    final Rational gap = new Rational( 1L,
        1000000000L );
    // The 1/1000000000 gap keeps each absorber just outside the container, so it never shares a
    // position with a signal at min or max.
    this.run.add_signal( msAbsLeft,
        this.min.subtract( gap ) );
    this.run.add_signal( msAbsRight,
        this.max.add( gap ) );

    // Add the Computer_Undefined_Collision_Rule to manage absorbed signals without
    // I_ungeneric collision or I_ungeneric rule
    final Computer_Undefined_Collision_Rule defaultCollisionRule = new Computer_Undefined_Collision_Rule(
        SM_Copy.get_undefined_rule(),
        msAbsLeft,
        msAbsRight );
    // The new rule receives the machine's previous undefined rule and the two absorbers.
    SM_Copy.set_undefined_rule( defaultCollisionRule );

    // ---- Computation of the n first collisions, starting from the
    // signalsContainer:

    // Computation is guaranteed to eventually end:
    this.nbCollisions = 0;
    // Collisions up to cellLength are made one at a time so each can be counted. Otherwise the run
    // jumps straight to cellLength. After the loop the run's date is cellLength, which is what
    // computeHasBeenUsed tests.
    while ( this.nbCollisions <= this.nbMaxOfCollision
        && this.run.is_date_in_future( this.cellLength ) )
      if ( this.run.has_collision() ) {
        if ( this.run.get_next_collision_date()
            .compareTo( this.cellLength ) <= 0 ) {
          this.run.make_next_collision();
          // Count collisions:
          this.nbCollisions = collisionCount( PC_Factory.create( PC_Factory.Type_I_PC.ALL ) );
          // Check maximum number of collisions:
          if ( this.nbMaxOfCollision < this.nbCollisions )
            throw new TooMuchCollisionsException( this.nbMaxOfCollision );
        } else
          this.run.make_collision_until( this.cellLength );
      } else
        this.run.make_collision_until( this.cellLength );

    // This must run after the loop. cropRun throws ComputeNotUsedException unless the run date
    // equals cellLength.
    cropRun( this.run );
    // Convert the cropped run into a signalsContainer:
    final Signals_Container result = this.confToSC.convert( this.run );
    // Signals are sorted before approximation, which reads them by position.
    result.sortASC();

    Util.sop( "RESULT OF RUN BEFORE APPROXIMATING POSITIONS : \n" + result );

    final Signals_Container aproxResult = this.approximation_Tool.correctPositions( result );
    // The tool restores the scale of its input, so the corrected container must keep the window
    // cellLength to 2 * cellLength.
    assert aproxResult.getMinValue()
        .equals( this.cellLength );
    assert aproxResult.getMaxValue()
        .equals( this.cellLength.multiply( 2L ) );

    // code() later appends this string and will not recompute it.
    this.signals_Container_Code = aproxResult.getCode();

    return aproxResult.getSignals();
  }

  /**
   * MODIFY THE RUN.
   * Call it to remove every signals outside the range from cellLength to
   * 2 * cellLength.
   *
   * @throws ComputeNotUsedException if compute() has not been used on this
   *                                 computer.
   */
  private void cropRun( final I_Run runToCrop ) {
    if ( !computeHasBeenUsed() )
      throw new ComputeNotUsedException();
    // ---- Deleting signals outside range cellLength to 2 * cellLength :
    for ( final I_Signal s : runToCrop.get_signals() )
      if ( s.get_position_at( this.cellLength )
          .lt( this.cellLength )
          || this.cellLength.multiply( 2L )
              .lt( s.get_position_at( this.cellLength ) ) )
        runToCrop.remove_signal( s );
  }

  /**
   * @return the number of collisions positioned according to the given
   *         I_PositionChecker.
   */
  private int collisionCount( final I_Position_Checker I_PC ) {
    int result = 0;

    final List<I_Collision> AllCollisions = new LinkedList<>();

    // Several finished signals can end in the same collision. It is counted once, checked with a
    // linear contains. Counting stops one past the maximum, so the result is at most
    // nbMaxOfCollision + 1.
    for ( final I_Signal s : this.run.get_finished_signals() )
      if ( result <= this.nbMaxOfCollision
          && I_PC.isIn( s,
              this.cellLength ) ) {
        final I_Collision c = s.get_collision_end();
        if ( !AllCollisions.contains( c ) ) {
          AllCollisions.add( c );
          result++;
        }
      }

    return result;
  }

  /**
   * @return a boolean indicating if the method compute() has already been used on
   *         this instance.
   */
  private boolean computeHasBeenUsed() {
    // A null run means compute() never ran. A date other than cellLength means it did not finish.
    return this.run != null
        && this.run.get_date()
            .equals( this.cellLength );
  }

  /**
   * @return The code computed by this Computer.
   * @throws ComputeNotUsedException if compute() has not been used on this
   *                                 computer.
   */
  public String code() {
    // Check status:
    if ( this.nbMaxOfCollision < this.nbCollisions )
      return "A";

    if ( !computeHasBeenUsed() )
      throw new ComputeNotUsedException();

    // Collision count:

    final int nbCollisionMID = collisionCount( PC_Factory.create( PC_Factory.Type_I_PC.MID ) );

    // String result:

    final StringBuilder result = new StringBuilder();
    // With two collisions in the middle the prefix is "[C2]". With none it is "[]".
    result.append( nbCollisionMID > 0 ? "[C" + nbCollisionMID + "]" : "[]" );
    result.append( this.signals_Container_Code );

    // DEBUG:
    result.append( "\nDEBUG[(Left," + collisionCount( PC_Factory.create( PC_Factory.Type_I_PC.LEFT ) ) );
    result.append( "),(LeftBorder," + collisionCount( PC_Factory.create( PC_Factory.Type_I_PC.LEFTBORDER ) ) );
    result.append( "),(Mid," + nbCollisionMID );
    result.append( "),(RightBorder," + collisionCount( PC_Factory.create( PC_Factory.Type_I_PC.RIGHTBORDER ) ) );
    result.append( "),(Right," + collisionCount( PC_Factory.create( PC_Factory.Type_I_PC.RIGHT ) ) + ")]" );

    return result.toString();
  }

  /**
   * Set a new value for maximum number of collisions.
   *
   * @param nbMaxOfCollision the new value.
   */
  public void setNbMaxOfCollision( final int nbMaxOfCollision ) {
    assert nbMaxOfCollision >= 0 : "New maximum number of collision can't be negative.";
    this.nbMaxOfCollision = nbMaxOfCollision;
  }

  /**
   * Changes signalsContainer by a new one created with the given List and min and
   * max valuesof precedent SC.
   */
  public void changeSignals( final List<Map.Entry<Rational, I_Meta_Signal>> signals ) {
    // The code is cleared, but the run from the previous compute() is kept.
    this.signals_Container_Code = "";
    this.signalsContainer = new Signals_Container( signals,
        this.min,
        this.max );
  }

  /**
   * Changes SC with the given one.
   * Both has to have the same minimum and maximum value.
   */
  public void changeSignals( final Signals_Container signals ) {
    // The new container must match the stored bounds, because cellLength and confToSC were derived
    // from them.
    assert signals.getMinValue()
        .equals(
            this.min ) : "Minimum value of the new Signals_Container must be equal to minimum value of previous one.";
    assert signals.getMaxValue()
        .equals(
            this.max ) : "Maximum value of the new Signals_Container must be equal to maximum value of previous one.";
    this.signals_Container_Code = "";
    this.signalsContainer = signals;
  }

  /**
   * Set the I_Approximation_Tool that is used to get position of signals on the
   * resulting Signals_Container of the computation.
   */
  public void setApproximationTool( final I_Approximation_Tool approxTool ) {
    this.approximation_Tool = approxTool;
  }

  /**
   * @return True if there are collisions in the run.
   */
  public boolean hasCollisions() {
    // The value comes from the last compute(). Before that it is 0, so this returns false.
    if ( this.nbCollisions > 0 )
      return true;

    return false;
  }

}
