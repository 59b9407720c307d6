/*
 * Turns an org.json object into a typed result and may throw checked exceptions.
 */
package com.taobao.message.kit.network;

import org.json.JSONObject;

public interface JsonObjectConvert<T> {

    T convert(JSONObject jsonObject) throws Exception;
}
