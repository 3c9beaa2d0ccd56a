/*
 * Charset the wire decoder uses for strings, which is UTF-8.
 */
package wire;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

final class Encodings {
    static final Charset CHARSET = StandardCharsets.UTF_8;
}
