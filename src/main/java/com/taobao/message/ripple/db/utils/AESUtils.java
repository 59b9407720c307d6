/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a 128-bit key
 * derived from a seed string, and carries the ciphertext as uppercase hex text. encrypt derives
 * the key, encrypts the string's bytes and hex-encodes the result. decrypt undoes those steps in
 * reverse, so it must be given the same seed that encrypt used. Both public string methods return
 * null on failure instead of throwing.
 */
package com.taobao.message.ripple.db.utils;

import android.os.Build;

import java.security.Provider;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    public static final String TAG = "AESUtils";
    
    private static final String HEX = "0123456789ABCDEF";

    private static void appendHex(StringBuffer result, byte b) {
        // Takes the high nibble, then the low nibble, masking each to 0..15, so a negative byte
        // still maps to two digits. For example, (byte)0xAB, which is -85, gives "AB".
        result.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

    /**
     * 解密
     * @param seed
     * @param rawStr
     * @return
     */
    public static String decrypt(String seed, String rawStr) {

        try {
            // Any failure, such as malformed hex or a wrong seed that breaks the padding check,
            // returns null. String conversions use the platform default charset.
            byte[] raw = getRawKey(seed.getBytes());
            byte[] encrypted = toByte(rawStr);
            byte[] bresult = decrypt(raw, encrypted);
            return new String(bresult);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加密
     * @param seed
     * @param cleartext
     * @return
     */
    public static String encrypt(String seed, String cleartext) {
        byte[] result = null;
        try {
            byte[] rawKey = getRawKey(seed.getBytes());
            result = encrypt(rawKey, cleartext.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // result stays null if key derivation or encryption threw, and the method then returns
        // null rather than an empty hex string.
        if (result != null) {
            return toHex(result);
        }
        return null;
    }

    /*根据种子生成AES密钥*/
    private static byte[] getRawKey(byte[] seed) throws Exception {

        /*创建密钥生成器*/
        KeyGenerator kgen = KeyGenerator.getInstance("AES");

        SecureRandom sr = null;
        // From Android N onward, the provider is supplied as a local CryptoProvider instance; on
        // earlier versions it is looked up by the name "Crypto".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sr = SecureRandom.getInstance("SHA1PRNG", new CryptoProvider());
        }else{
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        }
        

        // The seed is set before any output is drawn. This makes the generated key depend on the
        // seed, which lets decrypt rebuild the key that encrypt used.
        sr.setSeed(seed);
        /*初始化密钥生成器，AES要求密钥长度为128位、192位、256位*/
        kgen.init(128, sr);
        /*生成密钥*/
        SecretKey skey = kgen.generateKey();
        /*取出密钥字节*/
        byte[] raw = skey.getEncoded();

        return raw;
    }


    public static byte[] toByte(String hexString) {
        // Each pair of hex digits becomes one byte, so "0AFF" gives {0x0A, (byte)0xFF}. An odd
        // trailing digit is dropped, and non-hex characters throw NumberFormatException.
        int len = hexString.length()/2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2*i, 2*i+2), 16).byteValue();
        return result;
    }

    public static String toHex(String txt) {
        return toHex(txt.getBytes());
    }
    public static String fromHex(String hex) {
        return new String(toByte(hex));
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2*buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // encrypt builds its IV the same way, from the cipher's block size; decryption only
        // succeeds because the two match.
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(encrypted);
    }

    private static byte[] encrypt(byte[] raw, byte[] cleartext) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(new byte[cipher.getBlockSize()]);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
        return cipher.doFinal(cleartext);
    }

    /**
     * Provider named "Crypto" that maps SecureRandom.SHA1PRNG to the implementation class named in
     * the put call. getRawKey passes an instance directly instead of installing it.
     */
    static public final class CryptoProvider extends Provider {
        /**
         * Creates a Provider and puts parameters
         */
        public CryptoProvider() {
            super("Crypto", 1.0,
                "HARMONY (SHA1 digest; SecureRandom; SHA1withDSA signature)");
            put("SecureRandom.SHA1PRNG",
                "org.apache.harmony.security.provider.crypto.SHA1PRNG_SecureRandomImpl");
            put("SecureRandom.SHA1PRNG ImplementedIn", "Software");
        }
    }
}
