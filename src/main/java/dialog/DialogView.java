/*
 * A non-cancelable, untitled dialog with a transparent full-screen window whose content is an
 * InmobiLinearLayout. updateContent loads the ad's extra field as the page URL, and the listener
 * set through setActionListener gets the page's shown, error and close events. handleShow,
 * handleDismiss, pause and release map onto the web view's onResume, onPause and destroy.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.britelix.inmobi.sdk.views.InmobiLinearLayout;

import app.ads2.AdDialog;
import app.banner.AdInfo;

/**
 * The dialog of a house ad: shows the ad's page (its link) full screen.
 */
public class DialogView extends Dialog implements AdDialog {
    private final AdInfo info;
    private final InmobiLinearLayout page;

    public DialogView(Activity activity, AdInfo info) {
        super(activity);
        this.info = info;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.page = new InmobiLinearLayout(activity);
        setContentView(this.page);
        // Back and outside taps do not close it, so closing goes through the page's close bar and
        // its listener.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setActionListener(InmobiLinearLayout.Listener listener) {
        this.page.setListener(listener);
    }

    public void handleShow() {
        this.page.getWebView().onResume();
    }

    public void handleDismiss() {
        this.page.getWebView().onPause();
    }

    public void updateContent() {
        this.page.load(this.info.extra);
    }

    public void pause() {
        this.page.getWebView().onPause();
    }

    public void release() {
        // After destroy the web view cannot be used again, so this must be the last call on the
        // dialog's page.
        this.page.getWebView().destroy();
    }
}
