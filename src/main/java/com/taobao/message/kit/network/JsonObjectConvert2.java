/*
 * Lets converters work on fastjson objects instead: the org.json overload is final and always
 * throws NotSupportedException, so callers must use the fastjson convert.
 */
package com.taobao.message.kit.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.exception.NotSupportedException;

public abstract class JsonObjectConvert2<T> implements JsonObjectConvert<T> {

    /**
     * 使用 {@link #convert(JSONObject)}
     * @param jsonObject
     * @return
     */
    @Override
    public final T convert(org.json.JSONObject jsonObject) {
        throw new NotSupportedException("not support org jsonObject");
    }

    public abstract T convert(JSONObject jsonObject) throws Exception;

}
