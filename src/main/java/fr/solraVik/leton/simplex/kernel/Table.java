package fr.solraVik.leton.simplex.kernel;

import fr.lorridor.jdl.base.Rational;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Columns: artificial at 0 when used, then epsilon unless a user objective was given, then user
 * variables, then slacks. Example: 2 users, 3 slacks and an artificial column give 7 columns, with
 * epsilon at 1, users at 2-3 and slacks at 4-6.
 */
public class Table{
    private Line objective;
    private Collection< LineOfConstraint > constraints;
    private boolean useArtificialVariable;
    private Rational zero, one;
    private boolean verboseMode;
    private boolean simplexGeneral;
    private Rational[] originalObjective;
    private PrintStream verboseOutput;
    
    private Collection< LineOfConstraintBuilder > lLineOfConstraintBuilder;

    int numberOfIteration;
    
    private int pos_slackVariable, nbSlackVariable, numberOfUserVariable;

    Rational getOne()
    {
	return one;
    }
    Rational getZero()
    {
	return zero;
    }

    private void configureVerboseOutput()
    {
	try
	{
	    if(verboseMode)
		verboseOutput = new PrintStream( new File("verbose.out")); 
	}catch( IOException io )
	{
	    // Falls back to standard output when verbose.out cannot be created. With verbose mode off
	    // the stream stays null, and printIfVerboseMode never touches it.
	    verboseOutput =  System.out;
	}
    }

    /**
     * Creates a new table containing all the elements of prev
     * except the artificial column.
     * (It should be used when the table prev is an artificial table and that
     * optimal solution has been found).
     * The other tables keep the common informations about the
     * size of the problem (number of variables...)
     * @param prev The artificial table corresponding to an optimal solution.
     */
    public Table( Table prev )
    {
	one = prev.one;
	zero = prev.zero;
	numberOfUserVariable = prev.numberOfUserVariable;
	nbSlackVariable = prev.nbSlackVariable;
	pos_slackVariable = prev.pos_slackVariable;
	verboseMode = prev.verboseMode;
	configureVerboseOutput();
	// Cleared before anything is allocated, so the new arrays have no artificial column.
	useArtificialVariable =false;
	numberOfIteration = prev.numberOfIteration;
	
	if( !prev.isArtificialTable() )
		throw new IllegalArgumentException( "Artificial table recquired" );
	if( !prev.getValue( prev.indexOfTheArtificialVariable() ).equals( zero ) )
		throw new IllegalArgumentException( "The artificial variable is not equal to zero" );
	createObjective( prev.originalObjective );    
	constraints = new LinkedList< LineOfConstraint >();
	Iterator< LineOfConstraint > it = prev.constraints.iterator();
	while( it.hasNext() )
	{
	    LineOfConstraint l = it.next();
	    // The artificial index is 0 on any table, so the row still based on it is dropped.
	    if( l.getNumVarBase() != indexOfTheArtificialVariable() )
		constraints.add( l.recreateWithoutTheArtificialVariable( this, 1, prev.totalNumberOfvariable() ));
	}
	// Substitutes the current base variables into the restored objective.
	regulariseObjectiveIfNeeded();
    }

    /**
     * Activate the verbose mode.
     * A file named verbose.out is created and contains
     * all the intermediate system of this table at each iteration.
     */
    public void activateVerboseMode()
    {
	if( !verboseMode )
	{
	    verboseMode = true;
	    configureVerboseOutput();
	}
    }
    private Table()
    {
    }
    /**
     *  @return a copy of this instance.
     */
    public Table copy()
    {
	Table res = new Table();
	res.one = one;
	res.zero = zero;
	res.numberOfUserVariable = numberOfUserVariable;
	res.nbSlackVariable = nbSlackVariable;
	
	res.verboseMode = verboseMode;
	res.configureVerboseOutput();
	res.useArtificialVariable = useArtificialVariable;
	res.simplexGeneral = simplexGeneral;
	res.pos_slackVariable = pos_slackVariable;

	res.numberOfIteration = numberOfIteration;

	// The array is shared, not copied.
	res.originalObjective = originalObjective;

	// Copies take res as parent so they belong to the new table.
	res.objective = objective.copy( res );

	
	res.constraints = copyConstraint( res );
	
	return res;
    }
    private Collection< LineOfConstraint> copyConstraint( Table nparent )
    {
	Collection< LineOfConstraint > res = new LinkedList<LineOfConstraint>();
	Iterator<LineOfConstraint> it = constraints.iterator();
	while( it.hasNext() )
		res.add( it.next().copy( nparent ));
	return res;
    }


