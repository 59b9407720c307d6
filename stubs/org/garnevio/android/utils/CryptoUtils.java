// Stand-in for a helper library's cipher helper (org.garnevio.android.utils): AES under a key
// made from the given key string, the cipher text in Base64.
package org.garnevio.android.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] raw = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(raw, "AES"));
        return cipher;
    }

    public static String encrypt(String key, String plain) throws Exception {
        if (plain == null) {
            return null;
        }
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }
}
