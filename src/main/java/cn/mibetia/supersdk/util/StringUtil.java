/*
 * Gives small string helpers: emptiness checks, random lower-case alphanumeric tokens, Base64 of
 * UTF-8 text, joining, and cleaning comma-separated product IDs. The null-tolerant helpers return
 * "" instead of null.
 */
package cn.mibetia.supersdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;

public class StringUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn from the 36-character alphabet with SecureRandom, so
            // randomString(4) might give "k3x9".
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** 参数串文本：null为空串 */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String base64Encode(String s) {
        // null or "" yields "" directly instead of encoding zero bytes.
        if (isEmpty(s)) {
            return "";
        }
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String join(String separator, List<String> items) {
        return TextUtils.join(separator, items);
    }

    /** 商品ID列表：去掉空白和空项，逗号分隔 */
    public static String formatProductList(String productList) {
        StringBuilder sb = new StringBuilder();
        if (productList != null) {
            // Blank entries are dropped and the rest trimmed: " a, ,b ," becomes "a,b", and null
            // or all-blank input gives "".
            for (String id : productList.split(",")) {
                if (id.trim().length() > 0) {
                    sb.append(sb.length() > 0 ? "," : "").append(id.trim());
                }
            }
        }
        return sb.toString();
    }

    /** ID文本：null为空串，去掉首尾空白 */
    public static String normalizeId(String id) {
        return id == null ? "" : id.trim();
    }
}
