/*
 * Holds the parsed body of a timestamp request as an mtop response object, read through getData
 * and written through setData; an instrumentation hook can take over either call.
 */
package com.bralelix.android.seller.message.msg.time;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetTimeStampResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;
    private GetTimeStampData data;

    /**
     * Returns Object to match the BaseOutDo override, so callers cast the result to
     * GetTimeStampData; the result is null if data was never set.
     */
    @Override
    public Object getData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "129643007")) {
            return iSurgeon.surgeon$dispatch("129643007", new Object[]{this});
        }
        return this.data;
    }

    public void setData(GetTimeStampData getTimeStampData) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1437212027")) {
            iSurgeon.surgeon$dispatch("-1437212027", new Object[]{this, getTimeStampData});
            return;
        }
        this.data = getTimeStampData;
    }
}
