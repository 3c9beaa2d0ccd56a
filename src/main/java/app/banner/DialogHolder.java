/*
 * Wraps one DialogView together with a weak activity reference and an optional listener. The view
 * reports through DialogListenerBridge into the notify methods, which forward to the listener,
 * while AdPlacement drives the view through show, dismiss, pause and destroy. After destroy the
 * view and listener are null, so every method becomes a no-op and getDialog returns null.
 */
package app.banner;

import android.app.Activity;

import java.lang.ref.WeakReference;

import dialog.DialogView;

public class DialogHolder {
    private DialogListener listener;
    private WeakReference<Activity> activityRef;
    private DialogView dialog;

    public interface DialogListener {
        void onDismissed();

        void onShown();

        void onError();
    }

    public DialogHolder(Activity activity, AdInfo info) {
        // Always true inside a constructor, since the field starts null.
        if (this.dialog == null) {
            activityRef = new WeakReference<>(activity);
            dialog = new DialogView(activity, info);
            this.dialog.setActionListener(new DialogListenerBridge(this));
        }
    }

    final void notifyShown() {
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * Hides the view before telling the listener, so the listener sees it already dismissed.
     */
    final void notifyDismissed() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onDismissed();
        }
    }

    final void notifyError() {
        if (listener != null) {
            listener.onError();
        }
    }

    public DialogView getDialog() {
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.handleDismiss();
        }
    }


    public void show() {
        // A dialog that is already showing is left alone, so handleShow and updateContent run once
        // per opening.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            dialog.handleShow();
            dialog.updateContent();
        }
    }


    public void pause() {
        if (dialog != null) {
            dialog.pause();
        }
    }

    public void destroy() {
        // Notifies first, while the listener is still attached, then releases and dismisses the
        // view and drops the listener.
        notifyDismissed();
        if (dialog != null) {
            dialog.release();
            dialog.dismiss();
            dialog = null;
        }
        this.listener = null;
    }

    public void setListener(DialogHolder.DialogListener dialogListener) {
        this.listener = dialogListener;
    }
}
