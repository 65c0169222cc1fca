/*
 * Benchmarks the simplex Table on random problems. For every pair of variable count and constraint
 * count in the given ranges, it solves 20 random instances, times them together and writes one
 * summary line per pair to a file, with a progress line on the console. The two runs use different
 * random rational sources and different variable ranges.
 */
package fr.solraVik.leton.test;

import fr.solraVik.leton.simplex.kernel.Constraint;
import fr.solraVik.leton.simplex.kernel.LessOrEqualConstraint;
import fr.solraVik.leton.simplex.kernel.Table;
import fr.solraVik.leton.simplex.kernel.UnboundProblemException;
import fr.solraVik.leton.util.RandomEngine;
import fr.solraVik.leton.util.RationalFromIntegerRandomEngine;
import fr.solraVik.leton.util.RationalFromLittleIntegerRandomEngine;
import fr.lorridor.jdl.base.Rational;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Collection;
import java.util.LinkedList;

public class TempsExec{
	/**
	 * Instances per pair of variable and constraint counts; also the divisor for the per-instance
	 * averages written to the file.
	 */
	private static final int nbExecParCas=20;
	private static final int min_nbConstr=5;
	private static final int max_nbConstr=25;

	public static void main(String[] args){
		// avec des grands entiers
		execBenchMark(new RationalFromIntegerRandomEngine(), "benchmark_grosRationnelsSuite.out", 12, 25);
		
		// avec des petits entiers
		System.out.println("Mode \"little rationals\":");
		execBenchMark(new RationalFromLittleIntegerRandomEngine(-100, 100, 1, 100), "benchmark_petitsRationnels.out", 5, 25);

	}
	
	private static void execBenchMark(RandomEngine randomEngine, String nomFich, int min_nbVar, int max_nbVar){
		try(PrintStream out = new PrintStream(new File(nomFich))){
			for(int cv=min_nbVar;cv<=max_nbVar;cv++){
				for(int cc=min_nbConstr;cc<=max_nbConstr;cc++){
					int ce=0;
					// The leading carriage return rewrites the same console line for each new
					// pair.
					System.out.print("\r" + cv + " " + cc);
					System.out.flush();
					long startTime=System.nanoTime();
					int numberOfIteration = 0;
					while(ce<nbExecParCas){
						numberOfIteration += execProblAlea(cv, cc, randomEngine);
						ce++;
					}
					long estimatedTime = System.nanoTime() - startTime;
					System.out.print(" ["+estimatedTime+" ns]    ");
					// The columns are variables, constraints, mean nanoseconds per instance, mean
					// iterations per instance and iterations per nanosecond; for example 20
					// instances taking 4,000,000 ns with 60 iterations in total give 200000.0, 3.0
					// and 1.5E-5.
					out.println(cv + " " + cc + " " + (estimatedTime/(double)nbExecParCas)+" "+numberOfIteration/(double)nbExecParCas +" " + numberOfIteration/(double)estimatedTime);
				}
			}
		System.out.println("");
		} catch (IOException e) {
			System.err.println("Cannot write to the output file");
		}
		
	}
	
	private static int execProblAlea(int nbVar, int nbConstr, RandomEngine rand){
		Collection<Constraint> c=new LinkedList<>();
		for(int i=0;i<nbConstr;i++){
			// Taking the absolute value keeps every right-hand side non-negative, while the
			// coefficients keep their random signs.
			Rational constValue = rand.next().abs();
			c.add(new LessOrEqualConstraint(nextArrayOfRationnal(nbVar, rand), constValue));
		}
		Table t = new Table(c, nextArrayOfRationnal(nbVar, rand), nbVar, false);
		try{
			// Unbounded instances are swallowed, and their iteration count is still read and added
			// to the total.
			t.solve();
		}catch (UnboundProblemException e){}
		return t.getNumberOfIteration();
	}
	
	/**
	 * Fills an array of length nbVar with consecutive draws from the engine, in index order.
	 */
	static Rational[] nextArrayOfRationnal(int nbVar, RandomEngine rand) {
		Rational[] res = new Rational[nbVar];
		for (int c = 0; c < res.length; ++c)
			res[c] = rand.next();
		return res;
	}
}
