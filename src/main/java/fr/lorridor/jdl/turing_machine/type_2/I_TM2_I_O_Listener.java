/*
 * Callbacks a type-2 machine fires when it reads, waits or writes.
 */
package fr.lorridor.jdl.turing_machine.type_2;

public interface I_TM2_I_O_Listener {
    void read_in(int symbol_read);

    void is_waiting();

    void write_out(int symbol_written_out);
}
