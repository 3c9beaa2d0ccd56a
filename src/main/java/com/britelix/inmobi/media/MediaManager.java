package com.britelix.inmobi.media;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** The media part's Activity and the values the game hands it, kept per group and key. */
public class MediaManager {
    private static Activity activity;
    private static final Map<String, Map<String, Object>> values = new HashMap<>();

    public static void init(Activity act) {
        activity = act;
    }

    public static void set(String group, String key, Object value) {
        Map<String, Object> entries = values.get(group);
        if (entries == null) {
            entries = new HashMap<>();
            values.put(group, entries);
        }
        entries.put(key, value);
    }
}
