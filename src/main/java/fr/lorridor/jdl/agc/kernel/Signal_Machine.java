/*
 * Holds a signal machine: meta-signals keyed by id, and collision rules keyed by the sorted array
 * of their incoming meta-signals. rule() checks and sorts the inputs, then returns the existing
 * rule or a new one kept in rule_uncomplete_map. The rule's to() checks the outputs and moves the
 * rule into rule_map, which alone backs get_nbr_rules and the rule iterators. A rule whose output
 * is read before to() is called gets that output from the current undefined-rule function.
 * Removing or updating a meta-signal keeps the id map and both rule maps consistent.
 */
package fr.lorridor.jdl.agc.kernel;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.I_Rule;
import fr.lorridor.jdl.agc.I_Rule_In;
import fr.lorridor.jdl.agc.I_Rule_Out;
import fr.lorridor.jdl.agc.I_Signal_Machine;
import fr.lorridor.jdl.agc.I_Signal_Machine_Updatable;
import fr.lorridor.jdl.agc.I_Undefined_Rule_Function;
import fr.lorridor.jdl.agc.exception.Exception_At_Least_Two_MS_For_Rule;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.exception.Exception_Wrong_Machine;
import fr.lorridor.jdl.agc.util.Util_Meta_Signal;
import fr.lorridor.jdl.base.Rational;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

public class Signal_Machine implements I_Signal_Machine, I_Signal_Machine_Updatable {

  /**
   * Input side of a rule; it reuses Rule_Out's array storage and equality and adds an order, so
   * inputs can be compared.
   */
  private static class Rule_In extends Rule_Out implements I_Rule_In {

    Rule_In(I_Meta_Signal[] ms_t) {
      super(ms_t);
    }

    /**
     * Orders by length first, then element by element with the meta-signals' own order, returning
     * at the first unequal pair. Only Rule_In instances are accepted.
     */
    @Override
    public int compareTo(I_Rule_In i_r_in) {

      if (!(i_r_in instanceof Rule_In)) {
        throw new IllegalArgumentException("I_Rule_In incomparable, comes from a different machine.");
      }

      Rule_In r_in = (Rule_In) i_r_in;

      int first_length = ms_t.length;
      int second_length = r_in.ms_t.length;

      if (first_length < second_length) {
        return -1;
      }
      if (second_length < first_length) {
        return 1;
      }
      /* else first_length == second_length */
      for (int i = 0; i < first_length; i++) {
        int cmp = ms_t[i].compareTo(r_in.ms_t[i]);
        if (cmp != 0) {
          return cmp;
        }
      }
      return 0;
    }

    @Override
    public I_Signal_Machine get_signal_machine() {
      // Rules built through rule() have at least two inputs, so index 0 exists.
      return ms_t[0].get_signal_machine();
    }

  }

  /**
   * Inner (non-static) class, so a rule can reach the machine's maps and its current
   * undefined-rule function.
   */
  private class Rule implements I_Rule {
    final Rule_In in;
    Rule_Out out;

    Rule(I_Meta_Signal[] ms_in) {
      in = new Rule_In(ms_in);
      // OUT_UNDEFINED is a sentinel compared by identity in is_defined(), so an empty output set
      // given to to() still counts as defined.
      out = OUT_UNDEFINED;
      rule_uncomplete_map.put(ms_in, this);
    }

    @Override
    public I_Rule_In in() {
      return in;
    }

    @Override
    public boolean is_defined() {
      if (out != OUT_UNDEFINED) {
        return true;
      }
      return false;
    }

    @Override
    public I_Rule_Out out() {
      // Fills an undefined output on first read from the machine's undefined-rule function, and
      // the rule becomes defined. With the default function the output is the input list itself,
      // so the signals pass through the collision unchanged.
      if (!is_defined()) {
        to(undefined_rule_function.get_undefined_rule_output(in.ms_t));
      }
      return out;
    }

