/*
 * Stand-in for the seller-center framework's JSON helper (the maker's framework, not served): an
 * object as JSON text, by fastjson.
 */
package base.common.app.core.data.json;

import com.alibaba.fastjson.JSON;

public class JsonUtils {
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
