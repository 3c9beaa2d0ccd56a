/*
 * Wraps two javax.crypto ciphers built from one 8-byte key, one for encryption and one for
 * decryption, and converts between bytes and lowercase hex text. encryptString encrypts and then
 * hex-encodes. decryptString hex-decodes and then decrypts, catching any failure. The no-arg
 * constructor uses a key decoded when the class loads.
 */
package util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.codec2.XorDecoder;

public class CryptoHelper {
    private static String defaultKey;

    static {
        String str = "";
        defaultKey = XorDecoder.decodeString(new byte[]{}, str);
    }

    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

    public CryptoHelper() throws Exception {
        this(defaultKey);
    }

    public static String bytesToHex(byte[] bArr) throws Exception {
        int length = bArr.length;
        StringBuffer stringBuffer = new StringBuffer(length * 2);
        for (int i = 0; i < length; i++) {
            // Adding 256 turns a signed byte into its unsigned value, so -1 becomes 255 and the
            // output is "ff".
            int i2 = bArr[i];
            while (i2 < 0) {
                i2 += 256;
            }
            // Values below 16 give a single hex digit from Integer.toString, so another decoded
            // string is appended first; for example, 10 alone would give "a".
            if (i2 < 16) {
                stringBuffer.append(XorDecoder.decodeString(new byte[]{}, ""));
            }
            stringBuffer.append(Integer.toString(i2, 16));
        }
        return stringBuffer.toString();
    }

    /**
     * Expects an even count of hex characters. A non-hex pair makes parseInt throw
     * NumberFormatException. With an odd count, the final two-byte slice runs past the array and
     * throws.
     */
    public static byte[] hexToBytes(String str) throws Exception {
        byte[] bytes = str.getBytes();
        int length = bytes.length;
        byte[] bArr = new byte[(length / 2)];
        for (int i = 0; i < length; i += 2) {
            int i2 = Integer.parseInt(new String(bytes, i, 2), 16);
            bArr[i / 2] = (byte) i2;
        }
        return bArr;
    }

    public CryptoHelper(String str) throws Exception {
        Key key = buildKey(str.getBytes());
        this.encryptCipher = Cipher.getInstance(XorDecoder.decodeString(new byte[]{}, ""));
        this.encryptCipher.init(Cipher.ENCRYPT_MODE, key);
        this.decryptCipher = Cipher.getInstance(XorDecoder.decodeString(new byte[]{}, ""));
        this.decryptCipher.init(Cipher.DECRYPT_MODE, key);
    }

    /**
     * Copies at most the first 8 key bytes. A 5-byte key ends with 3 zero bytes from the fresh
     * array, and a 12-byte key loses its last 4.
     */
    private Key buildKey(byte[] bArr) throws Exception {
        byte[] bArr2 = new byte[8];
        int i = 0;
        while (i < bArr.length && i < 8) {
            bArr2[i] = bArr[i];
            i++;
        }
        return new SecretKeySpec(bArr2, XorDecoder.decodeString(new byte[]{}, ""));
    }

    public String encryptString(String str) throws Exception {
        return bytesToHex(encryptBytes(str.getBytes()));
    }

    /**
     * Decryption is serialized on the cipher object, because a Cipher keeps state across doFinal
     * calls.
     */
    public byte[] decryptBytes(byte[] bArr) throws Exception {
        synchronized (this.decryptCipher) {
            return this.decryptCipher.doFinal(bArr);
        }
    }

    /**
     * Any failure in hex parsing or decryption is caught, its stack trace is printed, and the
     * initial str2 value is returned instead of an exception.
     */
    public String decryptString(String str) throws Exception {
        String str2 = "";
        try {
            return new String(decryptBytes(hexToBytes(str)));
        } catch (Exception e) {
            e.printStackTrace();
            XorDecoder.decodeString(new byte[]{}, str2);
            e.getMessage();
            return str2;
        }
    }

    public byte[] encryptBytes(byte[] bArr) throws Exception {
        return this.encryptCipher.doFinal(bArr);
    }
}
