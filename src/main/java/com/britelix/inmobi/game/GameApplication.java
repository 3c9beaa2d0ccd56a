package com.britelix.inmobi.game;

import android.app.Application;

import com.britelix.inmobi.common.log.AppContextHolder;
import com.britelix.inmobi.sdk.ads.AppState;

/** The app's process start: sets up the shared state, then each area's entry point. */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
        AppState.init(this);
    }
}
