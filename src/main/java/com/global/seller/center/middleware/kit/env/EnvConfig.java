/*
 * Chooses the server environment (0 online, 1 pre-online, 2 daily) and builds the matching
 * IEnvProperties once, caching it for the process. In builds that are neither debug nor test the
 * choice is fixed to 0; otherwise it is read from EnvPreferences, where showSwitchEnvDialog writes
 * the user's pick. An optional OnCreateEnvCallback gets the first chance to build the properties,
 * and the built-in OnlineEnv, PreOnlineEnv or DailyEnv is used only when it returns null.
 * setOnCreateEnvCallback must run before the first getEnvProperties call to have any effect,
 * because the result is cached.
 */
package com.global.seller.center.middleware.kit.env;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.global.seller.center.middleware.kit.EnvPreferences;
import com.global.seller.center.middleware.kit.environment.DailyEnv;
import com.global.seller.center.middleware.kit.environment.OnlineEnv;
import com.global.seller.center.middleware.kit.environment.PreOnlineEnv;
import com.global.seller.center.middleware.kit.utils.AppRuntimeUtils;

public class EnvConfig {

    private static final String ENV_CONFIG_KEY = "envconfig";
    private static final String ENV_NAME_KEY = "envconfig";
    /**
     * Kept after the first successful build; nothing in this class replaces it when the stored
     * environment changes.
     */
    private static IEnvProperties envProperties;
    private static OnCreateEnvCallback envCallback;

    /**
     * Synchronized so concurrent first calls build a single instance.
     */
    public static synchronized IEnvProperties getEnvProperties() {
        if (envProperties == null) {
            //非debug模式下固定为线上环境
            if (!AppRuntimeUtils.isDebug() && !AppRuntimeUtils.isTestBuild()) {
                if (envCallback != null) {
                    envProperties = envCallback.onCreateEnv(0);
                }
                if (envProperties == null) {
                    envProperties = new OnlineEnv();
                }
            } else {
                int envType = getEnvType();
                if (envCallback != null) {
                    envProperties = envCallback.onCreateEnv(envType);
                }
                // The fallback follows the stored type: for example, a stored 2 with a null
                // callback result gives a DailyEnv.
                if (envType == 0) {
                    if (envProperties == null) {
                        envProperties = new OnlineEnv();
                    }
                } else if (envType == 1) {
                    if (envProperties == null) {
                        envProperties = new PreOnlineEnv();
                    }
                } else if (envType == 2) {
                    if (envProperties == null) {
                        envProperties = new DailyEnv();
                    }
                }
            }
        }
        return envProperties;
    }

    public static String getEnvName() {
        String envName = "";
        int envType = getEnvType();
        switch (envType) {
            case 0:
                envName = "线上";
                break;
            case 1:
                envName = "预发";
                break;
            case 2:
                envName = "日常";
                break;
            // Any stored value outside 0 to 2 is reported as online.
            default:
                envName = "线上";
                break;
        }
        return envName;
    }

    /**
     * These read the stored value directly, without the release-build override applied in
     * getEnvProperties.
     */
    public static boolean isDaily() {
        return getEnvType() == 2;
    }

    public static boolean isPreOnline() {
        return getEnvType() == 1;
    }

    public static boolean isOnline() {
        return getEnvType() == 0;
    }

    // 0:线上 1:预发 2:日常
    public static int getEnvType() {
        // Defaults to 0 when nothing has been stored yet.
        return EnvPreferences.getInstance().getInt(ENV_CONFIG_KEY, 0);
    }

    public static void setOnCreateEnvCallback(OnCreateEnvCallback callback) {
        EnvConfig.envCallback = callback;
    }

    public static void showSwitchEnvDialog(Context context, final OnSwitchEnvCallback callback) {
        final String[] items = {"Online-线上", "preOnline-预发", "daily-日常"};
        String currentName = "online";
        int envType = getEnvType();
        if (envType == 2) {
            currentName = "daily";
        } else if (envType == 1) {
            currentName = "preOnline";
        }
        String title = String.format("current enviroment: %s\n调accs & agoo需要手动force close", currentName);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setTitle(title).setItems(items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, final int which) {
                        // which is the tapped row index, so the items order must stay online,
                        // pre-online, daily to match types 0, 1 and 2.
                        EnvPreferences.getInstance().putInt(ENV_CONFIG_KEY, which);
                        // The callback runs after a 1000 ms delay via AppRuntimeUtils.postDelayed,
                        // when the new type is already stored; the cached envProperties is not
                        // rebuilt here.
                        AppRuntimeUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onEnvChanged(which);
                                }
                            }
                        }, 1000);
                    }
                });
        alertBuilder.create().show();
    }

    public static interface OnCreateEnvCallback {
        /**
         * Return null to fall back to the built-in environment for envType.
         */
        public IEnvProperties onCreateEnv(int envType);
    }

    public static interface OnSwitchEnvCallback {
        public void onEnvChanged(int newEnvType);
    }
}
