package com.britelix.inmobi.sdk.ads;

/** Build switch: the second rewarded unit of RewardAdSelector. */
public class AdsSwitch {
    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
