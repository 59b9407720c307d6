// Stand-in for the remote-config SDK's globals: the device id that a config's user list names,
// set when the SDK is initialised (OrangeConfig.init).
package com.taobao.orange;

public class GlobalOrange {
    public static volatile String deviceId;
}
