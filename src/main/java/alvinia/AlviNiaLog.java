/*
 * Static logging facade. Each level drops null messages and forwards the rest to the installed
 * AlviNiaLogger; with none installed, only error still reaches android Log, and debug, info and
 * warn are discarded.
 */
package alvinia;

import android.util.Log;

/**
 * 网络探测日志类
 */
public class AlviNiaLog {
    /**
     * Shared by every caller and read on each call; setLogger or direct assignment replaces it,
     * and null brings back the fallback.
     */
    public static AlviNiaLogger logger;

    /**
     * 打印Debug级别日志
     */
    public static void debug(String tag, String msg) {
        if (null == msg) return;
        if (null != logger)
            logger.debug(tag, msg);
    }

    /**
     * 打印Error级别日志
     */
    public static void error(String tag, String msg) {
        if (null == msg) return;
        if (null != logger)
            logger.error(tag, msg);
        else
            Log.e(tag, msg);
    }

    /**
     * 打印Info级别日志
     */
    public static void info(String tag, String msg) {
        if (null == msg) return;
        if (null != logger)
            logger.info(tag, msg);
    }

    /**
     * 打印Warn级别日志
     */
    public static void warn(String tag, String msg) {
        if (null == msg) return;
        if (null != logger)
            logger.warn(tag, msg);
    }

    /**
     * 设置Log Logger
     */
    public static void setLogger(AlviNiaLogger alviNiaLogger) {
        logger = alviNiaLogger;
    }

}
