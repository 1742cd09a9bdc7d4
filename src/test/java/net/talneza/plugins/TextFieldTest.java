/*
 * Tests the TextField plug-in widget: direct and multi-tap letter entry, deletion, length and
 * width limits, cursor keys, properties, key sets and painting. Each test gets a fresh field laid
 * out 160 pixels wide at 8,8 on a 176×176 image, because the width limit depends on layout. Keys
 * are handed in as character codes, Canvas game constants, or 8 and -8. Tests that touch shared
 * state, such as Engine.canvas, the default key set or the field shown first in Engine.items,
 * restore it afterwards.
 */
package net.talneza.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import unnamed.Engine;
import unnamed.EngineCanvas;

public class TextFieldTest {

    private TextField field;

    @Before
    public void start() throws InterruptedException {
        Phone.start();
        field = laidOut(new TextField(), 160);
    }

    private static TextField laidOut(TextField field, int width) {
        field.layoutAndPaint(Image.createImage(176, 176).getGraphics(), 8, 8, width, 160);
        return field;
    }

    private void type(String keys) {
        // A char widens to its code, and MIDP's KEY_NUM codes equal the digit characters, so '2'
        // is the number-2 key.
        for (int i = 0; i < keys.length(); i++) field.handleKey(keys.charAt(i));
    }

    private String text() {
        return (String) field.getProperty("text");
    }

    @Test
    public void lettersAndSpaceGoInAndBackspaceDeletes() {
        type("hi yo");
        assertEquals("hi yo", text());
        // Keys 8, -8 and KEY_POUND each delete one character: 5 - 3 leaves "hi".
        field.handleKey(8);
        field.handleKey(-8);
        field.handleKey(Canvas.KEY_POUND);
        assertEquals("hi", text());
    }

    @Test
    public void nothingGoesInPastMaxcharsOrTheWidth() {
        field.setProperty("maxchars", "3");
        type("abcd");
        assertEquals("abc", text());
        field = laidOut(new TextField(), 30);
        type("mmmmmmmmmm");
        // At width 30 the text must stop short of 10 characters, with at most 7 pixels of the 30
        // left unused.
        assertTrue(text(), text().length() < 10 && 30 - field.getFont().stringWidth(text()) <= 7);
        int full = text().length();
        // Once full, neither a letter nor a multi-tap digit adds anything.
        type("m2");
        assertEquals(full, text().length());
    }

    @Test
    public void multiTapCyclesTheKeysSetAndAPauseOpensANewLetter() throws InterruptedException {
        // Two quick presses of 2 give the second letter, b. After a one-second pause, another
        // press opens a new letter instead of cycling.
        type("22");
        assertEquals("b", text());
        Thread.sleep(1000);
        type("2");
        assertEquals("ba", text());
    }

    @Test
    public void multiTapWrapsAroundAndAppliesUppercase() {
        // Five presses on 2 wrap back to a. Pressing 3, a different key, then opens a new letter,
        // which uppercase turns into D.
        type("22222");
        assertEquals("a", text());
        field.setProperty("uppercase", "true");
        type("3");
        assertEquals("aD", text());
    }

    @Test
    public void theSharedThreadEndsAPendingMultiTap() throws InterruptedException {
        EngineCanvas canvas = Engine.canvas;
        // The replacement canvas's run returns at once, so its thread never resets state; only the
        // field can set it to 1.
        Engine.canvas = new EngineCanvas() {
            public void run() {
            }
        };
        // A one-element array lets the anonymous subclass change the delay. Each getFont call
        // sleeps for the delay and then halves it.
        final long[] pause = {0};
        field = laidOut(new TextField() {
            public Font getFont() {
                try {
                    Thread.sleep(pause[0]);
                } catch (InterruptedException e) {
                }
                pause[0] /= 2;
                return super.getFont();
            }
        }, 160);
        try {
            field.handleKey(8);
            pause[0] = 1000; // 1000 ms in handleKey before the multi-tap starts, 500 ms after
            type("2");
            // Right after the key, the repaint request (state 1) must not have been made yet.
            assertEquals("the pop-up stays up after the key", 0, Engine.canvas.state);
            // Waits up to 5 seconds (50 × 100 ms) for the pending multi-tap to end and set state
            // to 1.
            for (int i = 0; i < 50 && Engine.canvas.state == 0; i++) Thread.sleep(100);
            assertEquals(1, Engine.canvas.state);
        } finally {
            Engine.canvas = canvas;
        }
    }

    @Test
    public void numericModeTypesDigits() {
        field.setProperty("numeric", "true");
        // In numeric mode digits go in directly and the letter a is ignored, so "2a3" becomes
        // "23".
        type("2a3");
        assertEquals("23", text());
    }

