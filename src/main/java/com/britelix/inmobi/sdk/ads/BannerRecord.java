package com.britelix.inmobi.sdk.ads;

/** A banner record handed to the game (AdCallbacks.processBannerAds); no member is read in the tree. */
public class BannerRecord {
}
