/*
 * Reads remote switches and lists from one Orange config namespace. From them it decides whether
 * the share SDK is enabled on this device, whether short links are on, which platforms to list and
 * in what order, and whether a web page may show the share menu. Nearly every lookup catches its
 * own exceptions and falls back to a fixed result, so a bad config value usually turns a check off
 * rather than crashing the caller. isSwitchOn chains the device checks in a fixed order, and the
 * first decisive result wins. isShowShareMenu combines the two web page path lists.
 */
package com.zalnotra.android.share.config;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.StringUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class ShareOrangeConfig {
    public static final String PLATFORM_ORDER_LIST = "platformOrderList";
    public static String NAMESPACE_SWITCH = "lazandroid_share_sdk_config";

    public static final String TAG = "TASK_SDK_ORANGE";

    public static final String VIC_SDK_SWITCH = "1";

    public static ShareOrangeConfig sVICOrangeConfig;

    /**
     * Lazily creates the shared instance. The second null check inside the lock stops a thread
     * that waited on the lock from building another instance.
     */
    public static ShareOrangeConfig getInstance() {
        if (null == sVICOrangeConfig) {
            synchronized (ShareOrangeConfig.class) {
                if (null == sVICOrangeConfig) {
                    sVICOrangeConfig = new ShareOrangeConfig();
                }
            }
        }
        return sVICOrangeConfig;
    }

    private String getUtdid() {
        return null;
    }

    private boolean getMainSwitch() {
        String mSwitch;
        try {
            // A missing "switch" key defaults to "1", so the SDK counts as on unless the namespace
            // sets another value. Any exception counts as off.
            mSwitch = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "switch", VIC_SDK_SWITCH);
            LLog.d(TAG, "SHARE_SDK_CONFIG---switch  = " + mSwitch);
            if (VIC_SDK_SWITCH.equals(mSwitch)) {
                return true;
            }
        } catch (Exception e) {
            LLog.e(TAG, "SHARE_SDK_CONFIG---mSwitch  Exception= " + e);
            e.printStackTrace();
        }
        return false;
    }

    public boolean getShortLinkSwitch() {
        String shortLinkOpen;
        try {
            // The "shortLink" key also defaults to "1", so short links stay on until the namespace
            // sets another value.
            shortLinkOpen = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "shortLink", "1");
            LLog.d(TAG, "SHARE_SDK_CONFIG---switch  = " + shortLinkOpen);
            if (VIC_SDK_SWITCH.equals(shortLinkOpen)) {
                return true;
            }
        } catch (Exception e) {
            LLog.e(TAG, "SHARE_SDK_CONFIG---mSwitch  Exception= " + e);
            e.printStackTrace();
        }
        return false;
    }

    public String[] getPlatformOrderConfig(String pageName) {
        String PlatformOrder;
        try {
            PlatformOrder = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, PLATFORM_ORDER_LIST, "");
            // The global list is the default for the page-specific key, so a page needs only its
            // own key to override it. For pageName "home" the key read is
            // "platformOrderList_home".
            String realScreenPlatformOrder = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, (PLATFORM_ORDER_LIST+"_"+pageName), PlatformOrder);
            LLog.d(TAG, "SHARE_SDK_CONFIG---getPlatformOrderConfig = " + realScreenPlatformOrder);
            if (!TextUtils.isEmpty(realScreenPlatformOrder)) {
                // Entries are split on commas without trimming, so any spaces in the config stay
                // in the returned names. Null is returned when both keys are empty or a lookup
                // fails.
                return realScreenPlatformOrder.split(",");
            }
        } catch (Exception e) {
            LLog.d(TAG, "SHARE_SDK_CONFIG---getPlatformOrderConfig  Exception= " + e);
            e.printStackTrace();
        }
        return null;
    }

    public boolean isMatchBlackList() {
        String blackList;
        try {
            blackList = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "blackList", "");
            LLog.d(TAG, "SHARE_SDK_CONFIG---blackList  = " + blackList);
            // An empty or missing list means no id is blacklisted.
            if (!TextUtils.isEmpty(blackList)) {
                String[] blacklists = blackList.split(",");
                String utdid = getUtdid();
                if (isInRange(utdid, blacklists)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LLog.e(TAG, "SHARE_SDK_CONFIG---blackList  Exception= " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Buckets a device by hashing its id. The absolute String hash is reduced by the configured
     * modulus and checked against an inclusive range. For example, a hash of -1234 becomes 1234;
     * with modulus 100 that gives 34, which lies in the range 0 to 49. An empty id is never in
     * range.
     */
    private boolean isInUtdIdRange(String utdIdHash, String moudlus, String beginRange, String endRange) {
        if (TextUtils.isEmpty(utdIdHash)) {
            return false;
        }

        long utdIdHashLong = utdIdHash.hashCode();
        // The int hash is widened to long before negation, so Integer.MIN_VALUE becomes 2147483648
        // instead of staying negative.
        utdIdHashLong = utdIdHashLong < 0 ? -utdIdHashLong : utdIdHashLong;

        // Non-numeric parts throw NumberFormatException, and a modulus of zero throws
        // ArithmeticException at the remainder step. Both propagate to the caller.
        long moudlusLong = Long.parseLong(moudlus.trim());
        long beginRangeLong = Long.parseLong(beginRange.trim());
        long endRangeLong = Long.parseLong(endRange.trim());

        utdIdHashLong = utdIdHashLong % moudlusLong;
        Log.d(TAG, "isInUtdIdRange." + "utdIdHash: " + utdIdHashLong + " beginRange: " + beginRange + " endRange: " + endRange);
        return utdIdHashLong >= beginRangeLong && utdIdHashLong <= endRangeLong;
    }

    /**
     * Each configured entry is trimmed before comparison but the key is not, so "a, b" matches key
     * "b". The first match ends the loop, and an empty array never matches.
     */
    private boolean isInRange(String key, String[] keys) {
        for (String k : keys) {
            if (StringUtil.equalsIgnoreCase(key, k.trim())) {
                return true;
            }
        }
        return false;
    }

    public boolean isMatchWhiteList() {
        String whiteList;
        try {
            whiteList = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "whiteList", "");
            LLog.d(TAG, "SHARE_SDK_CONFIG---whiteList  = " + whiteList);
            if (!TextUtils.isEmpty(whiteList)) {
                String[] whitelist = whiteList.split(",");
                String utdid = getUtdid();
                if (isInRange(utdid, whitelist)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LLog.e(TAG, "SHARE_SDK_CONFIG---whiteList  Exception= " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMatchExcludeBrandList() {
        // This lookup sits outside the try block, so an exception thrown by the config call itself
        // reaches the caller instead of producing false.
        String excludeBrandList = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "excludeBrandList", "");
        try {
            LLog.d(TAG, "SHARE_SDK_CONFIG---excludeBrandList = " + excludeBrandList);
            if (!TextUtils.isEmpty(excludeBrandList)) {
                String[] blacklists = excludeBrandList.split(",");
                String brand = Build.BRAND;
                if (isInRange(brand, blacklists)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LLog.e(TAG, "SHARE_SDK_CONFIG---excludeBrandList  Exception= " + e);
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMatchExcludeModelList() {
        String excludeModelList;
        try {
            // The config key here is "excludeDeviceList", and it is compared against Build.MODEL.
            excludeModelList = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "excludeDeviceList", "");
            LLog.d(TAG, "SHARE_SDK_CONFIG---excludeDeviceList = " + excludeModelList);
            if (!TextUtils.isEmpty(excludeModelList)) {
                String[] blacklists = excludeModelList.split(",");
                String model = Build.MODEL;
                if (isInRange(model, blacklists)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LLog.d(TAG, "SHARE_SDK_CONFIG---excludeDeviceList  Exception= " + e);
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true unless a bucket definition exists and the device falls outside it. The value
     * holds modulus, begin and end separated by commas; for example, "100,0,49" admits half the
     * buckets.
     */
    public boolean isMatchBucketDefinition() {
        String bucketDefinition;
        try {
            bucketDefinition = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "bucketDefinition",
                    "");
            LLog.d(TAG, "SHARE_SDK_CONFIG---bucketDefinition  = " + bucketDefinition);
            if (!TextUtils.isEmpty(bucketDefinition)) {
                String[] array = bucketDefinition.split(",");
                String utdid = getUtdid();
                // Fewer than three parts, unparseable numbers or a zero modulus all throw inside
                // this block. The catch then lets the method fall through to true, so a malformed
                // definition admits every device.
                if (!isInUtdIdRange(utdid, array[0], array[1], array[2])) {
                    return false;
                }
            }
        } catch (Exception e) {
            LLog.e(TAG, "SHARE_SDK_CONFIG---bucketDefinition  Exception= " + e);
            e.printStackTrace();
        }
        return true;
    }

    private boolean isMatchExcludeOsVersion() {
        try {
            String apiLevelList = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "excludeApiLevelList", "");
            LLog.d(TAG, "SHARE_SDK_CONFIG---excludeApiLevelList = " + apiLevelList);
            if (!TextUtils.isEmpty(apiLevelList)) {
                String[] knew = apiLevelList.split(",");
                // SDK_INT becomes its decimal string, so API level 30 matches a config entry of
                // "30" or " 30".
                String valueOf = "" + Build.VERSION.SDK_INT;
                if (isInRange(valueOf, knew)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LLog.d(TAG, "SHARE_SDK_CONFIG---excludeApiLevelList  Exception= " + e);
        }
        return false;
    }

    private String[] getWebPageBlacklist() {
        try {
            // These two lookups default to null rather than an empty string, and the result goes
            // through StringUtil.isNull before splitting.
            String blacklist = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "webPageBlacklist", null);
            if (!StringUtil.isNull(blacklist)) {
                return blacklist.split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String[] getWebPageWhitelist() {
        try {
            String whitelist = OrangeConfig.getInstance().getConfig(NAMESPACE_SWITCH, "webPageWhitelist", null);

            if (!StringUtil.isNull(whitelist)) {
                return whitelist.split(",");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Matches only the path part of the URL parsed with Uri, so the host and query are ignored. A
     * pattern matches when it appears anywhere in the path, so "item" matches "/shop/item/1".
     * Patterns are not trimmed.
     */
    private boolean matchContains(String url, String[] patterns) {
        Log.d(TAG, "matchContains: check url  : " + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String pagePath = Uri.parse(url).getPath();
            if (!StringUtil.isNull(patterns)) {
                for (String pattern : patterns) {
                    if (pagePath != null && pagePath.contains(pattern)) {
                        Log.d(TAG, "this is a matchContains page path  : " + pagePath);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The menu shows only when a whitelist pattern matches, and a later blacklist match overrides
     * it. With no whitelist configured, the method returns false for every URL.
     */
    public boolean isShowShareMenu(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isInWhitelist = false;
        Log.d(TAG, "start match whitelist```````````");
        if (matchContains(url, getWebPageWhitelist())) {
            Log.d(TAG, " match whitelist success");
            isInWhitelist = true;
        }
        Log.d(TAG, "start match blacklist");
        if (matchContains(url, getWebPageBlacklist())) {
            Log.d(TAG, " match blacklist success");
            isInWhitelist = false;
        }
        return isInWhitelist;
    }

    public boolean isSwitchOn() {
        // Logs every key in the namespace before any decision; this has no effect on the result.
        Map<String, String> sharConfigs = OrangeConfig.getInstance().getConfigs(NAMESPACE_SWITCH);
        if (sharConfigs != null) {
            for (String key : sharConfigs.keySet()) {
                LLog.w(TAG, "get OrangeConfig---- " + key + " = " + sharConfigs.get(key));
            }
        }

        if (!getMainSwitch()) {
            return false;
        }

        // Only the main switch is checked before the whitelist. A whitelisted id therefore turns
        // the SDK on even if it is blacklisted or its bucket, API level, brand or model is
        // excluded.
        if (isMatchWhiteList()) {
            return true;
        }

        if (isMatchBlackList()) {
            return false;
        }

        // Past the blacklist, the device must fall inside the bucket and match none of the API
        // level, brand or model exclusions, checked in that order.
        if (!isMatchBucketDefinition()) {
            return false;
        }

        if (isMatchExcludeOsVersion()) {
            return false;
        }

        if (isMatchExcludeBrandList()) {
            return false;
        }

        if (isMatchExcludeModelList()) {
            return false;
        }

        return true;
    }
}
