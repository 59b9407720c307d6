// Stand-in for the push channel SDK's data listener (com.taobao.accs.base.AccsDataListener): what the
// app's push services hand on to each listener of the registry (bind, data, send results, connection).
// No push connection is opened under this host, so only the app's own services call it.
package com.taobao.accs.base;

public interface AccsDataListener {

    void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo);

    void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onConnected(TaoBaseService.ConnectInfo connectInfo);
}
