package com.britelix.inmobi.sdk.ads;

/** Build switch: turns off the interstitial units of AdSelector. */
public class AdsSettings {
    private static final boolean DISABLED = false;

    public static boolean isDisabled() {
        return DISABLED;
    }
}
