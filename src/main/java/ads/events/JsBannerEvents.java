package ads.events;

import layaair.game.browser.ExportJavaFunction;

/** The game's house banner listener: hands each banner event, as JSON, to the game's JavaScript. */
public class JsBannerEvents implements AdEventListener {

    @Override
    public void onImpression(String json) {
        ExportJavaFunction.CallBackToJS(JsBannerEvents.class, "onImpression", json);
    }

    @Override
    public void onClick(String json) {
        ExportJavaFunction.CallBackToJS(JsBannerEvents.class, "onClick", json);
    }

    @Override
    public void onStore(String json) {
        ExportJavaFunction.CallBackToJS(JsBannerEvents.class, "onStore", json);
    }

    @Override
    public void onRewarded(String json) {
        ExportJavaFunction.CallBackToJS(JsBannerEvents.class, "onRewarded", json);
    }
}
