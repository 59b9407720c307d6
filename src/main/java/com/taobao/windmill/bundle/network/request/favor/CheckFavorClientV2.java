/*
 * Queries the favorite status described by the params asynchronously and delivers a
 * CheckFavorModel. Unlike the base class, both onSuccess and onError parse the reply through
 * buildResponse. A failed reply whose body still holds a non-empty data object is delivered
 * through onSuccess with that model. onSystemError is inherited and reports failure without
 * parsing.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.service.IWMLAppService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CheckFavorClientV2 extends AsyncMtopRequestClient<FavorOptParam, CheckFavorModel> {
    public CheckFavorClientV2(FavorOptParam params, MtopRequestListener<CheckFavorModel> requestListener) {
        super(params, requestListener);
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o) {
        MtopRequestListener weakRef = mRequestListenerRef;
        if (weakRef == null) {
            return;
        }

        try {
            IWMLAppService.CommonResponse<CheckFavorModel> response = buildResponse(mtopResponse);
            // Failure only when the call failed and no model was parsed. For example, success
            // false with body {"data":{...}} gives non-null data and so goes to onSuccess.
            if (!response.success && response.data == null) {
                weakRef.onFailure(mtopResponse);
            } else {
                weakRef.onSuccess(response.data);
            }
        } catch (Exception e) {
            // Parse errors are reported as failure without being logged, unlike in the base class.
            weakRef.onFailure(mtopResponse);
        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
        MtopRequestListener weakRef = mRequestListenerRef;
        if (weakRef == null) {
            return;
        }
        try {
            IWMLAppService.CommonResponse<CheckFavorModel> response = buildResponse(mtopResponse);
            if (!response.success && response.data == null) {
                weakRef.onFailure(mtopResponse);
            } else {
                weakRef.onSuccess(response.data);
            }
        } catch (Exception e) {
            weakRef.onFailure(mtopResponse);
        }
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.is.my.favor";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    public void request() {
        executeAysnc();
    }

    @Override
    public CheckFavorModel configSuccessResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject responseObject = JSON.parseObject(response);
        JSONObject data = responseObject.getJSONObject("data");
        if (data != null) {
            if (!data.isEmpty()) {
                // Re-serializes the data object and maps it onto CheckFavorModel.
                return JSON.parseObject(data.toJSONString(), CheckFavorModel.class);

            }
        }
        return null;
    }


    @Override
    public CheckFavorModel configFailureResponse(String response) {
        // Same parsing as the success path, which is what lets error replies carry a model.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        JSONObject responseObject = JSON.parseObject(response);
        JSONObject data = responseObject.getJSONObject("data");
        if (data != null) {
            if (!data.isEmpty()) {
                return JSON.parseObject(data.toJSONString(), CheckFavorModel.class);
            }
        }
        return null;
    }

}
