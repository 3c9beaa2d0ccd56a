/*
 * Drives the app from a text script: run builds the Activity, then reads the file named by the
 * script property line by line, handles idle, background and reports itself, and passes any other
 * line to call. call finds the class and method by reflection, and convert turns each JSON
 * argument into the parameter's type, filling null Activity or Context arguments from the static
 * host or the Application. Output marks each echoed line with "> ", each result with "= " and each
 * thrown error with "! ".
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.common.log.ReportListener;
import com.britelix.inmobi.game.GameActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Plays the LayaAir host: starts the app's Application and Activity under Robolectric, then
 * runs a script of JS calls, one a line: {@code method(args)} on Ad.JsBridge, or
 * {@code some.Class.method(args)}, where args is a JSON array body. {@code idle(ms)} lets
 * time pass; {@code background(ms)} sends the app to the background for ms of clock time and
 * back; {@code reports()} prints each report-log record from then on; lines starting with # are comments. Run with -Dtest=HostScript -Dscript=FILE.
 */
@RunWith(RobolectricTestRunner.class)
public class HostScript {
    /** The started Activity: an Activity argument given as null is this one, as the host passes itself. */
    private static GameActivity host;
    /**
     * Kept so a background line can pause, stop, restart and resume this same Activity.
     */
    private static ActivityController<GameActivity> controller;

    @Test
    public void run() throws Exception {
        System.out.println("started application " + RuntimeEnvironment.getApplication().getClass().getName());
        // setup() runs the Activity through create, start and resume before any script line; with
        // no script, only this startup is exercised.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        host = activity;
        System.out.println("started activity " + activity.getClass().getName());
        String script = System.getProperty("script", "");
        if (script.isEmpty()) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            int open = line.indexOf('(');
            String name = line.substring(0, open);
            // The text between the first '(' and the last ')' is wrapped in brackets and parsed as
            // a JSON array, so foo(1, "a") gives [1,"a"] and foo() an empty array.
            JSONArray args = new JSONArray("[" + line.substring(open + 1, line.lastIndexOf(')')) + "]");
            if (name.equals("idle")) {
                idle(args.getLong(0));
                continue;
            }
            if (name.equals("background")) {
                controller.pause().stop();
                // Only the looper clock moves here, with no real sleep, so posted work due within
                // that span runs at once.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(args.getLong(0)));
                controller.restart().resume();
                // Lets work posted by the resume callbacks run before the next line.
                idle(500);
                continue;
            }
            if (name.equals("reports")) {
                printReports();
                continue;
            }
            try {
                Object result = call(name, args);
                System.out.println("= " + result);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            // idle(0) still runs one zero-length step, so tasks the call posted for now run before
            // the next line.
            idle(0);
        }
    }

    /** From now on prints each report-log record ("report ...") and hands it on to the app's report connection. */
    private static void printReports() throws Exception {
        // The app's listener is read from AppLogger's private static field so the proxy can
        // forward to it.
        Field field = AppLogger.class.getDeclaredField("listener");
        field.setAccessible(true);
        ReportListener app = (ReportListener) field.get(null);
        field.set(null, Proxy.newProxyInstance(ReportListener.class.getClassLoader(), new Class<?>[]{ReportListener.class},
                (proxy, method, values) -> {
                    if (method.getName().equals("log")) {
                        System.out.println("report " + values[0]);
                    }
                    // Every method is forwarded, not only log, so the report connection keeps
                    // working.
                    return method.invoke(app, values);
                }));
    }

    private static void idle(long ms) throws InterruptedException {
        // Each step sleeps for real and then advances the main looper by the same amount, so
        // background threads and looper tasks move together; 250 runs as 100, 100 and 50, and 0
        // runs one empty step.
        do {
            long step = Math.min(ms, 100);
            Thread.sleep(step);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            ms -= step;
        } while (ms > 0);
    }

    static Object call(String name, JSONArray args) throws Exception {
        // A name without a dot is a method of Ad.JsBridge; "a.B.m" splits at the last dot into
        // class a.B and method m.
        int dot = name.lastIndexOf('.');
        String className = dot < 0 ? "Ad.JsBridge" : name.substring(0, dot);
        String methodName = name.substring(dot + 1);
        Class<?> cls = Class.forName(className);
        // getMethods lists public methods, inherited ones too; the first with the right name and
        // argument count is called, so overloads of equal count are not told apart by type.
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(methodName) || m.getParameterCount() != args.length()) {
                continue;
            }
            Object[] values = new Object[args.length()];
            Class<?>[] types = m.getParameterTypes();
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(args.get(i), types[i]);
            }
            // Instance methods run on the object returned by the class's static getInstance.
            Object target = Modifier.isStatic(m.getModifiers()) ? null
                    : cls.getMethod("getInstance").invoke(null);
            return m.invoke(target, values);
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + args.length() + " arguments is not there");
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == JSONObject.NULL) {
            if (android.app.Activity.class.isAssignableFrom(type)) {
                return host;
            }
            // a Context or Application argument given as null is the app's Application
            return type != Object.class && type.isInstance(RuntimeEnvironment.getApplication())
                    ? RuntimeEnvironment.getApplication() : null;
        }
        // JSON numbers may parse as Integer, Long or Double, so each is converted through Number
        // to the parameter's type.
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return value;
        }
        if (type == java.util.Map.class && value instanceof JSONObject) {
            java.util.Map<String, Object> map = new java.util.HashMap<>();
            for (java.util.Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values become text, so {"n":1} maps n to "1" and a nested object becomes its
                // JSON text.
                map.put(key, ((JSONObject) value).opt(key).toString());
            }
            return map;
        }
        if (type == String[].class && value instanceof JSONArray) {
            String[] strings = new String[((JSONArray) value).length()];
            for (int i = 0; i < strings.length; i++) {
                strings[i] = ((JSONArray) value).optString(i);
            }
            return strings;
        }
        // A String parameter takes the value's text, so 5 becomes "5"; other types get the parsed
        // value unchanged, such as a JSONObject.
        return type == String.class ? value.toString() : value;
    }
}
