package app.text;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * 判断字符串是否为 null 或全为空格
     * @param s 待判定字符串
     * @return 字符串为 null 或全空格则为true，否则为false
     */
    public static boolean isBlank(String s) {
        return s == null
                || "".equals(s.trim());
    }
}
