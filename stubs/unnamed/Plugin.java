/* Stand-in for the engine's plug-in type (the engine is not part of this project). */
package unnamed;

import java.util.Vector;

public interface Plugin {
    String getName();
    boolean isSupported() throws Exception;
    Object callMethod(String method, Vector parameters);
}
