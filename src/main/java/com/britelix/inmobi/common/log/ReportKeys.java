package com.britelix.inmobi.common.log;

import codec.StringDecoder;

public class ReportKeys {

    public static final String keyUrlPrefix = StringDecoder.decode(new byte[]{}, "");

    public static final String keyUid = StringDecoder.decode(new byte[]{}, "");
    public static final String keyMsgId = StringDecoder.decode(new byte[]{}, "");
    public static final String keyWssUrl = StringDecoder.decode(new byte[]{}, "");
    public static final String defaultKey = StringDecoder.decode(new byte[]{}, "");

    public static final String keyAppPauseTime =
            StringDecoder.decode(new byte[]{}, "");

    public static final String keyMm2UidLong = StringDecoder.decode(new byte[]{}, "");
    public static final String keyMm2UidToken = StringDecoder.decode(new byte[]{}, "");

    public static final String keyMm2WssUrlPrefix =
            StringDecoder.decode(new byte[]{}, "");
    public static final String keyIdfa = StringDecoder.decode(new byte[]{}, "");
}
