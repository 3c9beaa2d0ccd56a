package com.britelix.inmobi.common.adjust;

import android.app.Application;
import android.content.Context;

import com.britelix.inmobi.common.log.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/** The Adjust tracker's context and its map of event names to Adjust event tokens. */
class AdjustStore {
    static final String KEY_ADID = "adjust_adid";
    static final String KEY_NETWORK = "adjust_network";

    private static Context context;
    private static final Map<String, String> eventTokens = new HashMap<>();

    static void init(Application application) {
        context = application;
    }

    static Context getContext() {
        return context != null ? context : AppContextHolder.getAppContext();
    }

    static Map<String, String> getEventTokens() {
        return eventTokens;
    }

    static void setParams(Map<String, String> params) {
        synchronized (eventTokens) {
            eventTokens.clear();
            eventTokens.putAll(params);
        }
    }
}
