/*
 * Implements the A/B test provider as a process-wide singleton that forwards to UTABTest.
 * initialize and activate each time the library call with TimeTracer, catch any Exception, log it,
 * and pass the exception message on as an event through reportError. reportError looks up the
 * registered ABTestConfig at call time and hands the event to its trackEvent. When no config is
 * registered, the error is only logged.
 */
package app.abtest2;

import android.content.Context;

import com.alibaba.ut.abtest.UTABConfiguration;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentActivateGroup;
import com.bralelix.common.util.TimeTracer;
import com.bralelix.service.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

import env.RuntimeManager;

public class UTABTestProvider extends ABTestProvider {

    public static final String TAG = "d";

    /**
     * Shared placeholder variation set built with no activate group and created once, when the
     * class loads.
     */
    public static final VariationSet EMPTY_VARIATION_SET = new DefaultVariationSet((ExperimentActivateGroup) null);

    public UTABTestProvider() {
    }

    /**
     * The holder class creates INSTANCE on the first call to get(), and JVM class initialization
     * makes that happen once even across threads.
     */
    public static class UTABTestProviderHolder {
        public final static UTABTestProvider INSTANCE = new UTABTestProvider();

        public static UTABTestProvider get() {
            return INSTANCE;
        }
    }

    public static UTABTestProvider getSharedInstance() {
        return UTABTestProviderHolder.get();
    }

    @Override
    public void initialize(Context context, UTABConfiguration configuration) {
        try {
            TimeTracer.TimeRecord tr = TimeTracer.begin("ut-initialize");
            UTABTest.initializeSync(context, configuration);
            TimeTracer.end(tr);
        } catch (Exception exception) {
            Logger2.logThrowable(TAG, exception);

            Map<String, String> args = new HashMap<>();
            args.put("message", exception.getMessage());
            reportError(TAG + "_initialize_2", args);
        }
    }

    @Override
    public UTABConfiguration.Builder newConfigBuilder() {

        return UTABTest.newConfigurationBuilder();
    }

    @Override
    public void activate(String server) {
        try {
            TimeTracer.TimeRecord tr = TimeTracer.begin("activateServer");
            UTABTest.activateServer(server);
            TimeTracer.end(tr);
        } catch (Exception exception) {
            Logger2.logThrowable(TAG, exception);

            Map<String, String> args = new HashMap<>();
            args.put("message", exception.getMessage());
            reportError(TAG + "_activateServer_1", args);
        }
    }

    /**
     * The config is fetched on every call rather than cached, so a config registered later is
     * still picked up.
     */
    public final void reportError(String errorCode, Map<String, String> params) {
        ABTestConfig runtimeManager = RuntimeManager.getProvider(ABTestConfig.class);
        if (runtimeManager != null) {

            runtimeManager.trackEvent(errorCode, params);
        }
    }
}
