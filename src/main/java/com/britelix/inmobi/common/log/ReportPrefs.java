package com.britelix.inmobi.common.log;

import app.codec2.XorDecoder;

public class ReportPrefs {

    public static String getUid() {
        String value = PrefsHelper.getString(
                AppContextHolder.getAppContext(),
                XorDecoder.decodeString(new byte[]{}, ""), "");
        return value;
    }

    public static String getUidString() {
        String uid = PrefsHelper.getString(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""), "");
        return uid;
    }

    public static long getUidLong() {
        return PrefsHelper.getLong(AppContextHolder.getAppContext(), XorDecoder.decodeString(new byte[]{}, ""), -1);
    }
}
