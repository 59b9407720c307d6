package com.taobao.message.common.inter.service.model.pdo.layout;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * The layout of a message card drawn by the app, with the simpler card it falls back to where the
 * app cannot draw it.
 */
public class ChatMessageNativeLayout extends ChatMessageLayout {

    public ChatMessageDowngrade downgrade;

    /**
     * The card a message falls back to: its kind, its card type and its data.
     */
    public static class ChatMessageDowngrade implements Serializable {
        public int chatMessageDowngradeType;
        public int chatMessageLayoutCardType;
        public JSONObject datas;
    }
}
