/*
 * Produces MD5 digests of UTF-8 text as 32 lower-case hex characters. hash, the name used for
 * request-param signatures, delegates to md5.
 */
package cn.mibetia.supersdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex.
 */
public class HashUtil {

    public static String md5(String data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff turns a signed byte into 0–255 before formatting, so -1 prints
                // as "ff" and 10 as "0a". Each byte then always takes two characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 algorithm is rethrown unchecked, so callers need no try/catch.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The sign digest of request params.
     */
    public static String hash(String data) {
        return md5(data);
    }
}
