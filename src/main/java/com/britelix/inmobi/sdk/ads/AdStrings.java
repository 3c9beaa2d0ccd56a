package com.britelix.inmobi.sdk.ads;

import app.codec2.XorDecoder;

// Constants decoded once when the class is loaded.
public class AdStrings {
    public static final String CONST_ONE = XorDecoder.decodeString(new byte[0], "");
    public static final String CONST_TWO = XorDecoder.decodeString(new byte[0], "");
    public static final String CONST_THREE = XorDecoder.decodeString(new byte[0], "");
    public static final String CONST_FOUR = XorDecoder.decodeString(new byte[0], "");
    public static final String CONST_FIVE = XorDecoder.decodeString(new byte[0], "");
    public static final String CONST_SIX = XorDecoder.decodeString(new byte[0], "");

    public static final String[] CONST_LIST = new String[]{
            XorDecoder.decodeString(new byte[0], ""),
            XorDecoder.decodeString(new byte[0], ""),
            XorDecoder.decodeString(new byte[0], "")
    };
}
