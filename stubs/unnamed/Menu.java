/* Stand-in for the engine's menu: its widgets in order, and its type. */
package unnamed;

import java.util.Vector;

public class Menu extends Vector {
    public int type;
}
