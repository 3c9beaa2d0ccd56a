package push;

/**
 * Single-method callback that is handed one string of data.
 */
public interface DataListener {
    void onData(final String data);
}
