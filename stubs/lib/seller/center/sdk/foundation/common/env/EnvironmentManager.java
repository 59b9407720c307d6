/*
 * Stand-in for the seller-center SDK's environment manager (the maker's framework, not served): the
 * current environment is the app's configuration that TutorialConfigManager holds.
 */
package lib.seller.center.sdk.foundation.common.env;

import com.global.seller.center.middleware.kit.config.IAppConfig;

import lib.foundation.shared.core.base.env.config.TutorialConfigManager;

public class EnvironmentManager {
    private static final EnvironmentManager INSTANCE = new EnvironmentManager();

    public static EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public IAppConfig getCurrentEnvironment() {
        return TutorialConfigManager.getInstance().getConfig();
    }
}
