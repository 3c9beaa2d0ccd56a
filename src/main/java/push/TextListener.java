package push;

/**
 * Single-method callback that is handed one text string.
 */
public interface TextListener {
    void onText(final String text);
}
