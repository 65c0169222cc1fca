package fr.lorridor.jdl.agc.conservative;

import fr.lorridor.jdl.agc.I_Configuration;
import fr.lorridor.jdl.agc.I_Meta_Signal;
import fr.lorridor.jdl.agc.exception.Exception_No_Such_Meta_Signal;
import fr.lorridor.jdl.agc.kernel.Undefined_Rule_Function;
import fr.lorridor.jdl.agc.operator.I_Signal_Machine_Operator_Utilities;
import fr.lorridor.jdl.base.Color_Constant;
import fr.lorridor.jdl.base.Rational;

import java.awt.Color;

/**
 * Builds, on a 2p2 signal machine, a stack storing a value bounded by
 * value_max.<br>
 * The value is recorded by the position of a memory signal between static
 * mark signals.
 */
public class Stack_2p2_Rev {

    public static final String PREFIX_DEFAULT = "mem"; //$NON-NLS-1$

    private static final Color COLOR_MARK = Color.BLUE;
    private static final Color COLOR_MEM = Color_Constant.get_color("darkGreen"); //$NON-NLS-1$
    private static final Color COLOR_STORE = Color.RED;
    private static final Color COLOR_GET = Color.RED;

    public static final String ID_COUNTER = "counter"; //$NON-NLS-1$
    public static final String ID_MARK = ID_COUNTER + "-mark"; //$NON-NLS-1$
    public static final String ID_MEM = ID_COUNTER + "-mem"; //$NON-NLS-1$
    public static final String ID_STORE = ID_COUNTER + "-store"; //$NON-NLS-1$
    public static final String ID_GET = ID_COUNTER + "-get"; //$NON-NLS-1$

    /**
     * Signal machine that it uses.
     */
    public final Signal_Machine_2p2 mach;

    /**
     * The max value we can store in the counter.
     */
    public final int value_max;

    /**
     * Basic speed
     */
    public final Rational speed_base;
    /**
     * The prefix of our signal id
     */
    public final String pref;

    /*
     * Meta-signal that are public access
     */

    public final I_Meta_Signal mem;
    /**
     * Memory signal moving at the opposite of the basic speed
     */
    public final I_Meta_Signal mem_left;
    /**
     * Memory signal moving at the basic speed
     */
    public final I_Meta_Signal mem_right;

    /**
     * Fixes the stored value on the memory
     */
    public final I_Meta_Signal storefix;
    /**
     * Caught by the memory to start fixing the stored value
     */
    public final I_Meta_Signal storeCatch;
    /**
     * Acknowledge
     */
    public final I_Meta_Signal store_ack;

    /**
     * Starts reading the value
     */
    public final I_Meta_Signal get_left;
    /**
     * Sent by the memory when reading the value
     */
    public final I_Meta_Signal get_right;
    /**
     * Sent back to the marks to produce the read value
     */
    public final I_Meta_Signal get_set;

    private final I_Meta_Signal[] mark_T;

    private final I_Meta_Signal[] store_T;

    private final I_Meta_Signal[] storeRightT;

    private final I_Meta_Signal[] val_right;
    private final I_Meta_Signal[] val_left;

    /**
     * @param value_max
     *            The maximum value (zero value excluded).
     */
    public Stack_2p2_Rev(int value_max, Signal_Machine_2p2 mach) {
        this(value_max, Rational.ONE, mach);
    }

    /**
     * @param value_max
     *            The maximum value (zero value excluded).
     */
    public Stack_2p2_Rev(int value_max, Signal_Machine_2p2 mach, String pref) {
        this(value_max, Rational.ONE, mach, pref);
    }

    /**
     * @param value_max
     *            The maximum value (zero value excluded).
     */
    public Stack_2p2_Rev(int value_max, Rational speed_base,
            Signal_Machine_2p2 mach) {
        this(value_max, speed_base, mach,
                I_Signal_Machine_Operator_Utilities.find_prefix("mem" //$NON-NLS-1$
                        + value_max + "-", mach)); //$NON-NLS-1$
    }

    /**
     * Create the machine without initialisation
     * 
     * @param value_max
     *            The maximum value (zero value excluded).
     */
    public Stack_2p2_Rev(int value_max) {
        this(value_max, Rational.ONE, new Signal_Machine_2p2());
    }

    /**
     * Create the machine without initialisation
     * 
     * @param value_max
     *            The maximum value (zero value excluded).
     */
    public Stack_2p2_Rev(int value_max, Rational speed_base) {
        this(value_max, speed_base, new Signal_Machine_2p2());
    }

