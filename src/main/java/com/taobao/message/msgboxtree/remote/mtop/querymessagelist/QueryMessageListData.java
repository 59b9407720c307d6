package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import java.util.List;

/**
 * A page of a session's messages from the server.
 */
public class QueryMessageListData {

    private List<MessageData> result;

    public List<MessageData> getResult() {
        return result;
    }

    public void setResult(List<MessageData> result) {
        this.result = result;
    }
}
