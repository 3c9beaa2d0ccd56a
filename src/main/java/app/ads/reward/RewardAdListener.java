/*
 * Relays SDK callbacks for one BigoRewardAd to that ad's listeners. Load results go to the load
 * listener, and close, click, impression and reward events go to the ad listener; each call is
 * skipped when that listener is null. Both load outcomes first remove the owner's timeoutTask from
 * the main handler. onAdError does nothing.
 */
package app.ads.reward;

import com.britelix.inmobi.sdk.ads.AppState;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.RewardVideoAd;

import ads.bigo.AdListener;

import app.codec2.XorDecoder;

class RewardAdListener implements AdListener<RewardVideoAd> {
    // 拥有类
    final BigoRewardAd owner;

    /**
     * 有参构造函数（需绑定所属激励视频广告对象）
     * @param ad 激励视频广告对象
     */
    RewardAdListener(BigoRewardAd ad) {
        // Every callback reads the owner's listeners at call time, so listeners set after binding
        // are still used.
        owner = ad;
    }

    @Override
    public void onAdError(AdError error) {
    }

    @Override
    public void onAdClosed() {
        if (owner.getAdListener() != null) {
            owner.getAdListener().onAdClosed(owner); // 回调广告关闭
        }
    }

    @Override
    public void onAdLoaded(RewardVideoAd rewardVideoAd) {
        // 广告加载
        // 取消超时
        AppState.getMainHandler().removeCallbacks(owner.timeoutTask);

        if (owner.getLoadListener() != null) {
            // 回调广告加载成功
            owner.getLoadListener().onOfferLoaded(owner);
        }
    }

    @Override
    public void onAdClicked() {
        if (owner.getAdListener() != null)
            owner.getAdListener().onAdClicked(owner);   // 回调广告点击
    }

    @Override
    public void onAdImpression() {
        // 曝光
        owner.recordImpression();  // 记录曝光

        if (owner.getAdListener() != null)
            owner.getAdListener().onAdImpression(owner);   // 回调广告曝光
    }

    @Override
    public void onAdRewarded() {
        // 激励奖励回调
        if (owner.getAdListener() != null)
            owner.getAdListener().onRewarded(owner);   // 回调激励视频广告发奖
    }

    @Override
    public void onError(AdError error) {
        // 广告加载失败
        // 取消超时
        AppState.getMainHandler().removeCallbacks(owner.timeoutTask);

        if (owner.getLoadListener() != null)
            // 回调广告加载失败
            owner.getLoadListener().onOfferError(error.getCode(),
                    XorDecoder.decodeString(new byte[]{}, "") + owner.getSlotId()
                            + XorDecoder.decodeString(new byte[]{}, "") + owner.getPlacementId()
                            + "  " + error.getMessage());
    }
}
