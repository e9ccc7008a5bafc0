/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode. Ciphertext travels as URL-safe, unpadded,
 * unwrapped Base64. Both directions build their Cipher through one helper, so the same key string
 * must be passed to each.
 */
package cn.mibetia.supersdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding with a 16-char key; cipher text is URL-safe Base64 without padding.
 */
public class AesUtil {

    public static String encrypt(String data, String key) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // Decoding uses the same Base64 flags as encrypt. Text encoded with other flags, such as
        // standard '+' and '/', will not round-trip.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is used as raw UTF-8 bytes, so it must come to 16, 24 or 32 bytes. Sixteen ASCII
        // characters give 16 bytes and AES-128, while any other length makes init throw.
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return c;
    }
}
