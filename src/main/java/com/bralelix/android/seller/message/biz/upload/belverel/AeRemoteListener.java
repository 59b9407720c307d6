/*
 * Wraps another remote-call listener and forwards each of its three callbacks (success, error,
 * system error) to it with the same arguments, doing nothing when no listener was given. Each
 * method first checks the class-wide instrumentation hook. When the hook reports support for that
 * method, the receiver and the arguments go to the hook and forwarding is skipped.
 */
package com.bralelix.android.seller.message.biz.upload.belverel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AeRemoteListener implements IRemoteBaseListener {

    private static transient ISurgeon $surgeonFlag;

    public AeRemoteListener(IRemoteBaseListener listener){
        this.delegate = listener;
    }

    /**
     * Set once in the constructor and possibly null; all three callbacks check it before
     * forwarding, so a null delegate silently drops every callback.
     */
    final IRemoteBaseListener delegate;

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outData, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        // The static hook slot is read into a local once, so the support check and the dispatch
        // below use the same hook instance.
        if (InstrumentAPI.support(surgeon, "2143363469")) {
            surgeon.surgeon$dispatch("2143363469", new Object[]{this, i, mtopResponse, outData, o});
            return;
        }
        if (delegate != null) {
            delegate.onSuccess(i, mtopResponse, outData, o);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "184544746")) {
            surgeon.surgeon$dispatch("184544746", new Object[]{this, i, mtopResponse, o});
            return;
        }
        if(delegate != null){
            delegate.onError(i, mtopResponse, o);
        }
    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2019729477")) {
            surgeon.surgeon$dispatch("-2019729477", new Object[]{this, i, mtopResponse, o});
            return;
        }
        if(delegate != null){
            delegate.onSystemError(i, mtopResponse, o);
        }
    }
}
