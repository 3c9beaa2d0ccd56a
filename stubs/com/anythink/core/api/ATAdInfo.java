// Stand-in for the AnyThink (TopOn) SDK's info on a loaded ad (com.anythink.core.api.ATAdInfo).
package com.anythink.core.api;

public class ATAdInfo {
    private final double ecpm;

    public ATAdInfo(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }
}
