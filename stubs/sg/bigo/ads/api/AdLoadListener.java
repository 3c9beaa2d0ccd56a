// Stand-in for the Bigo Ads SDK's load listener (sg.bigo.ads.api.AdLoadListener).
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
