/*
 * Returns the app name from the AppInfoProvider registered with RuntimeManager, or an empty string
 * when none is registered, unless InstrumentAPI routes the call to surgeon$dispatch.
 */
package app.session2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import env.AppInfoProvider;
import env.RuntimeManager;

public class CurrentUserName {

    private static transient ISurgeon $surgeonFlag;

    public static String getUserName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1972758517")) {
            return (String) iSurgeon.surgeon$dispatch("-1972758517", new Object[0]);
        }
        // getProvider is called twice, so the result relies on it returning a non-null provider
        // both times.
        if (RuntimeManager.getProvider(AppInfoProvider.class) != null) {
            return RuntimeManager.getProvider(AppInfoProvider.class).getAppName();
        }
        return "";
    }
}
