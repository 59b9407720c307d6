/*
 * Walks a JSON tree and checks each string value that itself parses as JSON. Such a value is
 * replaced with that JSON's entry for a given key when the entry exists, and otherwise the parsed
 * JSON is searched the same way. Objects and arrays are rebuilt as new containers, and the three
 * methods call one another to handle nesting. For example, {"msg":"{\"text\":\"hi\"}"} with key
 * text becomes {"msg":"hi"}.
 */
package app.pelrito;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;

public class JsonValueUtils {

    /**
     * Null or empty input is returned as is. Each element must be a JSONObject or null, because it
     * is cast without a check.
     */
    public static final JSONArray processJsonArray(JSONArray jsonArray, String key) {
        if (jsonArray == null || jsonArray.isEmpty()) {
            return jsonArray;
        }
        JSONArray newJsonArray = new JSONArray();
        for (Object jsonObject : jsonArray) {
            newJsonArray.add(processJsonObject((JSONObject) jsonObject, key));
        }
        return newJsonArray;
    }

    public static final JSONObject processJsonObject(JSONObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.isEmpty()) {
            return jsonObject;
        }
        Set<String> set = jsonObject.keySet();
        JSONObject newJsonObject = new JSONObject();
        // Only string, object and array values are copied, so numbers, booleans and nulls are left
        // out of the new object.
        for (String k : set) {
            Object value = jsonObject.get(k);
            if (value instanceof String) {
                newJsonObject.put(k, processJsonValue((String)value, key));
            } else if (value instanceof JSONObject) {
                newJsonObject.put(k, processJsonObject((JSONObject)value, key));
            } else if (value instanceof JSONArray) {
                newJsonObject.put(k, processJsonArray((JSONArray)value, key));
            }
        }
        return newJsonObject;
    }

    /**
     * A string that is not JSON, or that fails to parse, is returned unchanged after the stack
     * trace is printed. For example, "{bad" returns "{bad".
     */
    public static final Object processJsonValue(String value, String key) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        JSONObject jsonObject = null;
        if (value.startsWith("{")) {
            try {
                jsonObject = JSON.parseObject(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArray jsonArray = null;
        // Array parsing is tried only when no object was parsed.
        if (null == jsonObject && value.startsWith("[")) {
            try {
                jsonArray = JSON.parseArray(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null == jsonObject && null == jsonArray) {
            return value;
        }
        // The key is looked up only at a parsed object's top level. A parsed array is never
        // searched directly; it is only rebuilt element by element.
        if (jsonObject != null && jsonObject.containsKey(key)) {
            return jsonObject.getString(key);
        }
        if (jsonObject != null) {
            return processJsonObject(jsonObject, key);
        }
        if (jsonArray != null) {
            return processJsonArray(jsonArray, key);
        }
        return value;
    }
}
