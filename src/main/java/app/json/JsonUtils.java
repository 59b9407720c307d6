/*
 * Thin wrappers over fastjson parsing and serialization; the static block sets fastjson's global
 * default date format when the class loads, which the empty init() triggers.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JsonUtils {

    static {
        JSON.DEFFAULT_DATE_FORMAT = "yyyyMMddHHmmssSSSZ";
    }

    public static void init() {
        //just trigger init
    }


    public static <T> T parse(String text, Class<T> clazz) throws JSONException {
        return JSON.parseObject(text, clazz);
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }
}
