// Stand-in for the AnyThink (TopOn) SDK's ad status (com.anythink.core.api.ATAdStatusInfo).
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo top;

    public ATAdStatusInfo(ATAdInfo top) {
        this.top = top;
    }

    public boolean isReady() {
        return top != null;
    }

    public ATAdInfo getATTopAdInfo() {
        return top;
    }
}
