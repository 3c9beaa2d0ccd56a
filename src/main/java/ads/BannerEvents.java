/*
 * Each banner is stored by name in bannersByKey, so a later banner with the same name replaces the
 * earlier one in the map.
 */
package ads;

import app.codec2.XorDecoder;
import base.Banner;
import base.BannerListener;

/** Load callback of the banner loaders: a loaded banner joins the price-sorted list of {@link BannerManager}. */
class BannerEvents implements BannerListener<Banner> {
    final BannerManager owner;

    BannerEvents(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(Banner banner) {
        String msg = XorDecoder.decodeString(new byte[]{}, "") + banner.getName() + XorDecoder.decodeString(new byte[]{}, "") + banner.getRewardAmount();
        owner.bannersByKey.put(banner.getName(), banner);
        // While the map holds one banner, that banner is appended straight to sortedBanners; from
        // the second distinct name on, resortBanners rebuilds the order.
        if (owner.bannersByKey.size() > 1) {
            owner.resortBanners();
        } else {
            owner.sortedBanners.add(banner);
        }
    }

    @Override
    public void onLoadFailed(Banner banner, int code, String message) {
        String msg = XorDecoder.decodeString(new byte[]{}, "") + banner.getName() + XorDecoder.decodeString(new byte[]{}, "") + code + XorDecoder.decodeString(new byte[]{}, "") + message;
    }
}
