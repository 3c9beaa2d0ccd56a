/*
 * Exposes TaskManager as a FullscreenBidUnit: readiness needs both pending and ready tasks,
 * showing plays the next task, the price is the top score, and two reportRevenue overloads pass
 * revenue data to the manager's score reporting.
 */
package app.ads;

import ads.TaskManager;
import ads.core2.FullscreenBidUnit;
import android.app.Activity;
import android.content.Context;
import app.codec2.XorDecoder;

public class VideoAd extends FullscreenBidUnit {

    public VideoAd(Context context, String adUnitId) {
        super(context, adUnitId);
        this.setUnitId(XorDecoder.decodeString(new byte[]{}, ""));
        TaskManager.getInstance().setListener(new ForwardingVideoAdListener(this));
    }

    @Override
    public boolean isReady() {
        // Both conditions must hold; with no pending tasks, hasReadyTasks is not evaluated.
        return TaskManager.getInstance().hasPendingTasks() && TaskManager.getInstance().hasReadyTasks();
    }

    public void reportRevenue(double cpm, String currency) {
        TaskManager.getInstance().reportScore(cpm, currency);
    }

    @Override
    public void showAd(Activity activityContext, String scenario) {
        this.setPlacement(scenario);
        // With no pending tasks the placement is still set, but nothing is shown and no event is
        // raised here.
        if (TaskManager.getInstance().hasPendingTasks()) {
            TaskManager.getInstance().showNext(activityContext, scenario);
        }
    }

    @Override
    public double getPrice() {
        return TaskManager.getInstance().getTopScore();
    }

    /**
     * Same as the two-argument form, but also passes order through to reportScoreWithCount.
     */
    public void reportRevenue(double cpm, String currency, int order) {
        TaskManager.getInstance().reportScoreWithCount(cpm, currency, order);
    }
}
