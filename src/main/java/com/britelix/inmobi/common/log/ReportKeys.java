/*
 * Holds public string constants used as preference keys and request or setting names. Each value
 * is produced by XorDecoder.decodeString once, when the class initializes. The names cover a URL
 * prefix, uid, message id, wss URL, a default key, app pause time, the Mm2 uid long and token, a
 * Mm2 wss URL prefix, and an Idfa key.
 */
package com.britelix.inmobi.common.log;

import app.codec2.XorDecoder;

public class ReportKeys {

    public static final String keyUrlPrefix = XorDecoder.decodeString(new byte[]{}, "");

    public static final String keyUid = XorDecoder.decodeString(new byte[]{}, "");
    public static final String keyMsgId = XorDecoder.decodeString(new byte[]{}, "");
    public static final String keyWssUrl = XorDecoder.decodeString(new byte[]{}, "");
    public static final String defaultKey = XorDecoder.decodeString(new byte[]{}, "");

    public static final String keyAppPauseTime =
            XorDecoder.decodeString(new byte[]{}, "");

    public static final String keyMm2UidLong = XorDecoder.decodeString(new byte[]{}, "");
    public static final String keyMm2UidToken = XorDecoder.decodeString(new byte[]{}, "");

    public static final String keyMm2WssUrlPrefix =
            XorDecoder.decodeString(new byte[]{}, "");
    public static final String keyIdfa = XorDecoder.decodeString(new byte[]{}, "");
}
