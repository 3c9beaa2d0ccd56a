/*
 * Wraps a RewardVideoAdManager as a BaseAd reward ad. The constructor builds the manager and
 * attaches a RewardAdListener that reports back to this object. load starts a request and
 * schedules the inherited timeoutTask on the main handler. isReady and show pass straight through
 * to the manager.
 */
package app.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.britelix.inmobi.sdk.ads.AppState;

import base.BaseAd;

import ads.bigo.RewardVideoAdManager;

import app.codec2.XorDecoder;

public class BigoRewardAd extends BaseAd {
    // 广告加载器
    private RewardVideoAdManager loader;

    // 构造函数
    public BigoRewardAd(Context context, String placementId, String appId, String slotId, double ecpm) {
        // 父类构造函数
        super(context, placementId, ecpm);
        // The slot id kept on the base class comes from XorDecoder, while the slotId argument goes
        // only to the manager.
        setSlotId(XorDecoder.decodeString(new byte[]{}, ""));

        // 初始化广告加载器
        loader = new RewardVideoAdManager(appId, slotId);

        // 绑定监听器
        bindListener();
    }

    /**
     * 绑定监听器
     */
    private void bindListener() {
        if (loader == null)
            return;

        // 绑定监听器
        loader.setListener(new RewardAdListener(this));
    }

    @Override
    public boolean isReady() {
        return loader != null && loader.isAdReady();
    }

    @Override
    public void show(Activity activity, String scene) {
        // activity and scene are not used, because the manager shows the ad on its own.
        if (loader != null)
            loader.showAd();
    }

    @Override
    public void load() {
        if (loader == null)
            return;
        XorDecoder.decodeString(new byte[]{}, "");
        String logStr = XorDecoder.decodeString(new byte[]{}, "") + getPlacementId();

        // 进行加载
        loader.loadAd();
        // 配置超时事件
        AppState.getMainHandler().postDelayed(timeoutTask, 25 * 1000);
    }
}
