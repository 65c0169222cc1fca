/*
 * Stores a scope's labels by id and resolves a name in three tiers: its own labels, then
 * predefined names, then attached libraries, with the most recently added library checked first.
 * Labels enter through create_label, set_label_here or register_label; the last two replace any
 * existing entry with the same id. to_string builds the opening brace, then the tangible labels
 * and any subclass addition one prefix level deeper, then the closing brace; subclasses can change
 * each part through the opening, addition and closing hooks.
 */
package fr.lorridor.jdl.language.value;

import fr.lorridor.jdl.language.Context_To_String_Code;
import fr.lorridor.jdl.language.I_Chunk_Origin;
import fr.lorridor.jdl.language.Library_Abstract;
import fr.lorridor.jdl.language.exception.Exception_Impossible_Operation;
import fr.lorridor.jdl.language.exception.Exception_Type_Error;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Value_Context extends Value {
    /**
     * Recorded through set_initial_holder, whose assertion rejects a second holder when assertions
     * are enabled.
     */
    private Value_Context_Holder_Abstract initial_holder = null;
    private final Map<String, Value_Holder_Abstract> labels = new HashMap<>();
    private final List<Library_Abstract> library_list = new LinkedList<>();

    public Value_Context(I_Chunk_Origin origin) {
        super(origin);
    }

    public void add_library (Library_Abstract library) {
        // Inserting at the front makes a later library shadow earlier ones that define the same
        // id.
        library_list.add(0, library);
    }

    public Stream<Map.Entry<String, Value_Holder_Abstract>> affectation_stream () {
        return labels.entrySet().stream();
    }

    public Value_Holder_Abstract create_label (I_Chunk_Origin origin, String id) {
        // Callers must make sure the id is free; with assertions off, put replaces the existing
        // label.
        assert labels.get(id) == null;
        var vha = new Value_Label(origin, id, this);
        labels.put(id, vha);
        return vha;
    }

    public Value_Context_Holder_Abstract get_initial_holder () {
        return initial_holder;
    }

    /**
     * A base context has no associations; Value_Context_Associative overrides this.
     */
    public Value_Label_Abstract get_label_association (Value v) {
        return null;
    }

    final Value_Holder_Abstract get_label_here (String id) {
        Value_Holder_Abstract vh = labels.get(id);
        if (vh == null) vh = get_predefined(id);
        if (vh == null) vh = get_library(id);
        return vh;
    }

    final Value_Holder_Abstract get_library (String id) {
        for (var lib : library_list) {
            Value_Holder_Abstract vha = lib.get_predefined (id);
            if (vha != null) return vha;
        }
        return null;
    }

    /**
     * Hook for subclasses to supply built-in names; there are none at this level.
     */
    protected Value_Holder_Abstract get_predefined (String id) {
        return null;
    }


    public  void register_label(Value_Label lab) {
        labels.put(lab.id, lab);
    }

    public void set_initial_holder(Value_Context_Holder_Abstract initial_holder) {
        assert this.initial_holder == null;
        this.initial_holder = initial_holder;
    }

    Value_Variable_Abstract set_label_here(I_Chunk_Origin origin, String id, Value val) throws Exception_Type_Error, Exception_Impossible_Operation {
        var v_l = new Value_Label(origin, id, this, val);
        labels.put(id, v_l);

        return v_l;
    }

    @Override
    public String to_string(Context_To_String_Code tsc) {
        String res = to_string_opening(tsc);
        
        tsc.increase_prefix();
        String string_addition = to_string_addition(tsc);
        String inside = to_string_labels(tsc) + string_addition;

        // An empty context renders as just the two braces, for example "{}", with no newline and
        // no prefix.
        if(!inside.isEmpty()){
            res += "\n" + inside;
        }
        // The prefix is popped before the closing brace so that the brace lines up with the
        // enclosing level.
        tsc.pop_prefix();
        if(!inside.isEmpty()){
            res += tsc.get_prefix();
        }

        return res + to_string_closing();
    }

    protected String to_string_addition(Context_To_String_Code tsc) {return "";}

	protected String to_string_closing() {
		return "}";
	}

	/**
	 * Add labels in string result
	 * @return the String for the labels
	 */
	protected String to_string_labels(Context_To_String_Code tsc) {
        String pref = tsc.get_prefix();
		// Non-tangible holders are skipped. A null entry fails the instanceof test, so it is kept
		// and prints as "null". Each kept label is written on its own line after the current
		// prefix, ending in " ;".
		return labels.entrySet().stream().filter(ent ->{
			if((Value) ent.getValue() instanceof Value_Holder_Abstract holder)
				return holder.is_tangible();
			else
				return true;} )
			.map(ent -> pref + (ent.getValue()==null ? "null" : ent.getValue().to_string(tsc)) + " ;\n")
			.collect(Collectors.joining(""));
	}

	protected String to_string_opening(Context_To_String_Code tsc) {
		return "{";
	}
}
