/*
 * Reads device, display, network, locale and app-package facts through Android system services and
 * returns most of them as strings. When a lookup fails it falls back to "", "unknown", -1 or a
 * default. The version getters return values preset through the setters before asking the
 * PackageManager, and the root check is worked out once from the PATH entries and kept in
 * rootStatus. Calls to the display and Build wrapper classes pass any Throwable through rethrow
 * unchanged, while most other lookups swallow exceptions. Fold-aware width is handed to FoldUtils.
 */
package com.bralelix.service.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import appcontext.AppContextHolder;

public class AndroidUtil {
    /**
     * Preset version code, where -1 means unset and makes getVersionCode ask the PackageManager.
     * It is volatile so a value set on one thread is seen by others.
     */
    public static volatile int cachedVersionCode = -1;
    /**
     * Preset version name, where null means unset.
     */
    public static volatile String cachedVersionName;

    public static String getScreenHeight(Context context) {
        try {
            // Concatenating with "" turns the pixel count into text, so 2400 becomes "2400". Any
            // Throwable from the wrapper call goes out through rethrow unchanged.
            return "" + (DisplayMetrics.getheightPixels(context.getResources().getDisplayMetrics()));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String getScreenWidth(Context context) {
        try {
            // Same as getScreenHeight, but for the width in pixels.
            return "" + (DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String getNetworkType(Context context) {
        int netType = 0;//网络类型
        int netSubtype = 0;//网络类型
        // Stays "" and is returned when the active network is neither Wi-Fi nor mobile, or when
        // there is no active network. In that case a null NetworkInfo throws NullPointerException
        // at getType, and the Exception handler swallows it.
        String result = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(connectivityManager);
            netType = networkInfo.getType();
            netSubtype = networkInfo.getSubtype();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map to a generation label, and any subtype not listed falls to
                // the default and is reported as "2G".
                switch (netSubtype) {
                    case TelephonyManager.NETWORK_TYPE_CDMA: //电信2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return "2G";

                    case TelephonyManager.NETWORK_TYPE_EVDO_A: //电信3g
                    case TelephonyManager.NETWORK_TYPE_UMTS: //联通3g (wcdma是3g)
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case 15:
                        return "4G";

                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";

                    case TelephonyManager.NETWORK_TYPE_EVDO_0: //电信3g
                    // There is no return here, so this case falls through to the group below and
                    // yields "3G".
                    case 14:

                    case TelephonyManager.NETWORK_TYPE_HSDPA: //联通3g
                    case TelephonyManager.NETWORK_TYPE_HSUPA: //联通3g
                    case TelephonyManager.NETWORK_TYPE_HSPA: //联通3g
                        return "3G";
                    default:
                        return "2G";
                }
            }
        } catch (Exception e) {

        } catch (Throwable t) {
            // Only non-Exception throwables such as Errors reach this handler, because Exception
            // is caught first and ignored.
            throw rethrow(t);
        }
        return result;
    }

    public static String getNetworkName(Context context) throws Throwable {
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(conn);
            // With no active network, or one that is not both available and connected, the method
            // answers "unknown" without reading any names.
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                return "unknown";
            }

            // The subtype name wins over the type name. StringUtils.isNotEmpty treats
            // whitespace-only text as empty, so a blank subtype name falls back to getTypeName.
            String networkName = networkInfo.getSubtypeName();
            if (StringUtils.isNotEmpty(networkName)) {
                return networkName;
            }
            return networkInfo.getTypeName();
        } catch (Exception e) {
            //ignore
        }
        return "unknown";
    }

    public static List<String> getPathEntries() {
        // Splits PATH on ':' into a fixed-size list. If PATH is unset, getenv returns null and
        // this throws NullPointerException, which isRooted catches before reporting false.
        return Arrays.asList(System.getenv("PATH").split(":"));
    }

    public static int getAdjustedScreenWidth(Context context) {
        try {
            if (context == null) {
                // A null context falls back to the application context from AppContextHolder.
                context = AppContextHolder.getContext();
            }
            // When folding is enabled, the width comes from the width FoldUtils read at class
            // load, which may be halved. Otherwise it is the live display width of the given
            // context.
            if (FoldUtils.isFoldEnabled()) return FoldUtils.getFoldAdjustedWidth(context);
            else
                return DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String getTimeZoneName() {
        // false asks for the standard, non-daylight name, and SHORT asks for the abbreviated form,
        // in English whatever the device language.
        return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
    }

    public static int getVersionCode(Context context) {
        // A value preset through setCachedVersionCode is returned directly. Otherwise the
        // PackageManager is queried on every call, because the result is not stored back.
        if (cachedVersionCode != -1) {
            return cachedVersionCode;
        }
        int currentversionCode;
        try {
            currentversionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            // -1 reports failure, matching the unset marker of cachedVersionCode.
            currentversionCode = -1;
            Logger2.error("AndroidUtil", "Cannot find package and its version info.");
        }
        return currentversionCode;
    }

    public static String getVersionName(Context context) {
        // A preset from setCachedVersionName short-circuits the lookup, while null falls through
        // to the PackageManager each time.
        if (cachedVersionName != null) {
            return cachedVersionName;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Logger2.error("AndroidUtil", "Cannot find package and its version info.");
            return "no version name";
        }
    }

    public static String getWifiMacAddress(Context context) throws Throwable {
        // Stays "" when the context is null, the Wi-Fi service or connection info is missing, or
        // the lookup throws an Exception.
        String mac = "";
        try {
            if (context != null) {
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (null != wm) {
                    WifiInfo wi = wm.getConnectionInfo();
                    if (null != wi) {
                        mac = com.alibaba.wireless.security.aopsdk.replace.android.net.wifi.WifiInfo.getMacAddress(wi);
                    }
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return mac;
    }

    /**
     * Cache for the root check: -1 not yet checked, 1 an su file was found, 0 none was found.
     */
    public static int rootStatus = -1;

    // 判断当前设备是否为rooted设备
    public static boolean isRooted() {
        // A finished check is answered from rootStatus without touching the file system.
        if (rootStatus != -1) {
            return rootStatus == 1;
        }
        try {
            for (String pathDir : getPathEntries()) {
                // Adds the separator so that "/system/bin" and "/system/bin/" both produce
                // "/system/bin/su".
                if (!pathDir.endsWith(File.separator))
                    pathDir += File.separator;
                if (new File(pathDir + "su").exists()) {
                    // The first match is enough, so the scan stops here.
                    rootStatus = 1;
                    break;
                }
            }
            if (rootStatus == 1) {
                return true;
            } else {
                // Only a completed scan with no match stores 0.
                rootStatus = 0;
                return false;
            }
        } catch (Exception e) {
            // On failure rootStatus stays -1, so this call reports false and the next call scans
            // again.
            Logger2.errorWithThrowable("AndroidUtil", "isRoot error", e);
        }
        return false;
    }

    public static int dpToPx(Context context, float dp) {
        // Falls back to 1 when the density cannot be read, so the dp value is returned as pixels.
        float density = 1;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
        }
        // Adding 0.5 before truncation rounds to nearest for positive input. For example, 10 dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dp * density + 0.5f);
    }

    public static String getCountryCode() {
        // Returns an empty string when the default locale has no country.
        return Locale.getDefault().getCountry();

    }

    public static String getDeviceModel() {
        try {
            return Build.getMODEL();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static String getTimeZoneNameOrEmpty() {
        // Gives the same short English name as getTimeZoneName, but any Exception yields ""
        // instead of propagating.
        String timeZone = "";
        try {
            timeZone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT, Locale.ENGLISH);
        } catch (Exception e) {
        }

        return timeZone;
    }

    public static String getDensityString(Context context) {
        // Returns the float density as text, such as "2.75". A null context throws here.
        return "" + context.getResources().getDisplayMetrics().density;
    }

    public static String getRootFlagString() {
        // Converts isRooted to "1" or "0", so it shares that method's cache and its false answer
        // on errors.
        return isRooted() ? "1" : "0";
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float pxToDp(Context context, int pixelValue) {
        // On failure the pixel value is returned unchanged.
        float scale = 1;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return pixelValue;
        }

        // The result is not rounded: 100 px at density 3.0 gives about 33.33.
        return pixelValue / scale;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDpRounded(Context context, int pixelValue) {
        float scale = 1;
        try {
            scale = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return pixelValue;
        }

        // Rounds half up for positive input. At density 2.0, 101 px gives 50.5 + 0.5 = 51.0, which
        // becomes 51.
        return (int) ((pixelValue / scale) + 0.5f);
    }

    public static void setCachedVersionCode(int cachedVersionCode) {
        // Any value other than -1 makes getVersionCode return it without a query, and setting -1
        // switches the preset off.
        AndroidUtil.cachedVersionCode = cachedVersionCode;
    }

    public static void setCachedVersionName(String cachedVersionName) {
        // A non-null name is returned as is by getVersionName, and null switches the preset off.
        AndroidUtil.cachedVersionName = cachedVersionName;
    }

    // Rethrows any throwable without having to declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T, which callers infer as RuntimeException, lets a checked
        // throwable escape without a throws clause. Callers write "throw rethrow(t)" so the
        // compiler sees that the statement cannot complete.
        throw (T) thrown;
    }

}
