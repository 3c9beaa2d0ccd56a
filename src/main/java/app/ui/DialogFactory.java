/*
 * Builds, but does not show, a spinner dialog that back presses and outside touches cannot close,
 * so whoever shows it must dismiss it; its window background is made fully transparent.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Builds the loading dialog shown while an offer wall is requested.
 */
public class DialogFactory {

    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new ProgressBar(activity));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }
}
