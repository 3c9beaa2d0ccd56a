package com.britelix.inmobi.common.adjust;

import android.content.Context;

import ads.core.AdsFacade;

/** Debug switch: on when the app is built debuggable. */
public class DebugAssist {

    public static boolean isEnabled(Context context) {
        return context != null && AdsFacade.isDebuggable(context);
    }
}
