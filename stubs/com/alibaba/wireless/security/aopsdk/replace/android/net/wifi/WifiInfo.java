// Stand-in for the maker's security SDK wrapper around android.net.wifi.WifiInfo: the hooked read
// of the MAC address, here straight from the platform.
package com.alibaba.wireless.security.aopsdk.replace.android.net.wifi;

public final class WifiInfo {

    private WifiInfo() {
    }

    public static String getMacAddress(android.net.wifi.WifiInfo info) {
        return info.getMacAddress();
    }
}
