package com.adjust.sdk;

/** Stand-in for Adjust SDK v4 OnAttributionChangedListener. */
public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
