/* Stand-in for the engine's script interpreter: it only prints the script it is given. */
package unnamed;

public class Interpreter {
    public void execute(String script, boolean wait) {
        System.out.println("execute " + script + " " + wait);
    }
}
