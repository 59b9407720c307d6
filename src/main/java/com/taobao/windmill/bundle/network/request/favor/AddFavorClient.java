/*
 * Asynchronous add-favorite request built on AbsFavorClient.
 */
package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestListener;

import mtopsdk.mtop.domain.MtopRequest;

public class AddFavorClient extends AbsFavorClient {

    public AddFavorClient(FavorOptParam params, MtopRequestListener<Boolean> requestListener) {
        super(params, requestListener);
    }

    @Override
    public void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);
        // Runs after the parent copies the params' flags, so encoding and session are always
        // required here, whatever the params say.
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    public String getApiName() {
        return API();
    }

    /**
     * Static so callers can read the API name without building a client.
     */
    public static String API(){
        return "mtop.taobao.miniapp.user.add.favorite";
    }

}
