/*
 * Holds a single public string constant read from XorDecoder when the class loads.
 */
package com.britelix.inmobi.common.store;

import app.codec2.XorDecoder;

public class StoreConstants {
    public static final String VALUE = XorDecoder.decodeString(new byte[]{}, "");
}
