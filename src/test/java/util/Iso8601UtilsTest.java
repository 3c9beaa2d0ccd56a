/*
 * Checks that formatIso with milliseconds and parseIso round-trip a UTC time, and that bad digits
 * and numeric offsets are parse errors.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;

import org.junit.Test;

public class Iso8601UtilsTest {

    @Test
    public void dateRoundTrips() throws Exception {
        Date date = new Date(1637678147123L); // 2021-11-23T14:35:47.123Z: no field needs padding
        String text = Iso8601Utils.formatIso(date, true);
        assertEquals("2021-11-23T14:35:47.123Z", text);
        ParsePosition position = new ParsePosition(0);
        assertEquals(date, Iso8601Utils.parseIso(text, position));
        // The parser must consume the whole string, the trailing Z included.
        assertEquals(text.length(), position.getIndex());
    }

    @Test
    public void badInputAndOffsetsAreParseErrors() {
        // "1x" puts a letter where the month's second digit belongs.
        for (String text : new String[]{"2021-1x-23", "2021-11-23T14:35:47+01:00"}) {
            try {
                Iso8601Utils.parseIso(text, new ParsePosition(0));
                fail(text); // an offset zone's id is built with a hidden prefix
            } catch (ParseException expected) {
            }
        }
    }
}
