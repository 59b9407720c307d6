/*
 * Reads remote switches and values from the IWMLRemoteConfigService obtained through WML, mostly
 * from the "group_windmill_common" group and a few from "group_windmill_important". Every method
 * fetches the service and the group map again on each call, so nothing is cached and a changed
 * remote value is seen on the next call. When the service is absent, the map is null or empty, or
 * the key is missing, each method falls back to a fixed default. Switches compared with an exact
 * "true" default to false, while those read with Boolean.parseBoolean keep their own per-method
 * default. skipOnlinePlusMode builds on closeZcache, so turning that switch on also forces it.
 */
package com.taobao.windmill.bundle.container.utils;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

public class SwitchUtils {
    private static final String TAG = "SwitchUtils";

    /**
     * True only when the "closePrefetchPackage" value is exactly "true"; a missing service, a null
     * or empty map, a missing key, or a value such as "TRUE" or " true" all give false.
     */
    public static boolean closePrefetchPackage() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("closePrefetchPackage");
                return "true".equals(s);
            }
        }

        return false;
    }

    /**
     * 获取更新按钮的URL
     */
    public static String getUpdateBtnUrl() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                // Returns the raw "updateBtnUrl" string, or null when the key is absent; the value
                // is not checked here.
                return map.get("updateBtnUrl");
            }
        }
        return null;
    }

    public static boolean isMtopDowngrade() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("openMtopDowngrade");
                return "true".equals(s);
            }
        }
        return false;
    }

    /**
     * Callers can get three kinds of result: an empty string when the config service is missing,
     * null when the group map is null or empty, and otherwise the raw "openShareNewDomain" value,
     * which is itself null if the key is absent.
     */
    public static String getShareNewDomain() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                return map.get("openShareNewDomain");
            }
        } else {
            return "";
        }
        return null;
    }

    public static boolean enablePullRefreshJS() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("enablePullRefreshJs");
                // Only a missing key keeps the default of true; Boolean.parseBoolean ignores case,
                // so "TRUE" gives true, while any other text such as "1" or "yes" gives false.
                if (s != null) {
                    try {
                        return Boolean.parseBoolean(s);
                    } catch (Exception ex) {
                        Log.e(TAG, "enablePullRefreshJS: ", ex);
                        return true;
                    }
                }
            }
        }
        return true;
    }

    public static boolean disablePerformanceLog() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            // Reads the "group_windmill_important" group rather than the common one, and defaults
            // to false, so the result is true only when "disablePerformanceLog" is present and
            // parses as true.
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_important");
            if (map != null && !map.isEmpty()) {
                String s = map.get("disablePerformanceLog");
                if (s != null) {
                    try {
                        return Boolean.parseBoolean(s);
                    } catch (Exception ex) {
                        Log.e(TAG, "disablePerformanceLog: ", ex);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static boolean enableShowBonusTaskDirectly() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                // Same parsing as enablePullRefreshJS: a missing key gives true, and any value
                // other than a case-insensitive "true" gives false.
                String s = map.get("enableShowBonusTaskDirectly");
                if (s != null) {
                    try {
                        return Boolean.parseBoolean(s);
                    } catch (Exception ex) {
                        Log.e(TAG, "enableShowBonusTaskDirectly: ", ex);
                        return true;
                    }
                }
            }
        }
        return true;
    }


    public static int getBonusGuideTimes() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("bonusGuideTimes");
                if (s != null) {
                    try {
                        // For example "3" gives 3, while "3.5" or "" makes parseInt throw
                        // NumberFormatException and the catch returns 1; zero and negative values
                        // are passed through as they are.
                        return Integer.parseInt(s);
                    } catch (Exception ex) {
                        Log.e(TAG, "getBonusGuideTimes: ", ex);
                        return 1;
                    }
                }
            }
        }
        return 1;
    }


    public static boolean closeFavSuccessNormalGuide() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                // The key differs from the method name, so the remote config must set
                // "closeFollowSuccessNormalGuide4HugeCycle" to exactly "true" for this to return
                // true.
                String s = map.get("closeFollowSuccessNormalGuide4HugeCycle");
                return "true".equals(s);
            }
        }

        return false;
    }

    /**
     * 关闭鉴权
     */
    public static boolean closeAuth() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                // Exact, case-sensitive match on "true"; any other value, including a missing key,
                // gives false.
                String s = map.get("closeAuth");
                return "true".equals(s);
            }
        }

        return false;
    }

    public static boolean openAppKeySupport() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("openAppKeySupport");
                return "true".equals(s);
            }
        }

        return false;
    }

    public static boolean openLocalPackageCache() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("openLocalPackageCache");
                return "true".equals(s);
            }
        }

        return false;
    }


    public static boolean closeZcache() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("closeZCache");
                return "true".equals(s);
            }
        }

        return false;
    }

    public static int getZcacheTimeOut() {
        // Default of 10 is returned when the service, map or key is missing, when the value is
        // empty, or when it is not an integer.
        int timeout = 10;
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("zcacheTimeOut");
                // TextUtils.isEmpty covers both a missing key (null) and an empty string, so
                // parseInt is never tried on them.
                if (TextUtils.isEmpty(s)) {
                    return timeout;
                }

                try {
                    // If parsing fails the assignment never happens and timeout stays 10; for
                    // example "abc" gives 10 and "30" gives 30, and negative numbers are accepted
                    // unchanged.
                    timeout = Integer.parseInt(s);
                } catch (Exception ex){

                }
            }
        }
        return timeout;
    }

    public static boolean closeCustomEncode() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("closeCustomEncode");
                return "true".equals(s);
            }
        }

        return false;
    }

    public static boolean triverDowngrade() {
        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            // Reads "downgradeTriver" from the "group_windmill_important" group; true only when
            // the value parses as a case-insensitive "true".
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_important");
            if (map != null && !map.isEmpty()) {
                String s = map.get("downgradeTriver");
                if (s != null) {
                    try {
                        return Boolean.parseBoolean(s);
                    } catch (Exception ex) {
                        Log.e(TAG, "triverDowngrade: ", ex);
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public static boolean skipOnlinePlusMode() {
        // Checked first, so a true closeZcache returns true whatever "skipOnlinePlusMode" holds;
        // when it is false, the service and map are fetched a second time below.
        if (closeZcache()) {
            return true;
        }

        IWMLRemoteConfigService wmlRemoteConfigService = WML.getInstance().getService(IWMLRemoteConfigService.class);
        if (wmlRemoteConfigService != null) {
            Map<String, String> map =  wmlRemoteConfigService.getConfigsByGroup("group_windmill_common");
            if (map != null && !map.isEmpty()) {
                String s = map.get("skipOnlinePlusMode");
                return "true".equals(s);
            }
        }

        return false;
    }
}
