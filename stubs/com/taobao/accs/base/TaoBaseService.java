// Stand-in for the push channel SDK's service base (com.taobao.accs.base.TaoBaseService): the
// service that a push service id is handed to (its bind, data, response, send and unbind
// callbacks), its connection state and the extra header of a push, which the app's listeners
// read. No push connection is opened under this host.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.Serializable;
import java.util.Map;

public abstract class TaoBaseService extends Service {

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class ConnectInfo implements Serializable {
        public String host;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        @Override
        public String toString() {
            return "ConnectInfo{host=" + host + ", connected=" + connected + ", errorCode=" + errorCode + "}";
        }
    }

    public static class ExtraInfo implements Serializable {
        public Map<Integer, String> oriExtHeader;
    }
}
