package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The gateway's answer to the session list request: a page of the session list.
 */
public class MtopMessageboxInboxViewQuerySessionListResponse extends BaseOutDo {

    private SessionListData data;

    @Override
    @SuppressWarnings("unchecked")
    public SessionListData getData() {
        return data;
    }

    public void setData(SessionListData data) {
        this.data = data;
    }
}
