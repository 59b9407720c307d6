/*
 * Stand-in for the mini-app runtime's app-information request (the maker's runtime, which no file
 * holds): the app's information asked of the gateway, its answer's data read as an AppInfoModel.
 */
package com.taobao.windmill.bundle.network.request.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

public class GetAppInfoClient extends SyncMtopRequestClient<GetAppInfoParam, AppInfoModel> {

    public GetAppInfoClient(GetAppInfoParam params) {
        super(params);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.app.info.get";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public AppInfoModel configSuccessResponse(String response) {
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        return data == null ? null : data.toJavaObject(AppInfoModel.class);
    }

    /** A refused app's answer may still hold its error page. */
    @Override
    public AppInfoModel configFailureResponse(String response) {
        return configSuccessResponse(response);
    }
}
