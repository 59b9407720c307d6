/*
 * Decides whether a package counts as preinstalled by reflectively calling a static system method,
 * then reports that answer as tracking events and compares it with the flag stored on the first
 * run. recordPreInstalled takes a boolean such as the one isPreInstalled returns. It persists the
 * first value it sees under one preferences key. On later calls it reads that value back to detect
 * text other than "true"/"false", or a value that differs from the current answer. Every method
 * first checks the static $surgeonFlag and, when InstrumentAPI.support accepts the method's id,
 * forwards the call to surgeon$dispatch instead of running its own body.
 */
package com.bralelix.common.channel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class XiaoMiPreInstalledChannel extends PreInstalledChannel {
    /**
     * Static dispatch hook read at the start of every method; when InstrumentAPI.support rejects a
     * method's id, the local body below runs.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "XiaoMiPreInstalledChannel";

    /**
     * Looks up a system class by name and invokes its static isPreinstalledPackage(String) with
     * the package name, unboxing the Boolean it returns. Any Throwable, such as a missing class or
     * method on devices without it, is logged and yields false, so a failed lookup gives false
     * rather than an exception.
     */
    @Override
    public boolean isPreInstalled(String packageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2048011999")) {
            return ((Boolean) surgeon.surgeon$dispatch("2048011999", new Object[]{this, packageName}));
        }

        boolean isMiuiPreinstalled = false;
        try {
            Class<?> clazz = Class.forName("miui.os.MiuiInit");
            Method method = clazz.getMethod("isPreinstalledPackage", String.class);
            // A null return from invoke fails the unboxing here, and the Throwable catch below
            // turns that into false as well.
            isMiuiPreinstalled = (Boolean) method.invoke(null, packageName);
        } catch (Throwable e) {
            Logger2.logError(TAG, e);
            isMiuiPreinstalled = false;
        }

        Logger2.info(TAG, String.format("app %s is preinstalled app %s", packageName, Boolean.valueOf(isMiuiPreinstalled)));
        return isMiuiPreinstalled;
    }

    @Override
    public String getChannelId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1351189578")) {
            return ((String) surgeon.surgeon$dispatch("-1351189578", new Object[]{this}));
        }

        // Fixed identifier for this channel; it does not depend on device state or the hook-free
        // body's inputs.
        return "play_out_pre_xiaomi";
    }

    /**
     * Reports one event for the current flag, then compares it with the value stored under the
     * preferences key. The first call stores String.valueOf(isPreInstallApp), which is "true" or
     * "false", and reports a first-read event. Later calls never overwrite it, so the stored value
     * keeps the answer from the first run.
     */
    @Override
    public void recordPreInstalled(boolean isPreInstallApp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "94820005")) {
            surgeon.surgeon$dispatch("94820005", new Object[]{this, isPreInstallApp});
            return;
        }

        if (isPreInstallApp) {
            Logger2.info(TAG, "this is preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_XiaoMi_PreInstalled", buildTrackParams());
        } else {
            Logger2.info(TAG, "this is not preinstalled app");
            ChannelTracker.reportEvent("PreInstalled_Not_XiaoMi_PreInstalled", buildTrackParams());
        }

        // A null result means nothing has been stored yet, which is how the first run is told
        // apart from later ones.
        String oldValue = ChannelPreferences.getDefault().getString("csp_preinstalled_xiaomi_preinstalled", null);
        // 第一次读取值
        if (oldValue == null) {
            Logger2.info(TAG, "first read preinstalled flag isPreInstallApp: " + isPreInstallApp);

            ChannelPreferences.getDefault()
                    .putString2("csp_preinstalled_xiaomi_preinstalled", String.valueOf(isPreInstallApp));
            if (isPreInstallApp) {
                ChannelTracker.reportEvent("PreInstalled_First_Read_XiaoMi_PreInstalled", buildTrackParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_First_Read_Not_XiaoMi_PreInstalled", buildTrackParams());
            }

        } else { // 非第一次读取值
            Logger2.info(TAG, "non first read preinstalled flag isPreInstallApp: " + isPreInstallApp);
            if (isPreInstallApp) {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_XiaoMi_PreInstalled", buildTrackParams());
            } else {
                ChannelTracker.reportEvent("PreInstalled_Non_First_Read_Not_XiaoMi_PreInstalled", buildTrackParams());
            }

            // 已保存的值可能被恶意用户篡改
            Logger2.info(TAG, "oldValue: " + oldValue);
            // This method only ever writes the exact strings "true" and "false", so any other text
            // is reported as tampering and no comparison is made.
            if (!oldValue.equals(Boolean.TRUE.toString()) && !oldValue.equals(Boolean.FALSE.toString())) {
                Logger2.warn(TAG, "may be malicious user illegally tamper data");
                ChannelTracker.reportEvent("PreInstalled_XiaoMi_PreInstalled_Malicious_User_Tamper_Data", buildTrackParams());
            } else { // 保存的是合法值，直接与现在实时读取的preinstall标识对比
                Logger2.info(TAG, "valid old value");
                // Example: stored "false" with isPreInstallApp true gives "false" vs "true", a
                // mismatch that reaches the non-preinstalled-to-preinstalled event; stored "true"
                // with false takes the opposite event.
                if (!oldValue.equals(String.valueOf(isPreInstallApp))) {
                    Logger2.warn(TAG, "old value not equals new value, may be fraud");
                    if (oldValue.equals(Boolean.FALSE.toString())) {
                        Logger2.warn(TAG, "old value not equals new value, non preinstalled to preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_Non_XiaoMi_PreInstalled_To_XiaoMi_PreInstalled", buildTrackParams());
                    } else {
                        Logger2.warn(TAG, "old value not equals new value, preinstalled to non preinstalled");
                        ChannelTracker.reportEvent("PreInstalled_XiaoMi_PreInstalled_To_Non_XiaoMi_PreInstalled", buildTrackParams());
                    }
                } else { // 新旧值相同
                    Logger2.info(TAG, "old value equals new value, do nothing");
                }
            }
        }
    }

    /**
     * Supplies the parameter map attached to every event above; the local body returns a new,
     * empty HashMap on each call, so events carry no extra fields unless the dispatch hook
     * supplies them.
     */
    public Map<String, String> buildTrackParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1492351233")) {
            return ((Map<String, String>) surgeon.surgeon$dispatch("1492351233", new Object[]{this}));
        }

        Map<String, String> params = new HashMap<>();

        return params;
    }
}
