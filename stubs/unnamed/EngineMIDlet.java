/* Stand-in for the engine's start: sets up the engine's state, loads the plug-ins as the engine
 * does and shows the canvas with a text field and three menus. */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.talneza.plugins.BlackBerryMenus;
import net.talneza.plugins.SonyFullScreen;
import net.talneza.plugins.StringUtils;
import net.talneza.plugins.TextField;

public class EngineMIDlet extends MIDlet {

    protected void startApp() {
        Engine.display = Display.getDisplay(this);
        Engine.canvas = new EngineCanvas();
        TextField field = new TextField();
        ((Widget) field).focus = true;
        Engine.items.addElement(field);
        Engine.items.addElement(menu(-156, new String[] { "Exit" }));
        Engine.items.addElement(menu(0, new String[] { "Game", "New", "Load" }));
        Engine.items.addElement(menu(-157, new String[] { "Hidden" }));
        Plugin[] plugins = { new BlackBerryMenus(), new SonyFullScreen(), new StringUtils(), field };
        for (int i = 0; i < plugins.length; i++) {
            boolean supported = false;
            try {
                supported = plugins[i].isSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Engine.log(1, 0, plugins[i].getClass().getName() + " (" + plugins[i].getName() + ") supported: " + supported, false);
            if (supported && plugins[i] instanceof MenuListener) ((MenuListener) plugins[i]).reloadMenu();
        }
        Engine.display.setCurrent(Engine.canvas);
    }

    private static Menu menu(int type, String[] labels) {
        Menu menu = new Menu();
        menu.type = type;
        for (int i = 0; i < labels.length; i++) {
            Widget item = new Widget();
            item.setProperty("label", labels[i]);
            menu.addElement(item);
        }
        return menu;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
