/*
 * Adapts InmobiLinearLayout.Listener callbacks from the dialog view to one DialogHolder's
 * package-private notify methods, mapping dismissed, shown and error one to one.
 */
package app.banner;

import com.britelix.inmobi.sdk.views.InmobiLinearLayout;

class DialogListenerBridge implements InmobiLinearLayout.Listener {
    final DialogHolder dialog;

    DialogListenerBridge(DialogHolder dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismissed() {
        this.dialog.notifyDismissed();
    }

    @Override
    public void onShown() {
        this.dialog.notifyShown();
    }

    @Override
    public void onError() {
        this.dialog.notifyError();
    }
}
