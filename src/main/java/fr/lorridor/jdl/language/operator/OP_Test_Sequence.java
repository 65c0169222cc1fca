/*
 * Evaluates chained comparisons such as a < b <= c == d as a conjunction of adjacent pairs,
 * grounding each operand once. values holds n operands and test_nature holds the n−1 comparison
 * kinds between them; the constructor adds the first operand and add supplies each later pair, and
 * eval walks both lists in step. Equality compares grounded values with equals. Ordering needs
 * both sides to implement I_Value_Comparable and uses compare_to. Both renderings rebuild the
 * chain with the comparison symbols.
 */
package fr.lorridor.jdl.language.operator;

import fr.lorridor.jdl.language.Chunk;
import fr.lorridor.jdl.language.Constant_Operator;
import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.Eval_Context;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Uncomparable;
import fr.lorridor.jdl.language.exception.Language_Throwable;
import fr.lorridor.jdl.language.value.I_Value_Comparable;
import fr.lorridor.jdl.language.value.Value;
import fr.lorridor.jdl.language.value.Value_Boolean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class OP_Test_Sequence extends OP {
	
	public enum Test_Type {
		EQUAL {
			boolean test(Value left, Value right) throws Language_Throwable {
				// Uses Java equals on the grounded values, so the meaning of equality is set by
				// each value class.
				return left.get_ground_value().equals(right.get_ground_value());
			}
			@Override
			String get_symbol() { return "=="; }
		},
		DIFFERENT {
			boolean test(Value left, Value right) throws Language_Throwable {
				// Defined as the negation of EQUAL, so the two always give opposite answers.
				return ! EQUAL.test(left, right);
			}
			@Override
			String get_symbol() { return "!="; }
		},
		LESS_THAN {
			boolean test(Value left, Value right) throws Language_Throwable {
				// Values arriving from eval are already grounded. A side that is not comparable is
				// reported with that value's own origin, not the operator's.
				if (!(left instanceof I_Value_Comparable)) {
					throw_not_comparable(left.origin, STRING_ARGUNEMENT_IS_NOT_A_COMPARABLE + left);				
				}
				if (!(right instanceof I_Value_Comparable)) {
					throw_not_comparable(right.origin, STRING_ARGUNEMENT_IS_NOT_A_COMPARABLE + right);				
				}
				final I_Value_Comparable
					cleft  = (I_Value_Comparable) left,
					cright = (I_Value_Comparable) right;
				// A negative compare_to result counts as smaller. Equal values give false here but
				// true in LESS_EQUAL.
				if (cleft.compare_to(cright) < 0) return true;
				return false;
			}
			@Override
			String get_symbol() { return "<"; }
		},
		LESS_EQUAL {
			boolean test(Value left, Value right) throws Language_Throwable {
				if (!(left instanceof I_Value_Comparable)) {
					throw_not_comparable(left.origin, STRING_ARGUNEMENT_IS_NOT_A_COMPARABLE + left);				
				}
				if (!(right instanceof I_Value_Comparable)) {
					throw_not_comparable(right.origin, STRING_ARGUNEMENT_IS_NOT_A_COMPARABLE + right);				
				}
				final I_Value_Comparable
					cleft  = (I_Value_Comparable) left,
					cright = (I_Value_Comparable) right;
				// Same checks as LESS_THAN, but a zero result from compare_to also passes.
				if (cleft.compare_to(cright) <= 0) return true;
				return false;
			}
			@Override
			String get_symbol() { return "<="; }
		};
		
		abstract boolean test(Value left, Value right) throws Language_Throwable ;
		abstract String get_symbol();
		
		private static final String STRING_ARGUNEMENT_IS_NOT_A_COMPARABLE = "argunement is not a comparable: ";
		
	}
	
	/**
	 * Invariant: values has exactly one more entry than test_nature, and test_nature.get(i)
	 * compares values.get(i) with values.get(i+1).
	 */
	private final List<Chunk> values = new LinkedList<Chunk>();
	private final List<Test_Type> test_nature = new LinkedList<Test_Type>();
	
	/**
	 * At least one add must follow before eval or rendering, since both read a second operand and
	 * a first test unconditionally.
	 */
	public OP_Test_Sequence(I_Chunk_Origin origin, Chunk left_most) {
		super(origin);
		values.add(left_most);
	}
	
	public void add(Test_Type type, Chunk val_next) {
		test_nature.add(type);
		values.add(val_next);
	}
	
	@Override
	public Value eval(Eval_Context e_c) throws Language_Throwable {
		final Iterator<Chunk> it_value = values.iterator();
		final        Chunk    cl       = it_value.next();
		// Each operand is grounded once and then reused as the left side of the next test, so
		// middle operands are not evaluated twice.
		Value val_l = cl.eval(e_c).get_ground_value();
		final Iterator<Test_Type> it_with_equality = test_nature.iterator();
		while (true) {
			final Value val_r = it_value.next().eval(e_c).get_ground_value();
			// With values 1, 5, 3 in a < b < c: 1 < 5 passes, 5 < 3 fails, and FALSE is returned
			// with no further tests.
			if (!it_with_equality.next().test(val_l, val_r)) {
				// When evaluation is not lazy, the remaining operands are still evaluated and
				// grounded for their side effects; their results are discarded and no further
				// tests run.
				if (!e_c.is_boolean_evaluation_lazy()) {
					while (it_value.hasNext()) it_value.next().eval(e_c).get_ground_value();
				}
				return Value_Boolean.FALSE;
			}
			val_l = val_r;
			// Ends after the last pair; since test_nature is one shorter than values, its iterator
			// is used up at the same time.
			if (!it_value.hasNext()) break;
		}
		return Value_Boolean.TRUE;
	}
	
	/**
	 * Static, so the nested enum constants can call it; it always throws.
	 */
	protected static void throw_not_comparable(I_Chunk_Origin origin, String msg) throws Exception_Value_Uncomparable {
		throw new Exception_Value_Uncomparable(origin, msg);
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc) {
		final Iterator<Chunk> it_value = values.iterator();
		final Iterator<Test_Type> it_with_equality = test_nature.iterator();
		final        Chunk cl = it_value.next();
		final StringBuilder res = new StringBuilder(cl.to_code(tcc));
		// A do-while matches the same precondition as eval: at least one test and a second operand
		// exist.
		do {
			res
				.append(" ")
				.append(it_with_equality.next().get_symbol())
				.append(" ")
				.append(it_value.next().to_code(tcc));
		} while (it_value.hasNext());
		return res.toString();
	}
	
	@Override
	public String to_string(Context_To_String_Code tcc) {
		final Iterator<Chunk> it_value = values.iterator();
		final Iterator<Test_Type> it_with_equality = test_nature.iterator();
		final        Chunk cl = it_value.next();
		// Same walk as to_code, with to_string applied to the operands.
		final StringBuilder res = new StringBuilder(cl.to_string(tcc));
		do {
			res
				.append(" ")
				.append(it_with_equality.next().get_symbol())
				.append(" ")
				.append(it_value.next().to_string(tcc));
		} while (it_value.hasNext());
		return res.toString();
	}
	
	@Override
	public Constant_Operator.Priority get_priority() {
		return Constant_Operator.PRIORITY_TEST;
	}
	
}
