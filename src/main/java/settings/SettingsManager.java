package settings;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.britelix.inmobi.sdk.ads.AppState;

import java.util.HashMap;
import java.util.Map;

/** The app's ad settings: the meta-data the app declares in its manifest, as strings. */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    /** The settings, or null when the app's own package can't be read. */
    public Map<String, String> getValues() {
        Context context = AppState.getApplication();
        if (context == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Map<String, String> values = new HashMap<>();
            Bundle meta = info.metaData;
            if (meta != null) {
                for (String key : meta.keySet()) {
                    Object value = meta.get(key);
                    if (value != null) values.put(key, value.toString());
                }
            }
            return values;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
