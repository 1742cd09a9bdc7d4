/* Stand-in for the engine's widget: it keeps its text and properties and draws its text. */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Widget {
    public int anchor = Graphics.TOP | Graphics.LEFT;
    public int width = -9999;
    public int height = -9999;
    private int x;
    private int y;
    boolean focus;
    private Hashtable properties = new Hashtable();

    public int getX() { return x; }
    public int getY() { return y; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean hasFocus() { return focus; }
    public Font getFont() { return Font.getDefaultFont(); }
    public String getLabel() { return (String) getProperty("label"); }

    public void activate() {
        Engine.log(1, 0, "activate " + getLabel(), false);
    }

    public void layoutAndPaint(Graphics g, int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        if (width == -9999) width = w;
        if (height == -9999) height = h;
        Object text = getProperty("text");
        if (text == null) return;
        g.setColor(0, 0, 0);
        g.setFont(getFont());
        g.drawString(text.toString(), x, y, anchor);
    }

    public void paintOverlay(Graphics g) {
    }

    public void handleKey(int key) {
    }

    public void setText(String text) {
        setProperty("text", text);
    }

    public void setProperty(String name, String value) {
        if (value == null) properties.remove(name);
        else properties.put(name, value);
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public Object callMethod(String method, Vector parameters) {
        Engine.log(2, 7, "Widget." + method, true);
        return null;
    }
}
