/*
 * Shared billing and event constants, each read from XorDecoder when the class loads, plus a check
 * of the app's package name.
 */
package com.britelix.inmobi.common.store;

import android.content.Context;
import android.text.TextUtils;

import app.codec2.XorDecoder;

public final class StoreConfig {
  /**
   * The first six values are final. The rest are public and mutable, so any code may change them
   * at runtime.
   */
  public static final String CONFIG_1 = XorDecoder.decodeString(new byte[]{}, "");
  public static final String CONFIG_2 = XorDecoder.decodeString(new byte[]{}, "");
  public static final String CONFIG_3 = XorDecoder.decodeString(new byte[]{}, "");
  public static final String CONFIG_4 = XorDecoder.decodeString(new byte[]{}, "");
  public static final String CONFIG_5 = XorDecoder.decodeString(new byte[]{}, "");
  public static final String CONFIG_6 = XorDecoder.decodeString(new byte[]{}, "");
  /**
   * These mutable values are shared by every caller, so a change seen in one place applies
   * everywhere.
   */
  public static String CONFIG_7 = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_8 = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_9 = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_10 = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_11 = XorDecoder.decodeString(new byte[]{}, "");
  /**
   * ConsumeListener passes this as the event category, and StoreFacade.logPurchaseEvent adds the
   * converted price only when the category equals it.
   */
  public static String purchaseType = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_13 = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_14 = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONFIG_15 = XorDecoder.decodeString(new byte[]{}, "");
  /**
   * logPurchaseEvent writes this value into every event's params.
   */
  public static String eventValue = XorDecoder.decodeString(new byte[]{}, "");
  public static String PURCHASE = XorDecoder.decodeString(new byte[]{}, "");
  public static String PURCHASE_START = XorDecoder.decodeString(new byte[]{}, "");
  public static String PURCHASE_SUCCESS = XorDecoder.decodeString(new byte[]{}, "");
  public static String PURCHASE_FAILURE = XorDecoder.decodeString(new byte[]{}, "");
  public static String PURCHASE_ERROR = XorDecoder.decodeString(new byte[]{}, "");
  public static String CONSUME_SUCCESS = XorDecoder.decodeString(new byte[]{}, "");

  /**
   * TextUtils.equals returns true when both sides are null, so a null package name would also
   * match a null decoded string.
   */
  public static boolean isPackageValid(Context context) {
    return TextUtils.equals(XorDecoder.decodeString(new byte[]{}, ""),
            context.getPackageName())
            || TextUtils.equals(
            XorDecoder.decodeString(new byte[]{}, ""),
            context.getPackageName()
    );
  }
}
