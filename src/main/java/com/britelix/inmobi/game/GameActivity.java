/*
 * The Activity hosts a FrameLayout as its whole content, registers itself with AppState, starts a
 * session tracker and attaches the banner to that container. Each resume tells Adjust and starts a
 * purchase query. Each pause tells Adjust and starts a purchase-history query.
 */
package com.britelix.inmobi.game;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.britelix.inmobi.common.adjust.AdjustTracker;
import com.britelix.inmobi.common.store.StoreFacade;
import com.britelix.inmobi.sdk.ads.AppState;

import app.session.SessionReporter;
import app.session.SessionTracker;

/** The game's launcher Activity: it holds the game view's container and tells each area of it. */
public class GameActivity extends Activity {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        AppState.setActivity(this);
        // A new SessionTracker is made on every onCreate, for example each time the Activity is
        // recreated after a rotation.
        SessionTracker sessionTracker = new SessionTracker();
        sessionTracker.initialize(this, new SessionReporter());
        sessionTracker.start(this);
        // The banner is attached to the container created above, so this has to follow its
        // creation.
        ads.core.AdManager.getInstance().attachBanner(this, container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdjustTracker.onResume();
        StoreFacade.startPurchaseQuery(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdjustTracker.onPause();
        StoreFacade.startPurchaseHistory(this);
    }
}
