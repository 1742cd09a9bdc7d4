/* Stand-in for the engine's canvas: paints the widgets of Engine.items and hands keys to the
 * focused one. A state moved from 0 to 1 asks for a repaint. */
package unnamed;

import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class EngineCanvas extends Canvas implements Runnable {
    public int state;

    public EngineCanvas() {
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            if (state == 1) {
                state = 0;
                repaint();
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        int y = 8;
        for (Enumeration e = Engine.items.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (!(item instanceof Widget)) continue;
            Widget widget = (Widget) item;
            widget.layoutAndPaint(g, 8, y, getWidth() - 16, getHeight() - y);
            widget.paintOverlay(g);
            y += widget.getHeight() + 8;
        }
    }

    protected void keyPressed(int keyCode) {
        int action = keyCode < 0 ? getGameAction(keyCode) : 0;
        int key = action == LEFT || action == RIGHT ? action : keyCode;
        for (Enumeration e = Engine.items.elements(); e.hasMoreElements();) {
            Object item = e.nextElement();
            if (item instanceof Widget && ((Widget) item).hasFocus()) ((Widget) item).handleKey(key);
        }
        repaint();
    }
}
