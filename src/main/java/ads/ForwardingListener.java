/*
 * Relays load, failure and close events from an item to AdDispatcher's listener, checking for null
 * each time. On a failure it also starts a fresh load of a PriceItem.
 */
package ads;

import ads.core2.AdItemListener;
import ads.core2.AdItem;
import model.PriceItem;

/**
 * 事件中继，
 * 将 AdItem 的事件转发给 {@link AdDispatcher} 的外部监听器；失败时重新加载该广告项。
 */
class ForwardingListener implements AdItemListener {

    /**
     * Its listener is read at every event, so a listener set later through setListener still
     * receives events.
     */
    final AdDispatcher dispatcher;

    ForwardingListener(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void onAdLoaded(AdItem item) {
        if (dispatcher.listener != null) {
            dispatcher.listener.onAdLoaded(item);
        }
    }

    @Override
    public void onAdFailed(AdItem item) {
        if (dispatcher.listener != null) {
            dispatcher.listener.onAdFailed(item);
        }
        // Retries on every failure with no count kept, so an item that keeps failing keeps being
        // reloaded.
        if (item instanceof PriceItem) {
            ((PriceItem) item).load();
        }
    }

    @Override
    public void onAdClosed(AdItem item) {
        if (dispatcher.listener != null) {
            dispatcher.listener.onAdClosed(item);
        }
    }
}
