/*
 * Encrypts and decrypts UTF-8 text with AES-CBC. A fresh random IV is put before each ciphertext,
 * so the output carries everything except the key. decrypt reverses the layout by splitting off
 * the first 16 bytes as the IV.
 */
package cn.mibetia.supersdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * "Mixed" mode: AES/CBC/PKCS5Padding with a 16-char key and a random 16-byte IV put before the
 * cipher bytes; the whole is URL-safe Base64 without padding.
 */
public class CryptoUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String data, String key) throws Exception {
        byte[] iv = new byte[16];
        // A new IV on each call means the same plaintext and key give a different output every
        // time.
        RANDOM.nextBytes(iv);
        byte[] enc = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Layout is IV (16 bytes) followed by ciphertext. For example, 5 bytes of text pad to 16
        // cipher bytes, making 32 bytes in all and 43 Base64 characters without padding.
        byte[] out = new byte[16 + enc.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        // The input is trimmed first, so surrounding whitespace or a trailing newline does not
        // break decoding.
        byte[] in = Base64.decode(data.trim(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // Bytes 0–15 are taken as the IV and the rest as ciphertext, matching encrypt's layout.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return c;
    }
}
