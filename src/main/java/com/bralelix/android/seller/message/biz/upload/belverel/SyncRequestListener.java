/*
 * Remote-call listener carrying a scene and a request lock. Its success callback passes the data
 * JSON of an API-success response to AeBelveRel.extractData, with null as the scene argument. Each
 * callback first consults the class-wide instrumentation hook, and dispatches the receiver and
 * arguments to it when the hook supports that method.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class SyncRequestListener implements IRemoteBaseListener {

    private static transient ISurgeon $surgeonFlag;
    AeBelveRel scene;
    AeBelveRel.RequestLock lock;

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-918937946")) {
            surgeon.surgeon$dispatch("-918937946", new Object[]{this, i, mtopResponse, baseOutDo, o});
            return;
        }
        // A null response counts as not successful, so getDataJsonObject is only reached for a
        // non-null response that reports API success.
        boolean isApiSuccess = mtopResponse != null && mtopResponse.isApiSuccess();
        if(isApiSuccess){
            AeBelveRel.extractData(null, mtopResponse.getDataJsonObject());
            throw null;
        }
        throw null;
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-2067839567")) {
            throw null;
        }
        surgeon.surgeon$dispatch("-2067839567", new Object[]{this, i, mtopResponse, o});
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-751335870")) {
            throw null;
        }
        surgeon.surgeon$dispatch("-751335870", new Object[]{this, i, mtopResponse, o});
    }

    public SyncRequestListener(AeBelveRel scene, AeBelveRel.RequestLock lock) {
    }
}
