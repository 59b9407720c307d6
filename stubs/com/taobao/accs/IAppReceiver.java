// Stand-in for the push channel SDK's app receiver: the app's services by id and the answers to
// its binds and sends.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    Map<String, String> getAllServices();

    String getService(String serviceId);

    void onBindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindApp(int errorCode);

    void onUnbindUser(int errorCode);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int errorCode);
}
