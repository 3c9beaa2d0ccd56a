/*
 * Wraps the ad SDK's interstitial loader for one app id and slot id. init stores the ids. If the
 * SDK is not up yet, it registers with BigoSdkInitializer, whose onSdkInitialized callback marks
 * the manager ready and starts a load. If the SDK is already up, init marks the manager ready at
 * once. loadAd issues at most one request at a time, gated by the loading, showing and network
 * checks, and posts a timeout on the main-thread handler. The load result goes to
 * InterstitialLoadCallback. Callers poll isAdReady, which also starts a load when nothing is
 * cached, then call showAd.
 */
package ads.bigo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

import app.codec2.XorDecoder;
import com.britelix.inmobi.common.log.AppLogger;
import sdkinit.BigoSdkInitializer;
import sdkinit.SdkInitCallback;
import com.britelix.inmobi.common.log.AppContextHolder;

public class InterstitialAdManager implements SdkInitCallback {

    /**
     * Bound to the main looper, so loadAd's post and stopLoading's removal act on the same queue
     * whichever thread calls them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    static String tag = XorDecoder.decodeString(new byte[]{}, "");


    /**
     * Set by loadAd just before a request and cleared by stopLoading or cancelTimeout; while true,
     * loadAd returns without issuing another request.
     */
    boolean loading = false;
    /**
     * Set in just two places: onSdkInitialized, and init when the SDK already reports itself
     * initialized. Until then loadAd drops every call.
     */
    private boolean initialized = false;
    private boolean active = false;
    /**
     * Package-visible; while true, loadAd refuses to start a request.
     */
    boolean showing = false;
    private String appId = null;
    String slotId = null;
    /**
     * Posted by loadAd 8000 ms after each request and removed again by stopLoading or
     * cancelTimeout.
     */
    private Runnable timeoutTask = new InterstitialTimeoutTask(this);
    Runnable retryTask = new InterstitialRetryTask(this);
    int retryCount = 0;
    final int maxRetries = 3;
    /**
     * A non-null value makes isAdReady return true and lets showAd display it.
     */
    InterstitialAd ad;
    AdListener<InterstitialAd> listener = null;


    public InterstitialAdManager(String appId, String slotId) {
        init(appId, slotId);
    }


    /**
     * autoLoad matters only when the SDK is already initialized; otherwise the first load waits
     * for onSdkInitialized, which loads regardless.
     */
    public InterstitialAdManager(String appId, String slotId, boolean autoLoad) {
        init(appId, slotId, autoLoad);
    }

    private boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Returns true only if an active network exists and is available, and then some network is
     * connected. Any exception is printed and counted as offline.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(XorDecoder.decodeString(new byte[]{}, ""));
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            if (activeNetwork == null) {
                return false;
            }
            if (!activeNetwork.isAvailable()) {
                return false;
            }

            // On Lollipop and later, VPN-type networks are skipped, so a connected VPN on its own
            // does not count as connectivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] networks = connectivityManager.getAllNetworks();
                for (Network network : networks) {
                    NetworkInfo info = connectivityManager.getNetworkInfo(network);
                    if (info != null && info.getType() != ConnectivityManager.TYPE_VPN && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        return true;
                    }
                }
            } else {
                // Older releases apply no type filter: any entry reporting isConnected is enough,
                // and a null array means offline.
                NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
                if (networks == null) {
                    return false;
                }
                for (NetworkInfo network : networks) {
                    if (network.isConnected()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setSlotId(String slotId) {
        this.slotId = slotId;
    }


    final void logEvent(String tag, String event) {
        if (!active) {
            return;
        }
    }

    /**
     * Clears loading and removes the pending timeoutTask so it does not fire for a request that
     * has already finished. Exceptions are printed, not rethrown.
     */
    final void stopLoading() {
        try {
            loading = false;
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void setAppId(String appId) {
        this.appId = appId;
    }


    private void cancelTimeout() {
        try {
            loading = false;
            handler.removeCallbacks(timeoutTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Not a pure query: with no cached ad it calls loadAd, which may start a request, and still
     * returns false. For example, the first call returns false and starts a load; once an ad is
     * stored, the next call returns true.
     */
    public boolean isAdReady() {
        if (ad != null) return true;
        loadAd();
        return false;
    }



    /**
     * Loads even if init was called with autoLoad false.
     */
    @Override
    public void onSdkInitialized() {
        initialized = true;
        loadAd();
    }

    @Override
    public void onSdkError(int code, String message) {
    }


    /**
     * Does nothing when no ad is cached, and does not clear ad itself.
     */
    public void showAd() {
        if (ad != null) {
            ad.show();
        }
    }


    public void loadAd() {
        // Calls made before SDK init are dropped, not queued; onSdkInitialized calls loadAd again.
        if (!initialized) {
            return;
        }


        // A null or empty slot id, or one equal to the decoded constant, blocks any request.
        if (!TextUtils.isEmpty(slotId) && !TextUtils.equals(slotId, XorDecoder.decodeString(new byte[]{}, ""))) {
            if (loading) {
                // Already loading, skip to avoid duplicates
                return;
            }
            Context context = AppContextHolder.getAppContext();
            if (!isNetworkAvailable(context)) {
                // No network, skip loading
                return;
            }
            if (showing) {
                // An ad is being shown, skip loading
                return;
            }

            // Set before the request is built, so any repeated call in the meantime stops at the
            // loading check.
            loading = true;
            InterstitialAdRequest request = new InterstitialAdRequest.Builder()
                    .withSlotId(slotId)
                    .build();
            String unitId = XorDecoder.decodeString(new byte[]{}, "") + slotId;
            // Each request gets a fresh loader and a fresh InterstitialLoadCallback bound to this
            // manager.
            InterstitialAdLoader adLoader = new InterstitialAdLoader.Builder()
                    .withAdLoadListener(new InterstitialLoadCallback(this))
                    .build();
            adLoader.loadAd(request);

            // If stopLoading runs before 8000 ms have passed, this task is removed and never runs.
            handler.postDelayed(timeoutTask, 8000);
        }
    }

    /**
     * The call is ignored when appId is empty or equals the decoded constant. Otherwise both ids
     * are stored before the SDK check, so any later loadAd sees slotId.
     */
    public void init(String appId, String slotId, boolean autoLoad) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.equals(appId, XorDecoder.decodeString(new byte[]{}, ""))) {
            setAppId(appId);
            setSlotId(slotId);
            if (!BigoAdSdk.isInitialized()) {
                // No load happens here; it is deferred to onSdkInitialized.
                BigoSdkInitializer.getInstance().register(appId, this);
            } else {
                initialized = true;
                if (autoLoad) {
                    loadAd();
                }
            }
        } else {
            XorDecoder.decodeString(new byte[]{}, "");

        }
    }

    /**
     * Never auto-loads when the SDK is already initialized; the caller must call loadAd or
     * isAdReady.
     */
    public void init(String appId, String slotId) {
        init(appId, slotId, false);
    }

    public void setListener(AdListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    /**
     * Forwards all ten values unchanged to AppLogger.track.
     */
    final void trackEvent(String adType, String eventType, String unitId, String adLogId, String adData, double revenue, String currency, String country, String creativeId, String adSource) {
        AppLogger.track(adType, eventType, unitId, adLogId, adData, revenue, currency, country, creativeId, adSource);
    }
}
