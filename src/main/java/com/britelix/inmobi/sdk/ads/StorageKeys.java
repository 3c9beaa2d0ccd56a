/*
 * Holds storage key names as static constants, each produced by XorDecoder.decodeString while the
 * class initialises. All of them are therefore decoded together on first access to any one.
 */
package com.britelix.inmobi.sdk.ads;

import app.codec2.XorDecoder;

/**
 * If any decode throws, class initialisation fails, and later accesses to this class raise
 * NoClassDefFoundError instead of returning keys.
 */
public class StorageKeys {
    /**
     * The fields are public and final, so every caller shares the same string instances after
     * initialisation.
     */
    public static final String oldPgInviteCodeKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String urlsWeightKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String idfaKey = XorDecoder.decodeString(new byte[]{

    },"");
    public static final String fileConfKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String iapVerifyTokenKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String iapVerifyTokenMm2Key = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String userStuffTurnKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String emptyKey = XorDecoder.decodeString(new byte[]{
    },"");
    public static final String ipCountryKey = XorDecoder.decodeString(new byte[]{
    },"");
    public static final String mm2FileConfKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String firstLauncherKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String appLaunchTimeKey = XorDecoder.decodeString(new byte[]{
        },"");
    public static final String iapConsumedOrderSetKey = XorDecoder.decodeString(new byte[]{
    },"");
    public static final String gameSettingsKey = XorDecoder.decodeString(new byte[]{
    },"");
    /**
     * Nothing in this class reads or writes stored values; it only supplies the names.
     */
    public static final String installReferrerKey = XorDecoder.decodeString(new byte[]{
}, "");
    public static final String appSdkConfigKey = XorDecoder.decodeString(new byte[]{

            },"");
}
