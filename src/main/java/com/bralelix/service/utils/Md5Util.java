/*
 * Produces the MD5 digest of a string as 32 lowercase hexadecimal characters.
 */
package com.bralelix.service.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String string) {
        String md5 = string;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
              // getBytes uses the platform default charset. A null string throws
              // NullPointerException here, which is not caught.
              byte[] _data = string.getBytes();
            messageDigest.update(_data,0,_data.length);
            byte[] _value = messageDigest.digest();
            // Signum 1 reads the 16 digest bytes as a non-negative number.
            BigInteger bigInteger = new BigInteger(1,_value);
            // Zero-pads to 32 digits, so a digest that starts with a 0x00 byte keeps its leading
            // zeros.
            md5 = String.format("%1$032x", bigInteger);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If MD5 is unavailable, the input string is returned unchanged.
        return md5;
    }
}