    public Stack_2p2_Rev(int value_max, Rational speed_base,
            Signal_Machine_2p2 mach, String pref) {
        this.mach = mach;
        this.pref = pref;
        // A positive speed_base gives a left stack, with mark 0 at begin, and a negative one
        // mirrors the layout. Zero would leave every signal still, so it is refused.
        if (speed_base.compareTo(Rational.ZERO) < 0) {
            is_left_stack = false;
        } else {
            if (speed_base.compareTo(Rational.ZERO) == 0) {
                throw new IllegalArgumentException(
                        "Basic speed cannot be zero"); //$NON-NLS-1$
            }
            is_left_stack = true;
        }
        this.speed_base = speed_base;
        this.value_max = value_max;

        // The memory rests at speed zero between operations, and its position among the marks
        // records the value.
        mem = mach
          .add_meta_signal(pref + ID_MEM, Rational.ZERO, COLOR_MEM);
        
        mem_left = mach.add_meta_signal(pref + ID_MEM + "-left", speed_base //$NON-NLS-1$
          .negate(), COLOR_MEM);
        
        mem_right = mach.add_meta_signal(pref + ID_MEM + "-right", speed_base, //$NON-NLS-1$
                COLOR_MEM);

        /*
         * Signal to make store and get
         */

        storeCatch = mach.add_meta_signal(pref + ID_STORE + "-right", speed_base //$NON-NLS-1$
                .divide(3L), COLOR_STORE);
        
        // This is the speed of get_right negated. With speed_base 1 and value_max 4 it is -4/6 =
        // -2/3.
        storefix = mach.add_meta_signal(pref + ID_STORE + "-left", speed_base //$NON-NLS-1$
                .negate().multiply(value_max)
                .divide(value_max + 2L), COLOR_STORE);
        
        store_ack = mach.add_meta_signal(pref + ID_STORE + "-right-ack", //$NON-NLS-1$
                speed_base, COLOR_STORE);

        // signals to read the value
        get_left = mach.add_meta_signal(pref + ID_GET + "-left", speed_base //$NON-NLS-1$
                .negate(), COLOR_STORE);
        // This speed is below speed_base, so mem_right coming back from mark 0 catches get_right.
        get_right = mach.add_meta_signal(pref + ID_GET + "-right", speed_base //$NON-NLS-1$
                .multiply(value_max).divide(value_max + 2L), COLOR_STORE);
        get_set = mach.add_meta_signal(pref + ID_GET + "-right-get", //$NON-NLS-1$
                speed_base.divide(3L).negate(), COLOR_STORE);

        // Marks run from 0 to value_max, which needs one more entry. The per-value arrays are
        // indexed by value minus 1.
        mark_T = new I_Meta_Signal[value_max + 1];
        store_T = new I_Meta_Signal[value_max];
        storeRightT = new I_Meta_Signal[value_max];
        val_left = new I_Meta_Signal[value_max];
        val_right = new I_Meta_Signal[value_max];

        // Marks have speed zero, so the positions set by build never change.
        for (int i = 0; i <= value_max; i++) {
            mark_T[i] = mach.add_meta_signal(pref + ID_MARK + i, Rational.ZERO,
                    COLOR_MARK);
        }

        /*
         * Signals and rules for each value
         */
        for (int i = 0; i < value_max; i++) {

            store_T[i] = mach // signal to set a new value at position i
              .add_meta_signal(pref + ID_STORE + i + "-left", speed_base //$NON-NLS-1$
                    .negate(), COLOR_STORE);

            storeRightT[i] = mach // intermediate signal to set a new value
              .add_meta_signal(pref + ID_STORE + i + "-right", speed_base, //$NON-NLS-1$
                    COLOR_STORE);

            val_left[i] = mach // signal to get the value of mark at position i
              .add_meta_signal(pref + ID_GET + i + "-left", speed_base //$NON-NLS-1$
                      .negate(), COLOR_GET);

            val_right[i] = mach // signal to get the value of mark at position i
              .add_meta_signal(pref + ID_GET + i + "-right", speed_base, //$NON-NLS-1$
                    COLOR_GET);

            // Storing value i+1 starts here. The resting memory becomes mem_left and sends
            // storeRightT[i] the other way.
            mach.rule(mem, store_T[i]).to(mem_left, storeRightT[i]);

            // storeRightT[i] stops at mark i+1 and becomes storeCatch. Moving at a third of
            // speed_base, storeCatch is caught by mem_right after the bounce.
            mach // mark the current cell
              .rule(storeRightT[i], mark_T[i + 1])
              .to(mark_T[i + 1], storeCatch);

            // A read ends here: the memory stops, and val_right[i] carries the value i+1.
            mach.rule(mem_right, val_left[i]) // return the read value
              .to(mem, val_right[i]);

            // get_set has no rule for crossing marks, so the first mark i+1 it reaches turns it
            // into val_left[i].
            mach.rule(mark_T[i + 1], get_set) // read value i at mark i+1
              .to(val_left[i], mark_T[i + 1]);

            /**
             * make the transparency between memory registry and signals
             */

            mach.rule(mark_T[i + 1], storefix).to(storefix, mark_T[i + 1]);

            mach // mark
              .rule(mem_right, mark_T[i])
              .to(mark_T[i], mem_right);

            mach // mark
              .rule(mem_right, mark_T[i + 1])
              .to(mark_T[i + 1], mem_right);

            // the mark signals go without interactions.
            mach // mark
              .rule(mark_T[i + 1], mem_left)
              .to(mem_left, mark_T[i + 1]);

            /*
             * store_ack crosses the marks
             */

            mach // mark in store operation
              .rule(mark_T[i + 1], store_ack)
              .to(store_ack, mark_T[i + 1]);

            /*
             * get_left crosses the marks
             */

            mach // mark in get operation
              .rule(mark_T[i + 1], get_left)
              .to(get_left, mark_T[i + 1]);

            // go through mark
            for (int j = 1; j <= value_max; j++) {

                // Every store_T signal crosses marks 1 to value_max, so it reaches the memory
                // wherever it rests.
                mach.rule(mark_T[j], store_T[i]) // go through mark
                        .to(store_T[i], mark_T[j]);

            }

            /*
             * storeRightT[i] crosses the marks 1 to i
             */
            for (int j = 1; j <= i; j++) {

                // Crossing stops at mark i, because mark i+1 has the stopping rule above.
                mach.rule(storeRightT[i], mark_T[j]) // go through mark
                .to(mark_T[j], storeRightT[i]);
            }
        }

        /**
         * when a store operation occurs, mem_left/right change their direction.
         */
        mach.rule(mem_right, storeCatch).to(mem_left, storefix);
        // mem_right catches the slower get_right, turns back and sends get_set to find the mark of
        // the stored value.
        mach.rule(mem_right, get_right).to(mem_left, get_set);
        // The memory stops where it meets storefix, which fixes the new value, and store_ack
        // reports the end.
        mach.rule(mem_right, storefix).to(mem, store_ack);

        // A read starts like a store: the memory leaves toward mark 0 to bounce and come back.
        mach.rule(mem, get_left).to(mem_left, get_right);

        // Mark 0 is the only mark that reflects the memory; every other mark lets it pass.
        mach // the memory bounces on the zero mark
          .rule(mark_T[0], mem_left)
          .to(mark_T[0], mem_right);

        /*
         * All rules are set. If other interactions occur this must be an
         * error.
         */
        mach.set_undefined_rule(new Undefined_Rule_Function());

    }