    @Test
    public void leftAndRightMoveTheCursorAndPassTheKeyAtEitherEnd() {
        field.setText("ab");
        // After setText the cursor is at the end, so RIGHT has nowhere to go and the key must be
        // passed on; LEFT then moves and is kept.
        field.handleKey(Canvas.RIGHT);
        assertTrue(field.shouldPassKey());
        field.handleKey(Canvas.LEFT);
        assertFalse(field.shouldPassKey());
        laidOut(field, 160); // the canvas repaints after each key
        // x is inserted at the cursor, between a and b. Two more LEFTs reach the start, a third is
        // passed on, and backspace there deletes nothing.
        type("x");
        assertEquals("axb", text());
        field.handleKey(Canvas.LEFT);
        field.handleKey(Canvas.LEFT);
        assertFalse(field.shouldPassKey());
        field.handleKey(Canvas.LEFT);
        assertTrue(field.shouldPassKey());
        field.handleKey(8);
        assertEquals("axb", text());
    }

    @Test
    public void propertiesAreSetAndAnswered() {
        field.setProperty("numeric", "true");
        field.setProperty("uppercase", "true");
        field.setProperty("maxchars", "12");
        field.setProperty("Ee.color", "red");
        field.setProperty("label", "Name");
        // Values are set as strings but read back typed: Boolean for the flags and Integer for
        // maxchars.
        assertEquals(Boolean.TRUE, field.getProperty("numeric"));
        assertEquals(Boolean.TRUE, field.getProperty("uppercase"));
        assertEquals(12, field.getProperty("maxchars"));
        assertEquals("red", field.getProperty("Ee.color"));
        assertNull(field.getProperty("color"));
        assertEquals("Name", field.getLabel());
    }

    @Test
    public void keysetIsTheFieldsOwnAndDefkeysetIsShared() {
        // keyset belongs to one field, while defkeyset is shared by all of them. Entries are split
        // by '|', one per digit key, so key 2 takes "xyz" and gives x.
        String defaults = (String) field.getProperty("defkeyset");
        String own = "0|1|xyz|d|e|f|g|h|i|j";
        field.setProperty("keyset", own);
        assertEquals(own, field.getProperty("keyset"));
        assertEquals(defaults, field.getProperty("defkeyset"));
        type("2");
        assertEquals("x", text());

        TextField other = new TextField();
        try {
            field.setProperty("defkeyset", own.replace("xyz", "uvw"));
            // A field without a key set of its own reads the shared default; the field with its
            // own set keeps it.
            assertEquals(own.replace("xyz", "uvw"), other.getProperty("keyset"));
            assertEquals(own, field.getProperty("keyset"));
        } finally {
            field.setProperty("defkeyset", defaults);
        }
        // This set has entries only for keys 0 to 2, so key 5 falls back to the shared default,
        // from which the test expects j.
        field.setProperty("keyset", "0|1|xyz");
        type("5");
        assertEquals("xj", text());
    }

    @Test
    public void paintingSizesTheFieldFramesItAndDrawsCaretAndPopup() {
        // Uses the focused field that EngineMIDlet put first in Engine.items, and clears its text
        // afterwards because other tests share it.
        TextField shown = (TextField) Engine.items.firstElement();
        shown.setText("");
        Image image = Image.createImage(176, 176);
        shown.layoutAndPaint(image.getGraphics(), 8, 8, 160, 160);
        // The laid-out height is expected to be the font height plus 3.
        assertEquals(shown.getFont().getHeight() + 3, shown.getHeight());
        shown.handleKey('2');
        shown.paintOverlay(image.getGraphics());
        // A frame pixel is expected 3 pixels left of and 1 above the field's origin. The caret is
        // expected just right of the "a", at y 10.
        assertEquals(0, pixel(image, 8 - 3, 8 - 1));
        assertEquals(0, pixel(image, 8 + shown.getFont().stringWidth("a"), 8 + 2));
        boolean blue = false;
        // The pop-up row scanned is y 7 (8 - 5 + 4), where some pixel must be pure blue.
        for (int x = 0; x < 176; x++) blue |= pixel(image, x, 8 - 5 + 4) == 0x0000ff;
        assertTrue("the current letter of the pop-up is blue", blue);
        shown.setText("");
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    @Test
    public void setTextReplacesTheTextAndTypingGoesOnAfterIt() {
        type("old");
        // setText replaces the old text and leaves the cursor at the end, so s gives "news" and
        // two deletes leave "ne".
        field.setText("new");
        assertEquals("new", text());
        type("s");
        field.handleKey(8);
        field.handleKey(8);
        assertEquals("ne", text());
    }
}