    @Override
    public I_Rule to(I_Meta_Signal... ms_out) {

      for (I_Meta_Signal ms : ms_out) {
        if (Signal_Machine.this != ms.get_signal_machine()) {
          throw new Exception_Wrong_Machine(
              "meta signals_out [ i ] " + ms + " does not belong to Signal machine " + Signal_Machine.this);
        }
      }

      // Sorts the caller's array in place. The sort follows creation order, not speed, so the check
      // below compares every pair.
      Util_Meta_Signal.sort(ms_out);

      // Every pair is checked, so listing the same meta-signal twice also fails, since its speed
      // equals its own.
      for (int i = 0; i < ms_out.length - 1; i++) {
        for (int j = i + 1; j < ms_out.length; j++) {
        if (ms_out[i].speed().equals(ms_out[j].speed())) {
          throw new Exception_Identical_Speed(
              "\n  =>   from " + Util_Meta_Signal.to_string_speed(in) + "\n   ** to " + Util_Meta_Signal.to_string_speed(ms_out));
        }
        }
      }

      // Validation runs before any map or field changes, so a throwing check leaves the rule as it
      // was.
      test_rule_valid(in, ms_out);
      // The first definition moves the rule from the incomplete map to rule_map; a redefinition
      // only replaces out.
      if (!is_defined()) {
        rule_map.put(in.ms_t, this);
        rule_uncomplete_map.remove(in.ms_t);
      }

      out = new Rule_Out(ms_out);
      return this;

    }

    @Override
    public I_Rule to_id(Collection<String> id_out) {
      // Each id is resolved with get_meta_signal, so an unknown id throws before to() runs.
      return to(id_out.stream().map(Signal_Machine.this::get_meta_signal).toArray(I_Meta_Signal[]::new));
    }

    @Override
    public I_Rule to_id(Stream<String> id_out) {
      return to(id_out.map(Signal_Machine.this::get_meta_signal).toArray(I_Meta_Signal[]::new));
    }

    @Override
    public I_Rule to_id(String... id_out) {
      return to(Stream.of(id_out).map(Signal_Machine.this::get_meta_signal).toArray(I_Meta_Signal[]::new));
    }

    @Override
    public String toString() {
      // Renders as { "a", "b" } --> { "c" }, with empty braces on the right when there is no
      // output.
      return "{ " + in.stream().map(ms -> "\"" + ms.id() + "\"").reduce((x, y) -> x + ", " + y).orElse("") + " } --> {"
          + ((out == null || out.size() == 0) ? ""
              : " " + out.stream().map(ms -> "\"" + ms.id() + "\"").reduce((x, y) -> x + ", " + y).orElse("") + " ")
          + "}";
    }

  }

  /**
   * Read-only view over a meta-signal array; equality is element by element and depends on order.
   */
  private static class Rule_Out implements I_Rule_Out {

    final I_Meta_Signal[] ms_t;

    Rule_Out(I_Meta_Signal[] ms_t) {
      this.ms_t = ms_t;
    }

    @Override
    public boolean equals(Object obj) {
      Object o = obj;
      if (o instanceof Rule_Out) {
        Rule_Out out = (Rule_Out) o;

        if (this.ms_t.length == out.ms_t.length) {
          for (int i = 0; i < this.ms_t.length; i++) {
            if (!this.ms_t[i].equals(out.ms_t[i])) {
              return false;
            }
          }
          return true;
        }
      }
      return false;
    }

    @Override
    public Iterator<I_Meta_Signal> iterator() {
      return Arrays.stream(ms_t).iterator();
    }

    @Override
    public int size() {
      return ms_t.length;
    }

    @Override
    public Stream<I_Meta_Signal> stream() {
      return Arrays.stream(ms_t);
    }

  }

  /**
   * Orders the keys of both rule maps: shorter arrays sort first, then element by element. Because
   * rule() sorts its inputs, the same set of meta-signals given in any order maps to the same key.
   */
  private static final Comparator<I_Meta_Signal[]> META_SIGNAL_ARRAY_COMPARATOR = (first, second) -> {

    int first_length = first.length;
    int second_length = second.length;

    if (first_length < second_length) {
      return -1;
    }
    if (second_length < first_length) {
      return 1;
    }
    /* else first_length == second_length */
    for (int i = 0; i < first_length; i++) {
      int cmp = first[i].compareTo(second[i]);
      if (cmp != 0) {
        return cmp;
      }
    }
    return 0;
  };

  public static final Rule_Out OUT_UNDEFINED = new Rule_In(new I_Meta_Signal[0]);

