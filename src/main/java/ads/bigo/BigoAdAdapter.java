package ads.bigo;

import java.util.Map;

import app.codec2.XorDecoder;
import com.britelix.inmobi.sdk.ads.AppState;
import settings.SettingsManager;

/**
 * The Bigo interstitial kept as the last resort of an interstitial queue; its app and slot
 * come from the app's settings.
 */
public class BigoAdAdapter {

    private static BigoAdAdapter instance;

    private InterstitialAdManager manager;

    private BigoAdAdapter() {
        Map<String, String> config = SettingsManager.getInstance().getValues();
        if (config != null) {
            manager = new InterstitialAdManager(config.get(XorDecoder.decodeString(new byte[]{}, "")),
                    config.get(XorDecoder.decodeString(new byte[]{}, "")), true);
        }
    }

    public static BigoAdAdapter getInstance() {
        if (instance == null) {
            instance = new BigoAdAdapter();
        }
        return instance;
    }

    public boolean hasAd() {
        return manager != null && manager.isAdReady();
    }

    public void showFallback() {
        if (manager != null && AppState.getActivity() != null) {
            manager.showAd();
        }
    }
}
