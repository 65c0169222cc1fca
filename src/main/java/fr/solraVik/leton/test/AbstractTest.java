/*
 * Base for solver tests: a subclass fills the shared Problem in its constructor, then start solves
 * it once and prints OK, or a failure message when the outcome contradicts the expected result.
 */
package fr.solraVik.leton.test;

import fr.solraVik.leton.simplex.Problem;

public abstract class AbstractTest{
	protected enum ExpectedResult{hasSolution, hasNoSolution, unknow}
	ExpectedResult expectedresult;
	String nom;
	protected Problem p;
	
	protected AbstractTest(String nom, int nbVar,ExpectedResult er){
		this.nom=nom;
		p=new Problem(nbVar);
		expectedresult=er;
	}
	
	public void start(){
		System.out.print("Test of " + nom + "... ");
		System.out.flush();
		String msg=null;
		boolean solution=p.solve();

		// unknow and the default branch accept any outcome, so only the two definite expectations
		// can report a failure.
		switch(expectedresult){
		default:
		case unknow:
			break;
		case hasSolution:
			if(!solution){msg="We shall found solution";}
			break;
		case hasNoSolution:
			if(solution){msg="We shall not found solution";}
			break;
		}
		
		if(msg!=null){
			fail(msg);
		}else{
			System.out.println("test OK");
		}
	}
	
	private void fail(String s){
		System.out.println("test failed ("+s+")");
	}
}
