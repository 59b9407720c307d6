/*
 * Initializes the A/B test library from the registered ABTestConfig, building a configuration from
 * its enabled flag and environment, then initializes the country test wrapper.
 */
package app.abtest2;

import com.bralelix.framework.antiseptic.utabtest.CountryABTestWrapper;

import env.RuntimeManager;

public class ABTestHelper {

    @Deprecated
    public static void initCountryTest() {
        ABTestConfig config = RuntimeManager.getProvider(ABTestConfig.class);
        ABTestProvider.getInstance().initialize(config.getContext(), ABTestProvider.getInstance().newConfigBuilder().b(config.isEnabled()).c(config.getEnvironment()).a());
        CountryABTestWrapper.INSTANCE.init();
    }
}
