/*
 * Stand-in for the mini-app runtime's yes-or-no gateway requests (the maker's runtime, which no
 * file holds), here whether the user has collected the item: the answer's data.result, null when
 * the answer has no data.
 */
package com.taobao.windmill.bundle.network.request.goodscollect;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.MtopRequestParams;

public class CheckGoodsCollectedStatusClient extends AsyncMtopRequestClient<MtopRequestParams, Boolean> {

    public CheckGoodsCollectedStatusClient(MtopRequestParams params, MtopRequestListener<Boolean> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.item.collected.check";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public Boolean configSuccessResponse(String response) {
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        return data == null || !data.containsKey("result") ? null : data.getBoolean("result");
    }

    @Override
    public Boolean configFailureResponse(String response) {
        return null;
    }
}
