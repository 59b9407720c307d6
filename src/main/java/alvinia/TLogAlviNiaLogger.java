/*
 * AlviNiaLogger that writes each level to TLog through AdapterForTLog. It first passes the message
 * to DefaultAlviNiaLogger.printLog, which echoes to standard output only under that class's debug
 * gate and disabled flag.
 */
package alvinia;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogAlviNiaLogger implements AlviNiaLogger {


    @Override
    public void warn(String tag, String msg) {
        DefaultAlviNiaLogger.printLog("w", tag, msg);
        AdapterForTLog.logw(tag, msg);
    }

    @Override
    public void debug(String tag, String msg) {
        DefaultAlviNiaLogger.printLog("d", tag, msg);
        AdapterForTLog.logd(tag, msg);
    }

    /**
     * Unlike DefaultAlviNiaLogger, errors here do not also go to android Log.
     */
    @Override
    public void error(String tag, String msg) {
        DefaultAlviNiaLogger.printLog("e", tag, msg);
        AdapterForTLog.loge(tag, msg);
    }

    @Override
    public void info(String tag, String msg) {
        DefaultAlviNiaLogger.printLog("i", tag, msg);
        AdapterForTLog.logi(tag, msg);
    }
}
