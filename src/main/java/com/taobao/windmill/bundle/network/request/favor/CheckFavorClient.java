package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestListener;

/** Whether the user follows the mini app: the follow check of CheckFavorClientV2, answered as its "result" flag. */
public class CheckFavorClient extends AbsFavorClient {

    public CheckFavorClient(FavorOptParam params, MtopRequestListener<Boolean> requestListener) {
        super(params, requestListener);
    }

    @Override
    public String getApiName() {
        return API();
    }

    public static String API() {
        return "mtop.taobao.miniapp.is.my.favor";
    }
}
