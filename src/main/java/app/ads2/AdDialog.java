package app.ads2;

/**
 * A dialog an ad is shown in.
 */
public interface AdDialog {
    void show();

    void dismiss();
}
