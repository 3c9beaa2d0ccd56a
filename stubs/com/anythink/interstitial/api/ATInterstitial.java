// Stand-in for the AnyThink (TopOn) SDK's interstitial (com.anythink.interstitial.api.ATInterstitial).
// A load answers on the main looper with what a test or run scripted for the placement:
// fill(placement, ecpm) or fail(placement, code); an unscripted placement answers no fill.
// A show reports shown and closed.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class ATInterstitial {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, Deque<Object>> script = new HashMap<>();

    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo loaded;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Scripts the next load of the placement to fill at this eCPM. */
    public static void fill(String placementId, double ecpm) {
        queue(placementId).add(ecpm);
    }

    /** Scripts the next load of the placement to fail with this code. */
    public static void fail(String placementId, String code) {
        queue(placementId).add(code);
    }

    private static Deque<Object> queue(String placementId) {
        Deque<Object> q = script.get(placementId);
        if (q == null) script.put(placementId, q = new ArrayDeque<>());
        return q;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        Object next = queue(placementId).poll();
        main.post(() -> {
            if (next instanceof Double) {
                loaded = new ATAdInfo((Double) next);
                if (listener != null) listener.onInterstitialAdLoaded();
            } else if (listener != null) {
                listener.onInterstitialAdLoadFail(new AdError(next == null ? "4001" : (String) next, "no fill"));
            }
        });
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    public void show(Activity activity) {
        ATAdInfo info = loaded;
        if (info == null) return;
        loaded = null;
        main.post(() -> {
            if (listener == null) return;
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
