/*
 * Singleton that tracks the gap between the device clock and a reference time. startSync seeds the
 * reference with the current time and subscribes to AdClient response events. Each response whose
 * JSON carries a positive time field resets the reference through setServerTime.
 */
package ads2;

import org.json.JSONObject;

import api.ApiEvent;
import app.codec2.XorDecoder;
import events.EventDispatcher;
import events.EventListener;
import net.AdClient;

public class SyncClock implements EventListener {
    private static SyncClock instance;
    private long offsetMillis = 0L;
    private long lastTimestamp;

    public static SyncClock getInstance() {
        if (instance == null) {
            instance = new SyncClock();
        }
        return instance;
    }

    private long now() {
        return System.currentTimeMillis();
    }

    private void syncFromJson(String json) {
        try {
            XorDecoder.decodeString(new byte[]{}, "");
            XorDecoder.decodeString(new byte[]{}, "");
            JSONObject jsonObject = new JSONObject(json);
            // A reply without the field, or one that fails to parse and is caught below, leaves
            // the offset unchanged; a non-positive time is ignored as well.
            if (jsonObject.has(XorDecoder.decodeString(new byte[]{}, ""))) {
                long serverTime = jsonObject.getLong(XorDecoder.decodeString(new byte[]{}, ""));
                if (serverTime > 0L) {
                    setServerTime(serverTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSync() {
        setServerTime(System.currentTimeMillis());
        EventDispatcher.getInstance().addListener(this, AdClient.EVENT_RESPONSE);
    }

    /**
     * Returns device time minus the offset, which is the last reference time plus the time elapsed
     * since it was set. For example, a reference of 1000 set when now is 1500 gives an offset of
     * 500, and at 1800 this returns 1300.
     */
    public long getElapsedMillis() {
        return now() - offsetMillis;
    }

    @Override
    public void onEvent(int eventType, Object extra) {
        if (eventType == AdClient.EVENT_RESPONSE) {
            syncFromJson(((ApiEvent) extra).data);
        }
    }

    public void setServerTime(long time) {
        lastTimestamp = time;
        offsetMillis = now() - lastTimestamp;
    }
}
