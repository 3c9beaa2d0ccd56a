/*
 * Routes the AdCallbacks methods it implements onto one abstract hook, dispatch, so a subclass
 * handles all of them in one place. Each method passes a freshly decoded event key and a string
 * payload. Plain strings go through unchanged, booleans become text by concatenation, and record
 * lists are first rendered to one string by the shared RecordFormatter instance. Methods with a
 * boolean result return whatever dispatch returns, while the void logging methods and reset
 * discard it. No state is kept here, so any threading or ordering rules belong to the subclass.
 */
package Ad;

import java.util.List;

import app.codec2.XorDecoder;

import com.britelix.inmobi.sdk.ads.BannerRecord;
import com.britelix.inmobi.sdk.ads.ConfigRecord;
import com.britelix.inmobi.sdk.ads.RecordFormatter;
import com.britelix.inmobi.sdk.ads.SessionRecord;

public abstract class AbstractEventSink implements AdCallbacks {

    /**
     * Receives the event key and payload for every callback below. Its boolean result becomes the
     * return value of the boolean callbacks and is ignored by the void ones.
     */
    protected abstract boolean dispatch(String event, String data);

    @Override
    public boolean isRequestAllowed(String requestId) {
        // The key is decoded again on each call, and the request id is passed as the payload
        // unchanged.
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), requestId);
    }

    @Override
    public boolean validateSlot(String slotId) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), slotId);
    }

    @Override
    public boolean handleSessionKey(String publisherId) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), publisherId);
    }

    @Override
    public boolean handleRequestId(String impressionGuid) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), impressionGuid);
    }

    @Override
    public boolean handleAdUrl(String url) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), url);
    }

    @Override
    public boolean checkCache(String exc) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), exc);
    }

    @Override
    public boolean handleClickUrl(String exc) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), exc);
    }

    @Override
    public boolean handleImpressionUrl(String impressionUrl) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), impressionUrl);
    }

    @Override
    public boolean handleErrorCode(String errorCode) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), errorCode);
    }

    @Override
    public boolean processPrimaryAds(List<ConfigRecord> configRecords) {
        // The config records are rendered to a single string by the RecordFormatter singleton
        // before dispatch, so the subclass only ever sees text. The three other list callbacks
        // below work the same way.
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), RecordFormatter.getInstance().format(configRecords));
    }

    @Override
    public boolean processSecondaryAds(List<ConfigRecord> configRecords) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), RecordFormatter.getInstance().format(configRecords));
    }

    @Override
    public boolean processBannerAds(List<BannerRecord> configRecords) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), RecordFormatter.getInstance().format(configRecords));
    }

    @Override
    public boolean processFilteredAds(List<SessionRecord> configRecords) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), RecordFormatter.getInstance().format(configRecords));
    }
    @Override
    public boolean validateRequest(String messageType) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), messageType);
    }

    @Override
    public boolean checkPermission(String permission) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), permission);
    }

    @Override
    public boolean checkRequestLimit(String info) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), info);
    }

    @Override
    public boolean setDebugMode(boolean debug) {
        // String concatenation turns the flag into its text form, so passing true sends the
        // payload "true".
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), "" + debug);
    }

    @Override
    public void logDebug(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logEvent(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logWarning(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logVerbose(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logTrace(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logMessage(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logError(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logFailure(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void logNotice(String message) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), message);
    }

    @Override
    public void reset() {
        // Both the key and the payload are decoded strings, so reset carries no caller data.
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
    }

    @Override
    public boolean checkConnection(String key) {
        return dispatch(XorDecoder.decodeString(new byte[]{}, ""), key);
    }

    @Override
    public void logInfo(String message) {
        // Concatenating with a string literal means a null message arrives as the text "null",
        // whereas the other log methods pass a null reference through as is.
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), "" + message);
    }

    @Override
    public void logStatus(String status) {
        dispatch(XorDecoder.decodeString(new byte[]{}, ""), status);
    }

}
