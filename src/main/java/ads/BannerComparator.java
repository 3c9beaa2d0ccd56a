/*
 * Order comes from the sign of the reward-amount difference, and equal amounts compare as 0.
 */
package ads;

import java.util.Comparator;

import base.Banner;

/** Orders loaded banners by reward amount, highest first. */
class BannerComparator implements Comparator<Banner> {
    final BannerManager owner;

    BannerComparator(BannerManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Banner b1, Banner b2) {
        // Subtracting b1 from b2 puts higher amounts first: for 2.0 and 3.5 the difference is 1.5,
        // so the 3.5 banner comes first.
        double diff = b2.getRewardAmount() - b1.getRewardAmount();
        return diff < 0.0 ? -1 : (diff > 0.0 ? 1 : 0);
    }
}
