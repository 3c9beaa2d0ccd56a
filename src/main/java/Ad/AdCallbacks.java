/*
 * Declares the callbacks the game side is given: 30 methods, of which 18 take a string, a record
 * list or a flag and return a boolean, and 12 return nothing. The interface fixes only the
 * signatures; what each boolean result means is left to the class that implements it.
 */
package Ad;

import java.util.List;

import com.britelix.inmobi.sdk.ads.BannerRecord;
import com.britelix.inmobi.sdk.ads.ConfigRecord;
import com.britelix.inmobi.sdk.ads.SessionRecord;

/** The results pushed to the game's JavaScript. */
public interface AdCallbacks {
    boolean isRequestAllowed(String requestId);

    boolean validateSlot(String slotId);

    boolean handleSessionKey(String publisherId);

    boolean handleRequestId(String impressionGuid);

    boolean handleAdUrl(String url);

    boolean checkCache(String exc);

    boolean handleClickUrl(String exc);

    boolean handleImpressionUrl(String impressionUrl);

    boolean handleErrorCode(String errorCode);

    /**
     * Four methods take lists instead of strings: two take ConfigRecord lists, one takes
     * BannerRecord and one takes SessionRecord.
     */
    boolean processPrimaryAds(List<ConfigRecord> configRecords);

    boolean processSecondaryAds(List<ConfigRecord> configRecords);

    boolean processBannerAds(List<BannerRecord> configRecords);

    boolean processFilteredAds(List<SessionRecord> configRecords);

    boolean validateRequest(String messageType);

    boolean checkPermission(String permission);

    boolean checkRequestLimit(String info);

    /**
     * setDebugMode is the only boolean-returning method that takes a boolean rather than a string
     * or a list.
     */
    boolean setDebugMode(boolean debug);

    void logDebug(String message);

    void logEvent(String message);

    void logWarning(String message);

    void logVerbose(String message);

    void logTrace(String message);

    void logMessage(String message);

    void logError(String message);

    void logFailure(String message);

    void logNotice(String message);

    void reset();

    boolean checkConnection(String key);

    void logInfo(String message);

    void logStatus(String status);
}
