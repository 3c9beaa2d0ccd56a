/*
 * Passes each callback to AdManager's current listener, read on every call, so while that listener
 * is null events are simply dropped.
 */
package app.ads3;

class DelegatingListener implements AdEventListener {
    final AdManager owner;

    DelegatingListener(AdManager outer) {
        this.owner = outer;
    }

    @Override
    public void onAdShown(String placement) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdShown(placement);
        }
    }

    @Override
    public void onAdClosed(String placement) {
        if (this.owner.listener != null) {
            this.owner.listener.onAdClosed(placement);
        }
    }
}
