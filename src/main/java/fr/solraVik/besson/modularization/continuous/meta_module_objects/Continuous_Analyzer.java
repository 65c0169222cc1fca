/*
 * Checks a continuous meta-module as the parser walks its tree, turning declarations and syntactic
 * patterns into argument objects, conditions and consequences, and recording semantic errors in
 * basic_errors instead of stopping. Argument declarations fill symbol_Table. Each configuration
 * expression then pushes a meta-signal name, an annotation slot and possibly a separator into
 * buffers inherited from Analyzer. The exit callbacks for syntactic conditions, side conditions,
 * outputs and output sides read those buffers, build a Continuous_Syntactic_Reg_Ex tied to a
 * CFrontier argument, store the result and replace the buffers. So each configuration expression
 * must be entered before the exit callback of its enclosing rule, and the arguments it names must
 * already be declared.
 */
package fr.solraVik.besson.modularization.continuous.meta_module_objects;

import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_Continuous_Frontier;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_MetaSignal;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.arguments.Argument_SignalMachine;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.Collision_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Side_Syntactic_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Condition;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.conditions.syntactic.Continuous_Syntactic_Reg_Ex;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.consequences.syntactic.Continuous_Side_Syntactic_Consequence;
import fr.solraVik.besson.modularization.continuous.meta_module_objects.consequences.syntactic.Continuous_Syntactic_Consequence;
import fr.solraVik.besson.modularization.generic.Meta_Module_Parser_frozen_version;
import fr.solraVik.besson.modularization.generic.meta_module_objects.Analyzer;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Abstract_Argument;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Duration;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Rational;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.Argument_Width;
import fr.solraVik.besson.modularization.generic.meta_module_objects.arguments.local_variables.Abstract_Local_Variable;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.Conditions;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Enum_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Annotation;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Condition;
import fr.solraVik.besson.modularization.generic.meta_module_objects.conditions.syntactic.Syntactic_Separator;
import fr.solraVik.besson.modularization.generic.meta_module_objects.consequences.Consequences;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.AnnotationAlreadyExistsError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.IncorrectTypeError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.InexistentArgumentError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.SemanticError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_errors.WrongMetaModuleVersionError;
import fr.solraVik.besson.modularization.generic.meta_module_objects.semantic_expression.Speed_Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Continuous variant of Analyzer: it adds the SignalMachine, CFrontier and MetaSignal argument
 * types, builds collision conditions for signal machines, and refuses the functions it treats as
 * discrete only.
 */
public class Continuous_Analyzer extends Analyzer {


    /**
     * Prefix shared by the error messages here, giving texts such as "Argument x does not exist".
     */
    private static final String ARGUMENT = "Argument ";

    /**
     * The four containers go to Analyzer; the callbacks below add entries to symbol_Table,
     * conditions and consequences through the inherited fields.
     */
    public Continuous_Analyzer(HashMap<String, Abstract_Argument> symbol_Table, HashMap<String, Abstract_Local_Variable> local_variables, Conditions conditions, Consequences consequences) {
        super(symbol_Table, local_variables, conditions, consequences);
    }

