/* Stand-in for the mini-app runtime's favourite-list request (the maker's runtime, which no file holds): GetFavListClient's request, its answer handed to the listener. */
package com.taobao.windmill.bundle.network.request.favorlist;

import com.taobao.windmill.bundle.network.AsyncMtopRequestClient;
import com.taobao.windmill.bundle.network.MtopRequestListener;

public class AsyncGetFavListClient extends AsyncMtopRequestClient<GetFavListParam, FavListModel> {

    public AsyncGetFavListClient(String favType, int page, int pageSize, MtopRequestListener<FavListModel> listener) {
        super(new GetFavListParam(favType, page, pageSize), listener);
    }

    @Override
    public String getApiName() {
        return GetFavListClient.API;
    }

    @Override
    public String getApiVersion() {
        return "1.0";
    }

    @Override
    public FavListModel configSuccessResponse(String response) {
        return GetFavListClient.parse(response);
    }

    @Override
    public FavListModel configFailureResponse(String response) {
        return null;
    }
}
