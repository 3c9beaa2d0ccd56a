/*
 * Adds load-state reporting to the waterfall unit. load, finishLoad and failLoad each run the base
 * bookkeeping first and then tell the optional AdStateListener, so the listener sees flags that
 * are already updated.
 */
package ads.core2;

import android.content.Context;

/** A rewarded unit of the waterfall; reports its load states. */
public abstract class AdState extends WaterfallUnit {
    private AdStateListener listener;

    public AdState(Context context, String adUnit) {
        super(context, adUnit);
    }

    public abstract boolean isReady();

    public abstract void showAd();

    @Override
    public void load() {
        // When a load is in flight or an ad is ready, this returns early, skipping both the base
        // load and onLoadStarted.
        if (isLoading() || isReady()) return;
        super.load();
        if (listener != null) listener.onLoadStarted(this);
    }

    @Override
    public void finishLoad() {
        super.finishLoad();
        if (listener != null) listener.onLoaded(this);
    }

    @Override
    public void failLoad() {
        super.failLoad();
        if (listener != null) listener.onLoadFailed(this);
    }

    public void setStateListener(AdStateListener listener) {
        this.listener = listener;
    }
}
