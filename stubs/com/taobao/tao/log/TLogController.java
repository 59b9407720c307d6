// Stand-in for the file log SDK's controller: whether the log is open, its level and the levels
// of its modules.
package com.taobao.tao.log;

import java.util.HashMap;
import java.util.Map;

public class TLogController {
    private static final TLogController instance = new TLogController();

    private volatile boolean open = true;
    private volatile LogLevel level = LogLevel.D;
    private final Map<String, LogLevel> moduleFilter = new HashMap<>();

    public static TLogController getInstance() {
        return instance;
    }

    public void openLog(boolean open) {
        this.open = open;
    }

    public void setLogLevel(LogLevel level) {
        if (level != null) {
            this.level = level;
        }
    }

    public LogLevel getLogLevel() {
        return level;
    }

    public synchronized void setModuleFilter(Map<String, LogLevel> filter) {
        moduleFilter.clear();
        if (filter != null) {
            moduleFilter.putAll(filter);
        }
    }

    public synchronized Map<String, LogLevel> getModuleFilter() {
        return new HashMap<>(moduleFilter);
    }

    public boolean isLoggable(LogLevel lineLevel) {
        return open && lineLevel.ordinal() >= level.ordinal();
    }
}
