/*
 * Initialises the OrangeConfig singleton for the app. initOrange builds an OConfig from the app
 * key, the NameProvider name as app version, the environment mode and the probe hosts. It adds the
 * DC host and VIPs only when the init config enables them, then calls init and sets the user id
 * from AppContextHolder. initOrangeWithDefaults fetches the registered OrangeInitConfig from
 * RuntimeManager and passes it, with its own context, to initOrange.
 */
package app.config4;

import android.content.Context;

import java.util.Arrays;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;

import appcontext.AppContextHolder;
import env.AppInfoProvider;
import env.EnvProvider;
import env.NameProvider;
import env.RuntimeManager;

public class OrangeInitHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void initOrange(@NonNull Context context, @NonNull OrangeInitConfig orangeInitConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1071993863")) {
            surgeon.surgeon$dispatch("-1071993863", new Object[]{context, orangeInitConfig});
            return;
        }
        // Both providers come from RuntimeManager and are used without null checks, so they must
        // be registered before this runs.
        AppInfoProvider appInfoProvider = RuntimeManager.getProvider(AppInfoProvider.class);
        NameProvider nameProvider = RuntimeManager.getProvider(NameProvider.class);

        OConstant.ENV env = orangeInitConfig.getEnv();
        String[] hosts = orangeInitConfig.getProbeHosts();


        Logger2.info("OrangeInitHelper", "initOrange  " + env);

        OConfig.Builder builder = new OConfig.Builder()
                .setAppKey(appInfoProvider.getAppKey())
                .setAppVersion(nameProvider.getName())
                .setEnv(env.getEnvMode())
                .setProbeHosts(hosts);
        // getDcHost and getDcVips are called only when isDcEnabled returns true.
        if (orangeInitConfig.isDcEnabled()) {
            builder.setDcHost(orangeInitConfig.getDcHost());
            builder.setDcVips(orangeInitConfig.getDcVips());
        }

        OConfig config = builder.build();
        OrangeConfig.getInstance().init(context, config);
        OrangeConfig.getInstance().setUserId(AppContextHolder.getUserId());
        EnvProvider envProvider = RuntimeManager.getProvider(EnvProvider.class);
        // Sets the OLog tlog flag only when the EnvProvider is enabled; nothing here sets it back
        // to false.
        if (envProvider.isEnabled()) {
            OLog.isUseTlog = true;
        }
        // Probe hosts may be null, so they are logged as the literal text "null".
        Logger2.info("OrangeInitHelper", "orange env " + env.name() + " hosts " + (hosts != null ? Arrays.toString(hosts) : "null"));
    }

    /**
     * Init with the registered {@link OrangeInitConfig} provider
     */
    public static void initOrangeWithDefaults() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "577517941")) {
            surgeon.surgeon$dispatch("577517941", new Object[0]);
            return;
        }
        // Uses the provider's own getContext, so callers pass no context here.
        OrangeInitConfig orangeInitConfig = RuntimeManager.getProvider(OrangeInitConfig.class);
        initOrange(orangeInitConfig.getContext(), orangeInitConfig);
    }

}
