/*
 * Formats Dates as ISO 8601 style text and parses such text back. Separators are written inline,
 * while field widths and several literals come from decoded strings. formatIso fills a
 * GregorianCalendar in the given zone and zero-pads each field. parseIso moves an index from a
 * ParsePosition through fixed-width fields, optional separators, an optional time part and a zone
 * designator, then builds the Date with a non-lenient calendar. Parse failures of any kind are
 * rethrown as one ParseException that carries the original cause.
 */
package util;

import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import app.codec2.XorDecoder;

public class Iso8601Utils {
    private static final String utcId = XorDecoder.decodeString(new byte[]{}, "");
    /**
     * Default zone for formatting; parsing also returns it for a 'Z' designator or for offsets
     * that match the two UTC strings.
     */
    private static final TimeZone utcZone = TimeZone.getTimeZone(XorDecoder.decodeString(new byte[]{}, ""));

    public static String formatIso(Date date, boolean withMillis) {
        return formatIso(date, withMillis, utcZone);
    }

    /**
     * Same as formatIso in utcZone, but without milliseconds.
     */
    public static String formatIsoUtc(Date date) {
        return formatIso(date, false, utcZone);
    }

    /**
     * Prepends zeros until the text reaches width; it never truncates. Value 7 with width 2 gives
     * "07", and 2024 with width 2 stays "2024". A minus sign counts toward the length, so -5 with
     * width 3 gives "0-5".
     */
    private static void appendPadded(StringBuilder sb, int value, int width) {
        String num = Integer.toString(value);
        int length = width - num.length();
        while (true) {
            int i3 = length - 1;
            if (length <= 0) {
                sb.append(num);
                return;
            } else {
                sb.append('0');
                length = i3;
            }
        }
    }

    /**
     * Returns the index of the first character at or after i that is not an ASCII digit, or
     * str.length() if none. For ("12.345Z", 3) it returns 6.
     */
    private static int skipDigits(String str, int i) {
        while (i < str.length()) {
            char charAt = str.charAt(i);
         if (charAt < '0') {
         return i;
         }
         if (charAt > '9') {
            return i;
         }
            i++;
        }
        return str.length();
    }

    /**
     * Parses str[i, i2) as a base-10 number. It throws NumberFormatException for bad bounds or any
     * non-digit, and an empty range returns 0. The value is built as a negative and negated at the
     * end: "42" goes 0, -4, -42, then returns 42. Character.digit also accepts non-ASCII Unicode
     * digits.
     */
    private static int parseDigits(String str, int i, int i2) throws NumberFormatException {
        if (i < 0 || i2 > str.length() || i > i2) {
            throw new NumberFormatException(str);
        }
        int i3 = 0;
        int pos = i;
        // The first digit is handled on its own so that a non-digit there is reported before the
        // loop.
        if (i < i2) {
            int digit = Character.digit(str.charAt(i), 10);
            if (digit < 0) {
                throw new NumberFormatException(XorDecoder.decodeString(new byte[]{}, "") + str.substring(i, i2));
            }
            i3 = -digit;
            pos++;
        }
        while (pos < i2) {
            int i4 = pos + 1;
            int digit2 = Character.digit(str.charAt(pos), 10);
            if (digit2 >= 0) {
                i3 = (i3 * 10) - digit2;
                pos = i4;
            } else {
                throw new NumberFormatException(XorDecoder.decodeString(new byte[]{}, "") + str.substring(i, i2));
            }
        }
        return -i3;
    }

