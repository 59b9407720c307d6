package com.taobao.message.platform.init;

import com.taobao.accs.base.TaoBaseService;

/**
 * Told when the push channel that carries the message sync connects or drops.
 */
public interface IMAccsDataListener {
    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
