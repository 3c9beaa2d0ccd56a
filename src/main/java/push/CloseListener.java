package push;

/**
 * Single-method callback, with no arguments, for a close notification.
 */
public interface CloseListener {
    void onClose();
}
