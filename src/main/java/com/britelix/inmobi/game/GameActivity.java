package com.britelix.inmobi.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.britelix.inmobi.sdk.ads.AppState;

/** The game's launcher Activity: it holds the game view's container and tells each area of it. */
public class GameActivity extends Activity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        AppState.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