    /**
     * Creates one argument object from a declaration, choosing its class from whichever type token
     * the context holds, and registers it under its id. For a MetaSignal, an optional in clause is
     * passed as a second constructor parameter. The superclass callback runs first.
     */
    @Override
    public void enterArguments_definition(Meta_Module_Parser_frozen_version.Arguments_definitionContext ctx) {
        Abstract_Argument arg = null;


        super.enterArguments_definition(ctx);

        if(ctx.TYPE_SIGNAL_MACHINE() != null) {
            arg = new Argument_SignalMachine(ctx.name.getText());
        }
        else if(ctx.TYPE_CFRONTIER() != null) {
            arg = new Argument_Continuous_Frontier(ctx.name.getText());
        }
        else if(ctx.TYPE_META_SIGNAL() != null) {
            if(ctx.in != null) {
                arg = new Argument_MetaSignal(ctx.name.getText(), ctx.in.getText());
            }
            else {
                arg = new Argument_MetaSignal(ctx.name.getText());
            }
        }
        else if(ctx.TYPE_RATIONAL() != null) {
            arg = new Argument_Rational(ctx.name.getText());
        }
        else if(ctx.TYPE_DURATION() != null) {
            arg = new Argument_Duration(ctx.name.getText());
            // The duration argument is also kept in the inherited field d; a second duration
            // declaration would replace it.
            this.d = (Argument_Duration) arg;
        }
        else if(ctx.TYPE_WIDTH() != null) {
            arg = new Argument_Width(ctx.name.getText());
            // Likewise the width argument is kept in w, and a later width declaration replaces it.
            this.w = (Argument_Width) arg;
        }

        // check_Correctness compares the new argument with those already declared; the argument is
        // stored only when that returns true, and a SemanticError it throws is recorded so the
        // walk moves on to the next declaration.
        try {

            if(arg.check_Correctness(this.symbol_Table)) {
                this.symbol_Table.put(arg.getId(), arg);
            }
        }
        catch(SemanticError e) {
            this.basic_errors.add(e);
        }
    }


