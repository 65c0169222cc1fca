/*
 * A context that also maps arbitrary values to label expressions and prints between double braces.
 * Associations appear after the ordinary labels, one per line.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;

import java.util.HashMap;
import java.util.stream.Collectors;

public class Value_Context_Associative extends Value_Context {

    private final HashMap<Value, Value_Label_Expression> associations = new HashMap<>();
    
    public Value_Context_Associative(I_Chunk_Origin origin) {
	    super(origin);
	}
	
	@Override
	protected String to_string_opening(Context_To_String_Code tsc) {
		return "{{";
	}
	
	@Override
	protected String to_string_closing() {
		return "}}";
	}

	@Override
	public Value_Label_Expression get_label_association(Value v) {
		Value_Label_Expression vle = associations.get(v);
		// For a value with no association, this returns a new Value_Label_Expression for v rather
		// than null.
		if (vle == null) vle = new Value_Label_Expression(origin, this, v);
		return vle;
	}
	
	protected Value get_association_value(Value v) {
		// Assumes v already has an association; otherwise get returns null and the call fails.
		return associations.get(v).get_ground_value();
	}

	@Override
	protected  String to_string_addition(Context_To_String_Code tsc) {
		if(associations.isEmpty()) return "";

		String pref = tsc.get_prefix();
		// The prefix is captured before it is increased, so each association line starts at the
		// current level while anything nested inside it is indented one level further.
		tsc.increase_prefix();

		String res = associations.entrySet().stream()
			.map(entry -> pref + entry.getValue().to_string(tsc) + " ;\n")
			.collect(Collectors.joining(""));
		
		tsc.pop_prefix();
		return res;
	}

	public void register_association (Value_Label_Expression vle) {
	    // Associations are keyed by the expression's value, so a later registration for an equal
	    // value replaces the earlier one.
	    associations.put(vle.label_expression, vle);
	}
	

	
	
	
}
