/*
 * Runs an mtop request asynchronously and delivers the outcome to a MtopRequestListener. The
 * parent constructor sets up the request. This class then registers itself as the MtopBusiness
 * listener, but only when a listener is given. executeAysnc starts the call and cancel aborts it.
 * Only onSuccess parses the body through buildResponse; onError and onSystemError pass the raw
 * response straight to onFailure.
 */
package com.taobao.windmill.bundle.network;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.service.IWMLAppService;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 *
 * @param <E> RequestParams extends MtopRequestParams
 * @param <T> ResponseData
 *            请求异步执行client基类
 */
public abstract class AsyncMtopRequestClient<E extends MtopRequestParams, T extends Serializable> extends SyncMtopRequestClient<E, T> implements IRemoteBaseListener {

    private static final String TAG = "AsyncMtopRequestClient";

    public AsyncMtopRequestClient(E params, MtopRequestListener<T> requestListener) {
        // The parent constructor builds mMtopBusiness and calls configMtopRequest, so subclass
        // overrides of it run before this body stores the listener.
        super(params);
        // With no listener this object is never registered, so none of the callbacks below fire
        // for the request.
        if(requestListener!=null){
            mRequestListenerRef = requestListener;
            mMtopBusiness.registerListener(this);
        }
    }
    /**
     * 结果监听器
     */
    public MtopRequestListener<T> mRequestListenerRef;

    public void cancel() {
        if (mMtopBusiness != null) {
            mMtopBusiness.cancelRequest();
        }
    }

    public void executeAysnc() {
        if (mMtopBusiness != null) {
            mMtopBusiness.asyncRequest();
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        MtopRequestListener<T> weakRef = mRequestListenerRef;
        if(weakRef!=null){
            weakRef.onFailure(mtopResponse);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {

        MtopRequestListener weakRef = mRequestListenerRef;
        if (weakRef == null) {
            return;
        }
        // A reply that parses as success but yields null data still reaches onSuccess with null.
        // An exception from a subclass parser is logged and reported as onFailure.
        try {
            IWMLAppService.CommonResponse<T> response = buildResponse(mtopResponse);
            if (response.success) {
                weakRef.onSuccess(response.data);
            } else {
                weakRef.onFailure(mtopResponse);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "onSuccess error", e);
            weakRef.onFailure(mtopResponse);
        }

    }

    @Override
    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
        MtopRequestListener weakRef = mRequestListenerRef;
        if(weakRef!=null){
            weakRef.onFailure(mtopResponse);
        }
    }


}
