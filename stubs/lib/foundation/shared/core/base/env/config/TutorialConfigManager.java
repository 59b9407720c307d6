/*
 * Stand-in for the framework's holder of the app's configuration (the maker's framework, not
 * served): the host app would hand in its IAppConfig; this one answers the defaults of an app that
 * ships no tutorial pictures and none of the regional setting pages (the other version's
 * page config and app config holders are this one).
 */
package lib.foundation.shared.core.base.env.config;

import com.global.seller.center.middleware.kit.config.IAppConfig;

import java.util.Collections;
import java.util.List;

public class TutorialConfigManager {
    private static final TutorialConfigManager INSTANCE = new TutorialConfigManager();

    private IAppConfig config = new IAppConfig() {
        public int[] getTutorials() { return new int[0]; }
        public boolean isHttps() { return true; }
        public boolean loadCountryFromNet() { return false; }
        public boolean hasIM() { return true; }
        public boolean hasQa() { return false; }
        public boolean isUseLoginSdk() { return false; }
        public boolean isLazadaWallet() { return false; }
        public List<String> getDefaultCountryList() { return Collections.emptyList(); }
        public boolean getLanguageByCode() { return false; }
        public boolean isLazadaSettingPage() { return false; }
        public boolean isDarazSettingPage() { return false; }
        public boolean isTaiwanSettingPage() { return false; }
        public String getProjectName() { return "seller"; }
    };

    public static TutorialConfigManager getInstance() {
        return INSTANCE;
    }

    public IAppConfig getConfig() {
        return config;
    }

    /** The same configuration, read by the pages that pick their setting rows by it. */
    public IAppConfig getPageConfig() {
        return config;
    }
}
