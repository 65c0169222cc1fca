/*
 * Produces LaTeX and TikZ text for a type-2 Turing machine: one configuration, a run of successive
 * configurations, or the transition table. The constructor fills two lookup tables that map each
 * state number and symbol number to a LaTeX command name. It also writes matching \providecommand
 * definitions into a shared buffer, and every output method prints that buffer first.
 * set_latex_state and set_latex_symbol replace table entries for later output, but the buffered
 * definitions keep the generated names. write_core_configuration draws the tape, head and state,
 * and both write_configuration and write_run use it.
 */
package fr.lorridor.jdl.turing_machine.type_2.driver;

import fr.lorridor.jdl.agc.driver_ancient.concrete.LaTeX_Print_writer;
import fr.lorridor.jdl.turing_machine.E_Undefined_Turing_Transition_Exception;
import fr.lorridor.jdl.turing_machine.TM_Configuration;
import fr.lorridor.jdl.turing_machine.TM_Transition;
import fr.lorridor.jdl.turing_machine.TM_Transition_Abstract;
import fr.lorridor.jdl.turing_machine.type_2.I_TM2_I_O_Listener;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2.TM_Transition_Read;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2.TM_Transition_Regular_Wait;
import fr.lorridor.jdl.turing_machine.type_2.Turing_Machine_Type_2.Transition_Write;
import fr.lorridor.jdl.util.File_Util;
import lombok.SneakyThrows;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class Turing_Machine_Type_2_To_Latex
  {
    /**
     * A zero-width rule lowered .3em and 1.3em tall acts as a strut, so every node gets the same
     * height and depth whatever its content.
     */
    public static final String LATEX_RULE_HEIGHT = "\\rule[-.3em]{0cm}{1.3em}";
    public static final String LATEX_TM_OUTPUT_STATE = "\\TuringMachineOutputSTATE";
    public static final String LATEX_TM_OUTPUT_SYMBOL = "\\TuringMachineOutputSYMBOL";
    /**
     * Filled once in the constructor and reused unchanged by every writer.
     */
    private final StringWriter command_sw = new StringWriter();
    /**
     * Vertical offset, in unit lengths, between successive configurations in write_run.
     */
    private double conf_sep = 2;
    private final String[] state_latex_table;
    private final String[] symbol_latex_table;
    private final Turing_Machine_Type_2 tm;
    private String unit_length = "1.25em";
    
    public Turing_Machine_Type_2_To_Latex(Turing_Machine_Type_2 tm)
      {
        super();

        this.tm = tm;
        // Both tables are indexed directly by symbol or state number, so valid indices run from 0
        // to the count minus one.
        symbol_latex_table = new String[tm.get_symbol_number()];
        state_latex_table = new String[tm.get_state_number()];
        provide_command_symbols_states();
      }

    private void print_set_length(PrintWriter w) throws IOException
      {
        w.print("{"+"\\setlength{\\unitlength}{" + unit_length + "}\n");
      }
    
    private void provide_command_symbols_states()
      {
        PrintWriter command_pw = new PrintWriter(command_sw);

        command_pw.println("%% STATES");
        for (int state = 0; state < tm.get_state_number(); ++state)
          {
            // For example, state 12 gets \TuringMachineOutputSTATEbc with body "12";
            // \providecommand lets a definition already in the document take precedence.
            state_latex_table[state] = LATEX_TM_OUTPUT_STATE + to_letters(state);
            command_pw.printf("\\providecommand{%s}{%d} %% %d\n",state_latex_table[state],state,state);
          }
        command_pw.println("%% SYMBOLS");
        for (int symbol = 0; symbol < tm.get_symbol_number(); ++symbol)
          {
            symbol_latex_table[symbol] = LATEX_TM_OUTPUT_SYMBOL + to_letters(symbol);
            command_pw.printf("\\providecommand{%s}{%d} %% %d\n",symbol_latex_table[symbol],symbol,symbol);
          }
        // Closing a StringWriter has no effect, so the buffer stays readable afterwards.
        command_pw.close();
      }

    public void set_latex_state(int state, String state_latex)
      {
        // An index at or above the count given at construction throws
        // ArrayIndexOutOfBoundsException.
        state_latex_table[state] = state_latex;
      }

    public void set_latex_symbol(int symbol, String symbol_latex)
      {
        symbol_latex_table[symbol] = symbol_latex;
      }

    // Maps each decimal digit to a letter ('0' -> 'a', ..., '9' -> 'j'), so the value can be used in a LaTeX command name
    private String to_letters(int v)
      {
        // Without this case the loop would not run for 0 and would return an empty name.
        if (0 == v)
          return "a";
        String resul = "";
        for (; v > 0; v /= 10)
          {
            // Digits are taken least significant first and prepended. For 105 this gives 'f', then
            // 'a', then 'b', so the result is "baf". A negative value returns "".
            resul = (char)(97 + v % 10) + resul;
          }
        return resul;
      }

    public void write_configuration(String file_name)
      {
        try
          {
            PrintWriter fw = new LaTeX_Print_writer(file_name);
            fw.print(this.command_sw.toString());

            fw.print("%% CONFIGURATION\n");
            print_set_length(fw);
            // Draws only the current configuration; the machine is not advanced.
            write_core_configuration(fw);
            fw.print("}\n");

            fw.close();
          }
        catch (IOException ioe)
          {
            // Failures are only reported on stderr; the caller gets no exception.
            System.err.println("Writing latex file failed :\n" + ioe);
          }
      }

    private void write_core_configuration(PrintWriter fw) throws IOException
      {
        TM_Configuration tm_c = tm.get_configuration();
        
        int tape_length = tm_c.get_tape_length();
        // Two horizontal lines at y=0 and y=.9 plus a vertical line at each integer x give
        // tape_length cells, each one unit wide.
        fw.print("\\draw (0,0) -- (" + tape_length + ",0) ;%\n");
        fw.print("\\draw (0,.9) -- (" + tape_length + ",.9) ;%\n");
        fw.print("\\foreach \\xx in {0,1,...," + tape_length + "} \\draw (\\xx,0) -- (\\xx,.9) ;%\n");
        int i = 0;
        // The configuration is iterated cell by cell, and the symbol of cell i is centred at
        // x=i+.5.
        for (int symbol : tm_c)
          {
            fw.print("  \\draw(" + (i + .5) + ",.45) node{" + LATEX_RULE_HEIGHT + symbol_latex_table[symbol] + "} ;%\n");
            ++i;
          }
        // The state label sits above the head's cell, and a short arrow points down from 1.25 to
        // the top of the tape at .9.
        fw.print("  \\draw(" + (tm_c.get_head_position() + .5) + ",1.6) node{" + LATEX_RULE_HEIGHT + state_latex_table[tm_c.get_state()] + "} ;%\n");
        fw.print("  \\draw[<-](" + (tm_c.get_head_position() + .5) + ",.9) -- +(0,.35) ;%\n");
      }

    @SneakyThrows
    public void write_run(String file_name, int nbr_transitions)
      {


        try (PrintWriter ps = new LaTeX_Print_writer(file_name))
          {
            
        // The listener prints into the scope that is currently open when make_transition performs
        // I/O. Reads are labelled left of the tape at y=1.5, and waits and writes right of its
        // last cell.
        tm.add_IO_listeners(new I_TM2_I_O_Listener()
          {
            @Override
            public void read_in(int symbol_read_in)
              {
                ps.print("\\draw(-.0,1.5) node[left] {" + symbol_latex_table[symbol_read_in] + "$\\rightarrow$} ;%\n");
              }
            @Override
            public void is_waiting()
              {
                ps.print("\\draw(" + (tm.get_configuration().get_tape_length() + .0) + ",1.5) node[right] {\\textit{\\textsf{wait}}} ;%\n");
              }
            @Override
            public void write_out(int symbol_writen_out)
              {
                ps.print("\\draw(" + (tm.get_configuration().get_tape_length() + .0) + ",1.5) node[right] {$\\rightarrow$" + symbol_latex_table[symbol_writen_out] + "} ;%\n");
              }
          });
        
        ps.print(command_sw.toString());
        
        ps.print("%% RUN\n");
        print_set_length(ps);
        ps.print("\\begin{tikzpicture}[x="+"\\unitlength,y="+"\\unitlength]");
        // Each pass draws a configuration and then performs a transition inside the same scope, so
        // the I/O annotations sit beside the configuration the step started from. With
        // nbr_transitions = 2 and conf_sep = 2, three configurations are drawn at y offsets 0, 2
        // and 4, stacking upward, and make_transition runs three times.
        for (int i=0; i <=nbr_transitions; ++i)
          {
            ps.print("\\begin{scope}[shift={(0," + i*this.conf_sep + ")}]%\n");
            write_core_configuration(ps);
            tm.make_transition();
            ps.print("\\end{scope}%\n");
          }
        ps.print("\\end{tikzpicture}\n");
        ps.print("}\n");
        }
    catch (IOException ioe)
      {
        System.err.println("Writing latex file failed :\n" + ioe);
      }
      }

    @SneakyThrows
    public void write_transition_table(String file_name)
      {
        // Unlike the other writers, this one uses a plain FileWriter on a name passed through
        // File_Util.ensureSuffix with ".tex".
        try (FileWriter fw = new FileWriter(File_Util.ensureSuffix(file_name,".tex")))
          {
            fw.write(this.command_sw.toString());
            
            fw.write("%% TRANSITION TABLE\n");
            // \providecommand lets a document override the heading style.
            fw.write("\\providecommand{\\TMHeadingFont}[1]{\\textbf{#1}}\n");

            // One column for the state labels plus one per symbol.
            fw.write("\\begin{tabular}{|c|");
            for (int symbol = 0; symbol < tm.get_symbol_number(); ++symbol)
              fw.write("c|");
            fw.write("}\n\\hline\n state $\\backslash$ symbol" + LATEX_RULE_HEIGHT);
            for (int symbol = 0; symbol < tm.get_symbol_number(); ++symbol)
              {
                fw.write(" & \\TMHeadingFont{" + symbol_latex_table[symbol] + "}");
              }
            fw.write("	\\\\\n\\hline\n");

            for (int state = 0; state < tm.get_state_number(); ++state)
              {
                fw.write(LATEX_RULE_HEIGHT + "\\TMHeadingFont{" + state_latex_table[state] + "} ");

                for (int symbol = 0; symbol < tm.get_symbol_number(); ++symbol)
                  {
                    try
                        {
                        TM_Transition_Abstract t = tm.get_transition(state, symbol);
                        // TM_Transition is tested first. Its cell reads "next,written,arrow", with
                        // "wait" prepended for wait transitions. A write transition shows
                        // "next!symbol", and a read transition lists "?symbol : next" pairs.
                        if (t instanceof TM_Transition)
                          {
                            fw.write("& " + ((t instanceof TM_Transition_Regular_Wait) ? "wait" : "") + state_latex_table[((TM_Transition)t).get_state_next()] + "," + symbol_latex_table[((TM_Transition)t).get_symbol_written()] + ","
                              + (((TM_Transition)t).is_right_move() ? "$\\rightarrow$" : "$\\leftarrow$"));
                          }
                        else if (t instanceof Transition_Write)
                          {
                            fw.write("& " + state_latex_table[((Transition_Write)t).get_next_state()] + "!" + symbol_latex_table[((Transition_Write)t).get_symbol_written_out()]);
                          }
                        else if (t instanceof TM_Transition_Read)
                          {
                            fw.write("& ");
                            
                            for (int s_in = 0; s_in < tm.get_symbol_number(); ++s_in)
                              {
                                int nxt_sta = ((TM_Transition_Read)t).get_state_out(s_in);
                                
                                // Input symbols without a next state are skipped, so a read cell
                                // may list fewer pairs than there are symbols, or none.
                                if (TM_Transition_Read.NO_NEXT_STATE_DEFINED != nxt_sta)
                                  {
                                    fw.write("{} ?" + symbol_latex_table[s_in] + "{}\\,:\\," + state_latex_table[nxt_sta]);
                                  }
                              }
                          }
                        
                        }
                catch (E_Undefined_Turing_Transition_Exception e)
                  {
                    // An undefined transition becomes a dash, and the row continues with the next
                    // symbol.
                    fw.write(" &   -     ");
                  }
                  }
                // Every state row is closed and followed by a horizontal rule.
                fw.write("	\\\\\n\\hline\n");
              }

            fw.write("\\end{tabular}\n");
          }
        catch (IOException ioe)
          {
            System.err.println("Writing latex file failed :\n" + ioe);
          }
      }
  }
