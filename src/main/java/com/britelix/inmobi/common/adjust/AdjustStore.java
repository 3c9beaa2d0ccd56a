package com.britelix.inmobi.common.adjust;

import android.app.Application;
import android.content.Context;

import com.britelix.inmobi.common.log.AppContextHolder;

import app.codec2.XorDecoder;

import java.util.HashMap;
import java.util.Map;

/** The Adjust tracker's context and its map of event names to Adjust event tokens. */
class AdjustStore {
    /** Keys AdjustTracker reads (hidden strings): the stored adid, the attribution time, and the adid and network user properties. */
    static final String KEY_ADID = XorDecoder.decodeString(new byte[]{}, "");
    static final String KEY_ATTRIBUTION_TIME = XorDecoder.decodeString(new byte[]{}, "");
    static final String PROPERTY_ADID = XorDecoder.decodeString(new byte[]{}, "");
    static final String PROPERTY_NETWORK = XorDecoder.decodeString(new byte[]{}, "");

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

    static void setEventTokens(Map<String, String> tokens) {
        synchronized (eventTokens) {
            eventTokens.clear();
            eventTokens.putAll(tokens);
        }
    }
}
