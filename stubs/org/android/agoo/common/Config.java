// Stand-in for the push SDK's config (org.android.agoo.common.Config): the device's push token,
// which the push stand-in (com.taobao.agoo.TaobaoRegister) keeps once the device registered.
package org.android.agoo.common;

import android.content.Context;

import com.taobao.agoo.TaobaoRegister;

public class Config {

    public static String getDeviceToken(Context context) {
        return TaobaoRegister.getDeviceToken();
    }
}
