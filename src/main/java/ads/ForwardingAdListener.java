package ads;

import ads.core2.AdListener;
import ads.core2.BaseRewardAd;

class ForwardingAdListener implements AdListener
{
    @Override
    public void onAdReady(BaseRewardAd ad) {

        if (owner.listener != null) {
            owner.listener.onAdReady(ad);
        }
    }

    @Override
    public void onAdError(BaseRewardAd ad) {
        if (owner.listener != null) {
            owner.listener.onAdError(ad);
        }
    }

    @Override
    public void onAdOpened(BaseRewardAd ad) {

        if (owner.listener != null) {
            owner.listener.onAdOpened(ad);
        }
    }

    @Override
    public void onAdClosed(BaseRewardAd ad) {

        if (owner.listener != null) {
            owner.listener.onAdClosed(ad);
        }
    }
    final AdSelector2 owner;
    ForwardingAdListener(AdSelector2 owner) { this.owner = owner; }
}