  private final TreeMap<String, I_Meta_Signal> meta_signal_map = new TreeMap<>();
  /**
   * rule_map holds rules with a defined output; rule_uncomplete_map holds rules created by rule()
   * whose to() has not yet been called.
   */
  private final TreeMap<I_Meta_Signal[], I_Rule> rule_map = new TreeMap<>(META_SIGNAL_ARRAY_COMPARATOR);
  private final TreeMap<I_Meta_Signal[], I_Rule> rule_uncomplete_map = new TreeMap<>(META_SIGNAL_ARRAY_COMPARATOR);
  private I_Undefined_Rule_Function undefined_rule_function = new Undefined_Rule_Function();

  public Signal_Machine() {

  }

  @Override
  public I_Meta_Signal add_meta_signal(String id, Rational speed) {
    // Ids are unique; a second add with the same id throws and leaves the map unchanged.
    if (meta_signal_map.get(id) != null) {
      throw new Exception_Meta_Signal_Already_Present(id);
    }
    I_Meta_Signal ms = new Meta_Signal(this, id, speed);
    meta_signal_map.put(ms.id(), ms);
    return ms;
  }

  @Override
  public I_Configuration create_configuration() {
    // Starts at date zero.
    return create_configuration(Rational.ZERO);
  }

  @Override
  public I_Configuration create_configuration(Rational date) {
    return new Run(this, true, date);
  }

  @Override
  public I_Meta_Signal get_meta_signal(String id) {
    I_Meta_Signal m_s = meta_signal_map.get(id);
    if (m_s == null) {
      throw new Exception_No_Such_Meta_Signal("with id=\"" + id + "\".");
    }
    return m_s;
  }

  @Override
  public Iterable<I_Meta_Signal> get_meta_signal_iterable() {
    return new ArrayList<>(meta_signal_map.values()); // a copy: callers add while they go through it
  }

  @Override
  public Stream<I_Meta_Signal> get_meta_signal_stream() {
    return new ArrayList<>(meta_signal_map.values()).stream(); // a copy: callers add while they go through it
  }

  @Override
  public Rational[] get_min_max_abs_speed() {
    // Starts from the infinities so the first speed replaces both bounds. With no meta-signals,
    // min stays PLUS_INFINITY and max stays MINUS_INFINITY. Example: speeds -2, 1/2 and 1 give {
    // -2, 1, 2 }.
    Rational minSpeed = Rational.PLUS_INFINITY;
    Rational maxSpeed = Rational.MINUS_INFINITY;
    for (I_Meta_Signal ms : meta_signal_map.values()) {
      Rational speed = ms.speed();
      if (speed.compareTo(minSpeed) < 0)
        minSpeed = speed;
      if (maxSpeed.compareTo(speed) < 0)
        maxSpeed = speed;
    }
    return new Rational[] { minSpeed, maxSpeed, Rational.max(maxSpeed.abs(), minSpeed.abs()) };
  }

  @Override
  public int get_nbr_meta_signals() {
    return meta_signal_map.size();
  }

  @Override
  public int get_nbr_rules() {
    return rule_map.size();
  }

  @Override
  public Iterable<I_Rule> get_rule_iterable() {
    return new ArrayList<>(rule_map.values()); // a copy: callers add while they go through it
  }

  @Override
  public Stream<I_Rule> get_rule_stream() {
    return new ArrayList<>(rule_map.values()).stream(); // a copy: callers add while they go through it
  }

  @Override
  public I_Undefined_Rule_Function get_undefined_rule() {
    return undefined_rule_function;
  }

  @Override
  public void remove_meta_signal(I_Meta_Signal ms) {
    if (ms.get_signal_machine() != this) {
      throw new IllegalArgumentException("The signal machine does not contains " + ms);
    }
    // remove rules that contain this ms.
    List<I_Meta_Signal[]> l_to_remove = new ArrayList<>();
    for (I_Meta_Signal[] k : rule_map.keySet()) {
      if (Stream.of(k).anyMatch(x -> x == ms)) {
        l_to_remove.add(k);
      }
    }
    for (I_Meta_Signal[] k : rule_uncomplete_map.keySet()) {
      if (Stream.of(k).anyMatch(x -> x == ms)) {
        l_to_remove.add(k);
      }
    }
    for (I_Meta_Signal[] k : l_to_remove) {
      rule_map.remove(k);
      rule_uncomplete_map.remove(k);
    }
    // remove ms
    this.meta_signal_map.remove(ms.id());
  }

