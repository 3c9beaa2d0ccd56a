/*
 * Stand-in for the Tapjoy SDK 12.x placement (the SDK can't be had here). A request succeeds when
 * Tapjoy is connected and the content is then ready; shown content is the offerwall, which the
 * stand-in closes at once (no user is there to browse it). Events are posted on the main looper.
 */
package com.tapjoy;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public String getName() {
        return name;
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void requestContent() {
        Tapjoy.main.post(() -> {
            if (!Tapjoy.isConnected()) {
                listener.onRequestFailure(this, new TJError(-1, "not connected"));
                return;
            }
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Tapjoy.main.post(() -> {
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        });
    }
}
