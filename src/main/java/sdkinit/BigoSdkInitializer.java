/*
 * Queues callbacks while a start is in flight and drains the queue when the SDK signals readiness.
 * Once the SDK reports itself initialized, later registrations skip the queue and are posted
 * straight to the main handler. Only the first app id of a pending start reaches the SDK.
 */
package sdkinit;

import java.util.ArrayList;
import java.util.List;

import com.britelix.inmobi.common.log.AppContextHolder;

import sg.bigo.ads.AdConfig;
import sg.bigo.ads.BigoAdSdk;

/**
 * Starts the Bigo SDK once for an app id and tells every registered unit when it is ready.
 */
public class BigoSdkInitializer {

    private static BigoSdkInitializer instance;

    private final List<SdkInitCallback> callbacks = new ArrayList<>();
    private boolean starting = false;

    public static BigoSdkInitializer getInstance() {
        if (instance == null) {
            instance = new BigoSdkInitializer();
        }
        return instance;
    }

    public void register(String appId, SdkInitCallback callback) {
        if (BigoAdSdk.isInitialized()) {
            // Posting instead of calling directly makes the callback run later on the main thread
            // in both paths.
            AppContextHolder.getMainHandler().post(callback::onSdkInitialized);
            return;
        }
        callbacks.add(callback);
        // A registration made during a start only queues its callback, and its appId is ignored.
        if (starting) {
            return;
        }
        starting = true;
        AdConfig config = new AdConfig.Builder().setAppId(appId).build();
        BigoAdSdk.initialize(AppContextHolder.getAppContext(), config, this::onInitialized);
    }

    private void onInitialized() {
        starting = false;
        // The list is copied and cleared before the loop, so a callback that registers again does
        // not modify the list being iterated. Only onSdkInitialized is ever called from this
        // class.
        List<SdkInitCallback> ready = new ArrayList<>(callbacks);
        callbacks.clear();
        for (SdkInitCallback callback : ready) {
            callback.onSdkInitialized();
        }
    }
}
