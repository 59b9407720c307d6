/*
 * Listener for an asynchronous remote call that pairs a scene object with an optional downstream
 * listener. The error and system-error callbacks first forward the response to that listener.
 * Then, when a response exists, they log its return code and message under the AeBelveRel tag. On
 * success with an API-success response, the response's data JSON is passed to
 * AeBelveRel.extractData together with the scene. Every callback first offers itself to the
 * class-wide instrumentation hook and returns early when the hook supports it.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.global.seller.center.middleware.log.AppLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AsyncRequestListener implements IRemoteBaseListener {

    private static transient ISurgeon $surgeonFlag;
    AeBelveRel scene;
    final IRemoteBaseListener listener;

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1434458395")) {
            surgeon.surgeon$dispatch("-1434458395", new Object[]{this, i, mtopResponse, baseOutDo, o});
            return;
        }
        if (mtopResponse != null && mtopResponse.isApiSuccess()) {
            AeBelveRel.extractData(scene, mtopResponse.getDataJsonObject());
            throw null;
        }
        if (listener != null) {
            new StringBuilder().append("async request success ");
            throw null;
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "445627794")) {
            surgeon.surgeon$dispatch("445627794", new Object[]{this, i, mtopResponse, o});
            return;
        }
        IRemoteBaseListener baseListener = listener;
        if (baseListener != null) {
            baseListener.onError(i, mtopResponse, o);

        }

        // The listener is notified even for a null response; only the log line needs a non-null
        // response. Return code and message are concatenated with no separator between them.
        if (mtopResponse != null) {
            AppLog.logInfo("AeBelveRel", "async request error " + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1357697379")) {
            surgeon.surgeon$dispatch("1357697379", new Object[]{this, i, mtopResponse, o});
            return;
        }
        IRemoteBaseListener baseListener = listener;
        if (baseListener != null) {
            baseListener.onSystemError(i, mtopResponse, o);
        }

        if (mtopResponse != null) {
            AppLog.logInfo("AeBelveRel", "async request error " + mtopResponse.getRetCode() + mtopResponse.getRetMsg());
        }
    }

    /**
     * Either argument may be null; the error paths check the listener before calling it.
     */
    public AsyncRequestListener(AeBelveRel scene, IRemoteBaseListener listener) {
        this.scene = scene;
        this.listener = listener;
    }
}