    /**
     * Handles one element of a syntactic pattern. The id must name a declared MetaSignal; only
     * then is its name appended to syntactic_meta_signals together with exactly one entry in
     * annotations, either the new annotation or null, so the two buffers stay index-aligned. After
     * two elements, the first without and the second with an annotation, they hold [a, b] and
     * [null, annotation].
     */
    @Override
    public void enterConfiguration_expression(Meta_Module_Parser_frozen_version.Configuration_expressionContext ctx) {

        super.enterConfiguration_expression(ctx);
        // When the context has no id, only the separator step at the end runs.
        if(ctx.id != null) {
            if(this.symbol_Table.get(ctx.id.getText()) == null) {
                this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.id.getText() + " does not exist"));
            }
            else if(! (this.symbol_Table.get(ctx.id.getText()) instanceof Argument_MetaSignal)) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT +ctx.id.getText() + " is not of type MetaSignal"));
            }
            else {
                this.syntactic_meta_signals.add(ctx.id.getText());
                if(ctx.annotation_type != null) {

                    // Duplicate check over the annotations of every MetaSignal argument: each
                    // existing annotation with the same number and the same type text records an
                    // AnnotationAlreadyExistsError, and the new annotation is still created and
                    // attached below.
                    for(Abstract_Argument arg : this.symbol_Table.values()) {

                        if(arg instanceof Argument_MetaSignal ) {
                            for(Syntactic_Annotation sa : ((Argument_MetaSignal) arg).getAnnotations()) {
                                if(sa.getNumber() == Integer.parseInt(ctx.annotation_number.getText()) && sa.getE().toString().equals(ctx.annotation_type.getText())) {
                                    this.basic_errors.add(new AnnotationAlreadyExistsError("Annotation " + sa.getE() +sa.getNumber() + " already exists"));
                                }
                            }
                        }
                    }

                    // The same annotation object is attached to the named MetaSignal and queued in
                    // annotations.
                    Syntactic_Annotation sa = new Syntactic_Annotation(Enum_Annotation.annotation(ctx.annotation_type.getText()), Integer.parseInt(ctx.annotation_number.getText()));
                    ((Argument_MetaSignal) this.symbol_Table.get(ctx.id.getText())).add_annotation(sa);

                    this.annotations.add(sa);
                }
                else {
                    this.annotations.add(null);
                }
            }
        }
        // Separators are pushed to the front, so syntactic_separators holds them in reverse of the
        // order they were entered while meta-signal names are appended in order; separators
        // entered as s1 then s2 give the list [s2, s1].
        if(ctx.sep != null) {
            this.syntactic_separators.addFirst(ctx.sep.getText());
        }
    }

    /**
     * Turns the buffered pattern into a syntactic condition on a CFrontier argument. A missing
     * argument records an error and leaves the buffers as they are; a wrongly typed one records an
     * error but the condition is still built, with a null frontier.
     */
    @Override
    public void exitSyntactic_condition(Meta_Module_Parser_frozen_version.Syntactic_conditionContext ctx) {
        LinkedList<Argument_MetaSignal> meta_signals = new LinkedList<>();
        LinkedList<Syntactic_Separator> separators = new LinkedList<>();
        Argument_Continuous_Frontier conf = null;

        // ctx.ID() names the frontier argument the pattern applies to.
        if(this.symbol_Table.get(ctx.ID().getText()) == null) {
            this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.ID().getText() + " does not exist"));
        }
        else {
            try {
                conf = (Argument_Continuous_Frontier) this.symbol_Table.get(ctx.ID().getText());
            }
            catch(ClassCastException cce) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT +ctx.ID().getText() + " is not of type CFrontier"));
            }

            // Each buffered name passed the MetaSignal instanceof check when it was entered, so
            // these casts succeed; separators are converted from their text in the buffered,
            // reversed order.
            for(String s : this.syntactic_meta_signals) {
                meta_signals.add((Argument_MetaSignal) this.symbol_Table.get(s));
            }

            for(String s2 : this.syntactic_separators) {
                separators.add(Syntactic_Separator.syntactic_separator(s2));
            }

            // The reg-ex is both attached to the frontier and wrapped in the condition.
            Continuous_Syntactic_Reg_Ex reg_ex = new Continuous_Syntactic_Reg_Ex(meta_signals, separators, this.annotations);
            // conf stays null when the argument has the wrong type; the error is already recorded
            if(conf != null) {
                conf.set_configuration(reg_ex);
            }
            Syntactic_Condition sc = new Continuous_Syntactic_Condition(conf, reg_ex);
            this.conditions.getSyntactic_conditions().add(sc);

            // Fresh lists rather than clear(): the list objects just passed to the reg-ex
            // constructor stay unchanged, and the next pattern starts from empty buffers.
            this.syntactic_meta_signals = new LinkedList<>();
            this.syntactic_separators = new LinkedList<>();
            this.annotations = new ArrayList<>();
        }
    }

    /**
     * Builds a collision condition: each listed input and output id is looked up and cast to
     * MetaSignal, with errors recorded per id while the loop continues; the condition is added
     * only when the machine id resolves to a SignalMachine.
     */
    @Override
    protected void sm_collision(Meta_Module_Parser_frozen_version.Machine_conditionContext ctx) {
        Argument_MetaSignal ms_in;
        Argument_MetaSignal ms_out;
        Argument_SignalMachine sm;

        LinkedList<Argument_MetaSignal> input_signals = new LinkedList<>();
        LinkedList<Argument_MetaSignal> output_signals = new LinkedList<>();

        for(int i = 0; i< ctx.id_in_list.size(); i++) {

            if(this.symbol_Table.get(ctx.id_in_list.get(i).getText()) == null) {
                this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.id_in_list.get(i).getText() + " does not exist"));
            }

            try {
                ms_in = (Argument_MetaSignal) this.symbol_Table.get(ctx.id_in_list.get(i).getText());
                input_signals.add(ms_in);

            }
            catch(ClassCastException cce) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT + ctx.id_in_list.get(i).getText() + " is not of type MetaSignal"));
            }
        }

        // Output signals are optional; with none, the condition receives an empty output list.
        if(!ctx.id_out_list.isEmpty()) {
            for(int i = 0; i< ctx.id_out_list.size(); i++) {

                if(this.symbol_Table.get(ctx.id_out_list.get(i).getText()) == null) {
                    this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.id_out_list.get(i).getText() + " does not exist"));
                }

                try {
                    ms_out = (Argument_MetaSignal) this.symbol_Table.get(ctx.id_out_list.get(i).getText());
                    output_signals.add(ms_out);

                }
                catch(ClassCastException cce) {
                    this.basic_errors.add(new IncorrectTypeError(ARGUMENT + ctx.id_out_list.get(i).getText() + " is not of type MetaSignal"));
                }
            }
        }

        if(this.symbol_Table.get(ctx.id_sm.getText()) == null) {
            this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.id_sm.getText() + " does not exist"));
        }
        else {
            try {
                sm = (Argument_SignalMachine) this.symbol_Table.get(ctx.id_sm.getText());
                // Both signal lists keep the order of the ids in the rule.
                Collision_Condition cc = new Collision_Condition(input_signals, output_signals, sm);

                this.conditions.getMachine_specific_conditions().add(cc);
            }
            catch (ClassCastException cce) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT + ctx.id_sm.getText() + " is not of type SignalMachine"));
            }
        }

    }

    // Condition
    @Override
    public void exitSyntactic_side_conditions(Meta_Module_Parser_frozen_version.Syntactic_side_conditionsContext ctx) {
        // The superclass callback runs before the buffers are read; the rest follows
        // exitSyntactic_condition.
        super.exitSyntactic_side_conditions(ctx);
        LinkedList<Argument_MetaSignal> meta_signals = new LinkedList<>();
        LinkedList<Syntactic_Separator> separators = new LinkedList<>();
        Argument_Continuous_Frontier conf = null;

        if(this.symbol_Table.get(ctx.ID().getText()) == null) {
            this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.ID().getText() + " does not exist"));
        }
        else {
            try {
                conf = (Argument_Continuous_Frontier) this.symbol_Table.get(ctx.ID().getText());
            }
            catch(ClassCastException cce) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT +ctx.ID().getText() + " is not of type CFrontier"));
            }

            for(String s : this.syntactic_meta_signals) {
                meta_signals.add((Argument_MetaSignal) this.symbol_Table.get(s));
            }

            for(String s2 : this.syntactic_separators) {
                separators.add(Syntactic_Separator.syntactic_separator(s2));
            }

            Continuous_Syntactic_Reg_Ex reg_ex = new Continuous_Syntactic_Reg_Ex(meta_signals, separators, this.annotations);
            // A side condition wraps the same frontier and reg-ex and is stored in the same
            // syntactic_conditions list as plain conditions.
            Continuous_Side_Syntactic_Condition sc = new Continuous_Side_Syntactic_Condition(conf, reg_ex);
            this.conditions.getSyntactic_conditions().add(sc);

            // Buffers are replaced only when the frontier id exists, as in
            // exitSyntactic_condition.
            this.syntactic_meta_signals = new LinkedList<>();
            this.syntactic_separators = new LinkedList<>();
            this.annotations = new ArrayList<>();
        }
    }

    // Consequences

    @Override
    public void exitOutput_condition(Meta_Module_Parser_frozen_version.Output_conditionContext ctx) {
        // Output patterns consume the same buffers but produce a consequence; the superclass
        // callback runs first.
        super.exitOutput_condition(ctx);
        LinkedList<Argument_MetaSignal> meta_signals = new LinkedList<>();
        LinkedList<Syntactic_Separator> separators = new LinkedList<>();
        Argument_Continuous_Frontier conf = null;

        if(this.symbol_Table.get(ctx.ID().getText()) == null) {
            this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.ID().getText() + " does not exist"));
        }
        else {
            try {
                conf = (Argument_Continuous_Frontier) this.symbol_Table.get(ctx.ID().getText());
            }
            catch(ClassCastException cce) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT +ctx.ID().getText() + " is not of type CFrontier"));
            }

            for(String s : this.syntactic_meta_signals) {
                meta_signals.add((Argument_MetaSignal) this.symbol_Table.get(s));
            }

            for(String s2 : this.syntactic_separators) {
                separators.add(Syntactic_Separator.syntactic_separator(s2));
            }

            Continuous_Syntactic_Reg_Ex reg_ex = new Continuous_Syntactic_Reg_Ex(meta_signals, separators, this.annotations);
            // Stored among the consequences rather than the conditions; a wrongly typed frontier
            // leaves conf null here too.
            Continuous_Syntactic_Consequence sc = new Continuous_Syntactic_Consequence(conf, reg_ex);
            this.consequences.getSyntactic_consequences().add(sc);

            // Fresh buffers so the next pattern does not inherit this output's signals, separators
            // or annotations.
            this.syntactic_meta_signals = new LinkedList<>();
            this.syntactic_separators = new LinkedList<>();
            this.annotations = new ArrayList<>();
        }
    }


    @Override
    public void exitOutput_side(Meta_Module_Parser_frozen_version.Output_sideContext ctx) {
        // Same steps as exitOutput_condition, producing the side variant of the consequence.
        super.exitOutput_side(ctx);
        LinkedList<Argument_MetaSignal> meta_signals = new LinkedList<>();
        LinkedList<Syntactic_Separator> separators = new LinkedList<>();
        Argument_Continuous_Frontier conf = null;

        if(this.symbol_Table.get(ctx.ID().getText()) == null) {
            this.basic_errors.add(new InexistentArgumentError(ARGUMENT + ctx.ID().getText() + " does not exist"));
        }
        else {
            try {
                conf = (Argument_Continuous_Frontier) this.symbol_Table.get(ctx.ID().getText());
            }
            catch(ClassCastException cce) {
                this.basic_errors.add(new IncorrectTypeError(ARGUMENT +ctx.ID().getText() + " is not of type CFrontier"));
            }

            for(String s : this.syntactic_meta_signals) {
                meta_signals.add((Argument_MetaSignal) this.symbol_Table.get(s));
            }

            for(String s2 : this.syntactic_separators) {
                separators.add(Syntactic_Separator.syntactic_separator(s2));
            }

            Continuous_Syntactic_Reg_Ex reg_ex = new Continuous_Syntactic_Reg_Ex(meta_signals, separators, this.annotations);

            Continuous_Side_Syntactic_Consequence sc = new Continuous_Side_Syntactic_Consequence(conf, reg_ex);
            // Both consequence kinds share the syntactic_consequences list.
            this.consequences.getSyntactic_consequences().add(sc);

            // Buffers replaced, as after every other pattern.
            this.syntactic_meta_signals = new LinkedList<>();
            this.syntactic_separators = new LinkedList<>();
            this.annotations = new ArrayList<>();
        }
    }


    // Permet de gérer les arguments donnés aux fonctions de la bonne manière
    @Override
    protected void machine_function_handling(Meta_Module_Parser_frozen_version.Machine_condition_expression_valueContext ctx) {

        // Only the speed function is built here: the id is cast to MetaSignal and the
        // Speed_Function is stored in the context's value field. An argument of another type
        // records an IncorrectTypeError and leaves ctx.value unset; other function tokens leave it
        // untouched.
        try {
            if(ctx.SPEED_FUNCTION() != null) {
                ctx.value = new Speed_Function((Argument_MetaSignal) this.symbol_Table.get(ctx.id.getText()));
            }
        }
        catch(ClassCastException cce) {
            this.basic_errors.add(new IncorrectTypeError(ARGUMENT + ctx.id.getText() + " is not of type MetaSignal"));
        }
    }

    @Override
    protected void formula_value_function_handling(Meta_Module_Parser_frozen_version.Formula_valueContext ctx) {
        // Phase, period, lcm and gcd functions are refused in a continuous meta-module: any of
        // those tokens records a WrongMetaModuleVersionError, and no value is set on the context
        // here.
        if(ctx.PHASE_FUNCTION() != null || ctx.PERIOD_FUNCTION() != null || ctx.PHASE_FUNCTION() != null || ctx.LCM_FUNCTION() != null || ctx.GCD_FUNCTION() != null) {
            this.basic_errors.add(new WrongMetaModuleVersionError("Cannot use a discrete only function in a continuous meta-module"));
        }
    }


}
