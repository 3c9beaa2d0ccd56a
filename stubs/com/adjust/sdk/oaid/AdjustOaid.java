package com.adjust.sdk.oaid;

import android.content.Context;

/** Stand-in for the Adjust OAID plugin (v4): reading the OAID is a no-op here. */
public class AdjustOaid {
    public static void readOaid(Context context) {
    }
}
