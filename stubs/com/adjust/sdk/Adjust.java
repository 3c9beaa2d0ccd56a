// Stand-in for the Adjust SDK v4 entry class: keeps the config and the tracked events.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    private static AdjustConfig config;
    private static AdjustAttribution attribution;
    private static boolean resumed;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    public static String getAdid() {
        return attribution == null ? null : attribution.adid;
    }

    public static String getSdkVersion() {
        return "android4-stand-in";
    }

    /** What Adjust's server would do: delivers an attribution to the config's listener. */
    public static void deliverAttribution(AdjustAttribution attr) {
        attribution = attr;
        if (config != null && config.listener != null) {
            config.listener.onAttributionChanged(attr);
        }
    }
}