    public static String formatIso(Date date, boolean withMillis, TimeZone timeZone) {
        String str;
        String str2 = "";
        Calendar gregorianCalendar = new GregorianCalendar(timeZone, Locale.US);
        gregorianCalendar.setTime(date);
        // These lengths only size the StringBuilder's initial capacity; they do not change the
        // text produced.
        int length = XorDecoder.decodeString(new byte[]{}, str2).length();
        int length2 = length + (withMillis ? XorDecoder.decodeString(new byte[]{}, str2).length() : 0);
        if (timeZone.getRawOffset() == 0) {
            str = XorDecoder.decodeString(new byte[]{}, str2);
        } else {
            str = XorDecoder.decodeString(new byte[]{}, str2);
        }
        int length3 = length2 + str.length();
        StringBuilder stringBuilder = new StringBuilder(length3);
        appendPadded(stringBuilder, gregorianCalendar.get(Calendar.YEAR), XorDecoder.decodeString(new byte[]{}, str2).length());
        stringBuilder.append('-');
        // Calendar.MONTH is zero-based, so 1 is added to get 1 through 12.
        appendPadded(stringBuilder, gregorianCalendar.get(Calendar.MONTH) + 1, XorDecoder.decodeString(new byte[]{}, str2).length());
        stringBuilder.append('-');
        appendPadded(stringBuilder, gregorianCalendar.get(Calendar.DAY_OF_MONTH), XorDecoder.decodeString(new byte[]{}, str2).length());
        stringBuilder.append('T');
        appendPadded(stringBuilder, gregorianCalendar.get(Calendar.HOUR_OF_DAY), XorDecoder.decodeString(new byte[]{}, str2).length());
        stringBuilder.append(':');
        appendPadded(stringBuilder, gregorianCalendar.get(Calendar.MINUTE), XorDecoder.decodeString(new byte[]{}, str2).length());
        stringBuilder.append(':');
        appendPadded(stringBuilder, gregorianCalendar.get(Calendar.SECOND), XorDecoder.decodeString(new byte[]{}, str2).length());
        if (withMillis) {
            stringBuilder.append('.');
            appendPadded(stringBuilder, gregorianCalendar.get(Calendar.MILLISECOND), XorDecoder.decodeString(new byte[]{}, str2).length());
        }
        // getOffset at this instant includes daylight saving, unlike the raw offset used above for
        // sizing. So a zone with a nonzero raw offset can still print 'Z', and a zone with a zero
        // raw offset can print an offset.
        int offset = timeZone.getOffset(gregorianCalendar.getTimeInMillis());
        if (offset != 0) {
            // For an offset of -19800000 ms, i2 is -330, which gives hours 5, minutes 30 and sign
            // '-'. abs keeps both parts positive.
            int i2 = offset / 60000;
            int abs = Math.abs(i2 / 60);
            int abs2 = Math.abs(i2 % 60);
            char c = '+';
            if (offset < 0) {
                c = '-';
            }
            stringBuilder.append(c);
            appendPadded(stringBuilder, abs, XorDecoder.decodeString(new byte[]{}, str2).length());
            stringBuilder.append(':');
            appendPadded(stringBuilder, abs2, XorDecoder.decodeString(new byte[]{}, str2).length());
        } else {
            stringBuilder.append('Z');
        }
        return stringBuilder.toString();
    }

