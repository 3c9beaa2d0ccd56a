/*
 * A singleton that keeps two parallel lists, a listener and its type at the same index. dispatch
 * picks the matching listeners under the lock and calls them after leaving it, so a slow listener
 * does not block other threads adding theirs. A listener added during a dispatch gets only later
 * events.
 */
package events;

import java.util.ArrayList;
import java.util.List;

/** Hands events of one type to the listeners registered for it. */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<Integer> types = new ArrayList<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public synchronized void addListener(EventListener listener, int type) {
        // Both lists grow together under the lock so index i stays paired; adding one listener
        // twice makes it receive each event twice.
        listeners.add(listener);
        types.add(type);
    }

    public void dispatch(int type, Object extra) {
        List<EventListener> targets = new ArrayList<>();
        synchronized (this) {
            for (int i = 0; i < listeners.size(); i++) {
                // types holds Integer; comparing with the int parameter unboxes it, so values
                // compare by number, not by reference.
                if (types.get(i) == type) {
                    targets.add(listeners.get(i));
                }
            }
        }
        for (EventListener listener : targets) {
            listener.onEvent(type, extra);
        }
    }
}
