package com.alibaba.aliexpress.painter.util;

import java.net.InetAddress;

/**
 * 将ip字符串和域名解析成InetAddress
 */
public class IpAddressParser {
    public static InetAddress parseIpAddress(String host, String originalIp) throws Exception {
        InetAddress addr = null;
        String ip = originalIp;

        // Brackets are stripped only when the content holds a ':'.
        if (originalIp.startsWith("[") && originalIp.endsWith("]") && originalIp.indexOf(':') != -1) {
            ip = originalIp.substring(1, originalIp.length() - 1);
        }

        String[] bytesStr = ip.split("\\.");
        if (bytesStr != null && bytesStr.length > 0) {
            byte[] bytes = new byte[bytesStr.length];
            int index = 0;
            for (String bt : bytesStr) {
                // Each dot-separated part is narrowed to a byte, so 200 becomes -56. A non-numeric
                // part (IPv6 literal or domain name) is resolved through InetAddress.getByName.
                try {
                    bytes[index++] = (byte) Integer.parseInt(bt);
                } catch (NumberFormatException e) {
                    return InetAddress.getByAddress(host, InetAddress.getByName(ip).getAddress());
                }
            }
            addr = InetAddress.getByAddress(host, bytes);
        }
        return addr;
    }
}
