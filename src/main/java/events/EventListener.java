/*
 * Receives an event as an integer type plus an untyped extra payload.
 */
package events;

public interface EventListener {
    void onEvent(int type, Object extra);
}
