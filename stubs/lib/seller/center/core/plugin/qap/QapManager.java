/*
 * Stand-in for the other app version's plug-in manager (its framework, which no file holds): a
 * plug-in page opened by the plug-in host (QAPInstance), the main process's service while the host
 * holds its binder, and this process's key as its client.
 */
package lib.seller.center.core.plugin.qap;

import android.app.Application;
import android.content.Context;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.session.IMainInterface;

import lib.seller.center.core.plugin.remote.PluginService;

public class QapManager {
    private static final QapManager INSTANCE = new QapManager();

    public static QapManager getInstance() {
        return INSTANCE;
    }

    public PluginService getService() {
        IMainInterface main = QAPInstance.getInstance().getMainInterface();
        return main == null ? null : new PluginService(main);
    }

    public String getClientKey() {
        return Application.getProcessName();
    }

    public void openQap(Context context, String path) {
        QAPInstance.getInstance().openPage(context, path);
    }
}
