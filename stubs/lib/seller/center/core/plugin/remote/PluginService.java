/*
 * Stand-in for the other app version's main-process service of the plug-in process (its framework,
 * which no file holds): handed on to this version's binder of the main process, IMainInterface; a
 * session refreshed by its auto login, whose success the plug-in host posts as local message 15.
 */
package lib.seller.center.core.plugin.remote;

import android.os.RemoteException;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.session.IMainInterface;

public class PluginService {
    private final IMainInterface main;

    public PluginService(IMainInterface main) {
        this.main = main;
    }

    public String getSid() throws RemoteException {
        return main.getSession();
    }

    public void refreshSession(String clientKey) throws RemoteException {
        main.doAutoLogin(QAPInstance.getInstance().getMainToPluginListener());
    }

    public void completeTodo(String typeId) throws RemoteException {
        main.sendTodoParams(typeId);
    }

    public void updateQaCount(int count) throws RemoteException {
        main.updateQAUnreadCount(count);
    }

    public void postString(int id, String data) throws RemoteException {
        main.postString(id, data);
    }
}
