package com.britelix.inmobi.sdk.ads;

/** Build switches of the remote ad config: the network lists, and the extended (client) lists. */
public class AdsFeatures {
    private static final boolean ENABLED = true;
    private static final boolean EXTENDED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static boolean isExtendedEnabled() {
        return EXTENDED;
    }
}