    /**
     * Creates a table from a collection of constraint.
     * A new variable "epsilon" is automatically created to form with the objective 
     * function a small perturbation of the constraints in order to avoid unbound 
     * that have not logical interest.
     * If your linear problem is bounded (ie. for all epsilon, the optimal solution is
     * bounded) this essential because this solver use the epsilon trick when the
     * objective function is 0.
     * 
     * If the objective function is not null, no perturbation is done.
     * @param c A collection of constraint.
     * @param obj_src The objective function is epsilon if this parameter is null
     * elsewhere this function is obj_src.
     * @param numberOfUserVariable Number of variable of the system.
     * @param verboseMode true if you want some informations in the output verbose.out file.
     */
    public Table( Collection< Constraint > c, Rational[] obj_src, int numberOfUserVariable, boolean verboseMode)
    {
	if( obj_src != null && obj_src.length != numberOfUserVariable )
	    	throw new IllegalArgumentException("The objective array has not the correct size");

	// c must not be empty. zero is derived from one so that both are the same Rational kind.
	one = c.iterator().next().getOne();
	zero = one.subtract( one );
	this.numberOfUserVariable = numberOfUserVariable;
	this.verboseMode = verboseMode;
	configureVerboseOutput();
	// Builders run before createObjective, since every row is sized from the slack and artificial
	// counts, which must be final first.
	learnConstraints( c );
	// Only without a user objective: an extra LessConstraint with all-zero user coefficients and
	// constant one.
	if( obj_src == null )
	    learnEpsilonIsBounded();
	
	
	createObjective( obj_src );
	makeConstraints();
	
	if( useArtificialVariable )
	    regularizeArtificialVariable();
    }

    /**
     * 
     * @param nconstr The new collection of constraints to add to the system
     * @throws IllegalArgumentException If this table is not a primal table.
     */
    public void addConstraintAsPrimalTable( Collection< Constraint > nconstr )
    {
	if( isArtificialTable() )
	    throw new IllegalArgumentException("The table should not be artificial");
	Iterator<LineOfConstraint> it = constraints.iterator();
	// Counts and widths grow first so that allocateArray and nextSlackVariable see the new slack
	// columns.
	nbSlackVariable +=nconstr.size();
	objective.enlarge( nconstr.size(), zero );
	while( it.hasNext() )
	    it.next().enlarge( nconstr.size(), zero );
	
	Collection< LineOfConstraint > coNew = new LinkedList< LineOfConstraint >();


	Iterator< Constraint > itc = nconstr.iterator();
	while( itc.hasNext() )
	{
	    Constraint nc = itc.next();
	    int pos_slackVar = nextSlackVariable();
	    Rational[] tb = allocateArray();
	    System.arraycopy( nc.getUserCoefficient(),
			      0,
			      tb,
			      beginOfUserVariable(), 
			      getNumberOfUserVariable() );
	    // indexOfEpsilon throws IllegalStateException on a table built with a user objective.
	    if( nc.useEpsilon() )
		tb[ indexOfEpsilon() ] = one;
	    tb[ pos_slackVar ] = one;
	    
	    // The constant is stored negated, and the row's own slack is its base variable.
	    LineOfConstraint nl = new LineOfConstraint( this,
							tb,
							nc.getConstValue().negate(),
							pos_slackVar
							);
	    coNew.add( nl );
	    // Current base variables are substituted before the row joins the list, so it is not
	    // substituted against itself. Later new rows also see earlier ones.
	    nl.replaceFromLines( constraints );
	    constraints.add( nl );
	}
	lookForNegativeConstant( coNew );
    }
    
    private void  makeSpaceForTheArtificialVariable()
    {
	Iterator<LineOfConstraint> it = constraints.iterator();

	while( it.hasNext() )
	    it.next().shiftRight( 1, zero );
	objective.shiftRight( 1, zero );
    }

