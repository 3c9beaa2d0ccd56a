package com.britelix.inmobi.common.log;

import codec.StringDecoder;

public class ReportPrefs {

    public static String getUid() {
        String value = PrefsHelper.getString(
                AppContextHolder.getAppContext(),
                StringDecoder.decode(new byte[]{}, ""), "");
        return value;
    }

    public static String getUidString() {
        String uid = PrefsHelper.getString(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), "");
        return uid;
    }

    public static long getUidLong() {
        return PrefsHelper.getLong(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), -1);
    }
}
