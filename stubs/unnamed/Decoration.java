/* Stand-in for the engine's decoration widget: a frame drawn around another widget. */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Decoration extends Widget {
    public void paintOverlay(Graphics g) {
        g.setColor(0, 0, 0);
        g.drawRect(getX(), getY(), getWidth(), getHeight());
    }
}
