/* Stand-in for the engine's shared state, with the members that the plug-ins use. */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;

public class Engine {
    public static EngineCanvas canvas;
    public static Display display;
    public static Vector items = new Vector();
    public static Interpreter interpreter = new Interpreter();

    public static void log(int level, int kind, String message, boolean show) {
        System.out.println("log " + level + " " + kind + " " + message + " " + show);
    }
}
