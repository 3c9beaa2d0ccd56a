// Stand-in for the Adjust OAID plugin (v4): reading the OAID is a no-op here.
package com.adjust.sdk.oaid;

import android.content.Context;

public class AdjustOaid {
    public static void readOaid(Context context) {
    }
}
