/*
 * Declares two callbacks: one receives an AdDialog, the other shows in an Activity.
 */
package app.ads2;

import android.app.Activity;

public interface AdDisplayCallback {
    void attachDialog(AdDialog dialog);

    void show(Activity activity);
}
