/*
 * Reads through the RuntimeManager singleton: isEnabled of the registered EnvProvider, and the
 * Application stored by init.
 */
package env;

import android.content.Context;

public final class ProviderUtils2 {

    public static boolean isDebugEnabled(ContextProvider provider) {
       return RuntimeManager.getProvider(EnvProvider.class).isEnabled();
    }

    public static Context getContext(ContextProvider provider) {
        return RuntimeManager.getInstance().getApplication();
    }
}