  @Override
  public void remove_rule(I_Rule rule) {
    if (rule.in().iterator().next().get_signal_machine() != this) {
      throw new IllegalArgumentException("The signal machine does not contains " + rule);
    }
    Meta_Signal[] array_ms = rule.in().stream().toArray(n -> new Meta_Signal[n]);
    this.rule_map.remove(array_ms);
  }

  @Override
  public I_Rule rule(I_Meta_Signal... ms_in) {

    // A rule needs at least two incoming meta-signals; rule(a) alone throws.
    if (ms_in.length < 2) {
      throw new Exception_At_Least_Two_MS_For_Rule(ms_in);
    }

    for (I_Meta_Signal ms : ms_in) {
      if (this != ms.get_signal_machine()) {
        throw new Exception_Wrong_Machine("meta signals_in [ i ] " + ms + " does not belong to Signal machine " + this);
      }
    }

    // Sorting lets the lookups below find the same rule whatever order the caller gave the
    // arguments in.
    Util_Meta_Signal.sort(ms_in);

    for (int i = 0; i < ms_in.length - 1; i++) {
      for (int j = i + 1; j < ms_in.length; j++) {
      // Example: rule(a, b) where a and b both have speed 1 throws Exception_Identical_Speed.
      if (ms_in[i].speed().equals(ms_in[j].speed())) {
        throw new Exception_Identical_Speed("\n  => ** from " + Util_Meta_Signal.to_string_speed(ms_in));
      }
      }
    }

    // Looks in defined rules first, then in incomplete ones, so repeated calls return the same
    // Rule object.
    I_Rule rule = rule_map.get(ms_in);
    if (rule == null) {
      rule = rule_uncomplete_map.get(ms_in);
    }
    if (rule == null) {
      rule = new Rule(ms_in);
      rule_uncomplete_map.put(ms_in, rule);
    }
    return rule;
  }

  @Override
  public void set_undefined_rule(I_Undefined_Rule_Function undefined_rule) {
    this.undefined_rule_function = undefined_rule;
  }

  /**
   * This method is called by the rule's to() before making changes to the rule.
   * <p>
   * If any problem is detected, throw an exception.
   * <p>
   * That way, the rule remains unchanged.
   */
  protected void test_rule_valid(I_Rule_In in, I_Meta_Signal[] out) {
  }

  @Override
  public void update_meta_signal_id(I_Meta_Signal ms, String new_id) {
    if (ms.get_signal_machine() != this) {
      throw new IllegalArgumentException("The signal machine does not contains " + ms);
    }

    // Renaming to the current id does nothing rather than raising a duplicate error.
    if (new_id.equals(ms.id())) {
      return;
    }

    if (meta_signal_map.get(new_id) != null) {
      throw new Exception_Meta_Signal_Already_Present(new_id);
    }
    // The old key is removed before set_id, because afterwards ms.id() returns the new id and the
    // old entry could no longer be found.
    meta_signal_map.remove(ms.id());
    ((Meta_Signal) ms).set_id(new_id);
    meta_signal_map.put(new_id, ms);

  }

  @Override
  public void update_meta_signal_speed(I_Meta_Signal ms, Rational new_speed) {
    if (ms.get_signal_machine() != this) {
      throw new IllegalArgumentException("The signal machine does not contains " + ms);
    }

    if (new_speed.equals(ms.speed())) {
      return;
    }
    // Only rules in rule_map are checked; they are defined, so out() does not call the
    // undefined-rule function. The early return above ensures new_speed differs from the current
    // speed of ms, so a match means another meta-signal on the same side of that rule already has
    // new_speed.
    for (I_Rule r : get_rule_iterable()) {
      if (r.in().contains(ms) && r.in().stream().anyMatch(m -> new_speed.equals(m.speed()))) {
        throw new Exception_Identical_Speed("\n  => ** from " + Util_Meta_Signal.to_string_speed(r.in()));
      }
      if (r.out().contains(ms) && r.out().stream().anyMatch(m -> new_speed.equals(m.speed()))) {
        throw new Exception_Identical_Speed("\n  => ** from " + Util_Meta_Signal.to_string_speed(r.in()));
      }

    }
    ((Meta_Signal) ms).set_speed(new_speed);

  }

}
