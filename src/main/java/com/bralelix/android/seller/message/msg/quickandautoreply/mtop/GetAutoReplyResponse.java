/*
 * Response holder whose data field carries the AutoReplyInfo. getData overrides the BaseOutDo
 * method with AutoReplyInfo as its return type, and both accessors use the same surgeon$dispatch
 * guard as the beans.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.AutoReplyInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetAutoReplyResponse extends BaseOutDo {
    private static transient ISurgeon $surgeonFlag;
    private AutoReplyInfo data;

    public void setData(AutoReplyInfo autoReplyInfo) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-236920443")) {
            iSurgeon.surgeon$dispatch("-236920443", new Object[]{this, autoReplyInfo});
            return;
        }
        this.data = autoReplyInfo;
    }

    /**
     * Returning AutoReplyInfo here lets callers of this type read the settings without a cast;
     * null is returned until setData stores a value.
     */
    @Override
    public AutoReplyInfo getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "348652329")) {
            return (AutoReplyInfo) iSurgeon.surgeon$dispatch("348652329", new Object[]{this});
        }
        return this.data;
    }
}
