/*
 * Turns a password into the 64-character lower-case hex of its SHA-256 digest of the UTF-8 bytes,
 * so equal passwords always give equal strings.
 */
package com.alibaba.icbu.app.aliexpress.seller.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes a password before it is kept: SHA-256 in lower-case hex. */
public class PasswordHasher {
    public static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask turns a signed byte into 0 to 255, so a byte of -1 prints "ff", and
                // %02x pads 10 to "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is one of the digests every Java platform must provide, so this is not
            // expected in practice.
            throw new IllegalStateException(e);
        }
    }
}
