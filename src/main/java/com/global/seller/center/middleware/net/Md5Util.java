/*
 * Turns bytes into lowercase hexadecimal text and builds MD5 digests, hashing with a fresh
 * MessageDigest on each call and hex-encoding the 16-byte result into 32 characters.
 */
package com.global.seller.center.middleware.net;

import java.security.MessageDigest;

public class Md5Util {
    public static char hexDigits[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static void appendHexByte(byte b, StringBuffer buf) {
        // Masking before the shift keeps the index in 0..15 for negative bytes: (byte)0xA7 is the
        // int -89, & 0xf0 gives 0xA0, >> 4 gives 10 ('a'), and & 0xf gives 7, so the pair is "a7".
        buf.append(hexDigits[(b & 0xf0) >> 4]);
        buf.append(hexDigits[b & 0xf]);
    }

    public static String bytesToHex(byte[] barray) {
        return bytesRangeToHex(barray, 0, barray.length);
    }

    public static String bytesRangeToHex(byte[] bytes, int start, int len) {
        StringBuffer buf = new StringBuffer(len * 2);

        for (int i = start, isize = (start + len); i < isize; i++) {
            appendHexByte(bytes[i], buf);
        }

        return buf.toString();
    }

    public static MessageDigest createMd5Digest() {
        MessageDigest digestMD5 = null;
        try {
            digestMD5 = MessageDigest.getInstance("MD5");
        } catch (Exception ex) {
            // couldnt happen
            throw new RuntimeException(ex);
        }
        return digestMD5;
    }


    public static String md5(String x) {
        if (x == null) return "";
        // getBytes uses the platform default charset, so non-ASCII text hashes in that encoding;
        // null gives "" rather than a hash.
        return md5Hex(x.getBytes());
    }

    public static String md5Hex(byte[] buf) {
        MessageDigest dg = createMd5Digest();
        dg.update(buf);

        return bytesToHex(dg.digest());
    }
}