    /**
     * Initialise the counter machine: the marks are evenly placed between
     * begin and end, the memory is placed near the zero mark.
     */
    public void build(I_Configuration conf, Rational begin, Rational end) {
        // The default start is step/(value_max+2), inside the first cell. With begin 0, end 8 and
        // value_max 2, step is 4 and the start is 1.
        build(conf, begin, end, end.subtract(begin)
                .divide(value_max * (value_max + 2L)));
    }

    /**
     * Initialise the counter machine: the marks are evenly placed between
     * begin and end, the memory is placed at start_stack from the zero mark
     * (from begin for a left stack, from end otherwise).
     */

    public void build(I_Configuration conf, Rational begin, Rational end,
            Rational start_stack) {
        // end must be strictly greater than begin, so equal bounds are refused.
        if (end.compareTo(begin) <= 0) {
            throw new IllegalArgumentException("unvalid boundaries " + begin //$NON-NLS-1$ 
                    + " < " + end); //$NON-NLS-1$
        }
        // There are value_max cells between value_max+1 marks. Begin 0, end 8 and value_max 2 put
        // marks at 0, 4 and 8.
        Rational step = end.subtract(begin).divide(value_max);
        if (is_left_stack) {
            for (int i = 0; i <= value_max; i++) {
                conf.add_signal(mark_T[i], begin.add(step.multiply(i)));
            }
            conf.add_signal(mem, begin.add(start_stack));
        } else {
            // A right stack reverses the numbering: mark value_max sits at begin and mark 0 at
            // end.
            for (int i = 0; i <= value_max; i++) {
                conf.add_signal(mark_T[value_max - i],
                        begin.add(step.multiply(i)));
            }
            conf.add_signal(mem, end.subtract(start_stack));
        }
    }

