package base;

/** Load results of a pooled unit. */
public interface BannerListener<T> {
    void onLoaded(T unit);

    void onLoadFailed(T unit, int code, String message);
}
