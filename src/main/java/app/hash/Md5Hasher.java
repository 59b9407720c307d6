/*
 * Hashes a key with MD5 and turns the 16-byte digest into a base-36 string for use as a name. The
 * digest is read as a signed BigInteger and abs() is taken, so the name never starts with '-'.
 */
package app.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import monitor.ErrorReporter;

public class Md5Hasher implements KeyHasher {
    @Override
    public String hash(String key) {
        // key.getBytes() uses the platform default charset. Base 36 uses 0-9 and a-z, and a value
        // of at most 2^127 fits in 25 digits.
        return new BigInteger(digest(key.getBytes())).abs().toString(Character.MAX_RADIX);
    }

    /**
     * Returns null, after reporting the exception, when the runtime has no MD5 provider.
     */
    public final byte[] digest(byte[] bArr) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            return instance.digest();
        } catch (NoSuchAlgorithmException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
