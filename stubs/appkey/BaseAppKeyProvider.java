// Stand-in for appkey.BaseAppKeyProvider, the mini-app SDK's base of the app-key providers that
// no registry serves: an environment's provider, which gives its app key.
package appkey;

import app.env.EnvironmentProvider;

public abstract class BaseAppKeyProvider implements EnvironmentProvider {
    @Override
    public abstract String getAppKey();
}
