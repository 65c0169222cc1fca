/*
 * Simulates a cyclic tag system over a binary word. Each iterate step drops the first symbol and,
 * if it was 1, appends the current production, while the production list rotates one place every
 * step whatever the symbol was. The production "h" halts the system instead of being appended.
 * Optional printing shows the word once before the first printed step, then after each step,
 * adding the production used in debug mode.
 */
package fr.lorridor.jdl.cyclic_tag_system;

import java.io.PrintStream;
import java.util.LinkedList;

public class Cyclic_Tag_System {
    String word;
    public LinkedList<String> productions;
    public final static  String HALT = "h";

    private boolean do_print = false;
    private boolean do_debug = false;
    private PrintStream print_stream = System.out;

    private boolean last_was_print = false;
    private boolean has_halted = false;
    private boolean has_halt_appendant = false;

    public boolean has_halt_appendant() {
        return has_halt_appendant;
    }

    Cyclic_Tag_System(String word, LinkedList<String> productions) {
        this.productions = productions;
        this.word = word;
    }

    Cyclic_Tag_System(String word) {
        this(word, new LinkedList<String>());
    }

    public void set_do_print(boolean do_print) {
        this.do_print = do_print;
    }

    public void set_do_debug(boolean do_debug) {
        this.do_debug = do_debug;
    }

    public void set_print_Stream(PrintStream print_stream) {
        this.print_stream = print_stream;
    }

    void add_to_cyle(String m) {
        m = m.trim().toLowerCase();
        if (m.equals(HALT)) has_halt_appendant = true;
        productions.add(m);
    }

    /**
     * Does nothing once halted or when the word is empty. LinkedList.remove throws
     * NoSuchElementException if there are no productions. Example: word 10 with productions 11, 0
     * uses 11, drops the leading 1 and gives 011, and the list becomes 0, 11.
     */
    public void iterate() {
        if (has_halted || word.length() <= 0) return;

        if ((do_print || do_debug) && ! last_was_print)
            print_stream.println(word);

        String m = productions.remove();
        productions.add(m);

        boolean is_one = word.charAt(0) == '1';
        word = word.substring(1);
        if (is_one) {
            if (m.equals(HALT)) has_halted = true;
            else word += m;
        }

        if (do_print || do_debug) {
            print_stream.println(
                word + (do_debug ? " (" + m + ")" : "")
            );
            last_was_print = true;
        }
    }

    public void iterate(int n) {
        while (n-- > 0) iterate();
    }

    public String get_word() {
        return word;
    }
}
