/*
 * Stand-in for the other app version's plug-in platform state (its framework, which no file
 * holds): ready once the start has set the platform up.
 */
package app.lib.core.base.foundation.plugin;

import com.taobao.qianniu.qap.QAP;

public class QapEnvironment {
    private static final QapEnvironment INSTANCE = new QapEnvironment();

    public static QapEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return QAP.hasBeenInitialized();
    }
}
