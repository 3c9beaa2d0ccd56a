package com.britelix.inmobi.sdk.ads;

/** Build switch: the rewarded list of the first waterfall gets its default adapter. */
public class AdSettings {
    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
