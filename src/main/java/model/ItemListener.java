package model;

/** Load results of a {@link QueuedItem}. */
public interface ItemListener {
    void onItemLoaded(QueuedItem item);

    void onItemFailed(int code, String message);
}
