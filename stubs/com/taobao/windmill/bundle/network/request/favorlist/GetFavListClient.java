/*
 * Stand-in for the mini-app runtime's favourite-list request (the maker's runtime, which no file
 * holds): the signed-in user's favourite mini apps, one page of them, asked of the gateway and
 * waited for; the answer's data read as a FavListModel, null when it has none.
 */
package com.taobao.windmill.bundle.network.request.favorlist;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.network.SyncMtopRequestClient;

public class GetFavListClient extends SyncMtopRequestClient<GetFavListParam, FavListModel> {

    static final String API = "mtop.taobao.miniapp.favor.list";

    public GetFavListClient(String favType, int page, int pageSize) {
        super(new GetFavListParam(favType, page, pageSize));
    }

    @Override
    public String getApiName() {
        return API;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public FavListModel configSuccessResponse(String response) {
        return parse(response);
    }

    @Override
    public FavListModel configFailureResponse(String response) {
        return null;
    }

    static FavListModel parse(String response) {
        JSONObject data = JSON.parseObject(response).getJSONObject("data");
        return data == null ? null : data.toJavaObject(FavListModel.class);
    }
}
