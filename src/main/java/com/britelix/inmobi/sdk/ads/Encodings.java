package com.britelix.inmobi.sdk.ads;

/** Build switch of the ad SDK set-up: the extra networks, and their secure (user-agent) mode. */
public class Encodings {
    private static final boolean ENABLED = true;
    private static final boolean SECURE = true;

    public static boolean isEnabled() {
        return ENABLED;
    }

    public static boolean isSecure() {
        return SECURE;
    }
}
