package com.taobao.message.platform.mtop.deletemessage;

import mtopsdk.mtop.domain.BaseOutDo;

/** The server's answer to a message delete; its data is not read. */
public class MtopImbaReceiverUserMessageServericeDeleteMessageResponse extends BaseOutDo {
    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
