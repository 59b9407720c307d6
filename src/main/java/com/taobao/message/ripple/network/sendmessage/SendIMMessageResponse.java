/*
 * Response wrapper for the send call. It extends BaseOutDo and narrows getData to
 * SendIMMessageResponseData, which is stored through setData.
 */
package com.taobao.message.ripple.network.sendmessage;

import mtopsdk.mtop.domain.BaseOutDo;

public class SendIMMessageResponse extends BaseOutDo {
    private SendIMMessageResponseData data;

    @Override
    public SendIMMessageResponseData getData() {
        return this.data;
    }


    public void setData(SendIMMessageResponseData data) {
        this.data = data;
    }

}
