// Stand-in for the push SDK's (Agoo) registration (a push service, not rebuilt): with no push
// server here, the registration is this device's own record. register gives the device its token
// (the device id), setAlias and removeAlias keep or drop the alias that pushes would be addressed
// to; each answers its callback at once. A push's click or dismissal is recorded here, where the
// server would be told.
package com.taobao.agoo;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

public class TaobaoRegister {
    private static volatile String deviceToken;
    private static volatile String alias;
    private static final java.util.Map<String, String> messageStates = new java.util.concurrent.ConcurrentHashMap<>();

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid,
                                IRegister callback) {
        if (context == null || appKey == null) {
            if (callback != null) {
                callback.onFailure("-1", "context or appKey null");
            }
            return;
        }
        deviceToken = UTDevice.getUtdid(context);
        if (callback != null) {
            callback.onSuccess(deviceToken);
        }
    }

    public static void setAlias(Context context, String newAlias, ICallback callback) {
        if (deviceToken == null) {
            if (callback != null) {
                callback.onFailure("-1", "device not registered");
            }
            return;
        }
        alias = newAlias;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void removeAlias(Context context, ICallback callback) {
        alias = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The user opened the push's notification. */
    public static void clickMessage(Context context, String messageId, String extData) {
        if (messageId != null) {
            messageStates.put(messageId, "clicked");
        }
    }

    /** The user swiped the push's notification away. */
    public static void dismissMessage(Context context, String messageId, String extData) {
        if (messageId != null) {
            messageStates.put(messageId, "dismissed");
        }
    }

    public static String getAlias() {
        return alias;
    }

    public static String getDeviceToken() {
        return deviceToken;
    }
}
