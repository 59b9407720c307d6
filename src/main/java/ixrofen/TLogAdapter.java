/*
 * Routes mtopsdk log calls to TLog, mapping numeric levels 1, 2, 4, 8 and 16 to verbose, debug,
 * info, warn and error.
 */
package ixrofen;

import com.taobao.tlog.adapter.AdapterForTLog;

import mtopsdk.common.log.LogAdapter;

public class TLogAdapter implements LogAdapter {
    @Override
    public String getLogLevel() {
        // The level reported back to mtopsdk comes straight from TLog.
        return AdapterForTLog.getLogLevel();
    }

    @Override
    public void a(int logLevel, String tag, String msg, Throwable throwable) {
        // Any other level is dropped, and only warn and error pass the throwable on.
        switch (logLevel){
            case 16:
                logError(tag,msg,throwable);
                break;
            case 1:
                AdapterForTLog.logv(tag, msg);
                break;
            case 2:
                AdapterForTLog.logd(tag, msg);
                break;
            case 8:
                AdapterForTLog.logw(tag, msg, throwable);
                break;
            case 4:
                AdapterForTLog.logi(tag, msg);
                break;
        }

    }

    public final void logError(String tag, String msg, Throwable throwable) {
        // Picks the loge overload without a throwable when none is given.
        if (throwable==null){
            AdapterForTLog.loge(tag, msg);
        }else {
            AdapterForTLog.loge(tag, msg, throwable);
        }
    }

    @Override
    public void traceLog(String tag, String msg) {
        AdapterForTLog.traceLog(tag,msg);
    }
}
