/*
 * Asks a remote API for a download URL for a stored object and hands the result to the caller's
 * listener asynchronously. The API name is looked up at call time from the environment's
 * registered remote APIs. The request is built from the object key and the optional image
 * parameters, converted by RequestConverter and sent on connection 1. The reply is parsed as
 * GetDownloadTokenResponse and mapped onto the listener's onSuccess or onError.
 */
package com.taobao.message.opensdk.aus.downloadtoken;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.IRemoteListener;

import l.e.j.RequestConverter;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class GetDownloadToken {

    public void getDownloadToken(@NonNull String locUrl, @Nullable Integer width, @Nullable Integer heigh, @Nullable Integer rotation, @NonNull final GetResultListener<String, Object> listener){
        String apiName = null;
        // Without an env params provider, apiName stays null, so the call falls into the
        // not-registered branch below.
        if(ConfigManager.getInstance().getEnvParamsProvider() != null){
            apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("get_download_token_api_key");
        }
        // A missing API name throws in debug builds but only reports through the listener in
        // release; in both cases no request is sent.
        if(TextUtils.isEmpty(apiName)){
            if(Env.isDebug()){
                throw new IllegalStateException("Remote api not registered");
            }else{
                listener.onError(null, "Remote api not registered", null);
            }
            return ;
        }
        GetDownloadTokenRequest request = new GetDownloadTokenRequest();
        request.setAPI_NAME(apiName);
        request.setObjectKey(locUrl);
        // Each optional parameter is set only when supplied, so omitted ones keep whatever the
        // request defaults to.
        if(width != null){
            request.setWidth(width);
        }
        if(heigh != null){
            request.setHeigth(heigh);
        }
        if(rotation != null){
            request.setRotation(rotation);
        }
        IRemoteListener asyncListener = new IRemoteListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo outDo, Object grpcResponse) {
                // A success that carries no GetDownloadTokenResponse, or one without data, is
                // reported as an error with a null code and a null message.
                if(outDo != null && outDo instanceof GetDownloadTokenResponse){
                    GetDownloadTokenResponse resultResponse = (GetDownloadTokenResponse)outDo;
                    if(resultResponse.getData() != null){
                        listener.onSuccess(resultResponse.getData().downloadUrl, null);
                        return ;
                    }
                }
                listener.onError(null, null, null);
            }
        };
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(RequestConverter.convert(request),GetDownloadTokenResponse.class, asyncListener);
    }
}
