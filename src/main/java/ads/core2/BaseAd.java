/*
 * The base for banner and dialog units of the waterfall: subclasses implement show and release,
 * and one AdCallback is held here, set by the caller and read back through getCallback.
 */
package ads.core2;

import android.app.Activity;
import android.content.Context;

import listeners.AdCallback;

/** A banner/dialog unit of the waterfall, shown by count. */
public abstract class BaseAd extends WaterfallUnit {
    private AdCallback callback;

    public BaseAd(Context context, String adUnit) {
        super(context, adUnit);
    }

    public abstract void show(Activity activity, int flags);

    public abstract void release();

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
