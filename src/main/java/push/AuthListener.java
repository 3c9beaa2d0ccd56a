/*
 * Callback receiving the client and its accepted auth reply after login.
 */
package push;

import org.json.JSONObject;

public interface AuthListener {
    void onAuthenticated(final PushClient authClient, final JSONObject packet);
}
