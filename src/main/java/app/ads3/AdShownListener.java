/*
 * A single callback, fired only when a placement's ad is shown.
 */
package app.ads3;

public interface AdShownListener {
    void onAdShown(String placement);
}
