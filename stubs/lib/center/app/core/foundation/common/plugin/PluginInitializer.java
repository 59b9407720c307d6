/*
 * Stand-in for the seller-center framework's plug-in set-up (the other app version's framework,
 * which no file holds): sets up the plug-in platform with the application.
 */
package lib.center.app.core.foundation.common.plugin;

import android.app.Application;

import com.taobao.qianniu.qap.QAP;

public class PluginInitializer {
    public static void init(Application application) {
        QAP.init(application);
    }
}
