/*
 * Converts strings to and from GZIP data held in a String. A charset name from XorDecoder is used
 * when turning bytes into characters and back. compress writes the input's bytes through
 * GZIPOutputStream and turns the output into a String. decompress encodes its input back to bytes
 * and inflates them. Both methods return null or empty input unchanged.
 */
package app.text;

import app.codec2.XorDecoder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * GZIP压缩工具类
 */
public class GzipUtil {

    /**
     * GZIP解压缩
     * @param string 待解压缩字符串
     * @return 解压后的字符串，为 null 或空时返回原始字符串
     * @throws IOException 异常
     */
    public static String decompress(String string) throws IOException {
        if (string == null || string.length() == 0) {
            return string;
        }

        // The GZIPInputStream constructor reads the header, so input that is not GZIP fails here
        // with an IOException. try-with-resources closes both streams on every path.
        try (GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(string.getBytes(XorDecoder.decodeString(new byte[]{}, ""))));
             BufferedReader br = new BufferedReader(new InputStreamReader(gis, XorDecoder.decodeString(new byte[]{}, "")))) {

            String outStr = "";
            char[] chars = new char[1024];
            int count;
            // Reads up to 1024 chars per pass until read returns -1; for example, 2500 chars take
            // reads of 1024, 1024 and 452.
            while ((count = br.read(chars)) != -1) {
                outStr += new String(chars, 0, count);
            }

            return outStr;
        }
    }

    /**
     * GZIP压缩
     * @param string 待压缩字符串
     * @return 压缩后的字符串，为 null 或空时返回原始字符串
     * @throws IOException 异常
     */
    public static String compress(String string) throws IOException {
        if (string == null || string.length() == 0) {
            return string;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();    // 缓冲区

        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes() uses the platform default charset, not the named one used elsewhere.
        gzip.write(string.getBytes());
        // close writes the GZIP trailer, which is needed before out is read, or the data would be
        // incomplete.
        gzip.close();

        return out.toString(XorDecoder.decodeString(new byte[]{}, ""));
    }
}
