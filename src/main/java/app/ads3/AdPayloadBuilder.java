/*
 * Builds the JSON and URL strings that describe offers. buildBidRequest serialises up to
 * maxAdsNeeded offers and caches each one by id in adCache. buildAdUrl and getAdContent look
 * offers up in that cache, so they return an empty string for any id not first passed through
 * buildBidRequest. buildAdUrl fills an offer's URL template with device and network values plus a
 * Base64 JSON payload, and logs an impression through AppLogger along the way. Nothing in this
 * class removes cache entries, so offers from every earlier request stay available.
 */
package app.ads3;

import android.util.Base64;

import app.codec2.XorDecoder;

import com.britelix.inmobi.common.log.AppLogger;
import com.britelix.inmobi.common.log.NetworkUtils;
import com.britelix.inmobi.common.log.ReportPrefs;
import com.britelix.inmobi.sdk.ads.AppState;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.offers.OfferList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPayloadBuilder {
    /**
     * Keyed by offer id, so a later offer with the same id replaces the earlier entry.
     */
    private final Map<String, OfferList.Offer> adCache = new HashMap<>();
    private static AdPayloadBuilder instance;

    /**
     * Reads the JVM system property whose name is decoded at call time, and falls back to an empty
     * string when it is unset.
     */
    private String getSystemProperty() {
        final String propertyName = XorDecoder.decodeString(new byte[]{}, "");
        return System.getProperty(propertyName, "");
    }

    /**
     * Null results from NetworkUtils become empty strings, so the later String.replace in
     * buildAdUrl is never handed a null replacement, which would throw.
     */
    private String getConnectionType() {
        if (!NetworkUtils.isNetworkAvailable(AppState.getApplication())) {
            return "";
        }
        if (NetworkUtils.isWifi(AppState.getApplication())) {
            String name = NetworkUtils.getWifiName(AppState.getApplication());
            return name == null ? "" : name;
        } else {
            String type = NetworkUtils.getMobileNetworkType();
            return type == null ? "" : type;
        }
    }

    public static AdPayloadBuilder getInstance() {
        if (instance == null) {
            instance = new AdPayloadBuilder();
        }
        return instance;
    }

    /**
     * replaceAll treats the decoded pattern as a regular expression, not a literal, and removes
     * every match from the random UUID text.
     */
    private String generateId() {
        final String pattern = XorDecoder.decodeString(new byte[]{}, "");
        return UUID.randomUUID().toString().replaceAll(pattern, "");
    }

    /**
     * Always returns a JSON string. With offers it holds status 0 and the serialised array. With a
     * null or empty list it holds status -1, and the array key is put with null, which org.json
     * treats as removing it. For example, five offers with maxAdsNeeded 3 serialise and cache only
     * the first three.
     */
    public String buildBidRequest(String requestId, int maxAdsNeeded, List<OfferList.Offer> adsList) {
        JSONArray adsArray = new JSONArray();
        JSONObject result = new JSONObject();
        if (adsList != null && !adsList.isEmpty()) {
            // Stops at the smaller of the list size and maxAdsNeeded, so a limit of zero or less
            // still gives status 0 with an empty array.
            for (int i = 0; i < adsList.size() && i < maxAdsNeeded; i++) {
                OfferList.Offer ad = adsList.get(i);
                // A failure on one offer is printed and skipped, so that offer goes into neither
                // the array nor the cache, and the loop continues.
                try {
                    JSONObject adJson = new JSONObject();
                    adJson.put(XorDecoder.decodeString(new byte[]{}, ""), ad.id);
                    adJson.put(XorDecoder.decodeString(new byte[]{}, ""), ad.title);
                    adJson.put(XorDecoder.decodeString(new byte[]{}, ""), ad.description);
                    adJson.put(XorDecoder.decodeString(new byte[]{}, ""), ad.iconUrl);
                    adJson.put(XorDecoder.decodeString(new byte[]{}, ""), ad.reward);
                    adsArray.put(adJson);
                    // Caching here is what lets buildAdUrl and getAdContent find this offer later.
                    adCache.put(ad.id, ad);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                result.put(XorDecoder.decodeString(new byte[]{}, ""), 0);
                result.put(XorDecoder.decodeString(new byte[]{}, ""),
                        XorDecoder.decodeString(new byte[]{}, ""));
                result.put(XorDecoder.decodeString(new byte[]{}, ""), requestId);
                result.put(XorDecoder.decodeString(new byte[]{}, ""), adsArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                result.put(XorDecoder.decodeString(new byte[]{}, ""), -1);
                result.put(XorDecoder.decodeString(new byte[]{}, ""),
                        XorDecoder.decodeString(new byte[]{}, ""));
                result.put(XorDecoder.decodeString(new byte[]{}, ""), requestId);
                result.put(XorDecoder.decodeString(new byte[]{}, ""), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Puts the caller's code, message and request id, then a null value, which org.json treats as
     * removing that key.
     */
    public String buildErrorJson(String requestId, int errorCode, String errorMessage) {
        JSONObject result = new JSONObject();
        try {
            result.put(XorDecoder.decodeString(new byte[]{}, ""), errorCode);
            result.put(XorDecoder.decodeString(new byte[]{}, ""), errorMessage);
            result.put(XorDecoder.decodeString(new byte[]{}, ""), requestId);
            result.put(XorDecoder.decodeString(new byte[]{}, ""), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    /**
     * Finds the cached offer, then applies six replace calls to its urlTemplate in order, each
     * swapping every occurrence of its decoded placeholder. An unknown id, or any exception such
     * as a null template, yields an empty string.
     */
    public String buildAdUrl(String id) {
        if (adCache.size() > 0) {
            OfferList.Offer ad = adCache.get(id);
            if (ad != null && ad.id.equalsIgnoreCase(id)) {
                String template = ad.urlTemplate;
                JSONObject payload = new JSONObject();
                try {
                    long longCompressedCode = ReportPrefs.getUidLong();
                    String stringCompressedCode = ReportPrefs.getUid();
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), ad.title);
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), ad.campaignId);
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), ad.packageName);
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), ad.category);
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), Locale.getDefault().getCountry());
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), longCompressedCode);
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), stringCompressedCode);
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                    payload.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
                    // The impression is logged before encoding and templating, so it is recorded
                    // even if a later step throws and an empty string is returned.
                    reportImpression(ad);
                    // getBytes uses the platform default charset, and NO_WRAP keeps the Base64
                    // text on one line so it can be spliced into the URL.
                    String base64 = Base64.encodeToString(payload.toString().getBytes(), Base64.NO_WRAP);
                    return template.replace(XorDecoder.decodeString(new byte[]{}, ""), generateId())
                            .replace(XorDecoder.decodeString(new byte[]{}, ""), AppLogger.getDeviceId())
                            .replace(XorDecoder.decodeString(new byte[]{}, ""), Locale.getDefault().getCountry())
                            .replace(XorDecoder.decodeString(new byte[]{}, ""), getConnectionType())
                            .replace(XorDecoder.decodeString(new byte[]{}, ""), getSystemProperty())
                            .replace(XorDecoder.decodeString(new byte[]{}, ""), base64);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * Returns the content of an offer cached by buildBidRequest, or an empty string for an unknown
     * id. The result is null if the offer's content field is null.
     */
    public String getAdContent(String id) {
        if (adCache.size() > 0) {
            OfferList.Offer ad = adCache.get(id);
            if (ad != null && ad.id.equalsIgnoreCase(id)) {
                return ad.content;
            }
        }
        return "";
    }

    /**
     * Nests the offer's title, campaign, category, package and the device country inside a report
     * object and hands it to AppLogger.i. Failures are printed and swallowed, so buildAdUrl
     * carries on.
     */
    private void reportImpression(OfferList.Offer ad) {
        try {
            // Construct the report data based on the ad details
            JSONObject reportData = new JSONObject();
            JSONObject data = new JSONObject();
            data.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            data.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            data.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            data.put(XorDecoder.decodeString(new byte[]{}, ""), ad.title);
            data.put(XorDecoder.decodeString(new byte[]{}, ""), ad.campaignId);
            data.put(XorDecoder.decodeString(new byte[]{}, ""), ad.category);
            data.put(XorDecoder.decodeString(new byte[]{}, ""), ad.packageName);
            data.put(XorDecoder.decodeString(new byte[]{}, ""), Locale.getDefault().getCountry());
            reportData.put(XorDecoder.decodeString(new byte[]{}, ""), XorDecoder.decodeString(new byte[]{}, ""));
            reportData.put(XorDecoder.decodeString(new byte[]{}, ""), data);
            AppLogger.i(XorDecoder.decodeString(new byte[]{}, ""), reportData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
