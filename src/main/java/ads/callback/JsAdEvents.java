/*
 * Forwards each waterfall ad event to the game's JavaScript through LayaAir's ExportJavaFunction
 * bridge. Each JavaScript method is named after its event, and the ad's tag is passed as the only
 * argument.
 */
package ads.callback;

import layaair.game.browser.ExportJavaFunction;

/** The game's ad listener: hands each ad event, with the ad's tag, to the game's JavaScript. */
public class JsAdEvents implements AdCallback {

    @Override
    public void onAdLoaded(String tag) {
        // The string is the name the JavaScript side receives, so it has to stay in step with the
        // game's script.
        ExportJavaFunction.CallBackToJS(JsAdEvents.class, "onAdLoaded", tag);
    }

    @Override
    public void onAdLoadFailed(String tag) {
        ExportJavaFunction.CallBackToJS(JsAdEvents.class, "onAdLoadFailed", tag);
    }

    @Override
    public void onAdShown(String tag) {
        ExportJavaFunction.CallBackToJS(JsAdEvents.class, "onAdShown", tag);
    }

    @Override
    public void onAdClicked(String tag) {
        ExportJavaFunction.CallBackToJS(JsAdEvents.class, "onAdClicked", tag);
    }

    @Override
    public void onAdClosed(String tag) {
        ExportJavaFunction.CallBackToJS(JsAdEvents.class, "onAdClosed", tag);
    }

    @Override
    public void onRewarded(String tag) {
        ExportJavaFunction.CallBackToJS(JsAdEvents.class, "onRewarded", tag);
    }
}
