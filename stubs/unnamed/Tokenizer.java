/* Stand-in for the engine's string tokenizer. */
package unnamed;

import java.util.StringTokenizer;

public class Tokenizer extends StringTokenizer {
    public Tokenizer(String text, String delimiters) {
        super(text, delimiters);
    }
}
