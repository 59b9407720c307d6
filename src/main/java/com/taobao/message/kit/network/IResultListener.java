package com.taobao.message.kit.network;

import java.util.Map;

/**
 * Answer of a connection's map request: the status code and the answer's fields.
 */
public interface IResultListener {

    void onResult(int statusCode, Map<String, Object> result);
}
