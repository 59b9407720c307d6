// Stand-in for the push channel SDK's service base (com.taobao.accs.base.TaoBaseService): its
// connection state and the extra header of a push, which the app's listeners read. No push
// connection is opened under this host.
package com.taobao.accs.base;

import java.io.Serializable;
import java.util.Map;

public abstract class TaoBaseService {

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
