package sdkbridge;

import ads.core2.AdItemListener;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

import org.json.JSONArray;

/**
 * Bridge to the SDKs the remote config names (imported also as sdkconfig/ads.config.SdkParser):
 * keeps the app settings, the lists the config hands over, the game Activity and the listener.
 * A placement is supported when the SDK list names it.
 */
public class SdkParser {
    private static Application application;
    private static Map<String, String> settings;
    private static boolean newDay;
    private static Activity activity;
    private static AdItemListener listener;
    private static JSONArray sdkList;
    private static JSONArray modules;
    private static JSONArray offers;
    private static JSONArray banners;

    public static void parse(Application app, Map<String, String> config, boolean isNewDay) {
        application = app;
        settings = config;
        newDay = isNewDay;
    }

    public static void attachActivity(Activity act) {
        activity = act;
    }

    public static void setListener(AdItemListener l) {
        listener = l;
    }

    public static void parseSdkList(JSONArray list) {
        sdkList = list;
    }

    public static void parseModules(JSONArray list) {
        modules = list;
    }

    public static void parseOffers(JSONArray list) {
        offers = list;
    }

    public static void parseBanners(JSONArray list) {
        banners = list;
    }

    public static boolean isSupported(String placement) {
        if (sdkList == null) return false;
        for (int i = 0; i < sdkList.length(); i++) {
            if (placement != null && placement.equals(sdkList.opt(i))) return true;
        }
        return false;
    }

    public static void showAd(Activity act, String placement) {
        if (act != null) activity = act;
    }
}
