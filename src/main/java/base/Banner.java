package base;

import android.content.Context;
import android.view.ViewGroup;

import ads.core2.BaseRewardAd;

/** A rewarded unit of a pool that shows into a container and reports its loads to the pool. */
public abstract class Banner extends BaseRewardAd {
    private BannerListener<Banner> bannerListener;

    public Banner(Context context, String adUnit) {
        super(context, adUnit);
    }

    /** Takes the container the ad shows in. */
    public abstract void bind(ViewGroup container);

    public void setBannerListener(BannerListener<Banner> listener) {
        this.bannerListener = listener;
    }

    public BannerListener<Banner> getBannerListener() {
        return bannerListener;
    }
}
