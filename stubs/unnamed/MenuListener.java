/* Stand-in for the engine's menu listener type (the engine is not part of this project). */
package unnamed;

public interface MenuListener {
    void reloadMenu();
    void refreshMenu();
}
