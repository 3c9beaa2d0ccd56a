/*
 * Process-wide singleton that configures and drives the Tapjoy offerwall. Callers set the
 * application, app id, placement and listener through setters, then call connect. Once
 * ConnectListener reports success, balance and earned-currency callbacks flow back through the
 * package's listener classes to the AdEventListener. showOfferwall requests the placement only
 * while Tapjoy reports a connection. The listener classes read the package-visible placement and
 * listener fields and use the shared mainHandler for delayed work.
 */
package app.tapjoy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tapjoy.Tapjoy;
import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.common.log.ReportPrefs;

import java.util.Hashtable;

import org.json.JSONObject;

import app.ads3.AdEventListener;
import app.ads3.BaseOfferWall;
import app.codec2.XorDecoder;

public class TapjoyProvider extends BaseOfferWall {

    /**
     * Shared with UserIdRetry: connect resets it to 0, and each retry run increments it.
     */
    static int retryCount;
    /**
     * Bound to the main looper, so the retry and balance-refresh runnables run on the UI thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ------------------------------ Private ------------------------------
    @SuppressLint("StaticFieldLeak") private static final TapjoyProvider instance = new TapjoyProvider();
    /**
     * Kept across connect calls, so keys put by an earlier call remain in the table.
     */
    private final Hashtable<String, String> connectParams = new Hashtable<>();
    private boolean showLoading = true;
    private Application application;
    private String appId;
    String placement;
    AdEventListener listener;

    private TapjoyProvider() {
    }

    public static TapjoyProvider getInstance() {
        return instance;
    }

    // ------------------------------ Override --------------------------------

    @Override
    public void showOfferwall() {
        // A placement is required; a null or empty placement returns without requesting anything.
        if (TextUtils.isEmpty(this.placement) || TextUtils.equals(this.placement, XorDecoder.decodeString(new byte[]{}, "")) ) {

            XorDecoder.decodeString(new byte[]{}, "");
            XorDecoder.decodeString(new byte[]{}, "");
            return;
        }

        XorDecoder.decodeString(new byte[]{}, "");
        String status = XorDecoder.decodeString(new byte[]{}, "") + Tapjoy.isConnected();

        // When Tapjoy is not connected the call does nothing, with no retry and no error reported.
        if (Tapjoy.isConnected()) {
            if (showLoading) {
                showDialog();
            }

            // Each call creates a new PlacementListener, and that listener's request callbacks
            // close the dialog shown above.
            Tapjoy.getPlacement(this.placement, new PlacementListener(this)).requestContent();

        }
    }

    /**
     * A single instance lets connect and UserIdRetry post and re-post the same runnable.
     */
    final Runnable userIdRetry = new UserIdRetry(this);


    @Override
    public void connect() {
        try {
            // appId must be set via setAppId and application via setApplication before connect;
            // otherwise the method returns without connecting.
            if (TextUtils.isEmpty(appId) || TextUtils.equals(this.appId, XorDecoder.decodeString(new byte[]{}, ""))) {
                XorDecoder.decodeString(new byte[]{}, "");
                XorDecoder.decodeString(new byte[]{}, "");
                return;
            }
            if (this.application == null) {
                XorDecoder.decodeString(new byte[]{}, "");
                XorDecoder.decodeString(new byte[]{}, "");
                return;
            }

            connectParams.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            String uid = ReportPrefs.getUidString();
            // Hashtable rejects null values, so the uid is only put when it is non-empty; the
            // empty case falls through to polling.
            if (!TextUtils.isEmpty(uid)) {
                this.connectParams.put(XorDecoder.decodeString(new byte[]{}, ""), uid);
            } else {
                // no user id yet: keep polling until one is available
                retryCount = 0;
                // Tapjoy.connect still runs right away without the uid. UserIdRetry later sets the
                // user id directly once ReportPrefs has one, checking every 2 seconds.
                mainHandler.postDelayed(this.userIdRetry, 2000);
            }
            Tapjoy.connect(this.application, this.appId, this.connectParams, new ConnectListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            XorDecoder.decodeString(new byte[]{}, "");
            String message = XorDecoder.decodeString(new byte[]{}, "") + e.getMessage();
        }



    }

    final void registerEarnedCurrencyListener() {
        Tapjoy.setEarnedCurrencyListener(new EarnedCurrencyListener(this));
    }

    public void refreshBalance() {
        Tapjoy.getCurrencyBalance(new CurrencyBalanceListener(this));
    }

    /**
     * Created once with the instance so that PlacementListener posts the same runnable on every
     * dismissal.
     */
    Runnable balanceRefresh = new BalanceRefreshTask(this);

    // ------------------------------ Custom ------------------------------

    public TapjoyProvider setPlacement(String placement) {
        this.placement = placement;
        return this;
    }

    public TapjoyProvider setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public TapjoyProvider setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    /**
     * Builds the JSON payload given to AdEventListener for balance and earned-currency events,
     * holding the placement, currency name and value. On an exception it returns a fixed fallback
     * string instead.
     */
    final String buildBalanceJson(String name, int value) {
        try {
            JSONObject root = new JSONObject();
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), this.placement);
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), name);
            root.putOpt(XorDecoder.decodeString(new byte[]{}, ""), value);
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return XorDecoder.decodeString(new byte[]{}, "");
        }
    }

    public void onActivity(Activity activity) {

    }

    public TapjoyProvider setApplication(Application application) {
        this.application = application;
        return this;
    }

    public void setListener(AdEventListener adEventListener) {
        this.listener = adEventListener;
    }

    /**
     * Routes all listener-class logging through one place, forwarding the arguments unchanged to
     * AppLogger.logEvent.
     */
    final void trackEvent(String token, String type, String placementName, String source, String label, double value, String detail, String note, String category, String target) {
        AppLogger.logEvent(token, type, placementName, source, label, value, detail, note, category, target);
    }
}
