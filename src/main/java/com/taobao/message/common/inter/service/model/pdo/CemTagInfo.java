package com.taobao.message.common.inter.service.model.pdo;

import java.io.Serializable;

/**
 * A customer-experience tag of a conversation, read from the session's data: its key and the text
 * shown on the conversation's row.
 */
public class CemTagInfo implements Serializable {

    private String key;
    private String tag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
