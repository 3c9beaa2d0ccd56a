/*
 * Static entry points that hand ad work to the main-thread handler from AppState, so each action
 * runs later on that thread rather than on the caller's. postShow, postReport and postLoad always
 * post a task. tryShow first logs an impression and checks readiness, and posts a show task only
 * when the placement is ready.
 */
package Ad;

import android.app.Activity;

import ads.core.AdManager;
import app.codec2.XorDecoder;
import com.britelix.inmobi.sdk.ads.AppState;

public class AdDispatcher {
    static String tag = XorDecoder.decodeString(new byte[]{}, "");

    public static void postShow(Activity activity, int orientation) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        AppState.getMainHandler().post(new ShowTask(activity, orientation));
    }

    public static void postReport(Activity activity, String message) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        AppState.getMainHandler().post(new ShowToastTask(activity, message));
    }

    public static void postLoad(Activity activity, String interstitialId) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        AppState.getMainHandler().post(new LoadActivityTask(activity, interstitialId));
    }

    /**
     * Returns whether a show task was queued. The impression is logged before the readiness check,
     * so it is recorded even when false is returned.
     */
    public static boolean tryShow(Activity activity, String interstitialId) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        AdManager.getInstance().logImpression(interstitialId);
        if (!AdManager.getInstance().isAdReady(interstitialId)) {
            return false;
        }
        AppState.getMainHandler().post(new ShowPlacementTask(activity, interstitialId));
        return true;
    }
}
