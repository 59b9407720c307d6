/* Stand-in for the other app version's holder of the main process's service (its framework, which no file holds): the plug-in host's interface to the main process. */
package shared.lib.app.core.feature.plugin;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.session.IMainInterface;

public class RemoteServiceHolder {
    private static final RemoteServiceHolder INSTANCE = new RemoteServiceHolder();

    public static RemoteServiceHolder getInstance() {
        return INSTANCE;
    }

    public IMainInterface getService() {
        return QAPInstance.getInstance().getMainInterface();
    }
}
