/*
 * A singleton that routes ad calls. Offerwall display and balance refresh go to TapjoyProvider
 * only when the given name matches the decoded providerName. Events, ad requests and view
 * attachment go straight to OfferRequestManager. initialize must run to connect TapjoyProvider and
 * install a DelegatingListener, which passes callbacks to whatever listener setListener last
 * stored.
 */
package app.ads3;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.Map;

import ads2.OfferRequestManager;

import app.tapjoy.TapjoyProvider;

import app.codec2.XorDecoder;

public class AdManager {
    private static final AdManager INSTANCE;
    private static String providerName = "";

    static {
        // providerName is decoded before INSTANCE is built, so the name is already set by the time
        // getInstance can return the instance.
        providerName = XorDecoder.decodeString(new byte[]{}, "");
        INSTANCE = new AdManager();
    }

    AdEventListener listener;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String provider, String key, int status) {
        OfferRequestManager.getInstance().sendEvent(provider, key, status);
    }
    public void showOfferwall(String name, boolean showLoading) {
        // The match ignores case, and any other name is dropped silently.
        if (providerName.equalsIgnoreCase(name)) {
            TapjoyProvider.getInstance().setShowLoading(showLoading).showOfferwall();
        }
    }
    public void refreshBalance(String name) {
        if (providerName.equalsIgnoreCase(name)) {
            TapjoyProvider.getInstance().refreshBalance();
        }
    }
    public void requestAd(String name) {
        OfferRequestManager.getInstance().requestAd(name);
    }

    public void initialize(Application app, Map<String, String> map) {
        if (map != null) {
            String appIdKey = XorDecoder.decodeString(new byte[]{}, "");
            String placementKey = XorDecoder.decodeString(new byte[]{}, "");

            String appId = map.get(appIdKey);
            String placement = map.get(placementKey);

            // Both values must be non-empty and must differ from a decoded sentinel. Otherwise
            // TapjoyProvider is not connected and no delegate is installed.
            if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, XorDecoder.decodeString(new byte[]{}, "")) &&
                    !TextUtils.isEmpty(placement) && !TextUtils.equals(placement, XorDecoder.decodeString(new byte[]{}, ""))) {
                TapjoyProvider.getInstance().setAppId(appId).setPlacement(placement).setApplication(app).connect();
                // The delegate reads AdManager.listener at callback time, so setListener works
                // whether it is called before or after initialize.
                TapjoyProvider.getInstance().setListener(new DelegatingListener(this));
            }
        }
    }
    public void attachView(Activity activity, ViewGroup target) {
        // proxy to helper
        OfferRequestManager.getInstance().attachView(activity, target);
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }
}
