package com.britelix.inmobi.sdk.ads;

/** Build switch: the second rewarded unit of AdSelector2. */
public class AdsSwitch {
    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
