/*
 * Holds a map or list in a public field and makes toString append the value's JSON text, produced
 * with fastjson, to the default object string.
 */
package data;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

// 封装 List 或 Map，toString 时附带其 json 字符串。
public class DataWrapper {
    public Object value;

    public DataWrapper(Map<String, Object> value) {
        this.value = value;
    }

    public DataWrapper(List<Object> value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public static DataWrapper ofMap(Map<String, Object> value) {
        return new DataWrapper(value);
    }

    public static DataWrapper ofList(List<Object> value) {
        return new DataWrapper(value);
    }

    @Override
    public String toString() {
        try {
            // The default class-and-hash string comes first and the JSON follows; if serialising
            // throws, only the default string is returned.
            return super.toString() + JSON.toJSONString(value);
        } catch (Exception e) {
            return super.toString();
        }
    }
}
