/*
 * Requests a download URL for a stored object key over the remote-call layer and reports it
 * through a result listener. The API name comes from the remote-API map of the environment
 * parameters provider. When it is missing or empty, debug builds throw, and other builds report an
 * error to the listener. Otherwise a GetDownloadTokenRequest is filled with the key and any given
 * width, height and rotation, then sent asynchronously. The anonymous listener passes the typed
 * response's downloadUrl to onSuccess, or reports any failure through onError.
 */
package com.bralelix.android.seller.message.im.opensdk.aus.downloadtoken;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.IRemoteListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.d_2;

public class GetDownloadToken {
    private static transient ISurgeon $surgeonFlag;

    public void requestDownloadToken(@NonNull String objectKey, @Nullable Integer width, @Nullable Integer height, @Nullable Integer rotation, @NonNull final GetResultListener<String, Object> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "107069048")) {
            surgeon.surgeon$dispatch("107069048", new Object[]{this, objectKey, width, height, rotation, listener});
            return;
        }
        String api = null;
        // A null provider leaves api null, which the emptiness check below treats the same as an
        // unregistered key.
        if(ConfigManager.getInstance().getEnvParamsProvider() != null) {
            api = ConfigManager.getInstance().getEnvParamsProvider()
                    .getRemoteApis().get("get_download_token_api_key");
        }
        if(TextUtils.isEmpty(api)) {
            // In debug builds the missing registration surfaces as an exception to the caller.
            // Otherwise the listener gets an error with null code and null extra data, and the
            // early return means no request is sent.
            if(Env.isDebug()) {
                throw new IllegalStateException("Remote api not registered");
            } else {
                listener.onError(null, "Remote api not registered", null);
                return;
            }
        }
        GetDownloadTokenRequest request = new GetDownloadTokenRequest();
        request.setAPI_NAME(api);
        request.setObjectKey(objectKey);
        // Null dimensions and rotation are left unset, so the request keeps its own defaults: null
        // width and height, and rotation 0.
        if(width != null) {
            request.setWidth(width);
        }
        if(height != null) {
            request.setHeigth(height);
        }
        if(rotation != null) {
            request.setRotation(rotation);
        }

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(d_2.b(request), GetDownloadTokenResponse.class, new IRemoteListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-40338268")) {
                    surgeon1.surgeon$dispatch("-40338268", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                // Anything other than a GetDownloadTokenResponse with non-null data ends in
                // onError with all-null arguments. Success passes only downloadUrl, which may
                // itself be null.
                if(baseOutDo != null && baseOutDo instanceof GetDownloadTokenResponse) {
                    GetDownloadTokenResponse response = (GetDownloadTokenResponse) baseOutDo;
                    if(response != null && response.getData() != null) {
                        listener.onSuccess(response.getData().downloadUrl, null);
                    } else {
                        listener.onError(null, null, null);
                    }
                } else {
                    listener.onError(null, null, null);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-588793869")) {
                    surgeon1.surgeon$dispatch("-588793869", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                // Forwards the response's return code and message with null extra data.
                // mtopResponse is dereferenced directly, so this path needs a non-null response.
                listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), null);
            }
        });
    }

}
