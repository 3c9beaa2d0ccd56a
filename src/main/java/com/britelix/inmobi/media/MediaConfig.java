package com.britelix.inmobi.media;

import android.app.Application;

import java.util.Map;

/** Set-up of the media (player) part: the app, its settings, the debug mode and the user agent it sends. */
public class MediaConfig {
    private static Application application;
    private static Map<String, String> settings;
    private static boolean debug;
    private static String userAgent;

    public static void init(Application app, Map<String, String> config, boolean debugMode) {
        application = app;
        settings = config;
        debug = debugMode;
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }
}
