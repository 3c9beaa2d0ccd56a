/*
 * Reads the stored uid through PrefsHelper, using the context from AppContextHolder, so
 * setAppContext must have run first. EventBatcher.flush sends nothing while getUidString returns
 * an empty string.
 */
package com.britelix.inmobi.common.log;

import app.codec2.XorDecoder;

public class ReportPrefs {

    public static String getUid() {
        return PrefsHelper.getString(
                AppContextHolder.getAppContext(),
                XorDecoder.decodeString(new byte[]{}, ""), "");
    }

    public static String getUidString() {
        return PrefsHelper.getString(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""), "");
    }

    /**
     * Passes -1 as the default to PrefsHelper.getLong.
     */
    public static long getUidLong() {
        return PrefsHelper.getLong(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""), -1);
    }
}
