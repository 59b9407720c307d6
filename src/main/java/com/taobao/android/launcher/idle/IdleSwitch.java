/*
 * Decides whether the idle check is enabled, preferring the live remote config value and falling
 * back to a locally persisted copy. The first call also registers a listener that writes each
 * config update into private shared preferences. Both the listener and the fallback read the
 * context from LaunchRuntimeProvider, so the launch runtime must already be set or the call
 * throws.
 */
package com.taobao.android.launcher.idle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

class IdleSwitch {
    private static final String ORANGE_NAMESPACE = "next_launch";
    private static final String ORANGE_SWITCH = "idle_check";
    private static final String ORANGE_SWITCH_DEFAULT_VAR = null;
    private static final String ORANGE_SWITCH_BOOLEAN_STRING = "true";

    private static final String SHARED_PREFERENCE_NAME = "next_launch";

    private static final AtomicBoolean sListenerRegistered = new AtomicBoolean(false);

    public static boolean isSwitchOpen() {
        final String sw = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, ORANGE_SWITCH, ORANGE_SWITCH_DEFAULT_VAR);
        // The listener is registered once, on the first call. Updates are persisted so a later call with no
        // remote value sees the latest setting.
        if (sListenerRegistered.compareAndSet(false, true)) {
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
                @SuppressLint("ApplySharedPref")
                @Override
                public void onConfigUpdate(String group, Map<String, String> configs) {
                    boolean result = stringSwitchIsTrue(OrangeConfig.getInstance().getConfig(group, ORANGE_SWITCH, ORANGE_SWITCH_DEFAULT_VAR));
                    // commit writes synchronously, so the stored value is on disk before the
                    // callback returns.
                    LaunchRuntimeProvider.getInstance().getLaunchRuntime().getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(ORANGE_SWITCH, result).commit();
                }
            }, false);
        }
        // A non-empty remote value always wins, e.g. "TRUE" gives true while "1" or "false" gives
        // false.
        if (!TextUtils.isEmpty(sw)) {
            return stringSwitchIsTrue(sw);
        } else {
            // With no remote value and nothing ever stored, the default makes the check on.
            return LaunchRuntimeProvider.getInstance().getLaunchRuntime().getContext().getSharedPreferences(SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(ORANGE_SWITCH, true);
        }
    }

    private static boolean stringSwitchIsTrue(String sw) {
        // Comparison ignores case and returns false for null.
        return ORANGE_SWITCH_BOOLEAN_STRING.equalsIgnoreCase(sw);
    }

    public IdleSwitch() {
    }

}
