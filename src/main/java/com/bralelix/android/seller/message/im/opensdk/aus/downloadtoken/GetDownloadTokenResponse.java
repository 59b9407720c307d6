/*
 * Typed response body for the download-token call, holding one GetDownloadTokenResponseData.
 * getData overrides the base accessor to return that typed data, and both accessors defer to the
 * instrumentation hook when it supports them.
 */
package com.bralelix.android.seller.message.im.opensdk.aus.downloadtoken;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetDownloadTokenResponse extends BaseOutDo {

    private static transient ISurgeon $surgeonFlag;
    private GetDownloadTokenResponseData data;

    public void setData(GetDownloadTokenResponseData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1234907670")) {
            surgeon.surgeon$dispatch("-1234907670", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * GetDownloadToken reads downloadUrl from this result; a null return there is reported to its
     * listener as an error.
     */
    @Override
    public GetDownloadTokenResponseData getData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1050803094")) {
            return (GetDownloadTokenResponseData) surgeon.surgeon$dispatch("-1050803094", new Object[]{this});
        }
        return data;
    }
}
