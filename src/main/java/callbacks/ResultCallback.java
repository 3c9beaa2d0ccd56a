/*
 * Single-method callback through which a result arrives as an ApiEvent.
 */
package callbacks;

import api.ApiEvent;

public interface ResultCallback {
    void onResult(ApiEvent event);
}
