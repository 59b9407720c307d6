/*
 * Builds and runs one mtop request whose payload comes from a MtopRequestParams model, and turns
 * the raw reply into an IWMLAppService.CommonResponse. The constructor stores the params and fills
 * a MtopRequest through configMtopRequest. It then wraps the request in a MtopBusiness from the
 * IWMLMtopService mtop instance and lets configRemoteBusiness adjust it. execute sends the request
 * synchronously. buildResponse sorts the reply into success or failure and passes the body text to
 * configSuccessResponse or configFailureResponse.
 */
package com.taobao.windmill.bundle.network;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLMtopService;

import java.io.Serializable;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/**
 *
 * @param <E> RequestParams extends MtopRequestParams
 * @param <T> ResponseData
 *            请求同步执行client基类
 */
public abstract class SyncMtopRequestClient<E extends MtopRequestParams, T extends Serializable> {

    private static final String TAG = "SyncMtopRequestClient";

    public SyncMtopRequestClient(E params) {
        // Must be assigned before configMtopRequest, which reads mParams. A null params object
        // makes the toMap call throw.
        this.mParams = params;
        MtopRequest mtopRequest = new MtopRequest();
        // Subclass overrides of configMtopRequest run here, inside the constructor, before their
        // own field initializers have run.
        configMtopRequest(mtopRequest);
        Mtop mtop = WMLServiceManager.getService(IWMLMtopService.class)
                .getMtopInstance("");
        mMtopBusiness = MtopBusiness.build(mtop, mtopRequest,
                mtop.h().d_4);
        mMtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mMtopBusiness.setOpenBiz(WMLServiceManager.getService(IWMLMtopService.class)
                .getMtopBiz(""));
        configRemoteBusiness(mMtopBusiness);
    }

    /**
     * 请求mtopbussiness
     */
    public MtopBusiness mMtopBusiness;

    /**
     * 请求参数model
     */
    public E mParams;

    /**
     * 配置mtopRequest
     *
     * @param mtopRequest
     */
    public void configMtopRequest(MtopRequest mtopRequest) {
        // The params model is serialized to a JSON string through its toMap result. needEncode and
        // needLogin set the request's ecode and session flags.
        mtopRequest.setData(JSON.toJSONString(mParams.toMap()));
        mtopRequest.setApiName(getApiName());
        mtopRequest.setVersion(getApiVersion());
        mtopRequest.setNeedEcode(mParams.needEncode);
        mtopRequest.setNeedSession(mParams.needLogin);
    }

    /**
     * 配置mtopbussiness
     *
     * @param remoteBusiness
     */
    public void configRemoteBusiness(MtopBusiness remoteBusiness) {
        remoteBusiness.setBizId(60);
    }

    public abstract String getApiName();

    public abstract String getApiVersion();

    public abstract T configFailureResponse(String response);

    public abstract T configSuccessResponse(String response);

    public IWMLAppService.CommonResponse<T> execute() {
        if (mMtopBusiness != null) {
            try {
                // Subclass hook, empty by default, called on every execute just before the
                // blocking call.
                buildOpenApiBusiness(mMtopBusiness);
                MtopResponse response = mMtopBusiness.syncRequest();
                return buildResponse(response);
            } catch (Exception e) {
                // error
                LogUtils.e(TAG, "execute error", e);
                IWMLAppService.CommonResponse<T> commonResponse = new IWMLAppService.CommonResponse<>();
                commonResponse.success = false;
                commonResponse.errorCode = e.getMessage();
                commonResponse.errorMsg = e.getMessage();
                return commonResponse;
            }
        }
        // Reached only when there is no business object, so callers must handle a null result.
        return null;
    }

    public void buildOpenApiBusiness(MtopBusiness mMtopBusiness) {

    }

    public IWMLAppService.CommonResponse<T> buildResponse(MtopResponse mtopResponse) {
        IWMLAppService.CommonResponse<T> response = new IWMLAppService.CommonResponse<>();
        // A null reply gets the fixed code MTOP_RESPONSE_NULL and no data.
        if (mtopResponse == null) {
            response.success = false;
            response.errorCode = "MTOP_RESPONSE_NULL";
            response.errorMsg = "网络请求异常";
            return response;
        }
        // With no body, the failure carries the server's ret code and message, and the subclass
        // parsers are not called.
        if (mtopResponse.getBytedata() == null) {
            LogUtils.d("[mtop]", "response data is null");
            response.success = false;
            response.errorCode = mtopResponse.getRetCode();
            response.errorMsg = mtopResponse.getRetMsg();
        } else {
            // Decoded with the platform default charset.
            String responseString = new String(mtopResponse.getBytedata());
            LogUtils.d("[mtop]", "response data:" + responseString);

            // Example: an API success with body {"data":{...}} gives success true and data from
            // configSuccessResponse. An API failure still parses the body through
            // configFailureResponse, so a failed response may carry data.
            if (mtopResponse.isApiSuccess()) {
                response.success = true;
                response.data = configSuccessResponse(responseString);
            } else {
                response.success = false;
                response.errorCode = mtopResponse.getRetCode();
                response.errorMsg = mtopResponse.getRetMsg();
                response.data = configFailureResponse(mtopResponse.getRetCode(), responseString);
            }
        }
        return response;
    }

    /**
     * By default retCode is ignored and the call delegates to the one-argument hook. Override this
     * method to vary the failure model by code.
     */
    public T configFailureResponse(String retCode, String response) {
        return configFailureResponse(response);
    }
}
