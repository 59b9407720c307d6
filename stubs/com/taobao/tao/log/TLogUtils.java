// Stand-in for the file log SDK's helpers: a level from its letter, and module levels from a
// "module:level,module:level" string.
package com.taobao.tao.log;

import java.util.HashMap;
import java.util.Map;

public class TLogUtils {
    /** The level named by its letter (V, D, I, W, E, any case); an unknown one throws. */
    public static LogLevel convertLogLevel(String level) {
        return LogLevel.valueOf(level.trim().substring(0, 1).toUpperCase());
    }

    public static Map<String, LogLevel> makeModule(String modules) {
        Map<String, LogLevel> result = new HashMap<>();
        if (modules == null) {
            return result;
        }
        for (String item : modules.split(",")) {
            String[] pair = item.split(":");
            if (pair.length == 2 && !pair[0].trim().isEmpty()) {
                try {
                    result.put(pair[0].trim(), convertLogLevel(pair[1]));
                } catch (RuntimeException ignored) {
                    // an unknown level leaves the module out
                }
            }
        }
        return result;
    }
}
