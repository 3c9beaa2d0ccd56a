/*
 * Holds process-wide static state: the event listener that store classes call without null checks,
 * a Handler bound to the main looper, and a payload string that starts empty.
 */
package com.britelix.inmobi.common.store;

import android.os.Handler;
import android.os.Looper;

public class StoreCallbacks {
	public static StoreEvents listener;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	public static String lastPayload = "";
	public static Handler getHandler() {
		return mainHandler;
	}
}