    private void lookForNegativeConstant( Collection< LineOfConstraint > co )
    {
	Iterator< LineOfConstraint > it = co.iterator();
	boolean needArtificialVariable = false;
	
	// Only the rows just added are examined.
	while( it.hasNext() && !needArtificialVariable )
	    needArtificialVariable = it.next().getConstValue().compareTo( zero )<0;
	if( !needArtificialVariable )
	    return;
	
	// Set before shifting so that allocateArray and totalNumberOfvariable already count column 0.
	useArtificialVariable = true;
	// Column 0 is reserved for the artificial variable, so every existing column moves right by
	// one.
	makeSpaceForTheArtificialVariable();
	it = co.iterator();
	while( it.hasNext() )
	{
	    LineOfConstraint l = it.next();
	    // Only new rows with a negative constant get the artificial variable.
	    if( l.getConstValue().compareTo( zero )<0 )
		l.setCoefficient( indexOfTheArtificialVariable(), one );
	}
	createObjective( originalObjective );
	regularizeArtificialVariable();
    }
    /**
     * 
     * @param res An array with exactly the size = numberOfUserVariable.
     * The system value for each variable is stored in the parameter res.
     */
    public void getUserSolution(Rational[] res)
    {
	if( res.length != numberOfUserVariable )
	    throw new IllegalArgumentException("The array have not the correct size");
	System.arraycopy( getActualValues(),
			  beginOfUserVariable(),
			  res,
			  0,
			  numberOfUserVariable );
    }
    private void learnConstraints( Collection< Constraint > c )
    {
	Iterator< Constraint > it = c.iterator();
	lLineOfConstraintBuilder = new LinkedList< LineOfConstraintBuilder >();
	
	while( it.hasNext() )
	{
	    lLineOfConstraintBuilder.add( new LineOfConstraintBuilder( this, it.next() ) );
	}
    }
    private void learnEpsilonIsBounded()
    {
	Rational[] tb = new Rational[ numberOfUserVariable ];
	Arrays.fill( tb, zero );
	
	lLineOfConstraintBuilder.add( new LineOfConstraintBuilder( this, new LessConstraint( tb, one )));
    }
    private void makeConstraints()
    {
	Iterator<LineOfConstraintBuilder> itBld = lLineOfConstraintBuilder.iterator();
	constraints = new LinkedList< LineOfConstraint >();
	while( itBld.hasNext() )
	    constraints.add( itBld.next().create() );
	lLineOfConstraintBuilder.clear();
    }

    private void createObjective( Rational[] wantedObjective )
    {
	// simplexGeneral is only ever set, never cleared; once it is true, epsilon has no column.
	if( wantedObjective != null )
	    simplexGeneral = true;
	originalObjective = wantedObjective;
	Rational[] tObj = allocateArray();
	if( useArtificialVariable )
	{
	    // Phase one maximises minus the artificial variable. The wanted objective is kept for the
	    // table built afterwards.
	    tObj[ indexOfTheArtificialVariable() ] = one.negate();
	}else if( wantedObjective==null  )
	    tObj[ indexOfEpsilon() ] = one;
	else
	    System.arraycopy( wantedObjective,
			      0,
			      tObj,
			      beginOfUserVariable(),
			      wantedObjective.length );
	objective = new Line( this, tObj, zero );
    }

    /**
     * 
     * @return The representation of the system.
     */
    @Override
    public String toString()
    {
	String res = "";
	if( useArtificialVariable )
	    res += "(Artificial table)\n";
	res += "\\max_{\\substack{";
	Iterator< LineOfConstraint > it = constraints.iterator();
	while( it.hasNext() )
	    res += "\n" + it.next(); 
	res+="}}\n"+objective;
	return res;
    }
    private void regularizeArtificialVariable()
    {
	// Pivoting the artificial variable into the most negative row makes every constant
	// non-negative. This returns null when no constant is negative, so it may only be reached with
	// one.
	LineOfConstraint lc = getTheLineOfTheSmallestConstValue();
	lc.changeBaseVariable( indexOfTheArtificialVariable() );
	printIfVerboseMode("Table::solve regularizeArtificialVariable ligne=" +lc);
	
	printIfVerboseMode( "regularizeArtificialVariable()" );

	updateFrom( lc );
    }
    private void regulariseObjectiveIfNeeded()
    {
	objective.replaceFromLines(  constraints );
    }
    LineOfConstraint getTheLineOfConstraintOfTheBaseVariable( int v )
    {
	Iterator< LineOfConstraint > it = constraints.iterator();

	while( it.hasNext() )
	{
	    LineOfConstraint l = it.next();
	    if( l.getNumVarBase() == v )
		return l;
	}
	return null;
    }
    /**
     * @return true if this table is the artificial table of the system.
     * In order to obtain an optimal solution with zero this table must
     * be the ending table and not artificial.
     */
    public boolean isArtificialTable()
    {
	return useArtificialVariable;
    }
    private Rational getValue( int iVar )
    {
	Iterator< LineOfConstraint > it = constraints.iterator();

	while( it.hasNext() )
	{
	    LineOfConstraint l = it.next();
	    if( l.getNumVarBase() == iVar )
		return l.getConstValue();
	}
	// A variable with no line is non-basic and reads as zero.
	return zero;
    }
    /**
     * 
     * @return An array containing the actual value of each variable.
     */
    public Rational[] getActualValues()
    {
	Rational[] res = allocateArray();
	Iterator<LineOfConstraint> it = constraints.iterator();
	while( it.hasNext() )
	{
	    LineOfConstraint  l = it.next();
	    // Non-basic variables keep the zero set by allocateArray.
	    res[ l.getNumVarBase() ] = l.getConstValue();
	}
	return res;
    }

