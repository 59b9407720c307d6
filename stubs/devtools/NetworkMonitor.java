// Stand-in for the network dev-tools SDK (the maker's debugging tool, not served): no dev tools are
// installed here, so request logging is off and no staging project is set; the callbacks that the
// app adds are kept.
package devtools;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitor {
    private static final NetworkMonitor INSTANCE = new NetworkMonitor();

    private final List<ConnectionCallback> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final List<RequestCallback> requestCallbacks = new CopyOnWriteArrayList<>();

    public interface ConnectionCallback {
    }

    public interface RequestCallback {
    }

    public static NetworkMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isRequestLogEnabled(Context context) {
        return false;
    }

    public String getScmProject(Context context) {
        return null;
    }

    public void addConnectionCallback(ConnectionCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void addRequestCallback(RequestCallback callback) {
        requestCallbacks.add(callback);
    }
}
