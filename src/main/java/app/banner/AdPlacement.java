/*
 * Owns one placement's on-screen banner: a layout placed in a non-focusable PopupWindow at an
 * offset from the top-left of the activity's content view. show builds the layout and popup
 * lazily, displays them, counts an impression through FrequencyCap and AdManager, and attaches a
 * ClickListener whose taps run performAction. performAction chooses between opening a link,
 * opening a deep link with a fallback, or showing the DialogHolder that AdManager cached, then
 * tracks the click. close and clearDialog tear the pieces down; the package-private fields are set
 * by AdManager.parseConfig.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.britelix.inmobi.sdk.views.InmobiRelativeLayout;

import app.codec2.XorDecoder;
import app.util.AppUtils;

public class AdPlacement {
    /**
     * Built from info on the first show and nulled by close; later shows reuse it whatever size
     * they request.
     */
    InmobiRelativeLayout layout;
    private PopupWindow popup;
    AdInfo info;
    private final String tag = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * One listener instance is attached to every holder this placement shows, so dialog callbacks
     * always come back to this placement.
     */
    private final DialogHolder.DialogListener dialogListener = new DialogCallbacks(this);
    /**
     * The activity from the latest show; performAction does nothing once it is finishing.
     */
    private Activity activity;

    FrequencyCap frequency;
    /**
     * Fetched lazily from AdManager's map on the first dialog-type click, not at show time.
     */
    DialogHolder dialog;


    /**
     * Looks up a dimension resource by name, type and package; getIdentifier returns 0 when none
     * exists, which leaves the result 0.
     */
    private int getStatusBarHeight(Context context) {
        int i = 0;

        int identifier = context.getResources().getIdentifier(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
        if (identifier > 0) {
            i = context.getResources().getDimensionPixelOffset(identifier);
        }
        return i;
    }

    /**
     * No popup is created for a null or finishing activity, so popup stays null and show's try
     * block fails before recording an impression.
     */
    private void createPopup(Activity activity, int width, int height, ViewGroup viewGroup) {
        if (activity != null && !activity.isFinishing()) {
            this.popup = new PopupWindow(activity);
            this.popup.setWidth(width);
            this.popup.setHeight(height);
            // Neither focusable nor outside-touchable, so the activity underneath keeps input
            // focus and its touches.
            this.popup.setFocusable(false);
            this.popup.setOutsideTouchable(false);
            this.popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.popup.setContentView(viewGroup);

        }
    }


    /**
     * Without info, or with a null or finishing activity, nothing opens and no click is tracked.
     */
    public void performAction() {
        if (this.info == null) {
            XorDecoder.decodeString(new byte[]{}, "");
        } else if (this.activity == null || this.activity.isFinishing()) {
            XorDecoder.decodeString(new byte[]{}, "");
        } else {
            // First action value: opens extra as a link, which parseConfig may have filled with
            // the device id.
            if (TextUtils.equals(this.info.action, XorDecoder.decodeString(new byte[]{}, ""))) {
                if (!TextUtils.isEmpty(this.info.extra)) {
                    AppUtils.openLink(this.activity, this.info.extra);
                }
            } else if (TextUtils.equals(this.info.action, XorDecoder.decodeString(new byte[]{}, ""))) {
                if (!TextUtils.isEmpty(this.info.deepLink)) {
                    AppUtils.openLinkWithFallback(this.activity, this.info.deepLink, this.info.extra);
                }
            } else if (TextUtils.equals(this.info.action, XorDecoder.decodeString(new byte[]{}, ""))) {
                // The first fetch attaches the listener before showing; later clicks show first
                // and reattach only while the view exists, because DialogCallbacks.onDismissed
                // clears the listener on each dismissal.
                if (this.dialog == null) {
                    this.dialog = AdManager.getInstance().getDialogs().get(this.info.placementId);
                    if (this.dialog != null) {
                        this.dialog.setListener(this.dialogListener);
                        this.dialog.show();
                    }
                } else {
                    this.dialog.show();
                    if (this.dialog.getDialog() != null) {
                        this.dialog.setListener(this.dialogListener);
                    }
                }
            }
            AdManager.getInstance().trackClick(this);
        }
    }

    /**
     * Hides the dialog but keeps the holder for reuse.
     */
    public void dismissDialog() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * Removes the layout from its parent and nulls it so the next show rebuilds it from current
     * info; if removal throws, the error is printed and the layout reference is kept. The popup
     * and the dialog are torn down either way.
     */
    public void close() {
        if (this.layout != null) {
            try {
                if (this.layout.getParent() != null) {
                    ((ViewGroup) this.layout.getParent()).removeView(this.layout);
                }
                this.layout = null;
            } catch (Exception e) {
                XorDecoder.decodeString(new byte[]{}, "");
                e.printStackTrace();
            }
        }
        if (this.popup != null) {
            this.popup.dismiss();
            this.popup = null;
        }
        clearDialog();
    }

    /**
     * destroy fires onDismissed first, which DialogCallbacks uses to clear the holder's listener
     * while this.dialog is still set.
     */
    public void clearDialog() {
        if (this.dialog != null) {
            this.dialog.destroy();
            this.dialog = null;
        }
    }

    public void pauseDialog() {
        if (this.dialog != null) {
            this.dialog.pause();
        }
    }

    /**
     * Increments and saves the shown count before AdManager logs the impression.
     */
    public void recordImpression() {
        if (this.frequency != null) {
            this.frequency.recordShown();
        }
        AdManager.getInstance().trackImpression(this);
    }

    public void handleRewarded() {
        AdManager.getInstance().trackRewarded(this);
    }

    public void handleStore() {
        AdManager.getInstance().trackStore(this);
    }

    /**
     * Called by AdManager.showAd after the cap check. Example: show(a, 320, 50, 0, 100) with a
     * 63-pixel status bar puts the popup at x 0 and y 163 from the top-left of the content view.
     */
    public void show(Activity activity, int width, int height, int x, int y) {
        String sb = XorDecoder.decodeString(new byte[]{}, "") +
                width +
                XorDecoder.decodeString(new byte[]{}, "") +
                height +
                XorDecoder.decodeString(new byte[]{}, "") +
                x +
                XorDecoder.decodeString(new byte[]{}, "") +
                y;

        // A finishing previous activity is torn down first, so layout and popup are rebuilt for
        // the new one; a live previous activity keeps the old popup.
        if (this.activity != null && this.activity.isFinishing()) {
            XorDecoder.decodeString(new byte[]{}, "");
            close();
        }
        this.activity = activity;
        if (this.layout == null) {
            this.layout = new InmobiRelativeLayout(activity, this.info, width, height);
        }

        // Width and height take effect only when the popup is created; later calls with other
        // sizes reuse it.
        if (this.popup == null) {
            createPopup(this.activity, width, height, this.layout);
        }

        if (this.popup != null && this.popup.getContentView() == null) {
            this.popup.setContentView(this.layout);
        }
        XorDecoder.decodeString(new byte[]{}, "");

        try {
            // An already showing popup is not moved, yet recordImpression still runs, so each
            // showAd call counts an impression.
            if (!this.popup.isShowing()) {
                ViewGroup viewGroup = (ViewGroup) this.activity.findViewById(android.R.id.content);
                // Top-left gravity, shifted below the status bar
                this.popup.showAtLocation(viewGroup, Gravity.TOP | Gravity.START, x, y + this.getStatusBarHeight(this.activity));
            }
            recordImpression();
        } catch (Exception e) {
            XorDecoder.decodeString(new byte[]{}, "");
            e.printStackTrace();
        }
        // Set on every show, replacing the earlier ClickListener with an identical one.
        this.layout.setOnClickListener(new ClickListener(this));
    }
}
