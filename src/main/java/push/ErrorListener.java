/*
 * Callback for socket failures, rejected logins and failed request sends, with code and text.
 */
package push;

public interface ErrorListener {
    void onError(final int code, final String reason);
}
