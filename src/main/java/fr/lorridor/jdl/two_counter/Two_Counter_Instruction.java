/*
 * Models two-counter program instructions. There are five fixed operations (stop and increments
 * and decrements of a and b), conditional jumps on a nonzero a or b, and label markers. Each
 * toString prints the instruction's text form, as in the inline program in the first file.
 */
package fr.lorridor.jdl.two_counter;

public interface Two_Counter_Instruction
{

enum SimpleInstruction implements Two_Counter_Instruction
{
	
	STOP
	{
		public String toString ()
		{
			return "stop";
		}// toString ()
	}, 

	APP
	{
		public String toString ()
		{
			return "a++";
		}// toString ()
	}, 

	BPP
	{
		public String toString ()
		{
			return "b++";
		}// toString ()
	},

	AMM
	{
		public String toString ()
		{
			return "a--";
		}// toString ()
	}, 

	BMM
	{
		public String toString ()
		{
			return "b--";
		}// toString ()
	}
	
}// enum SimpleInstruction


/**
 * Base for the two conditional jumps; it holds the label to jump to when the tested counter is
 * nonzero.
 */
abstract class Nz
implements Two_Counter_Instruction
{

private final String branchLabel;

protected Nz (String s)
{
	branchLabel = s;
}// Nz ()



public String getBranchLabel ()
{
	return branchLabel;
}// getBranchLabel ()

}// class Nz


final class Anz
extends Nz
{

public Anz (String s)
{
	super (s);
}// Anz ()



@Override
public String toString ()
{
	// Prints in the "a != 0 label" jump form.
	return "a != 0 " + getBranchLabel ();
}// toString ()

}// class Anz


final class Bnz
extends Nz
{

public Bnz (String s)
{
	super (s);
}// Bnz ()



@Override
public String toString ()
{
	return "b != 0 " + getBranchLabel ();
}// toString ()

}// class Bnz


final class Label
implements Two_Counter_Instruction
{

private final String s_label;

public Label (String s)
{
	s_label = s;
}// Label ()



public String getLabel ()
{
	return s_label;
}// getLabel ()



@Override
public String toString ()
{
	// Prints the label followed by " : ", as in "loop :" of the program text.
	return s_label + " : ";
}// toString ()

}// class Label

}// interface Two_Counter_Instruction
