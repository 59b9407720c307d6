// Stand-in for the gateway SDK's business request (outside code). It sends through MtopBuilder to
// the replacement server and hands the answer to the registered business listener on the main
// thread: onSuccess with the business object (the answer read into the output class, a BaseOutDo subclass),
// onSystemError for a failure of the network, the session or the gateway, onError for a business
// error. Several names of one method are the names that different callers use.
package com.taobao.tao.remotebusiness;


import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;

public class MtopBusiness extends MtopBuilder {
    protected IRemoteListener remoteListener;
    protected Class<?> outputClass;
    protected int requestType;
    protected boolean showLoginUI = true;
    protected String openBiz;
    protected String openBizData;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness a(Mtop mtop, MtopRequest request) {
        return build(mtop, request);
    }

    public MtopBusiness registerListener(IRemoteListener listener) {
        this.remoteListener = listener;
        return this;
    }

    @Override
    public MtopBusiness addListener(MtopListener listener) {
        if (listener instanceof IRemoteListener) {
            this.remoteListener = (IRemoteListener) listener;
        } else {
            super.addListener(listener);
        }
        return this;
    }

    public MtopBusiness showLoginUI(boolean showLoginUI) {
        this.showLoginUI = showLoginUI;
        return this;
    }

    @Override
    public MtopBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public MtopBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public MtopBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public MtopBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public MtopBusiness reqContext(Object reqContext) {
        super.reqContext(reqContext);
        return this;
    }

    @Override
    public MtopBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public MtopBusiness useWua() {
        super.useWua();
        return this;
    }

    public MtopBusiness useWua(int type) {
        mtopProp.useWua = type >= 0;
        return this;
    }

    public MtopBusiness setOpenBiz(String openBiz) {
        this.openBiz = openBiz;
        return this;
    }

    public MtopBusiness setOpenBizData(String openBizData) {
        this.openBizData = openBizData;
        return this;
    }

    public MtopBusiness setMiniAppKey(String miniAppKey) {
        mtopProp.miniAppKey = miniAppKey;
        return this;
    }

    public MtopBusiness setRequestSourceAppKey(String requestSourceAppKey) {
        mtopProp.requestSourceAppKey = requestSourceAppKey;
        return this;
    }

    public MtopBusiness addOpenApiParams(String openAppKey, String accessToken) {
        mtopProp.openAppKey = openAppKey;
        mtopProp.accessToken = accessToken;
        return this;
    }

    public MtopBusiness a(Map<String, String> headers) {
        return headers(headers);
    }

    public MtopBusiness a(String key, String value) {
        addHttpQueryParameter(key, value);
        return this;
    }

    public MtopBusiness a(MethodEnum method) {
        return reqMethod(method);
    }

    /** Sets the retry count. */
    public MtopBusiness a(int retryTimes) {
        retryTime(retryTimes);
        return this;
    }

    public MtopBusiness a(IRemoteListener listener) {
        return registerListener(listener);
    }

    /** Sets the connection timeout. */
    public MtopBusiness c(int timeout) {
        setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    /** Sets the read timeout. */
    public MtopBusiness f(int timeout) {
        setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    public MtopBusiness m() {
        return useWua();
    }

    public void n() {
        cancelRequest();
    }

    public void v() {
        startRequest();
    }

    public MtopResponse k() {
        return syncRequest();
    }

    public void cancelRequest() {
        cancelled = true;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> outputClass) {
        startRequest(0, outputClass);
    }

    public void startRequest(int requestType, Class<?> outputClass) {
        this.requestType = requestType;
        this.outputClass = outputClass;
        asyncRequest();
    }

    /** The business listener hears the answer on the main thread, as pages touch their views there. */
    @Override
    protected void deliver(MtopResponse response) {
        super.deliver(response);
        IRemoteListener target = remoteListener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> deliverTo(target, response));
    }

    private void deliverTo(IRemoteListener target, MtopResponse response) {
        Object context = mtopProp.reqContext;
        if (response.isApiSuccess()) {
            BaseOutDo outDo = null;
            if (outputClass != null && BaseOutDo.class.isAssignableFrom(outputClass)) {
                outDo = MtopConvert.jsonToOutputDO(response.getBytedata(), outputClass);
            }
            target.onSuccess(requestType, response, outDo, context);
        } else if (target instanceof IRemoteBaseListener
                && (ErrorConstant.isSystemError(response.getRetCode()) || response.isSessionInvalid())) {
            ((IRemoteBaseListener) target).onSystemError(requestType, response, context);
        } else {
            target.onError(requestType, response, context);
        }
    }
}
