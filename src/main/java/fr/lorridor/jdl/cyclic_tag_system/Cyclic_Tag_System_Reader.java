/*
 * Parses a cyclic tag system from text, one item per line: the first line is the initial word and
 * each later line, up to end of input, is a production. Lines are trimmed and lowercased and must
 * hold only 0 and 1 or be the halt mark. An illegal character or an IOException is reported as an
 * IllegalArgumentException subclass.
 */
package fr.lorridor.jdl.cyclic_tag_system;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class Cyclic_Tag_System_Reader {
    private Cyclic_Tag_System_Reader() {};

    static class Exception_Cyclic_Tag_System_Reader
    extends IllegalArgumentException {

        private static final long serialVersionUID = 1L;

        Exception_Cyclic_Tag_System_Reader(String word) {
            super(word);
        }
    }

    public static Cyclic_Tag_System read(InputStream is) {
        return read(new InputStreamReader(is));
    }

    public static Cyclic_Tag_System read(Reader is) {
        return read(new BufferedReader(is));
    }

    public static Cyclic_Tag_System read(BufferedReader br) {
        try {
            Cyclic_Tag_System cts = new Cyclic_Tag_System(read_bit_string(br));
            String s;

            while ((s = read_bit_string(br)) != null)
                cts.add_to_cyle(s);

            return cts;
        } catch (IOException ioe) {
            System.err.print(ioe);
            throw new Exception_Cyclic_Tag_System_Reader("IO exception");
        }
    }

    /**
     * Returns null only at end of input; an empty line passes the check and yields an empty
     * string.
     */
    static String read_bit_string(BufferedReader br) throws IOException {
        String s = br.readLine();

        if (s == null) return null;

        s = s.trim().toLowerCase();

        if (s.equals(Cyclic_Tag_System.HALT))
            return s;

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '0' && c != '1')
                throw new Exception_Cyclic_Tag_System_Reader("Illegal character " + c);
        }
        return s;
    }
}
