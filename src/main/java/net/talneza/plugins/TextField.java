/*
 * Implements an editable single-line text widget with phone-keypad multi-tap entry. handleKey
 * edits the StringBuffer at cursorPos, recomputes caretX, and copies the text to the base Widget.
 * paintOverlay draws the caret and, while a tap is pending, a popup of the current key's letters.
 * All instances share one background thread started by the first constructor, along with the
 * static multiTapPending and lastKeyTime values. That thread ends a pending tap about 900 ms after
 * the last key press.
 */
package net.talneza.plugins;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.Engine;
import unnamed.Plugin;
import unnamed.Tokenizer;
import unnamed.Widget;
import unnamed.Decoration;

public class TextField extends Widget implements Plugin, Runnable {

	private static Thread inputThread = null;
    private static boolean multiTapPending = false;
    private static long lastKeyTime = 0;
	/**
	 * Index i holds the characters that digit key i cycles through, in order.
	 */
	private static String[] defaultKeySets = new String[]{ " 0", ".,-?!'@:;1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
	/**
	 * Starts out as the shared default array; setKeySets with defaultSets false gives this field
	 * its own copy.
	 */
	private String[] keySets = defaultKeySets;

	public boolean numeric = false;
	public boolean uppercase = false;
	public int maxChars = 256;
	private StringBuffer text = new StringBuffer();
	/**
	 * Insertion index into text, kept between 0 and text.length().
	 */
	private int cursorPos;
	private int caretX;
	public boolean passKeyThrough = true;
	private int lastKey = 0;
	private int charIndex = 0;
	private int keyIndex = 0;
	private Decoration helper = new Decoration();
	
	public TextField() {
		super();
		// Only the first TextField creates the thread, so one loop serves every field.
		if (inputThread == null) {
			inputThread = new Thread(this);
			inputThread.start();
		}
	}
	
	public final void layoutAndPaint(Graphics gg, int x, int y, int w, int h) {
		this.anchor = Graphics.TOP | Graphics.LEFT;
		// A height of -9999 is replaced by the font height plus 3, so a 12-pixel font gives 15.
		if (getHeight() == -9999) height = this.getFont().getHeight() + 3;
		super.layoutAndPaint(gg, x, y, w, h);
		// The helper decoration is placed 3 px left and 1 px above the field, with the same size;
		// paintOverlay draws it before the field itself.
		helper.setX(getX() - 3);
		helper.setY(getY() - 1);
		helper.width = getWidth();
		helper.height = getHeight();
		helper.anchor = this.anchor;
	}

	public final void paintOverlay(Graphics gg) {		
		helper.paintOverlay(gg);
		super.paintOverlay(gg);
		if (hasFocus()) {
			gg.setColor(0,0,0);
			gg.drawLine(getX() + caretX, getY() + 1, getX() + caretX, getY() + getHeight() - 3);
			if (multiTapPending) {
				// The popup sits 30 px in from the right edge and 5 px above the field. The whole
				// key set is drawn in black, then the current candidate is drawn in blue over it:
				// for "abc2" with charIndex 1, 'b' is drawn at the width of "a".
				int x = getX() + getWidth() - 30;
				String kst = uppercase ? keySets[keyIndex].toUpperCase() : keySets[keyIndex];
				char cc = kst.charAt(charIndex);
				String ks = kst.substring(0,charIndex);
				Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				gg.setFont(font);
				gg.setColor(223, 223, 223);
				gg.fillRect(x, getY() - 5, 2 + font.stringWidth(kst), font.getHeight());
				gg.setColor(0, 0, 0);
				gg.drawString(kst, x, getY() - 5, Graphics.TOP | Graphics.LEFT);
				gg.setColor(0, 0, 255);
				gg.drawChar(cc, x + font.stringWidth(ks), getY() - 5, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public static boolean isTextChar(int key) {
        boolean res = false;
		// Accepts space, backspace (8) and ASCII letters A–Z and a–z only.
		if (key == 32 || key == 8
                || (key >= 65 && key <= 90) || (key >= 97 && key <= 122)) {res = true;}

        return res;
	}
	
	public final void handleKey(int key) {
		passKeyThrough = true;  // pass the key on to the base handler by default
		// A character may be added only while more than 7 px of width remain and the length is
		// below maxChars.
		boolean canAddCharacter = getWidth() - getFont().stringWidth(text.toString()) > 7;
		if (canAddCharacter && text.toString().length() >= maxChars) canAddCharacter = false;
		// The pound key and key code -8 are both handled as backspace.
		if ((key == Canvas.KEY_POUND) || (key == -8)) key = 8;
		if ('\b' == (char)key) { // BACKSPACE
            // Allow Clear to behave like backspace
            multiTapPending = false;
			if (cursorPos > 0) {
				text.delete(cursorPos - 1, cursorPos);
				cursorPos--;
			}
		}
		else if (isTextChar(key) && !numeric) {
			multiTapPending = false;
			if (canAddCharacter) {
				text.insert(cursorPos++, (char) key);
			}
		}
		else if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9 && canAddCharacter) { // numeric and not too wide already
			if (numeric) {
				text.insert(cursorPos++, (char) key);
			} else { // multi-tap text entry
				// Pressing 2 repeatedly within 900 ms steps charIndex 0, 1, 2, 3, showing 'a',
				// 'b', 'c', '2'. A fifth press reaches charIndex 4, which equals the length of
				// "abc2", so it wraps back to 'a'.
				if (key == lastKey) { 
					if (System.currentTimeMillis() - lastKeyTime < 900) { 
						charIndex++;
						text.delete(cursorPos - 1, cursorPos); // delete old char	
					} else { 
						charIndex = 0;
						// A new key or a slow repeat moves the cursor past the spot where the new
						// character is inserted at cursorPos - 1.
						cursorPos++; 
					}
				} else {
					charIndex = 0;
					cursorPos++;
				}
				// Stamped before the flag is set, so the thread never ends the tap on the previous key's time.
				lastKeyTime = System.currentTimeMillis();
				multiTapPending = true;
				keyIndex = key - Canvas.KEY_NUM0;
				if (keySets[keyIndex].length() == charIndex) {
					charIndex = 0;
				}
				text.insert(cursorPos - 1, (uppercase ? keySets[keyIndex].toUpperCase() : keySets[keyIndex]).charAt(charIndex));
			}	
		}
		else {
			multiTapPending = false;
			switch(key) {
			case Canvas.LEFT:
				if (cursorPos > 0) {
					cursorPos--;
					// Key handling stops here only when the cursor actually moved; at either end
					// the key goes on to the base handler.
					passKeyThrough = false;
				}
				break;
			case Canvas.RIGHT:
				if (cursorPos < text.length()) {
					cursorPos++;
					passKeyThrough = false;
				}
				break;
			}
		}
		caretX = getFont().stringWidth(text.toString().substring(0, cursorPos));
		lastKey = key;

		super.setText(text.toString());
		if (passKeyThrough) { super.handleKey(key); }

        // Every key press restarts the multi-tap timer.
        lastKeyTime = System.currentTimeMillis();
	}
	
	public final void setText(String text) {
		super.setText(text);
		this.text.delete(0, this.text.length());
		if (text != null) this.text.append(text);
		cursorPos = this.text.length();
		caretX = getFont().stringWidth(this.text.toString());
	}
	
	public final boolean shouldPassKey() {
		return passKeyThrough;
	}

	public final String getKeySets(boolean defaultSets) {
		String[] sets = defaultSets ? TextField.defaultKeySets : keySets;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sets.length; i++)
			sb.append(sets[i]).append('|');
		// Joins the sets with '|' and drops the trailing separator, giving for example "
		// 0|.,-?!'@:;1|abc2|...|wxyz9".
		return sb.toString().substring(0, sb.toString().length() - 1);
	}
	
	/**
	 * With defaultSets, the shared static array is overwritten in place for every field using it.
	 * Otherwise this field gets its own 10-slot array, starting from the default sets. More than 10
	 * tokens throws; fewer leave the later slots as the default sets have them.
	 */
	public final void setKeySets(String keySetsStr, boolean defaultSets) {
		String[] sets = null; 
		if (defaultSets) { sets = defaultKeySets; }
		else { sets = keySets = new String[10]; System.arraycopy(defaultKeySets, 0, sets, 0, 10); }
		Tokenizer st = new Tokenizer(keySetsStr, "|");
		int i = 0;
		while (st.hasMoreTokens()) sets[i++] = st.nextToken();
	}
	
	public final boolean isSupported() throws Exception {
		return true;
	}
	public final String getName() {
		return "TextField";
	}
	
	public final void setProperty(String name, String value) {
		// Names starting with "Ee." go to the helper decoration with everything up to the first
		// dot removed. The boolean properties become true only for the exact value "true", and a
		// non-numeric maxchars value makes parseInt throw.
		if (name.startsWith("Ee.")) helper.setProperty(name.substring(name.indexOf('.') + 1), value);
        else if (name.equals("numeric")) numeric = value.equals("true");
		else if (name.equals("uppercase")) uppercase = value.equals("true");
		else if (name.equals("keyset")) setKeySets(value, false);
		else if (name.equals("defkeyset")) setKeySets(value, true);
		else if (name.equals("maxchars")) maxChars = Integer.parseInt(value);
		else super.setProperty(name, value);
	}

	public final Object getProperty(String name) {
		Object ret = null;
		// Mirrors setProperty, returning booleans and maxChars boxed, and key sets in the
		// '|'-joined form.
		if (name.startsWith("Ee."))
			ret = helper.getProperty(name.substring(name.indexOf('.') + 1));
        else if (name.equals("numeric"))
            ret = new Boolean(numeric);
		else if (name.equals("uppercase"))
			ret = new Boolean(uppercase);
		else if (name.equals("keyset"))
			ret = getKeySets(false);
		else if (name.equals("defkeyset"))
			ret = getKeySets(true);
		else if (name.equals("maxchars"))
			ret = new Integer(maxChars);
		else ret = super.getProperty(name);
        return ret;
	}

	public void run() {
		 while(true) {
			 if (multiTapPending){
                 // Once a tap is more than 900 ms old, the flag is cleared and Engine.canvas.state
                 // is moved from 0 to 1. continue skips the sleep, so a tap ends between about 900
                 // and 1300 ms after the last press.
                 if (System.currentTimeMillis() - lastKeyTime > 900) {
                     if (Engine.canvas.state == 0) Engine.canvas.state = 1;
                     multiTapPending = false;
                     continue;
                 }
			 }
			 try {
				 Thread.sleep(400);
			 } catch (InterruptedException e) {
				e.printStackTrace();
			 }
		 }
	}
}
