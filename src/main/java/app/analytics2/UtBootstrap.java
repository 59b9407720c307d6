/*
 * Connects the UT analytics SDK to the app. init takes the UtConfig provider from RuntimeManager
 * and installs a multi-process adapter if the config enables it. It then registers the application
 * and its callbacks with UTAnalytics. After that it reads the "ut_exposure" config namespace to
 * set TrackUtil.useCustomHit, once now and again on each update delivered to the listener.
 * Failures in the config and multi-process steps are logged, not thrown.
 */
package app.analytics2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bralelix.service.utils.Logger2;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;
import com.ut.mini.module.process.MultiProcessManager;
import com.ut.mini.multiprocess.MultiUiProcessAdapter;

import java.util.Map;

import app.config4.ConfigManager2;
import app.config4.ConfigMapListener;
import app.monitor4.TrackUtil;
import env.AppInfoProvider;
import env.NameProvider;
import env.RuntimeManager;

public class UtBootstrap {
    /**
     * Lets the SDK ask UtConfig whether the current process is a UI sub-process.
     */
    public static class UiProcessAdapter extends MultiUiProcessAdapter {
        public final UtConfig config;

        public UiProcessAdapter(UtConfig config) {
            this.config = config;
        }

        @Override
        public boolean isUiSubProcess() {
            return config.isUiSubProcess();
        }
    }

    /**
     * Multi-process setup runs before the application is registered with UTAnalytics.
     */
    public static void init() {
        UtConfig config = RuntimeManager.getProvider(UtConfig.class);
        initMultiProcess(config);
        initUtAnalytics(config.getContext());
    }

    /**
     * context must be an Application; any other Context makes the cast below throw
     * ClassCastException.
     */
    public static void initUtAnalytics(Context context) {
        UtConfig config = RuntimeManager.getProvider(UtConfig.class);

        UTAnalytics.getInstance().setAppApplicationInstance((Application) context, new IUTApplication() {
            @Override
            public String getUTAppVersion() {
                NameProvider nameProvider = RuntimeManager.getProvider(NameProvider.class);
                // Reports an empty version string when no NameProvider is registered.
                return  nameProvider == null ? "" : nameProvider.getName();
            }

            @Override
            public String getUTChannel() {
                return config.getUTChannel();
            }

            @Override
            public boolean isUTLogEnable() {
                return config.isUTLogEnable();
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                AppInfoProvider appInfoProvider = RuntimeManager.getProvider(AppInfoProvider.class);
                return new UTSecuritySDKRequestAuthentication(appInfoProvider.getAppVersion());
            }

            // No crash listener is supplied, and the SDK's own crash handler is reported as
            // disabled.
            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                return true;
            }
        });

        UTAnalytics.getInstance().turnOffAutoPageTrack();
        try {
            // Reset before the lookup, so if the config call throws, custom hits stay off.
            TrackUtil.useCustomHit = false;
            Map<String, String> configs = ConfigManager2.getConfigsWithListener(
                    "ut_exposure",
                    new ConfigMapListener() {
                        @Override
                        public void onConfigUpdate(String namespace, Map<String, String> configs) {
                            // A null map leaves the flag unchanged. Only the exact value "new"
                            // selects the SDK path; any other value, including a missing key,
                            // turns custom hits on.
                            if (null != configs) {
                                if (TextUtils.equals(configs.get("exposure"), "new")) {
                                    TrackUtil.useCustomHit = false;
                                } else {
                                    TrackUtil.useCustomHit = true;
                                }
                            }
                        }
                    });

            // Applies the snapshot returned by the call using the same rule as the listener.
            if (null != configs) {
                if (TextUtils.equals(configs.get("exposure"), "new")) {
                    TrackUtil.useCustomHit = false;
                } else {
                    TrackUtil.useCustomHit = true;
                }
            }
        } catch (Exception e) {
            Logger2.logThrowable("CrashHandler.Tracker", e);
        }
    }

    public static void initMultiProcess(UtConfig config) {
        try {
            // The adapter is installed and its proxy initialized only when multi-process is
            // enabled; otherwise nothing happens.
            if (config.isMultiProcessEnabled()) {
                MultiProcessManager.setMultiProcessAdapter(new UiProcessAdapter(config));

                MultiProcessManager.getMultiProcessAdapter().initProxy();
            }
        } catch (Exception e) {
            Logger2.logThrowable("CrashHandler.Tracker", e);
        }
    }
}
