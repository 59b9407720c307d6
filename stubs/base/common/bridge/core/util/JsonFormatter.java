/*
 * Stand-in for the other app version's bridge framework (its framework, which no file holds): an
 * object as compact JSON text, through fastjson.
 */
package base.common.bridge.core.util;

import com.alibaba.fastjson.JSON;

public class JsonFormatter {
    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }
}
