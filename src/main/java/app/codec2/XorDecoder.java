/*
 * XORs bytes with a key's characters, cycling through the key by index modulo its length.
 */
package app.codec2;

public class XorDecoder {
    /**
     * Changes the caller's array in place and then builds a String from it with the platform
     * charset. Only the low eight bits of each key character take effect.
     */
    public static String decodeString(byte[] byteArray, String key) {
        // XOR each byte with the key, cycling through the key
        int byteLen = byteArray.length;
        int keyLen = key.length();
        for (int pos = 0; pos < byteLen; pos++) {
            byteArray[pos] ^= key.charAt(pos % keyLen);
        }
        return new String(byteArray);
    }

    /**
     * Applies the same XOR as decodeString but returns the changed input array itself rather than
     * a String.
     */
    public static byte[] xorInPlace(byte[] input, String key) {
        int dataLength = input.length;
        int keyLength = key.length();
        byte xorResult;
        for (int i = 0; i < dataLength; i++) {
            xorResult = (byte) (key.charAt(i % keyLength));
            input[i] = (byte) (input[i] ^ xorResult);
        }
        return input;
    }
}
