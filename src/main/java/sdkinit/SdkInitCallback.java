package sdkinit;

/**
 * Result of an SDK start: success, or an error code with a message.
 */
public interface SdkInitCallback {
    void onSdkInitialized();

    void onSdkError(int code, String message);
}
