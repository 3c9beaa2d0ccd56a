package listeners;

/** Told when a show is asked for while no ad is loaded. */
public interface DisplayListener {
    void onShowRequested(boolean loadRequested);
}
