/*
 * Turns a JSON string of server data into a ProtocolInfo wrapped in a Result. processHead reads
 * only the header. process first calls processHead, then reads the body through processBody, which
 * uses the handler that ProtocolTypeMapping gives for the header's type. Parse failures are logged
 * and returned as error results, not thrown.
 */
package com.taobao.message.kit.procotol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.MessageLog;

/**
 * Reads a piece of server data, a JSON object with its "header" and its "body", with the body
 * handler registered for the header's type.
 */
public class ProtocolParser {

    private static final String TAG = "ProtocolParser";

    private ProtocolParser() {
    }

    public static Result<ProtocolInfo> processHead(String data) {
        try {
            JSONObject json = JSON.parseObject(data);
            ProtocolInfo info = new ProtocolInfo();
            // A null parse result, or a header that is neither text nor an object, leaves header
            // null and gives the "-1" error.
            info.header = json == null ? null : readHead(json.get("header"));
            if (info.header == null) {
                return Result.error("-1", "no header");
            }
            return Result.obtain(info);
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return Result.error(e);
        }
    }

    public static Result<ProtocolInfo> process(String data) {
        Result<ProtocolInfo> head = processHead(data);
        if (!head.isSuccess() || head.getData() == null) {
            return head;
        }
        try {
            // The data is parsed a second time because processHead returns only the header. A body
            // given as a JSON object is written back to text, so every handler takes a string.
            Object body = JSON.parseObject(data).get("body");
            ProtocolInfo info = head.getData();
            info.bodyEntity = processBody(body instanceof String ? (String) body : JSON.toJSONString(body), info.header.type);
            return Result.obtain(info);
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return Result.error(e);
        }
    }

    public static Object processBody(String body, int type) {
        ProtocolBodyHandler<?> handler = ProtocolTypeMapping.getProtocolBodyHandler(type);
        // An unregistered type or an empty body gives a null bodyEntity, not an error.
        if (handler == null || TextUtils.isEmpty(body)) {
            return null;
        }
        return handler.process(body);
    }

    private static ProtocolInfo.HeadInfo readHead(Object header) {
        if (header instanceof String) {
            return JSON.parseObject((String) header, ProtocolInfo.HeadInfo.class);
        }
        if (header instanceof JSONObject) {
            return ((JSONObject) header).toJavaObject(ProtocolInfo.HeadInfo.class);
        }
        return null;
    }
}
