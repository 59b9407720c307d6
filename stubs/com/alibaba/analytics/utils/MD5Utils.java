// Stand-in for the analytics SDK's MD5 helper (outside code that no registry serves): the MD5 of
// some bytes as lower-case hex.
package com.alibaba.analytics.utils;

import java.security.MessageDigest;

public class MD5Utils {

    public static String getMd5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
