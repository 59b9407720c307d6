// Stand-in for the security SDK's dynamic data encryption: AES/CBC under a random key that is made
// once and kept in the app's private preferences; the text form is Base64 of IV and cipher text.
package com.taobao.wireless.security.sdk.dynamicdataencrypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class IDynamicDataEncryptComponent {
    private static final String PREFS = "security_guard";
    private static final String KEY = "ddp_key";
    private static final int IV_LENGTH = 16;

    private final Context context;
    private SecretKeySpec key;

    public IDynamicDataEncryptComponent(Context context) {
        this.context = context;
    }

    /** The text encrypted, or null when it can't be. */
    public String dynamicEncryptDDp(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The text decrypted, or null when it isn't one that dynamicEncryptDDp made with this key. */
    public String dynamicDecryptDDp(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The same encryption as dynamicEncryptDDp: the component has one scheme. */
    public String dynamicEncrypt(String plain) {
        return dynamicEncryptDDp(plain);
    }

    public String dynamicDecrypt(String encrypted) {
        return dynamicDecryptDDp(encrypted);
    }

    private synchronized SecretKeySpec key() {
        if (key == null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String stored = preferences.getString(KEY, null);
            byte[] raw;
            if (stored == null) {
                raw = new byte[16];
                new SecureRandom().nextBytes(raw);
                preferences.edit().putString(KEY, Base64.encodeToString(raw, Base64.NO_WRAP)).apply();
            } else {
                raw = Base64.decode(stored, Base64.NO_WRAP);
            }
            key = new SecretKeySpec(raw, "AES");
        }
        return key;
    }
}
