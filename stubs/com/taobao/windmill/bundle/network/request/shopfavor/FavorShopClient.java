/* Stand-in for the mini-app runtime's shop-follow request (the maker's runtime, which no file holds): the shop followed for the user; the answer's data as text, null without data. */
package com.taobao.windmill.bundle.network.request.shopfavor;

import com.alibaba.fastjson.JSON;
import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class FavorShopClient extends AsyncMtopRequestClient<FavorShopParam, String> {

    public FavorShopClient(FavorShopParam params, MtopRequestListener<String> listener) {
        super(params, listener);
    }

    @Override
    public String getApiName() {
        return "mtop.taobao.miniapp.shop.follow";
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public String configSuccessResponse(String response) {
        return JSON.parseObject(response).getString("data");
    }

    @Override
    public String configFailureResponse(String response) {
        return null;
    }
}
