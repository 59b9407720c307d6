package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer to the message list request: a page of a session's messages.
 */
public class MtopQueryMessageListResponse extends BaseOutDo {

    private QueryMessageListData data;

    @Override
    public QueryMessageListData getData() {
        return data;
    }

    public void setData(QueryMessageListData data) {
        this.data = data;
    }
}
