package helpers;

import android.content.Context;

public class NameHelper {

    /** The app's name as the launcher shows it. */
    public static String getDefaultName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
