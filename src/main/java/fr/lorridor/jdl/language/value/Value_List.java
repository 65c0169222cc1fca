/*
 * Ordered, mutable list of values backed by a LinkedList. Elements are appended with add, iterated
 * or streamed, and rendered between brackets joined by " , ". Concatenation always builds a new
 * list and flattens any list operand by one level, leaving both operands unchanged.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.exception.Exception_Value_Unconcatanable;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**a list of values*/
public class Value_List
	extends Value
	implements
		I_Value_Iterable,
		I_Value_Concatenable
{
	final List<Value> list_value;
	
	public Value_List(I_Chunk_Origin origin)
	{
		super(origin);
		this.list_value = new LinkedList<>();
	}
	
	/**
	 * adds a value
	 */
	public void add(Value val)
	{
		list_value.add(val);
	}

	/**get size of the list
	 */
	public int get_size()
	{
		return list_value.size();
	}

	@Override
	public int hashCode()
	{
		return list_value.hashCode();
	}
	
	@Override
	public Iterator<Value> iterator()
	{
		return list_value.iterator();
	}
	
	@Override
	public String to_code(Context_To_String_Code tcc)
	{
		// An empty list prints as "[]" rather than "[  ]".
		return list_value.isEmpty()
				? "[]"
				: "[ "
				+ list_value.stream()
							.map(ch -> ch.to_code(tcc))
							.collect(Collectors.joining(" , "))
				+ " ]";
	}

	/**
	 * nicely display the list
	 * @return string representation
	 */
	@Override
	public String to_string(Context_To_String_Code tsc)
	{
		return list_value.isEmpty()
			? "[]"
			: "[ "
			  + list_value.stream()
						  .map(ch -> ch.to_string(tsc))
						  .collect(Collectors.joining(" , "))
			  + " ]";
	}

	@Override
	public int size()
	{
		return list_value.size();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Value_List l)
		{
			int size = this.size();
			if (l.size() == size)
			{
				// Elements are compared pairwise by equals from the last index down, after sizes
				// are found equal.
				for(int i = size; i-- > 0;)
				{
					if (!this.list_value.get(i)
						.equals(l.list_value.get(i)))
						return false;
				}
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public <R> Stream<R> map(Function<? super Value, R> mapper)
	{
		return list_value.stream().map(mapper);
	}

	@Override
	public boolean is_empty() {
		return list_value.isEmpty();
	}


	public void sort() {
		// Sorting compares the toString text, so the order is lexicographic: "10" sorts before
		// "9".
		list_value.sort((a, b) -> a.toString().compareTo(b.toString()));
	}

	/**
	 * Only one level is flattened: a list operand contributes its elements, but lists nested
	 * inside it are added as single elements.
	 */
	private static void add_elem(Value_List li, Value v)
	{
		if (v instanceof Value_List l)
		    l.forEach(li::add);
		else
		    li.add(v);
	}
	
	@Override
	public Value concatenate
		(I_Chunk_Origin origin,
		 Value on_right)
	throws Exception_Value_Unconcatanable
	{
		// For example, [1 , 2] concatenated with 3, or with [3], both give [1 , 2 , 3].
		Value_List li = new Value_List(origin);
		add_elem(li, this);
		add_elem(li, on_right);
		return li;
	}

	@Override
	public Value concatenate_left
		(I_Chunk_Origin origin,
		 Value on_left)
	throws Exception_Value_Unconcatanable
	{
		// Mirrors concatenate, but the left operand's elements come first.
		Value_List li = new Value_List(origin);
		add_elem(li, on_left);
		add_elem(li, this);
		return li;
	}
}
