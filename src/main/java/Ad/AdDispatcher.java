package Ad;

import android.app.Activity;
import android.os.Handler;

import ads.core.AdManager;
import app.codec2.XorDecoder;
import com.britelix.inmobi.sdk.ads.AppState;

public class AdDispatcher {
    static String tag = XorDecoder.decodeString(new byte[]{}, "");

    public static void postShow(Activity activity, int orientation) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        Handler mainHandler = AppState.getMainHandler();
        Runnable showTask = new ShowTask(activity, orientation);
        mainHandler.post(showTask);
    }

    public static void postReport(Activity activity, String eventName) {
        Runnable reportTask;
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        Handler mainHandler = AppState.getMainHandler();
        reportTask = new ShowToastTask(activity, eventName);
        mainHandler.post(reportTask);
    }

    public static void postLoad(Activity activity, String interstitialId) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        Handler mainHandler = AppState.getMainHandler();
        Runnable loadTask = new LoadActivityTask(activity, interstitialId);
        mainHandler.post(loadTask);
    }

    public static boolean tryShow(Activity activity, String interstitialId) {
        String str = "";
        XorDecoder.decodeString(new byte[]{}, str);
        AdManager.getInstance().setPlacement(interstitialId);
        boolean adReady = AdManager.getInstance().isAdReady(interstitialId);
        if (!adReady) {
            return false;
        }
        Handler mainHandler = AppState.getMainHandler();
        Runnable showTask = new ShowPlacementTask(activity, interstitialId);
        mainHandler.post(showTask);
        return true;
    }
}
