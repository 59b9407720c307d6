/*
 * An ACCS service callback that relays each event it receives (bind, incoming data, response, send
 * result and unbind) to every non-null AccsDataListener in ListenerHub's registry. Each callback
 * logs the event, then loops over the registry while synchronized on it, passing the original
 * arguments through unchanged. An exception from any listener is printed and ends the loop for
 * that event, so the listeners after it miss it. None of these callbacks filters by service id;
 * every listener sees every service's events.
 */
package com.global.seller.center.middleware.agoo;

import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;

import shared.lib.app.core.middleware.agoo.ListenerHub;
import shared.lib.app.core.middleware.log.Logger;

/**
 * 推送消息侦听器
 */
public class LazadaAccsService extends TaoBaseService {

    @Override
    public void onBind(String serviceKey, int errorCode, ExtraInfo extraInfo) {
        Logger.moduleInfo(LZDLogBase.Module.IM, "TaobaoPushService", "AccsService Bind");
        try {
            // Holding the registry's monitor keeps registrations that synchronize on the same
            // object from changing the list during the loop.
            synchronized (ListenerHub.getAccsListenerRegistry()) {
                for (AccsDataListener listener : ListenerHub.getAccsListenerRegistry().getListeners()) {
                    if (listener != null) {
                        listener.onBind(serviceKey, errorCode, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {

        try {
            new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("TaobaoPushService", "onData: data=" + e.getMessage());
        }

        // data must be non-null: this log line decodes it with the platform default charset
        // outside any try block, before any listener runs.
        Logger.debug("TaobaoPushService", "onData: serviceId=" + serviceId + " | userId=" + userId + " | dataId=" + dataId + "data= " + new String(data));
        try {
            synchronized (ListenerHub.getAccsListenerRegistry()) {
                for (AccsDataListener listener : ListenerHub.getAccsListenerRegistry().getListeners()) {
                    if (listener != null) {
                        listener.onData(serviceId, userId, dataId, data, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo) {

        // response is decoded for logging outside the try block, so a null array stops the
        // callback before dispatch.
        Logger.debug("TaobaoPushService", "onResponse: serviceId= " + serviceId + " | dataId=" + dataId + " | errorCode=" + errorCode + " | response=" + new String(response));
        try {
            synchronized (ListenerHub.getAccsListenerRegistry()) {
                for (AccsDataListener listener : ListenerHub.getAccsListenerRegistry().getListeners()) {
                    if (listener != null) {
                        listener.onResponse(serviceId, dataId, errorCode, response, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo) {
        Logger.debug("TaobaoPushService", "onSendData: serviceId= " + serviceId + " | dataId=" + dataId + " | errorCode=" + errorCode);
        try {
            synchronized (ListenerHub.getAccsListenerRegistry()) {
                for (AccsDataListener listener : ListenerHub.getAccsListenerRegistry().getListeners()) {
                    if (listener != null) {
                        listener.onSendData(serviceId, dataId, errorCode, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo) {
        // Unbind is logged at debug level, while bind uses the IM module log.
        Logger.debug("TaobaoPushService", "onUnbind: serviceId= " + serviceId + " | errorCode=" + errorCode);
        try {
            synchronized (ListenerHub.getAccsListenerRegistry()) {
                for (AccsDataListener listener : ListenerHub.getAccsListenerRegistry().getListeners()) {
                    if (listener != null) {
                        listener.onUnbind(serviceId, errorCode, extraInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
