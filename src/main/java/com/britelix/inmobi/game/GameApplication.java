/*
 * At process start the application stores its context, then sets up app state, Adjust, revenue
 * tracking, the store, the clock sync and the ad manager, in that order. AppContextHolder is set
 * first because ConfigManager and others read the context from it. All listeners and callbacks are
 * set on AdManager before its init.
 */
package com.britelix.inmobi.game;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import ads2.SyncClock;
import com.britelix.inmobi.common.adjust.AdjustTracker;
import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.common.store.JsStoreEvents;
import com.britelix.inmobi.common.store.StoreFacade;
import com.britelix.inmobi.sdk.ads.AppState;

import app.revenue.RevenueTracker;

/** The app's process start: sets up the shared state, then each area's entry point. */
public class GameApplication extends Application {
    /** The app's Adjust token and event-token map; both are left empty. */
    static final String ADJUST_APP_TOKEN = "";
    /**
     * Handed to AdjustTracker before initialize; with no entries, no event token is mapped.
     */
    static final Map<String, String> ADJUST_EVENT_TOKENS = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
        AppState.init(this);
        // Extra params are set before initialize, so they are in place when Adjust starts.
        AdjustTracker.setExtraParams(ADJUST_EVENT_TOKENS);
        AdjustTracker.initialize(this, ADJUST_APP_TOKEN);
        RevenueTracker.getInstance().updateDebugMode();
        // setStoreEvents precedes init, so the events object is in place by the time the store
        // starts.
        StoreFacade.setStoreEvents(new JsStoreEvents());
        StoreFacade.init(this);
        SyncClock.getInstance().startSync();
        // Two separate JsOfferwallEvents objects are made, one as reward listener and one as
        // callback.
        ads.core.AdManager.getInstance().setRewardListener(new app.ads3.JsOfferwallEvents());
        ads.core.AdManager.getInstance().setEventListener(new ads.events.JsBannerEvents());
        ads.core.AdManager.getInstance().setCallback(new app.ads3.JsOfferwallEvents());
        // One JsAdEvents object serves as the primary, secondary and tertiary callback, and all
        // three are set before AdManager.init below.
        ads.callback.JsAdEvents adEvents = new ads.callback.JsAdEvents();
        ads.core.AdManager.getInstance().setSecondaryCallback(adEvents);
        ads.core.AdManager.getInstance().setPrimaryCallback(adEvents);
        ads.core.AdManager.getInstance().setTertiaryCallback(adEvents);
        ads.core.AdManager.getInstance().init(this);
    }
}