   /**
    * Put the artificial variable out of the base.
    */
    private void putTheArtificialVariableOutOfBaseIfNeeded(  )
    {
	LineOfConstraint l = getTheLineOfConstraintOfTheBaseVariable( indexOfTheArtificialVariable() );
	if( l != null )
	{
	    int ind = l.getSomeNonZeroAndNonInBaseCoefficient();
	    /*
	     * If ind == -1 then it is not possible to have the artificial
	     * variable out of the base; the table is then left unchanged.
	     */
	    if( ind != -1 )
	    {
		// This row's constant is zero, so pivoting on any nonzero column leaves every other
		// constant unchanged and needs no ratio test.
		l.changeBaseVariable( ind );
		updateFrom( l );
		checkConstantsPositivity();
	    }
	}
    }

    /**
     * @return The number of iteration needed to reach the optimum.
     * If the algorithm is not completly done, it is the number of
     * iterations done so far.
     */
    public int getNumberOfIteration()
    {
	return numberOfIteration;
    }

    /**
     * @return The value of the objective function at the end of the algorithm.
     * @throws UnboundProblemException If the problem is unbounded.
     */
    public Rational solve() throws UnboundProblemException
    {
	printIfVerboseMode("Table::solve");
	printIfVerboseMode( this );
	
	checkConstantsPositivity();	
	while( true )
	{
	    // Counted before the optimality test, so the final check also counts: two pivots starting
	    // from zero give 3.
	    numberOfIteration++;
	    // Phase one stops as soon as the artificial variable is zero. The returned value is that
	    // of the artificial objective, the state Table(Table) expects.
	    if( isArtificialTable() && 
		getValue( indexOfTheArtificialVariable() ).equals( zero ))
	    {
		// A zero artificial variable may still be basic, so it is pivoted out when possible.
		putTheArtificialVariableOutOfBaseIfNeeded();
		return objective.getConstValue();
	    }
	    printIfVerboseMode( "Iteration " + numberOfIteration);
	    int varEnCours = objective.getFirstPositive();
	    printIfVerboseMode("Table::solve variable="+varEnCours);
	    // -1 means no objective coefficient is positive, so the current basis is optimal.
	    if( varEnCours == -1 )
		return objective.getConstValue();
	    LineOfConstraint restrVarEnCours = getTheMoreRestrictiveLineForVariable( varEnCours );
	    

	    // No line limits the entering variable, so it can grow without bound.
	    if( restrVarEnCours == null )
		throw new UnboundProblemException("Variable: " + varEnCours );
	    
	    restrVarEnCours.changeBaseVariable( varEnCours );
	    printIfVerboseMode("Table::solve line="+restrVarEnCours );
	    updateFrom( restrVarEnCours );
	    printIfVerboseMode( "   ---> \n" );
	    printIfVerboseMode(this);

	    // Every pivot must keep constants non-negative and base coefficients at -1. A breach is a
	    // RuntimeException, not a result.
	    checkConstantsPositivity();
	}
    }
    private void updateFrom( LineOfConstraint src )
    {
	Iterator< LineOfConstraint> it = constraints.iterator();

	objective.replaceFromLine( src );

	while( it.hasNext() )
	{

	    LineOfConstraint l = it.next();
	    // The pivot row is the source and is not rewritten against itself.
	    if( l != src )
		l.replaceFromLine( src );
	}
    }

