/*
 * Converts a String-to-String map to a JSON string with fastjson for storage, and parses it back.
 * A null map gives null, and a null or empty string gives a null map. The Object overloads cast
 * their argument and delegate, so an argument of the wrong type throws ClassCastException.
 */
package com.taobao.message.orm_common.convert;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.Map;

public class MapConvert{

    
    public Object convertToDatabaseValue(Object entityProperty) {
        return convertToDatabaseValue((Map<String, String>) entityProperty);
    }

    
    public Object convertToEntityProperty(Object databaseValue) {
        return convertToEntityProperty((String)databaseValue);
    }

    public String convertToDatabaseValue(Map<String, String> entityProperty) {
        return entityProperty == null ? null : JSON.toJSONString(entityProperty);
    }

    public Map<String, String> convertToEntityProperty(String databaseValue) {
        // The anonymous TypeReference carries the generic Map<String, String> type through to
        // fastjson's parser.
        return TextUtils.isEmpty(databaseValue) ? null : JSON.parseObject(databaseValue, new TypeReference<Map<String, String>>(){});
    }
}
