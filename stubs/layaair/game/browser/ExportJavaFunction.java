/*
 * Stand-in for the LayaAir runtime's ExportJavaFunction (the game host is not rebuilt).
 * CallBackToJS prints each callback to the game's JavaScript and keeps it for tests.
 */
package layaair.game.browser;

import java.util.ArrayList;
import java.util.List;

public class ExportJavaFunction {
    /** Every callback so far, as "method(value)" strings, in call order. */
    public static final List<String> callbacks = new ArrayList<>();

    public static void CallBackToJS(Object callback, String method, Object value) {
        String line = method + "(" + value + ")";
        synchronized (callbacks) {
            callbacks.add(line);
        }
        System.out.println("CallBackToJS " + line);
    }
}
