/*
 * Base class for offerwall providers. Subclasses supply showOfferwall and connect, and inherit one
 * loading dialog tied to the activity that AppState currently reports.
 */
package app.ads3;

import android.app.Dialog;

import app.codec2.XorDecoder;
import app.ui.DialogFactory;

import com.britelix.inmobi.sdk.ads.AppState;

public abstract class BaseOfferWall {
    public static final String TAG = XorDecoder.decodeString(new byte[]{}, "");
    private Dialog dialog;

    public abstract void showOfferwall();
    public abstract void connect();

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Does nothing without a live activity. A dialog owned by another activity is rebuilt so it
     * never appears on a stale window, and a dialog already showing is not shown again. Errors are
     * printed, not thrown.
     */
    public void showDialog() {
        try {
            if (AppState.getActivity() == null) {
                return;
            }
            if (AppState.getActivity().isFinishing() || AppState.getActivity().isDestroyed()) {
                return;
            }
            if (dialog == null || dialog.getOwnerActivity() != AppState.getActivity()) {
                dialog = DialogFactory.createDialog(AppState.getActivity());
                dialog.setOwnerActivity(AppState.getActivity());
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
