package app.ads3;

import layaair.game.browser.ExportJavaFunction;

/** The game's offerwall listener: hands earned currency, the balance and the offers of a placement, as JSON, to the game's JavaScript. */
public class JsOfferwallEvents implements AdEventListener, AdShownListener {

    @Override
    public void onAdShown(String json) {
        ExportJavaFunction.CallBackToJS(JsOfferwallEvents.class, "onAdShown", json);
    }

    @Override
    public void onAdClosed(String json) {
        ExportJavaFunction.CallBackToJS(JsOfferwallEvents.class, "onAdClosed", json);
    }
}
