/*
 * Stand-in for the mini-app runtime's navigation check request (the maker's runtime, which no file
 * holds): whether a mini app may open another, asked of the gateway; its answer's data read as a
 * NavSafeInfoModel. No file names the request's API: the name here is the stand-in's own, and the
 * replacement gateway serves no mini-app API, so the check fails.
 */
package com.taobao.windmill.bundle.network.request.safe;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class AsyncGetNavSafeInfoClient extends AsyncMtopRequestClient<GetNavSafeInfoParam, NavSafeInfoModel> {

    public AsyncGetNavSafeInfoClient(GetNavSafeInfoParam params, MtopRequestListener<NavSafeInfoModel> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.nav.safe.info.get";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public NavSafeInfoModel configSuccessResponse(String response) {
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        return data == null ? null : data.toJavaObject(NavSafeInfoModel.class);
    }

    @Override
    public NavSafeInfoModel configFailureResponse(String response) {
        return null;
    }
}
