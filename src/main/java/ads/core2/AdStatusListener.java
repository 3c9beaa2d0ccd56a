package ads.core2;

/** Events of a {@link BannerAd} waterfall unit. */
public interface AdStatusListener {
    void onAdClosed(AdEvent ad);

    void onAdShown(AdEvent ad);

    void onAdClicked(AdEvent ad);
}
