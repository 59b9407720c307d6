/*
 * Stand-in for the other app version's bridge framework (its framework, which no file holds): an
 * object as JSON text, through fastjson, with or without its null values and line breaks.
 */
package base.common.bridge.core.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class JsonConverter {
    public static String toJsonString(Object value, boolean writeNulls, boolean pretty) {
        if (writeNulls && pretty) {
            return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue, SerializerFeature.PrettyFormat);
        }
        if (writeNulls) {
            return JSON.toJSONString(value, SerializerFeature.WriteMapNullValue);
        }
        return pretty ? JSON.toJSONString(value, SerializerFeature.PrettyFormat) : JSON.toJSONString(value);
    }
}
