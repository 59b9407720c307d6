package com.taobao.message.sync.sdk.model;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.MessageLog;

/**
 * Sync payloads (pushed or pulled) from their JSON text to the sync models.
 */
public class SyncModelConverter {

    /**
     * Null for empty or unreadable text.
     */
    public static <T> T convert(String data, Class<T> clazz) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(data, clazz);
        } catch (Exception e) {
            MessageLog.e("SyncModelConverter", "convert error: " + e);
            return null;
        }
    }
}
