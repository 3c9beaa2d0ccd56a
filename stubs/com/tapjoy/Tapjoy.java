/*
 * Stand-in for the Tapjoy SDK 12.x entry class (the SDK can't be had here). Only the members the
 * app calls, plus awardCurrency: the Tapjoy server credits a user when an offer is completed, and
 * here only a test's own awardCurrency call does that. Every answer is posted on the main looper.
 * There is no dashboard, so the currency is named after the SDK key the app connected with; the
 * balance starts at 0 and holds what was awarded. A balance check that finds more than the last
 * one reports the difference to the earned-currency listener, as the SDK does.
 */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Hashtable;

public class Tapjoy {
    static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean connected;
    private static String currencyName;
    private static String userId;
    private static int balance;
    private static int reportedBalance;
    private static TJEarnedCurrencyListener earnedListener;

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        if (context == null || TextUtils.isEmpty(sdkKey)) {
            main.post(listener::onConnectFailure);
            return false;
        }
        main.post(() -> {
            connected = true;
            currencyName = sdkKey;
            listener.onConnectSuccess();
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        main.post(() -> {
            if (!connected) {
                listener.onSetUserIDFailure("not connected");
                return;
            }
            userId = id;
            listener.onSetUserIDSuccess();
        });
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        main.post(() -> {
            if (!connected) {
                listener.onGetCurrencyBalanceResponseFailure("not connected");
                return;
            }
            listener.onGetCurrencyBalanceResponse(currencyName, balance);
            if (balance > reportedBalance && earnedListener != null) {
                earnedListener.onEarnedCurrency(currencyName, balance - reportedBalance);
            }
            reportedBalance = balance;
        });
    }

    public static void awardCurrency(int amount, TJAwardCurrencyListener listener) {
        main.post(() -> {
            if (!connected) {
                listener.onAwardCurrencyResponseFailure("not connected");
                return;
            }
            balance += amount;
            listener.onAwardCurrencyResponse(currencyName, balance);
        });
    }
}
