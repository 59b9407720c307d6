package com.alibaba.aliexpress.painter.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralelix.imagestrategy.image.NetworkSpeed;

import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil {
    public static List<NetworkChangeListener> listeners = new ArrayList<>();

    /**
     * Null and already-registered listeners (by equals) are ignored, so a listener is never called
     * twice per change.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        // A new listener gets the current state at once rather than waiting for the next change.
        listener.onNetworkChanged(connectType, mobileNetworkType);
    }

    public static String getConnectTypeName() {
        switch (connectType) {
            case CONNECT_TYPE_WIFI:
                return "wifi";
            case CONNECT_TYPE_MOBILE:
                // Mobile connections report their generation, such as "4G", instead of a generic
                // mobile name.
                return getMobileNetworkTypeName();
            case CONNECT_TYPE_DISCONNECT:
                return "disconnect";
            case CONNECT_TYPE_OTHER:
            default:
                return "unknown";
        }
    }

    public static String getMobileNetworkTypeName() {
        if (mobileNetworkType == null) {
            return "unknown";
        }
        switch (mobileNetworkType) {
            case MOBILE_NETWORK_TYPE_2G:
                return "2G";
            case MOBILE_NETWORK_TYPE_3G:
                return "3G";
            case MOBILE_NETWORK_TYPE_4G:
                return "4G";
            case MOBILE_NETWORK_TYPE_UNKNOWN:
            default:
                return "unknown";
        }
    }


    public enum ConnectType {
        CONNECT_TYPE_WIFI,
        CONNECT_TYPE_MOBILE,
        CONNECT_TYPE_OTHER,
        CONNECT_TYPE_DISCONNECT
    }

    public enum MobileNetworkType {
        MOBILE_NETWORK_TYPE_2G,
        MOBILE_NETWORK_TYPE_3G,
        MOBILE_NETWORK_TYPE_4G,
        MOBILE_NETWORK_TYPE_UNKNOWN
    }

    /**
     * Starts as wifi, so until something updates it getConnectTypeName returns "wifi".
     */
    public static ConnectType connectType = ConnectType.CONNECT_TYPE_WIFI;
    public static MobileNetworkType mobileNetworkType = MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
    public static NetworkSpeed networkSpeed = NetworkSpeed.GOOD;

    public interface NetworkChangeListener {
        void onNetworkChanged(ConnectType connectType, MobileNetworkType mobileNetworkType);
    }

    /**
     * Returns false only when the active network is absent or not connected. If the permission is
     * not granted, or any exception is thrown, it returns true. A null context reaches
     * getSystemService and ends in the caught exception.
     */
    public static boolean isNetworkAvailable(Context mContext) {
        boolean netstate = true;
        try {
            if (mContext != null && mContext.getPackageManager().checkPermission(
                    android.Manifest.permission.ACCESS_NETWORK_STATE,
                    mContext.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return netstate;
            }
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(connectivity);
                if (info != null) {
                    netstate = info.isConnected();
                } else {
                    netstate = false;
                }
            }
        } catch (Exception ignored) {
        }

        return netstate;
    }

    public static NetworkSpeed getNetworkSpeed() {
        return networkSpeed;
    }
}