    /**
     * @param mark_nbr
     *            in [0,value_max]
     */
    public I_Meta_Signal get_mark(int mark_nbr) {
        // There is no range check, so an index outside [0,value_max] throws
        // ArrayIndexOutOfBoundsException.
        return mark_T[mark_nbr];
    }

    /**
     * @param val
     *            in [1,value_max]
     */
    public I_Meta_Signal get_store(int val) {
        // Value 0 has no store signal. A val of 0 or above value_max throws
        // ArrayIndexOutOfBoundsException.
        return store_T[val - 1];
    }

    /**
     * This find an id or create if not created.
     */
    public I_Meta_Signal find_or_create(String id, Rational speed, Color co) {
        // An existing meta-signal is returned as it is, so speed and co are ignored for it.
        try {
            return mach.get_meta_signal(id);
        } catch (Exception_No_Such_Meta_Signal e) {
            return mach.add_meta_signal(id, speed, co);
        }
    }

    /**
     * This adds an input meta-signal that stores a fixed value in the stack
     * and an output meta-signal emitted once the value is stored.
     * 
     * @param in_id
     * @param out_id
     * @param val
     *            : the value
     * @return {in_signal,out_signal}
     */
    public I_Meta_Signal[] make_store(String in_id, String out_id, int val) {
        // The input moves like store_T and the output like store_ack, matching the rules built
        // below.
        I_Meta_Signal in_meta_signal =
            find_or_create(in_id, speed_base.negate(), COLOR_STORE);

        I_Meta_Signal out_meta_signal =
            find_or_create(out_id, speed_base, COLOR_STORE);

        // Both signals cross every mark, mark 0 included.
        for (int j = 0; j <= value_max; j++) {
            mach.rule(mark_T[j], in_meta_signal).to(in_meta_signal, mark_T[j]);
            mach.rule(out_meta_signal, mark_T[j]).to(mark_T[j], out_meta_signal);
        }
        /**
         * tests the mark and store the value
         */
        I_Meta_Signal storeRight =
            find_or_create(in_id + "-right", speed_base, COLOR_STORE); //$NON-NLS-1$
        mach.rule(mem,in_meta_signal).to(mem_left, storeRight);
        I_Meta_Signal storeStop_loc =
            find_or_create(out_id + "-right", speed_base.divide(3L), //$NON-NLS-1$
                    COLOR_STORE);

        // storeSet_loc moves at the speed of storefix and storeStop_loc at that of storeCatch, so
        // the catching works as for storeCatch.
        I_Meta_Signal storeSet_loc =   find_or_create(
                out_id + "-left",  //$NON-NLS-1$
                speed_base.negate().multiply(value_max).divide(value_max + 2L), COLOR_STORE);

        I_Meta_Signal storeAck_loc = out_meta_signal;

        // val is expected in [1,value_max]. Above value_max, the rules at mark val throw
        // ArrayIndexOutOfBoundsException.
        for (int j = 1; j < val; j++) {
            mach.rule(storeRight, mark_T[j]) // go through mark
            .to(mark_T[j], storeRight);

            // storeSet_loc goes through the marks below val
            mach.rule(mark_T[j], storeSet_loc).to(storeSet_loc, mark_T[j]);

        }
        // storeSet_loc starts at mark val, so it must also cross that mark.
        mach.rule(mark_T[val], storeSet_loc).to(storeSet_loc, mark_T[val]);
        mach.rule(storeRight, mark_T[val]) // stop at the mark of the value
        .to(mark_T[val], storeStop_loc);

        mach.rule(mem_right, storeStop_loc).to(mem_left, storeSet_loc);
        // The memory stops at storeSet_loc, and out_meta_signal is sent as the acknowledgement.
        mach.rule(mem_right, storeSet_loc).to(mem, storeAck_loc);

        return new I_Meta_Signal[] { in_meta_signal, out_meta_signal };
    }

    public Signal_Machine_2p2 get_signal_machine_2p2() {
        return mach;
    }

    /**
     * Add rules letting a meta-signal k meet the memory and all marks
     * without changing them, so the marks keep their position.
     */
    public void make_transparent_out_of_updatings(I_Meta_Signal k) {
        // Each rule keeps both signals, two in and two out with the same energies, so it passes
        // the 2p2 check.
        mach.rule(k, mem).to(k, mem);
        for (I_Meta_Signal m : mark_T) {
            mach.rule(k, m).to(k, m);
        }
    }

    /**
     * True exactly when speed_base is positive.
     */
    final boolean is_left_stack;

    public boolean is_left_stack() {
        return is_left_stack;
    }

    /**
     * val is in [1,value_max]. The returned signal is the one emitted after reading value val.
     */
    public I_Meta_Signal get_value(int val) {
        return this.val_right[val - 1];
    }

}
