/*
 * Decides whether a placement may show again from two limits: a minimum interval since the last
 * show and a maximum show count. The count is stored through AppUtils under a key made of a prefix
 * plus the placement id; it is read once in the constructor and written on each recordShown and
 * reset. The last shown time lives only in memory. AdManager sets both limits after construction
 * and calls canShow before each show.
 */
package app.banner;

import android.content.Context;

import app.codec2.XorDecoder;
import app.util.AppUtils;

public class FrequencyCap {
    private static String PREFIX = "";
    private long capSeconds;
    private int capCount;
    /**
     * Starts at 0 on every construction, so the interval limit never blocks the first show after a
     * restart.
     */
    private long lastShownTime;
    private int shownCount;
    private final String keyBase;
    private Context context;
    private String placementId;

    static {
        PREFIX = XorDecoder.decodeString(new byte[]{}, "");
    }

    public FrequencyCap(Context context, String placementId) {
        this.keyBase = XorDecoder.decodeString(new byte[]{}, "");
        this.capSeconds = -1;
        this.capCount = -1;
        this.lastShownTime = 0;
        this.shownCount = 0;
        this.placementId = "";
        this.context = context;
        this.placementId = placementId;
        this.shownCount = AppUtils.getInt(this.context, buildKey(), 0);
    }

    private String buildKey() {
        StringBuilder sb = new StringBuilder();
        sb.append(PREFIX);
        sb.append(this.placementId);
        return sb.toString();
    }

    private void save() {
        AppUtils.putInt(this.context, buildKey(), this.shownCount);
    }

    /**
     * Either limit blocks, and a limit of 0 or below is off. Example: capSeconds 30 with the last
     * show 12 seconds ago gives 12000 <= 30000, so capped; with capCount 3 and shownCount 3 it is
     * capped whatever the time.
     */
    private boolean isCapped() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean countReached = false;
        boolean withinInterval = this.capSeconds > 0 && currentTimeMillis - this.lastShownTime <= this.capSeconds * 1000;
        if (this.capCount > 0 && this.shownCount >= this.capCount) {
            countReached = true;
        }
        boolean capped = withinInterval || countReached;
        String sb = XorDecoder.decodeString(new byte[]{}, "") +
                this.placementId +
                XorDecoder.decodeString(new byte[]{}, "") +
                capped +
                XorDecoder.decodeString(new byte[]{}, "") +
                (currentTimeMillis - this.lastShownTime) +
                XorDecoder.decodeString(new byte[]{}, "") +
                this.capSeconds +
                XorDecoder.decodeString(new byte[]{}, "") +
                this.shownCount +
                XorDecoder.decodeString(new byte[]{}, "") +
                this.capCount;

        return capped;
    }

    public void recordShown() {
        this.shownCount++;
        this.lastShownTime = System.currentTimeMillis();
        save();
    }

    public boolean canShow() {
        return !isCapped();
    }

    public void setCapCount(int count) {
        this.capCount = count;
    }

    public void setCapSeconds(int seconds) {
        this.capSeconds = seconds;
    }

    /**
     * Clears only the count; lastShownTime is kept, so an interval still running keeps blocking.
     */
    public void reset() {
        this.shownCount = 0;
        save();
    }
}
