/*
 * Synchronous add-favorite request with the same API name and forced encode and session flags as
 * AddFavorClient. It runs through execute, which blocks and returns the CommonResponse directly.
 */
package com.taobao.windmill.bundle.network.request.favor;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

import mtopsdk.mtop.domain.MtopRequest;

public class SyncAddFavorClient extends SyncMtopRequestClient<FavorOptParam ,Boolean> {

    public SyncAddFavorClient(FavorOptParam params) {
        super(params);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        // Overrides the flags the parent just copied from the params.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    public String getApiName() {
        return API();
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public Boolean configSuccessResponse(String response) {

        if(TextUtils.isEmpty(response)){
            return null;
        }
        JSONObject responseObject = JSON.parseObject(response);
        JSONObject data = responseObject.getJSONObject("data");
        if (data != null) {
            if (!data.isEmpty()) {
                // A non-empty data object without result reads as false. A missing or empty data
                // object gives null, and failure replies always give null.
                return data.getBooleanValue("result");
            }
        }
        return null;
    }

    @Override
    public Boolean configFailureResponse(String response) {
        return null;
    }

    public static String API(){
        return "mtop.taobao.miniapp.user.add.favorite";
    }

}
