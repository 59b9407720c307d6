/*
 * Stand-in for the seller-center framework's environment manager (the maker's framework, not
 * served): the app's configuration, that of lib.foundation.shared.core.base.env.config (no
 * marketplace's setting page is this app's).
 */
package app.seller.base.core.foundation.common.env;

import com.global.seller.center.middleware.kit.config.IAppConfig;

import lib.foundation.shared.core.base.env.config.TutorialConfigManager;

public class EnvManager {
    private static final EnvManager INSTANCE = new EnvManager();

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public IAppConfig getConfig() {
        return TutorialConfigManager.getInstance().getConfig();
    }
}
