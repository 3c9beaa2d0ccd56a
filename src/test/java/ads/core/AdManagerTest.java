package ads.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.britelix.inmobi.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fallback.InterstitialFallbackProvider;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void smoke() {
        InterstitialFallbackProvider.getInstance().fill(3.0);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("canShow=" + ad.waterfall.AdManager.getInstance().canShowAd("lvl"));
        System.out.println("isAdReady=" + AdManager.getInstance().isAdReady("lvl"));
        AdManager.getInstance().playAd("lvl");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("last=" + ad.waterfall.AdManager.getInstance().getLastUpdateTime());
    }
}
