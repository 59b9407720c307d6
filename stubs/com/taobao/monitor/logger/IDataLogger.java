// Stand-in for the performance monitor's log sink (com.taobao.monitor.logger.IDataLogger), which no
// registry serves: DataLoggerUtils hands each line to the one that the app set.
package com.taobao.monitor.logger;

public interface IDataLogger {
    void log(String tag, Object... args);
}
