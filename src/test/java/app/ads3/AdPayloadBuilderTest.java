/*
 * Checks that AdPayloadBuilder's bid request serves no more offers than asked. The served offers
 * stay in the singleton for later content and URL lookups, while unserved ids yield empty strings.
 */
package app.ads3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Iterator;

import app.offers.OfferList;

@RunWith(RobolectricTestRunner.class)
public class AdPayloadBuilderTest {

    /**
     * A fixture offer whose fields derive from its id, with a loopback URL template.
     */
    private static OfferList.Offer offer(String id, int reward) {
        OfferList.Offer offer = new OfferList.Offer();
        offer.id = id;
        offer.title = "title " + id;
        offer.reward = reward;
        offer.content = "content " + id;
        offer.urlTemplate = "https://127.0.0.1/offer";
        return offer;
    }

    /** The payload's keys are hidden; the offers are the array among its values. */
    private static JSONArray offers(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        // Returns the first array in key iteration order, or null when none holds one.
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            Object value = object.get(keys.next());
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
        }
        return null;
    }

    @Test
    public void bidRequestTakesAtMostTheOffersAskedForAndKeepsThemForTheClick() throws Exception {
        AdPayloadBuilder builder = AdPayloadBuilder.getInstance();
        // Asks for one offer out of two, so only "a" is served.
        String json = builder.buildBidRequest("r1", 1, Arrays.asList(offer("a", 30), offer("b", 40)));
        JSONArray offers = offers(json);
        assertNotNull(offers);
        assertEquals(1, offers.length());
        // The served offer's first value is 30, offer a's reward, showing the first offer was
        // taken.
        assertEquals("30", offers.getJSONObject(0).get(offers.getJSONObject(0).keys().next()).toString());

        assertEquals("content a", builder.getAdContent("a"));
        // Offer b was not served, so its content is empty.
        assertEquals("", builder.getAdContent("b"));
        // the url of an offer not served is empty; a served one is built without throwing
        assertEquals("", builder.buildAdUrl("b"));
        assertNotNull(builder.buildAdUrl("a"));
    }
}
