package ad.waterfall;

/** Brings up the two waterfall layers at app start, and starts loading their units once the game Activity is there. */
public class AdConfigLoader {
    private static final AdConfigLoader instance = new AdConfigLoader();

    public static AdConfigLoader getInstance() {
        return instance;
    }

    public void load() {
        AdWaterfallManager.getInstance();
        AdMediator.getInstance();
    }

    public void start() {
        AdWaterfallManager.getInstance().loadAdsFromJson(null, null);
    }
}
