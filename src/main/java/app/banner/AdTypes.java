/*
 * Public static string constants for event and action types. The static initializer overwrites
 * each inline literal with a value from XorDecoder, so any code reading these fields gets those
 * values, not the literals.
 */
package app.banner;

import app.codec2.XorDecoder;

public class AdTypes {
    /**
     * The fields are not final, so any caller can reassign them.
     */
    public static String TYPE_CLICK = "click";
    public static String TYPE_IMPRESSION = "impression";
    public static String TYPE_REWARDED = "rewarded";
    public static String TYPE_NONE = "";
    public static String TYPE_REWARDED_CLICK = "rewardedClick";
    public static String TYPE_STORE = "store";
    public static String TYPE_URL = "url";
    public static String TYPE_APPLUCK = "appluck";
    public static String TYPE_BOX = "box";

    static {
        TYPE_CLICK = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_IMPRESSION = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_REWARDED = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_NONE = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_REWARDED_CLICK = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_STORE = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_URL = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_APPLUCK = XorDecoder.decodeString(new byte[]{}, "");
        TYPE_BOX = XorDecoder.decodeString(new byte[]{}, "");
    }
}
