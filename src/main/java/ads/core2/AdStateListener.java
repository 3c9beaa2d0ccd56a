package ads.core2;

/** Load states of an {@link AdState} waterfall unit. */
public interface AdStateListener {
    void onLoaded(AdState state);

    void onLoadFailed(AdState state);

    void onLoadCancelled(AdState state);

    void onLoadStarted(AdState state);
}
