/*
 * RSA-encrypts text or bytes with a public key given as a Base64 X.509 encoding and returns the
 * ciphertext as Base64. EncryptWithBuiltInKey passes an embedded key to encrypt, which turns the
 * text into bytes and calls encryptBytes to do the work. Each method first offers its call to the
 * $surgeonFlag hook.
 */
package app.velvarex;

import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    private static transient ISurgeon $surgeonFlag;

    public static String encryptWithBuiltInKey(String plainText) throws Exception {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1595556581") ? (String) iSurgeon.surgeon$dispatch("1595556581", new Object[]{plainText}) : encrypt("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDTvO8fAEJPMmHIkyP6jN+hK7rEANn+i7Yn6NJ6RL1dWdzlWRNdZ4qBQ761uNcFbE4ficTh8VJHBiW3tBlEqX8C2m9gWkmpPsbrnLry56wrJqNUzmnrJllT0sKeOV1tjBzbaIl4VRqg91IfKQA1+tOBF42gvqj55q3OOQIPUTEz+wIDAQAB", plainText);
    }

    public static String encrypt(String base64Key, String plainText) throws Exception {
        ISurgeon iSurgeon = $surgeonFlag;
        // getBytes() with no argument uses the platform default charset.
        return InstrumentAPI.support(iSurgeon, "939360027") ? (String) iSurgeon.surgeon$dispatch("939360027", new Object[]{base64Key, plainText}) : encryptBytes(base64Key, plainText.getBytes());
    }

    public static String encryptBytes(String base64Key, byte[] data) throws Exception {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1094281282")) {
            return (String) iSurgeon.surgeon$dispatch("-1094281282", new Object[]{base64Key, data});
        }
        // Flag 2 is Base64.NO_WRAP. Malformed Base64 throws IllegalArgumentException, and bytes
        // that are not an X.509 public key make generatePublic throw.
        byte[] keyBytes = Base64.decode(base64Key, 2);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec);
        // PKCS1 padding caps the input at the key length in bytes minus eleven, and doFinal throws
        // on anything longer. Mode 1 is Cipher.ENCRYPT_MODE.
        Cipher instance = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        instance.init(1, publicKey);
        // The padding is randomized, so encrypting the same input twice gives different output;
        // NO_WRAP keeps the result on one line.
        return Base64.encodeToString(instance.doFinal(data), 2);
    }
}
