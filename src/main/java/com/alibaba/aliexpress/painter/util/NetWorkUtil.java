/*
 * Keeps the current connection kind and mobile generation in static fields. update refreshes them
 * from the active NetworkInfo, once at register and then on each connectivity broadcast, and
 * pushes the new state to every registered listener. addListener hands a new listener the current
 * state at once, so before register it receives the defaults WIFI and UNKNOWN. Separately it
 * offers a permission-aware connectivity check, a static network speed reading and a background
 * read of total RAM.
 */
package com.alibaba.aliexpress.painter.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralelix.imagestrategy.image.NetworkSpeed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NetWorkUtil {
    /**
     * update iterates over a copy, so a listener may add listeners while being notified.
     */
    public static List<NetworkChangeListener> listeners = new ArrayList<>();

    /**
     * Null listeners and ones already present (by equals) are ignored.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        listener.onNetworkChanged(connectType, mobileNetworkType);
    }

    public static String getConnectTypeName() {
        // A mobile connection reports its generation, e.g. "4G"; CONNECT_TYPE_OTHER and anything
        // unmatched report "unknown".
        switch (connectType) {
            case CONNECT_TYPE_WIFI:
                return "wifi";
            case CONNECT_TYPE_MOBILE:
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
     * These defaults hold until the first update. networkSpeed starts at GOOD and update never
     * changes it; ImageUrlStrategy's constructor copies it through getNetworkSpeed.
     */
    public static ConnectType connectType = ConnectType.CONNECT_TYPE_WIFI;
    public static MobileNetworkType mobileNetworkType = MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
    public static NetworkSpeed networkSpeed = NetworkSpeed.GOOD;

    public interface NetworkChangeListener {
        void onNetworkChanged(ConnectType connectType, MobileNetworkType mobileNetworkType);
    }

    /**
     * Answers true when it cannot tell: the permission is missing, the context is null (the
     * resulting exception is swallowed), or any call throws. It answers false only when there is
     * no active network or it is not connected.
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

    public static String getNetworkType() {
        return getConnectTypeName();
    }

    private static BroadcastReceiver receiver;

    /**
     * Follows the connectivity changes: each one updates the connect and mobile types and is
     * handed to every listener.
     */
    public static synchronized void register(Context context) {
        // Takes effect only once; later calls, and calls with a null context, return without
        // effect. The immediate update fills the state without waiting for the first broadcast.
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                update(ctx);
            }
        };
        // Registered on the application context, so it is not tied to the lifetime of the context
        // passed in.
        context.getApplicationContext().registerReceiver(receiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        update(context);
    }

    /**
     * Any failure to reach the connectivity service leaves info null, which is reported as a
     * disconnect.
     */
    static void update(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception ignored) {
        }
        // Reset first, so a generation from an earlier mobile connection does not linger after a
        // switch to Wi-Fi or a disconnect.
        mobileNetworkType = MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
        if (info == null || !info.isConnected()) {
            connectType = ConnectType.CONNECT_TYPE_DISCONNECT;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            connectType = ConnectType.CONNECT_TYPE_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            connectType = ConnectType.CONNECT_TYPE_MOBILE;
            mobileNetworkType = mobileType(info.getSubtype());
        } else {
            connectType = ConnectType.CONNECT_TYPE_OTHER;
        }
        // Listeners are called on every broadcast, even when nothing changed, on the main thread
        // for broadcasts and on register's caller for the first call.
        for (NetworkChangeListener listener : new ArrayList<>(listeners)) {
            listener.onNetworkChanged(connectType, mobileNetworkType);
        }
    }

    /**
     * NR counts as 4G, and subtypes not listed here, such as EVDO_A or HSUPA, give UNKNOWN.
     */
    private static MobileNetworkType mobileType(int subtype) {
        switch (subtype) {
            case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_2G;
            case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
            case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
            case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_3G;
            case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
            case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_4G;
            default:
                return MobileNetworkType.MOBILE_NETWORK_TYPE_UNKNOWN;
        }
    }

    public interface MemTotalCallback {
        void onMemTotal(int totalRAM);
    }

    /** Reads the device's total memory (MB, from /proc/meminfo) off the main thread. */
    public static void requestMemTotal(final MemTotalCallback callback) {
        // The callback runs on this new thread, not the caller's, and must not be null. Every
        // non-digit is removed from the MemTotal line, so "MemTotal: 3882500 kB" gives 3882500 kB,
        // i.e. 3791 MB. If the file or line cannot be read, the callback gets 0.
        new Thread(() -> {
            long kb = 0;
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("MemTotal:")) {
                        kb = Long.parseLong(line.replaceAll("[^0-9]", ""));
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            callback.onMemTotal((int) (kb / 1024));
        }, "MemTotal").start();
    }
}
