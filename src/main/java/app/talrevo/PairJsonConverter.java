/*
 * Converts a response JSONObject into a Pair of the raw JSON and a typed value.
 */
package app.talrevo;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.JsonObjectConvert2;

public class PairJsonConverter extends JsonObjectConvert2<Pair<JSONObject, ?>> {
    @Nullable
    public final Class<?> targetClass;

    public PairJsonConverter(@Nullable Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Pair<JSONObject, ?> convert(JSONObject jsonObject) throws Exception {
        // With no class the second element is null; for JSONObject it is the same object; for any
        // other class fastjson parses the JSON text into that class.
        if (targetClass == null){
            return new Pair(jsonObject,null);
        }
        if (targetClass == JSONObject.class) {
            return new Pair(jsonObject, jsonObject);
        }
        return new Pair(jsonObject,JSON.parseObject(jsonObject.toString(), targetClass));
    }
}