    private LineOfConstraint getTheLineOfTheSmallestConstValue()
    {
	Iterator< LineOfConstraint> it = constraints.iterator();
	LineOfConstraint l= null;
	// Requires at least one constraint.
	l = it.next();

	while( it.hasNext() )
	{
	    LineOfConstraint tmp = it.next();
	    if( tmp.getConstValue().compareTo( l.getConstValue() ) < 0 )
			l = tmp;
	}
	if( l.getConstValue().compareTo( zero ) >= 0 )
		return null;
	return l;
    }
	

    private LineOfConstraint getTheMoreRestrictiveLineForVariable( int v )
    {
	Iterator< LineOfConstraint > it = constraints.iterator();
	LineOfConstraint l = null;
	
	// Finds the first line that limits v at all. If none does, null is returned.
	while( it.hasNext() && l==null )
	{
	    l = it.next();
	    if( l.getRestrictionForVariable( v ) == null )
		l = null;
	}
	while( it.hasNext() )
	{
	    LineOfConstraint tmp = it.next();

	    if( tmp.getRestrictionForVariable( v ) != null )
	    {
		// Ratio test: the line that limits the entering variable most becomes its row. Ties go to
		// the lowest base variable number, the smallest-index rule that guards against cycling.
		if( tmp.getRestrictionForVariable( v ).compareTo( l.getRestrictionForVariable( v ) ) < 0 )
		    l = tmp;
		/*
		 * If several lines have the same restriction value,
		 * the line whose base variable has the smallest number is chosen.
		 */
		else if( tmp.getRestrictionForVariable( v ).compareTo( l.getRestrictionForVariable( v ) ) <= 0 )
		    if( tmp.getNumVarBase() < l.getNumVarBase() )
			l= tmp;
	    }
	}
	return l;
    }

    /** 
     * 
     * @return The total number of variables (columns) of the table.
     */
    int totalNumberOfvariable()
    {
	int res = numberOfUserVariable + nbSlackVariable + 1;
    
	if( useArtificialVariable )
	    res++;
	return res;
    }
    
    
    Rational[] allocateArray()
    {
	Rational[]	res = new Rational[ totalNumberOfvariable() ];
		
	Arrays.fill(res , 0, res.length, zero);
	return res;
    }

    void addNewSlackVariable()
    {
	nbSlackVariable++;
    }
    void useArtificialVariable()
    {
	useArtificialVariable = true;
    }
    public int beginOfUserVariable()
    {
	if( simplexGeneral )
	{
	    if( useArtificialVariable )
		return 1;
	    return 0;
	}
	return indexOfEpsilon() + 1;
    }
    int indexOfEpsilon()
    {
	if( simplexGeneral )
	    throw new IllegalStateException("Epsilon is not defined");
	if( useArtificialVariable )
	    return 1;
	return 0;
    }
    
    int indexOfTheArtificialVariable()
    {
	return 0;
    }

    int nextSlackVariable()
    {
	assert pos_slackVariable<nbSlackVariable;
	// Slacks are handed out in order after the user block. With epsilon at 0 and 2 users, the
	// first slack is column 3. nbSlackVariable must be raised before each call.
	int res = pos_slackVariable + beginOfUserVariable() + numberOfUserVariable;
	printIfVerboseMode("nextSlackVariable: "+res + " (beginOfUserVariable:" + beginOfUserVariable() +")");
	pos_slackVariable++;
	return res;
    }
    int getNumberOfUserVariable()
    {
	return numberOfUserVariable;
    }
    
    private void checkConstantsPositivity()
    {
	Iterator< LineOfConstraint > it = constraints.iterator();
	while( it.hasNext() )
	{
	    LineOfConstraint l = it.next();
	    if( l.getConstValue().compareTo( zero )<0 )
		throw new RuntimeException( "SYSTEM IS NOT SANE: a constant is negative" );

	    // Each base variable must have coefficient exactly -1 in its own row.
	    if( !l.getCoefficientOfVarBase().equals( one.negate() ))
		throw new RuntimeException( "SYSTEM IS NOT SANE: ths coefficient of the basis variable (" +
					    l.getNumVarBase() + ") has value " +
					     l.getCoefficientOfVarBase() );
	    
	}
    }

    private void printIfVerboseMode( Object s )
    {
	if( verboseMode )
	    verboseOutput.println( s );
    }
}