    /**
     * Reads from parsePosition's index: 4 year digits, then 2 month digits and 2 day digits, each
     * optionally preceded by '-', so both compact and dashed dates are accepted.
     */
    public static Date parseIso(String str, ParsePosition parsePosition) throws ParseException {
        Exception exc;
        TimeZone timeZone;
        String str2 = "";
        try {
            int index = parsePosition.getIndex();
            int i = index + 4;
            int year = parseDigits(str, index, i);
            if (matchesCharAt(str, i, '-')) {
                i++;
            }
            int i2 = i + 2;
            int month = parseDigits(str, i, i2);
            if (matchesCharAt(str, i2, '-')) {
                i2++;
            }
            int i3 = i2 + 2;
            int day = parseDigits(str, i2, i3);
            boolean hasTime = matchesCharAt(str, i3, 'T');
            // A bare date with nothing after it returns midnight in the default zone, built with a
            // lenient calendar. It does not use the non-lenient UTC-aware path below.
            if (!hasTime && str.length() <= i3) {
                Calendar gregorianCalendar = new GregorianCalendar(year, month - 1, day);
                parsePosition.setIndex(i3);
                return gregorianCalendar.getTime();
            }
            int hour;
            int minute;
            int seconds;
            int millis;
            if (hasTime) {
                int i5 = i3 + 1;
                int i6 = i5 + 2;
                hour = parseDigits(str, i5, i6);
                if (matchesCharAt(str, i6, ':')) {
                    i6++;
                }
                int i7 = i6 + 2;
                minute = parseDigits(str, i6, i7);
                if (matchesCharAt(str, i7, ':')) {
                    i7++;
                }
                char next;
                // Seconds are read only if a character follows and it is not a zone designator;
                // otherwise seconds and milliseconds are 0, so "hh:mmZ" is accepted.
                if (str.length() > i7 && (next = str.charAt(i7)) != 'Z' && next != '+' && next != '-') {
                    i = i7 + 2;
                    seconds = parseDigits(str, i7, i);
                    // leap seconds are clamped to 59
                    if (seconds > 59 && seconds < 63) {
                        seconds = 59;
                    }
                    // The fraction uses at most 3 digits, and shorter fractions are scaled: ".5"
                    // becomes 500 ms, ".25" becomes 250 ms, ".123" becomes 123 ms. skipDigits
                    // moves i past every digit, so ".123456" reads 123 and i lands after the 6.
                    if (matchesCharAt(str, i, '.')) {
                        int i8 = i + 1;
                        i = skipDigits(str, i8 + 1);
                        int min = Math.min(i, i8 + 3);
                        int fraction = parseDigits(str, i8, min);
                        int i10 = min - i8;
                        if (i10 == 1) {
                            millis = fraction * 100;
                        } else if (i10 != 2) {
                            millis = fraction;
                        } else {
                            millis = fraction * 10;
                        }
                    } else {
                        millis = 0;
                    }
                } else {
                    i = i7;
                    seconds = 0;
                    millis = 0;
                }
            } else {
                // A date followed by text other than 'T' gets a midnight time, and that text must
                // be a zone designator.
                i = i3;
                hour = 0;
                minute = 0;
                seconds = 0;
                millis = 0;
            }
            // Once a time or trailing text is present, a zone designator is required; reaching the
            // end here throws.
            if (str.length() <= i) {
                throw new IllegalArgumentException(XorDecoder.decodeString(new byte[]{}, str2));
            }
            char charAt = str.charAt(i);
            if (charAt == 'Z') {
                timeZone = utcZone;
                i++;
            } else {
                if (charAt != '+' && charAt != '-') {
                    throw new IndexOutOfBoundsException(XorDecoder.decodeString(new byte[]{}, str2) + charAt
                            + XorDecoder.decodeString(new byte[]{}, str2));
                }
                // The offset runs to the end of the string, so nothing may follow it. Offsets
                // shorter than 5 characters get a decoded suffix before matching.
                String substring = str.substring(i);
                if (substring.length() < 5) {
                    substring = substring + XorDecoder.decodeString(new byte[]{}, str2);
                }
                i += substring.length();
                if (XorDecoder.decodeString(new byte[]{}, str2).equals(substring) || XorDecoder.decodeString(new byte[]{}, str2).equals(substring)) {
                    timeZone = utcZone;
                } else {
                    // The offset gets a decoded prefix to form a zone ID. If TimeZone.getTimeZone
                    // returns a zone whose ID differs even after stripping another decoded string,
                    // the offset is rejected. This catches unknown IDs, because getTimeZone falls
                    // back to GMT for them.
                    String sb6 = XorDecoder.decodeString(new byte[]{}, str2) + substring;
                    timeZone = TimeZone.getTimeZone(sb6);
                    String id = timeZone.getID();
                    if (!id.equals(sb6) && !id.replace(XorDecoder.decodeString(new byte[]{}, str2), "").equals(sb6)) {
                        throw new IndexOutOfBoundsException(XorDecoder.decodeString(new byte[]{}, str2) + sb6
                                + XorDecoder.decodeString(new byte[]{}, str2) + timeZone.getID());
                    }
                }
            }
            Calendar gregorianCalendar2 = new GregorianCalendar(timeZone);
            // Non-lenient, so out-of-range fields such as month 13 or day 32 throw
            // IllegalArgumentException from getTime, which the catch below handles. Month is
            // stored zero-based, hence month - 1.
            gregorianCalendar2.setLenient(false);
            gregorianCalendar2.set(Calendar.YEAR, year);
            gregorianCalendar2.set(Calendar.MONTH, month - 1);
            gregorianCalendar2.set(Calendar.DAY_OF_MONTH, day);
            gregorianCalendar2.set(Calendar.HOUR_OF_DAY, hour);
            gregorianCalendar2.set(Calendar.MINUTE, minute);
            gregorianCalendar2.set(Calendar.SECOND, seconds);
            gregorianCalendar2.set(Calendar.MILLISECOND, millis);
            // The index is advanced only on success. On failure it still holds the starting
            // position, which becomes the ParseException's error offset.
            parsePosition.setIndex(i);
            return gregorianCalendar2.getTime();
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            exc = e;
        } catch (IllegalArgumentException e2) {
            exc = e2;
        }
        String str3 = str == null ? null : "" + str + "";
        String message = exc.getMessage();
        // Exceptions with no usable message are described by their class name instead.
        if (message == null || message.isEmpty()) {
            message = XorDecoder.decodeString(new byte[]{}, str2) + exc.getClass().getName() + XorDecoder.decodeString(new byte[]{}, str2);
        }
        ParseException parseException = new ParseException(XorDecoder.decodeString(new byte[]{}, str2) + str3
                + XorDecoder.decodeString(new byte[]{}, str2) + message, parsePosition.getIndex());
        // Keeps the original exception as the cause so the underlying failure stays inspectable.
        parseException.initCause(exc);
        throw parseException;
    }

    private static boolean matchesCharAt(String str, int i, char c) {
        return i < str.length() && str.charAt(i) == c;
    }
}
