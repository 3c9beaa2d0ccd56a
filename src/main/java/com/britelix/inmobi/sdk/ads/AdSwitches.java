package com.britelix.inmobi.sdk.ads;

/** Build switches of the mediator: bidding units, rewarded units, and choosing by best eCPM instead of the waterfall. */
public class AdSwitches {
    private static final boolean BIDDING = true;
    private static final boolean REWARDED = true;
    private static final boolean BEST_ECPM = false;

    public static boolean isBiddingEnabled() {
        return BIDDING;
    }

    public static boolean isRewardedEnabled() {
        return REWARDED;
    }

    public static boolean isBestEcpmMode() {
        return BEST_ECPM;
    }
}
