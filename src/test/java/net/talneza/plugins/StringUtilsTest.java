/*
 * Tests the script string functions that StringUtils exposes through callMethod, with arguments
 * packed in a Vector. Counts and lengths are expected as Integers and everything else as Strings.
 * A wrong name, argument count or argument type must give null plus a log entry naming StringUtils
 * and the function. toInt of text that is not a number must throw NumberFormatException.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class StringUtilsTest {

    private final StringUtils strings = new StringUtils();

    @BeforeClass
    public static void start() throws InterruptedException {
        Phone.start();
    }

    /**
     * Varargs autoboxes int arguments to Integer, so the plug-in receives Integer objects, and
     * results compare against boxed ints.
     */
    private Object call(String name, Object... parameters) {
        return strings.callMethod(name, new Vector(Arrays.asList(parameters)));
    }

    @Test
    public void scriptStringFunctions() {
        assertEquals("llo", call("substring", "hello", 2));
        assertEquals("el", call("substring", "hello", 1, 3));
        // The expected values match String.indexOf: the first l in hello is at index 2, and the
        // first at or after index 3 is at 3.
        assertEquals(2, call("um", "hello", "l"));
        assertEquals(3, call("um", "hello", "l", 3));
        assertEquals(5, call("length", "hello"));
        assertEquals("AB", call("upperCase", "aB"));
        assertEquals("ab", call("lowerCase", "aB"));
        assertEquals("a b", call("trim", " a b "));
        assertEquals("7", call("toString", 7));
        assertEquals(42, call("toInt", "42"));
    }

    @Test
    public void unmatchedNamesCountsAndTypesAreLoggedWithNoResult() {
        // Each row holds a name followed by its arguments: an unknown name, substring and um with
        // too few arguments, um with a number where text is expected, and upperCase of a number.
        final Object[][] calls = { { "reverse", "abc" }, { "substring", "abc" }, { "um", "abc" },
                { "um", "abc", 1 }, { "upperCase", 5 } };
        for (int i = 0; i < calls.length; i++) {
            final Object[] call = calls[i];
            String log = Phone.output(new Runnable() {
                public void run() {
                    // copyOfRange keeps only the row's arguments, and an Object[] passed to the
                    // varargs parameter is used as the array itself.
                    assertNull(call((String) call[0], Arrays.copyOfRange(call, 1, call.length)));
                }
            });
            assertTrue(log, log.contains("StringUtils." + call[0]));
        }
    }

    @Test(expected = NumberFormatException.class)
    public void toIntOfTextThatIsNoNumberThrows() {
        call("toInt", "forty");
    }
}
