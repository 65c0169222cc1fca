/*
 * Keeps a registry of meta signals keyed by id and a table of collision rules that maps an array
 * of incoming meta signals to an array of outgoing ones. Every rule-adding overload turns its
 * collections, In/Out wrappers or id arrays into arrays and passes them to
 * add_collision_rule_array_not_reused. That method checks the rule, sorts both arrays in place
 * with Util_Meta_Signal_OLD.sort and stores them. Lookups and removals sort their key with the
 * same utility, so the key is ordered the same way as when it was stored. When no rule matches a
 * collision, the pluggable undefined rule supplies the output.
 */
package fr.solraVik.jdl.OLD.agc.kernel;

import fr.solraVik.jdl.OLD.agc.I_Collision_OLD;
import fr.solraVik.jdl.OLD.agc.I_Configuration_OLD;
import fr.solraVik.jdl.OLD.agc.I_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_Machine_OLD;
import fr.solraVik.jdl.OLD.agc.I_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.I_Undefined_Collision_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.exception.Exception_At_Least_Two_MS_For_Rule_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Meta_Signal_OLD;
import fr.solraVik.jdl.OLD.agc.util.Util_Signal_OLD;
import fr.lorridor.jdl.agc.exception.Exception_Identical_Speed;
import fr.lorridor.jdl.agc.exception.Exception_Meta_Signal_Already_Present;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.exception.Exception_Wrong_Machine;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public class Signal_Machine_OLD implements I_Signal_Machine_OLD {

  /**
   * Used only as a type token for toArray, which allocates a new array of the right size when this
   * zero-length one is too small.
   */
  private static final I_Meta_Signal_OLD [] EMPTY_I_META_SIGNAL_ARRAY =
      new I_Meta_Signal_OLD [ 0 ];

  private static I_Meta_Signal_OLD [] MS_ARRAY_EMPTY = new I_Meta_Signal_OLD [ 0 ];

  private static String [] STRING_ARRAY_EMPTY = new String [ 0 ];

  /**
   * Returns the meta signal with the same id in mach for each entry of t, so copied rules point at
   * the copy's own signals. An id missing from mach throws Exception_No_Such_Meta_Signal through
   * get_meta_signal.
   */
  private static I_Meta_Signal_OLD [] translate (
      I_Signal_Machine_OLD mach , I_Meta_Signal_OLD [] t )
  {
    I_Meta_Signal_OLD [] res = new I_Meta_Signal_OLD [ t.length ];
    for ( int i = 0; i < t.length; i++ ) {
      res [ i ] = mach.get_meta_signal ( t [ i ].get_id ( ) );
    }
    return res;
  }

  /**
   * Arrays are not Comparable and have no value equality, so the comparator is what lets two
   * arrays with the same content find the same entry. Keys must be sorted before put and get.
   */
  private final TreeMap < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > collision_rules =
      new TreeMap < > ( new Rule_Comparator_OLD ( ) );

  /**
   * Ids are kept in natural String order, so get_meta_signals_copy and get_meta_signal_stream list
   * meta signals by id.
   */
  private final TreeMap < String , I_Meta_Signal_OLD > meta_signal_set = new TreeMap < > ( );

  /**
   * The no-argument constructor sets signals_cross_unaffected to true, so by default a collision
   * without a rule outputs its incoming meta signals.
   */
  private I_Undefined_Collision_Rule_OLD undefined_rule =
      new Undefined_Collision_Rule_FunctionSignalRun_OLD ( );

  @Override
  public I_Meta_Signal_OLD [] add_collision_rule (
      Collection < I_Meta_Signal_OLD > ms_in , Collection < I_Meta_Signal_OLD > ms_out )
  {
    // A null output collection is treated as a rule with no outgoing meta signals.
    if ( ms_out == null ) {
      return add_collision_rule_array_not_reused (
          ms_in.toArray ( EMPTY_I_META_SIGNAL_ARRAY ) , EMPTY_I_META_SIGNAL_ARRAY );
    }
    return add_collision_rule_array_not_reused (
        ms_in.toArray ( EMPTY_I_META_SIGNAL_ARRAY ) ,
        ms_out.toArray ( EMPTY_I_META_SIGNAL_ARRAY ) );
  }

  @Override
  public I_Meta_Signal_OLD [] add_collision_rule (
      I_Meta_Signal_OLD [] ms_in , I_Meta_Signal_OLD [] ms_out )
  {
    // Clones are passed because the target sorts both arrays in place and keeps them as the stored
    // key and value. The clones are shallow, so only the array order is protected.
    return add_collision_rule_array_not_reused ( ms_in.clone ( ) , ms_out.clone ( ) );
  }

  @Override
  public I_Meta_Signal_OLD [] add_collision_rule (
      I_Signal_Machine_OLD.In < I_Meta_Signal_OLD > in ,
      I_Signal_Machine_OLD.Out < I_Meta_Signal_OLD > out )
  {
    // Whatever getIn and getOut return is sorted in place and stored without a copy.
    return add_collision_rule_array_not_reused (
        in.getIn ( ) , ( out == null ) ? MS_ARRAY_EMPTY : out.getOut ( ) );
  }

  /**
   * Returns the output previously stored for the same sorted input, or null when the input is new,
   * as TreeMap.put does. The checks run in this order: arity, then machine ownership, then
   * distinct input speeds, then distinct output speeds. A failure leaves the table unchanged,
   * though ms_in may already have been reordered.
   */
  public I_Meta_Signal_OLD [] add_collision_rule_array_not_reused (
      I_Meta_Signal_OLD [] ms_in , I_Meta_Signal_OLD [] ms_out )
  {
    // For example, a one-element input throws here before any ownership check.
    if ( ms_in.length < 2 )
      throw new Exception_At_Least_Two_MS_For_Rule_OLD ( ms_in , ms_out );

    for ( int i = 0; i < ms_in.length; i++ ) {
      // The test uses identity, so a same-id meta signal from a copied machine is rejected.
      if ( this != ms_in [ i ].get_signal_machine ( ) ) {
        throw new Exception_Wrong_Machine (
            "meta signals_in [ i ] " + ms_in [ i ] + " does not belong to Signal machine "
            + this );
      }
    }
    for ( int i = 0; i < ms_out.length; i++ ) {
      if ( this != ms_out [ i ].get_signal_machine ( ) ) {
        throw new Exception_Wrong_Machine (
            "meta signals_out [ i ] " + ms_out [ i ]
            + " does not belong to Signal machine " + this );
      }
    }

    // sort meta signals (by creation order, not speed, so every pair is compared)
    Util_Meta_Signal_OLD.sort ( ms_in );
    // Every pair is compared because the sort does not group equal speeds. For input speeds 1, -1
    // and 1, the first and third match and the rule is refused. In the message, ** marks the input
    // side.
    for ( int i = 0; i < ms_in.length - 1; i++ )
      for ( int j = i + 1; j < ms_in.length; j++ ) {
      if ( ms_in [ i ].speed ( ).equals ( ms_in [ j ].speed ( ) ) )
        throw new Exception_Identical_Speed (
            "\n  => ** from " + Util_Meta_Signal_OLD.to_string_speed ( ms_in ) + "\n      to "
            + Util_Meta_Signal_OLD.to_string_speed ( ms_out ) );
    }

    // sort meta signals (by creation order, not speed, so every pair is compared)
    Util_Meta_Signal_OLD.sort ( ms_out );
    // An output of zero or one meta signal always passes this check. Here ** marks the output
    // line.
    for ( int i = 0; i < ms_out.length - 1; i++ )
      for ( int j = i + 1; j < ms_out.length; j++ ) {
      if ( ms_out [ i ].speed ( ).equals ( ms_out [ j ].speed ( ) ) )
        throw new Exception_Identical_Speed (
            "\n  =>   from " + Util_Meta_Signal_OLD.to_string_speed ( ms_in )
            + "\n   ** to " + Util_Meta_Signal_OLD.to_string_speed ( ms_out ) );
    }

    // The table keeps the arrays themselves, so later changes to them would break its ordering.
    return collision_rules.put ( ms_in , ms_out );

  }

  /**
   * id_out must not be null here, since its size is read. An unknown id throws before anything is
   * added. Both arrays are fresh, so no clone is needed.
   */
  @Override
  public I_Meta_Signal_OLD [] add_collision_rule_by_id (
      Collection < String > id_in , Collection < String > id_out )
  {
    I_Meta_Signal_OLD [] ia = new I_Meta_Signal_OLD [ id_in.size ( ) ];
    I_Meta_Signal_OLD [] ib = new I_Meta_Signal_OLD [ id_out.size ( ) ];
    int i = 0;
    for ( String id: id_in ) {
      ia [ i++ ] = get_meta_signal ( id );
    }
    i = 0;
    for ( String id: id_out ) {
      ib [ i++ ] = get_meta_signal ( id );
    }
    return add_collision_rule_array_not_reused ( ia , ib );
  }

  @Override
  public I_Meta_Signal_OLD [] add_collision_rule_by_id (
      I_Signal_Machine_OLD.In < String > in , I_Signal_Machine_OLD.Out < String > out )
  {
    // A null out becomes an empty id array, which gives a rule without outputs.
    if ( out == null )
      return add_collision_rule_by_id ( in.getIn ( ) , STRING_ARRAY_EMPTY );
    else
      return add_collision_rule_by_id ( in.getIn ( ) , out.getOut ( ) );
  }

  @Override
  public I_Meta_Signal_OLD [] add_collision_rule_by_id (
      String [] id_in , String [] id_out )
  {
    I_Meta_Signal_OLD [] ia = new I_Meta_Signal_OLD [ id_in.length ];
    // A null id_out maps to the shared empty array, and the guard below then skips the loop over
    // id_out.
    I_Meta_Signal_OLD [] ib = ( id_out == null ) ?
        MS_ARRAY_EMPTY : new I_Meta_Signal_OLD [ id_out.length ];
    int i = 0;
    for ( String id: id_in ) {
      ia [ i++ ] = get_meta_signal ( id );
    }
    i = 0;
    if ( ib.length > 0 )
      for ( String id: id_out ) {
        ib [ i++ ] = get_meta_signal ( id );
      }
    return add_collision_rule_array_not_reused ( ia , ib );
  }

  /**
   * Rejects an id that is already registered. The ownership assert only runs when assertions are
   * enabled.
   */
  protected I_Meta_Signal_OLD add_meta_signal ( I_Meta_Signal_OLD ms )
  {
    assert ( this == ms.get_signal_machine ( ) );
    if ( meta_signal_set.get ( ms.get_id ( ) ) != null ) {
      throw new Exception_Meta_Signal_Already_Present ( ms.get_id ( ) );
    }
    meta_signal_set.put ( ms.get_id ( ) , ms );
    return ms;
  }

  @Override
  public I_Meta_Signal_OLD add_meta_signal ( String id , int p )
  {
    // Passes 1 as q, like the (id, p, q) overload with q equal to 1.
    return add_meta_signal ( new Meta_Signal_OLD ( this , id , p , 1 ) );
  }

  @Override
  public I_Meta_Signal_OLD add_meta_signal ( String id , int p , Color c )
  {
    return add_meta_signal ( new Meta_Signal_OLD ( this , id , p , 1 , c ) );
  }

  @Override
  public I_Meta_Signal_OLD add_meta_signal ( String id , int p , int q )
  {
    return add_meta_signal ( new Meta_Signal_OLD ( this , id , p , q ) );
  }

  @Override
  public I_Meta_Signal_OLD add_meta_signal ( String id , int p , int q , Color c )
  {
    return add_meta_signal ( new Meta_Signal_OLD ( this , id , p , q , c ) );
  }

  @Override
  public I_Meta_Signal_OLD add_meta_signal ( String id , Rational speed )
  {
    return add_meta_signal ( new Meta_Signal_OLD ( this , id , speed ) );
  }

  @Override
  public I_Meta_Signal_OLD add_meta_signal ( String id , Rational speed , Color c )
  {
    return add_meta_signal ( new Meta_Signal_OLD ( this , id , speed , c ) );
  }

  /**
   * Steps: return if the id is unchanged, refuse an id that is taken, take the entry out under the
   * old id and check that it is ms, then set the new id and re-insert.
   */
  void change_signal_id ( Meta_Signal_OLD ms , String id )
  {
    assert ( id != null );
    assert ( ! id.equals ( "" ) );
    assert ( this == ms.get_signal_machine ( ) );

    String old_id = ms.get_id ( );
    // Returning here keeps is_id_present from finding ms itself under the new id and throwing.
    if ( old_id.equals ( id ) )
      return;

    if ( is_id_present ( id ) ) {
      throw new Exception_Meta_Signal_Already_Present ( "Meta_Signal with id=\"" + id + "\" exists." );
    }

    I_Meta_Signal_OLD renamed_one = meta_signal_set.remove ( old_id );
    if ( renamed_one != ms ) {
      throw new Exception_No_Such_Meta_Signal ( "There is another meta-Signal with id=\"" + old_id + "\" exists." );
    }

    // The id is set before the put, so the map key equals ms.get_id().
    ms.set_id_straight ( id );
    meta_signal_set .put ( id , ms );
  }

  /**
   * Only forwards to ms. Stored rules are not checked again for identical speeds.
   */
  public void changed_signal_speed ( I_Meta_Signal_OLD ms , Rational speed )
  {
    assert ( this == ms.get_signal_machine ( ) );
    ms.set_speed ( speed );
  }

  @Override
  public I_Configuration_OLD create_configuration ( )
  {
    return new Run_OLD ( this , true );
  }

  @Override
  public I_Configuration_OLD create_configuration ( Rational date ) {
    return new Run_OLD ( this , true , date );
  }

  @Override
  public I_Signal_Machine_OLD create_copy ( )
  {
    // Meta signals are cloned straight into the new map, bypassing add_meta_signal. Rules are then
    // rebuilt through the array overload, which re-checks them. The undefined rule is shared by
    // reference.
    Signal_Machine_OLD mach = new Signal_Machine_OLD ( );
    for ( I_Meta_Signal_OLD ms: meta_signal_set.values ( ) ) {
      mach.meta_signal_set.put ( ms.get_id ( ) , ms.clone ( mach ) );
    }

    for ( Map.Entry < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > rule: collision_rules
        .entrySet ( ) ) {
      // on ne prend pas les clones car c'est pris en compte dans la méthode.
      mach.add_collision_rule (
          translate ( mach , rule.getKey ( ) ) , translate ( mach , rule.getValue ( ) ) );
    }

    mach.undefined_rule = this.undefined_rule;
    return mach;
  }

  /**
   * For prefix "a" with "a", "a0" and "a1" present: n goes 0, 1, 2, and the method returns "a2".
   */
  public String find_new_id ( String prefix ) {
    if ( is_id_present ( prefix ) == false )
      return prefix;
    int n;
    for ( n = 0; is_id_present ( prefix + n ); ) {
      n++;
    }
    return prefix + n;
  }

  @Override
  public I_Meta_Signal_OLD [] get_collision_rule_output ( I_Collision_OLD col )
  {
    // An explicit rule wins. Otherwise the undefined rule decides, and it may itself return null,
    // as the default one does when signals_cross_unaffected is false.
    I_Meta_Signal_OLD [] out_meta_signals =
        get_collision_rule_output ( col.get_signals_in ( ) );
    if ( out_meta_signals == null ) {
      out_meta_signals = undefined_rule.get_undefined_rule_output ( col );
    }
    return out_meta_signals;
  }

  @Override
  public I_Meta_Signal_OLD [] get_collision_rule_output ( I_Meta_Signal_OLD [] key )
  {
    // Sorts the caller's array in place, so the caller sees it reordered.
    Util_Meta_Signal_OLD.sort ( key );
    return get_collision_rule_output_sorted ( key );
  }

  @Override
  public I_Meta_Signal_OLD [] get_collision_rule_output ( I_Signal_OLD [] signal_in )
  {
    return get_collision_rule_output ( Util_Signal_OLD.signal_to_meta_signal ( signal_in ) );
  }

  private I_Meta_Signal_OLD [] get_collision_rule_output_sorted ( I_Meta_Signal_OLD [] signal_in )
  {
    // Reduces one ownership test per entry to a single boolean. It only runs with assertions
    // enabled.
    assert ( Arrays
        .stream ( signal_in )
        .map ( e -> this == e.get_signal_machine ( ) )
        .reduce ( true , ( r , e ) -> r && e ) );
    return collision_rules.get ( signal_in );
  }

  @Override
  public TreeMap < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > get_collision_rules_copy ( )
  {
    // TreeMap.clone is shallow: the copy keeps the comparator but shares the key and value arrays
    // with this machine.
    @SuppressWarnings ( "unchecked" )
    TreeMap < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > treeMap =
        ( TreeMap < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > ) collision_rules.clone ( );
    return treeMap;
  }

  @Override
  public I_Meta_Signal_OLD get_meta_signal ( String id )
  {
    I_Meta_Signal_OLD m_s = meta_signal_set.get ( id );
    if ( m_s == null )
      throw new Exception_No_Such_Meta_Signal ( "with id=\"" + id + "\"." );
    return m_s;
  }

  @Override
  public Stream < I_Meta_Signal_OLD > get_meta_signal_stream ( )
  {
    // Streams the live values view of the registry.
    return meta_signal_set.values ( ).stream ( );
  }

  @Override
  public I_Meta_Signal_OLD [] get_meta_signals_copy ( )
  {
    return meta_signal_set.values ( ).toArray ( EMPTY_I_META_SIGNAL_ARRAY );
  }

  @Override
  public Rational [] get_min_max_abs_speed ( )
  {
    // With no meta signals, the first two results stay at PLUS_INFINITY and MINUS_INFINITY. For
    // speeds -3 and 1/2, the result is [-3, 1/2, 3].
    Rational minSpeed = Rational.PLUS_INFINITY;
    Rational maxSpeed = Rational.MINUS_INFINITY;
    for ( I_Meta_Signal_OLD ms: meta_signal_set.values ( ) ) {
      Rational speed = ms.speed ( );
      if ( speed.compareTo ( minSpeed ) < 0 ) {
        minSpeed = speed;
      }
      if ( maxSpeed.compareTo ( speed ) < 0 ) {
        maxSpeed = speed;
      }
    }
    return new Rational [] {
        minSpeed , maxSpeed , Rational.max ( maxSpeed.abs ( ) , minSpeed.abs ( ) ) };
  }

  @Override
  public int get_nbr_collision_rules ( )
  {
    return collision_rules.size ( );
  }

  @Override
  public int get_nbr_meta_signals ( )
  {
    return meta_signal_set.size ( );
  }

  @Override
  public Stream < Map.Entry < List < I_Meta_Signal_OLD > , List < I_Meta_Signal_OLD > > > get_rule_stream ( )
  {
    // Arrays.asList wraps the stored arrays without copying, so each list is a fixed-size view
    // backed by the table's own arrays.
    return collision_rules
        .entrySet ( )
        .stream ( )
        .map (
            e -> new AbstractMap.SimpleEntry < > (
                Arrays.asList ( e.getKey ( ) ) , Arrays.asList ( e.getValue ( ) ) ) );
  }

  @Override
  public I_Undefined_Collision_Rule_OLD get_undefined_rule ( )
  {
    return undefined_rule;
  }

  @Override
  public boolean is_id_present ( String id )
  {
    // Uses equals on each key, so a null id returns false.
    for ( String s: meta_signal_set.keySet ( ) ) {
      if ( s.equals ( id ) )
        return true;
    }
    return false;
  }

  @Override
  public void remove_meta_signal ( I_Meta_Signal_OLD m_s )
  {
    // Removes, by identity, every rule that has m_s in its input or output, then drops m_s from
    // the registry.
    assert ( this == m_s.get_signal_machine ( ) );
    // remove meta signal in all collision_rule
    rules:
    for ( Iterator < Map.Entry < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > > iter =
        collision_rules.entrySet ( ).iterator ( );
        iter.hasNext ( ); ) {
      Map.Entry < I_Meta_Signal_OLD [] , I_Meta_Signal_OLD [] > e = iter.next ( );

      for ( I_Meta_Signal_OLD m: e.getKey ( ) ) {
        if ( m == m_s ) {
          // Continuing with the outer loop skips the output scan. A second iter.remove on the same
          // entry would throw IllegalStateException.
          iter.remove ( );
          // rule already removed, do not look at its output
          continue rules;
        }
      }

      for ( I_Meta_Signal_OLD m: e.getValue ( ) ) {
        if ( m == m_s ) {
          iter.remove ( );
          // Stops after one removal for the same reason.
          break;
        }
      }
    }
    meta_signal_set.remove ( m_s.get_id ( ) );
  }

  @Override
  public I_Meta_Signal_OLD [] remove_rule ( I_Meta_Signal_OLD [] ms_in )
  {
    assert (
        Arrays
            .stream ( ms_in )
            .map ( e -> this == e.get_signal_machine ( ) )
            .reduce ( true , ( r , e ) -> r && e ) );
    // Like lookup, the key is sorted first, here on a copy of ms_in.
    I_Meta_Signal_OLD [] key = ms_in.clone ( );
    Util_Meta_Signal_OLD.sort ( key );
    // Returns the removed output, or null when no rule had that input.
    return collision_rules.remove ( key );

  }

  @Override
  public void set_undefined_rule ( I_Undefined_Collision_Rule_OLD undefined_rule )
  {
    // A null value is stored as is, and get_collision_rule_output would then fail on any collision
    // that has no rule.
    this.undefined_rule = undefined_rule;
  }

}
